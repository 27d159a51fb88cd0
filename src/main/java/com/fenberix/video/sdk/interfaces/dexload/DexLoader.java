package com.fenberix.video.sdk.interfaces.dexload;

import android.content.Context;
import android.os.Build;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.util.AndroidVersion;

import dalvik.system.DexClassLoader;

import java.io.File;

public class DexLoader {

	private static final String TAG = DexLoader.class.getSimpleName();
	private static DexClassLoader dexClassLoader = null;

	/**
	 *方法名: loadDexClassLoader
	 *功能描述: 动态加载实现类
	 *参数： @param context 上下文
	 *参数： @param assetsDex assets目录下需要加载的jar文件名
	 *参数： @param loadDexPath 解压路径
	 *参数： @return
	 *返回类型： DexClassLoader
	 */
	public static DexClassLoader loadDexClassLoader(Context context, String assetsDex, String loadDexPath) {
		
		if (dexClassLoader == null) {
			extractDex(context, assetsDex, loadDexPath);
			
			if(AndroidVersion.getSdkInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);
				dexClassLoader = createDexClassLoader(loadDexPath + File.separator + assetsDex, dexOutputDir.getAbsolutePath());
			}else{
				dexClassLoader = createDexClassLoader(loadDexPath + File.separator + assetsDex, loadDexPath);
			}
		}
		return dexClassLoader;
	}
	

	/**
	 * 方法名:extractDex
	 * 功能描述:将assets文件解压到指定目录
	 * @param context
	 * @param assetsDex
	 * @param loadDexPath
	 */
	public static void extractDex(Context context, String assetsDex, String loadDexPath) {
		AssetExtractor.extract(context, assetsDex, loadDexPath, false);
	}

	/** 加载指定的dex */
	public static synchronized DexClassLoader createDexClassLoader(String loadDexPath,String dexoutputPath) {
		File file = new File(loadDexPath);
		return file.exists() ? new DexClassLoader(file.toString(),
				dexoutputPath, null, ClassLoader.getSystemClassLoader().getParent()) : null;
	}

	/** 校验文件是否存在 */
	public static Boolean dexExists(String filename, String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			File file1 = new File(file, filename);
			return file1.exists();
		} catch (Exception e) {
			Log.e(TAG,e.getStackTrace().toString());
		}
		return false;
	}

}
