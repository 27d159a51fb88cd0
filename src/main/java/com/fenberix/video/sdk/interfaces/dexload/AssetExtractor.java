package com.fenberix.video.sdk.interfaces.dexload;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从APK的assets中拷贝文件
 */
public class AssetExtractor {

	private static final String TAG = AssetExtractor.class.getSimpleName();

	/**
	 * 把assets中的文件拷贝到指定目录
	 * @param overwrite 目标文件已存在时是否覆盖
	 */
	public static void extract(Context context, String assetName, String destDir, boolean overwrite) {
		File file = new File(FileUtils.createDirectory(destDir), assetName);
		if (file.exists() && !overwrite) {
			return;
		}
		try (InputStream in = context.getAssets().open(assetName); FileOutputStream out = new FileOutputStream(file)) {
			byte[] buff = new byte[8192];
			int len;
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
		} catch (Exception e) {
			Log.e(TAG, "extract " + assetName + " failure.exception:" + e.getMessage());
			FileUtils.deleteFile(file.getPath());
		}
	}

	/**
	 * 把assets中的文件拷贝到应用的files目录
	 */
	public static void extractToFiles(Context context, String assetName) {
		extract(context, assetName, context.getFilesDir().getPath(), false);
	}
}
