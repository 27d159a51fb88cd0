package com.fenberix.video.sdk.recognition.record;

import com.github.snowdream.android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * These helpers never throw. Failures are printed or logged and come back as false or null.
 */
public class RecordFileUtil {

	private static final String TAG = RecordFileUtil.class.getSimpleName();

	public static String BD_RECORD_FILENAME = "bd_pcm_data.pcm";

	/**
	 * 通过url获取文件名
	 * 
	 * @param url
	 * @return url的MD5十六进制串，为空时返回""
	 */
	public static String getNewFileNameByUrl(String url) {
		String fileName = "";
		if (url == null || url.length() == 0) {
			return fileName;
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = null;
			// getBytes uses the platform default charset, so non-ASCII URLs hash by that charset.
			messageDigest.update(url.getBytes());
			digest = messageDigest.digest();
			fileName = bytesToHexString(digest);
		} catch (NoSuchAlgorithmException e) {
			// The fallback is the decimal hashCode, which may start with '-'.
			fileName = String.valueOf(url.hashCode());
		}
		return fileName;
	}

	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			// The mask keeps negative bytes at 0..255. For example, byte -1 gives "ff" and 0x0A
			// gives "0a", so an MD5 gives 32 characters.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() == 1) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * Creates a new folder
	 * 
	 * @param strFolderPath
	 *            the path of the folder you want to create
	 * @return File the File object of the created folder
	 */
	public static File createFolder(String strFolderPath) {

		File cacheFolder = new File(strFolderPath);

		// Create the folders if they don't exist
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}

		return cacheFolder;
	}

	/**
	 * Writes a byte[] to a file.
	 * 
	 * @param pathname
	 *            the name of the folder to hold the file
	 * @param filename
	 *            the name of the file
	 * @param content
	 *            the content to write to the file
	 * @return true if the file has been written successfully
	 */
	public static boolean writeFile(String pathname, String filename,
			byte[] content) {

		createFolder(pathname);
		// The result of creating the folder is ignored. A failure shows up only as false from the
		// write.
		return writeFile(pathname + File.separator + filename, content);
	}

	public static boolean writeFile(String filePath, byte[] content) {

		FileOutputStream fileOutputStream = null;
		File myFile = new File(filePath);

		boolean written = false;

		try {
			// Append mode adds each write to whatever is already there. Delete the file first to
			// start fresh.
			fileOutputStream = new FileOutputStream(myFile, true);
			written = writeFileStream(fileOutputStream, content);
		} catch (Exception e) {
			// Error (e.g disk full)
			e.printStackTrace();
		} finally {
			closeStream(fileOutputStream);
		}

		return written;
	}

	private static boolean writeFileStream(FileOutputStream fileOutputStream,
			byte[] content) {
		boolean written = false;
		try {
			fileOutputStream.write(content);
			fileOutputStream.flush();

			written = true;
		} catch (Exception e) {
			// Error (e.g disk full)
			e.printStackTrace();
		}
		return written;
	}

	public static void closeStream(FileOutputStream fileOutputStream) {

		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * This returns true for a null or empty path or a missing file, and false for a directory or a
	 * failed delete.
	 */
	public static boolean deleteDownloadFile(String downloadPath) {
		boolean bResult = false;
		if (downloadPath != null && downloadPath.length() > 0) {
			bResult = false;
			File file = new File(downloadPath);
			if (!file.exists()) {
				bResult = true;
			} else if (file.isFile()) {
				bResult = file.delete();
			}
		} else {
			bResult = true;
		}
		return bResult;
	}

	public static byte[] readFile(String parentPath, String subPath) {
		return readFile(parentPath + File.separator + subPath);
	}

	/**
	 * This returns null when the file is missing or cannot be opened.
	 */
	public static byte[] readFile(String filePath) {

		File file = new File(filePath);
		/**
		 *  Creating a InputStream to read data from the desired file
		 */
		byte[] readedData = null;
		FileInputStream fileInputStream = null;

		try {
			// file exists?
			if (file.exists()) {
				fileInputStream = new FileInputStream(file);
				readedData = readFileStream(fileInputStream);
			}
		} catch (Exception er) {
			Log.d(TAG, "readFilePathEx:" + er.toString());
		} finally {
			closeStream(fileInputStream);
		}

		return readedData;
	}

	public static byte[] readFileStream(FileInputStream fileInputStream) {
		byte[] readedData = null;
		try {
			// The array is sized from available() and filled by a single read. If that read
			// throws, the allocated array is still returned.
			readedData = new byte[fileInputStream.available()];
			fileInputStream.read(readedData);
		} catch (Exception e) {
			Log.d(TAG, "readFileStream:" + e.toString());
		}

		return readedData;
	}

	public static void closeStream(FileInputStream fileInputStream) {

		if (fileInputStream != null) {
			try {
				fileInputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * The caller owns the returned stream and must close it. It is null when the file is missing.
	 */
	public static FileInputStream readFileInputStream(String pathname) {

		// Creating File instance to reference the file
		File file = new File(pathname);

		// Creating a InputStream to read data from the desired file
		FileInputStream fileInputStream = null;

		// file exists?
		try {
			if (file.exists()) {
				fileInputStream = new FileInputStream(file);
			}
		} catch (Exception er) {
			Log.d(TAG, "readFilePathEx:" + er.toString());
		}
		return fileInputStream;
	}

	public static boolean isExistFile(String localPath) {
		boolean result = false;
		// A null or empty path counts as absent.
		if (localPath != null && localPath.length() > 0) {
			result = new File(localPath).exists();
		}
		return result;
	}

}
