/*
 * Keeps update information as a JSON file through Gson, reading with FileUtils.readFileBytes and
 * saving by deleting the old file and then writing the new bytes through FileUtils. read falls
 * back to fixed initial values when the file has no content.
 */
package com.fenberix.video.sdk.interfaces.util;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;

import java.io.File;

/**
 * 
 * ClassName: LocalUpdateInfoStore <br/> 
 * function: 本地更新类.<br/> 
 */
public class LocalUpdateInfoStore {
	private static final String TAG = LocalUpdateInfoStore.class.getSimpleName();
	
	/**
	 * 
	 * @param root
	 * @param fileName
	 * @return
	 */
	public static LocalStroeUpdateInfo read(String root, String fileName) {

		byte[] readByte;
		LocalStroeUpdateInfo localStroeUpdateInfo;
		readByte = FileUtils.readFileBytes(root, fileName);

		// readFileBytes gives null for a missing file and an empty array for an empty one; both
		// take the default branch.
		if (readByte != null && readByte.length > 0) {
			Gson gson = new Gson();
			// Decoding with the default charset matches the getBytes call in save, so text written
			// there reads back the same.
			String resultStr = new String(readByte);
			localStroeUpdateInfo = gson.fromJson(resultStr, LocalStroeUpdateInfo.class);
		} else {
			/*
			 * 首次启动时本地没有文件数据，所以将最低版本的initversionName与verSionNumber设为初始数据。
			 */
			localStroeUpdateInfo = new LocalStroeUpdateInfo();
			localStroeUpdateInfo.setVerSionName("yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar");
			localStroeUpdateInfo.setVerSionNumber(139);
		}

		return localStroeUpdateInfo;
	}

	/**
	 * 
	 * @param fileName
	 * @param root
	 * @param localStroeUpdateInfo
	 * @return
	 */
	public static boolean save(String fileName, String root,
			LocalStroeUpdateInfo localStroeUpdateInfo) {
		// Takes fileName before root, the reverse of read.
		boolean write = false;
		Log.w(TAG, "需要存储的数据localStroeUpdateInfo为：" + localStroeUpdateInfo);

		// A null object writes nothing and returns false.
		if (localStroeUpdateInfo != null) {
			Gson gson = new Gson();
			String resultStr = gson.toJson(localStroeUpdateInfo);
			Log.w(TAG, "需要存储的数据json格式为：" + resultStr);
			byte[] resultByte = resultStr.getBytes();

			FileUtils.deleteFile(root+ File.separator+fileName);//先删除文件后再更新数据

			write = FileUtils.writeFile(root, fileName, resultByte);
		}

		return write;
	}
}
