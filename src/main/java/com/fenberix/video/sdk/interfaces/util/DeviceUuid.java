/*
 * Gives the device a lasting random identifier, kept as one line of text in the uuinfo folder
 * under the SDK storage root. getUuid reads the saved value through readTextFile and only when
 * nothing usable comes back does it generate a new one and save it through writeTextFile, so later
 * calls return the same string while the file survives.
 */
package com.fenberix.video.sdk.interfaces.util;

import com.fenberix.video.sdk.interfaces.config.SdkConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * 
 * ClassName: DeviceUuid<br/> 
 */
public class DeviceUuid {
    
    public static String getUuid() {
		String rootPath = SdkConfig.getInstance().getStorageRootPath() + "/uuinfo";
		String fileName = "phone_uuid.tmp";
		String uuid = readTextFile(rootPath, fileName);

		// A missing file gives the empty string from readTextFile and an empty file gives null
		// from readLine, so either one leads to a new id.
		if (uuid == null || uuid.length() == 0) {
			UUID randomUuid = UUID.randomUUID();
			// Dropping the dashes leaves the UUID's 32 hex digits as one string.
			uuid = randomUuid.toString().replaceAll("-", "").trim();

			writeTextFile(rootPath, uuid, fileName);
		}

		return uuid;
	}

    /**
     * 写文件
     * @param root
     * @param fileContent
     * @param fileName
     */
	private static void writeTextFile(String root, String fileContent,
			String fileName) {
		BufferedWriter writer = null;

		try {
			File file = new File(root);

			if (!file.exists()) {

				file.mkdirs();
			}

			// The file is overwritten; any IOException is only printed, so the new id is still
			// returned even when it could not be saved.
			writer = new BufferedWriter(new FileWriter(root + File.separator
					+ fileName));
			writer.write(fileContent);
			writer.flush();
		}  catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


	}

	/**
	 * 读取文件
	 * @param root
	 * @param fileName
	 * @return String
	 */
	private static String readTextFile(String root, String fileName) {

		BufferedReader reader = null;
		String value = "";
		try {
			File file = new File(root + File.separator + fileName);

			if (!file.exists()) {
				return value;
			}

			reader = new BufferedReader(new FileReader(file));
			// Only the first line is kept; it is null when the file is empty.
			value = reader.readLine();
		}  catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (reader != null) {

				try {

					reader.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
}
