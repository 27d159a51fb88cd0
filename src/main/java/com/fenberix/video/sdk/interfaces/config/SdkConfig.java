package com.fenberix.video.sdk.interfaces.config;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置：服务器地址（读取 assets 中的配置文件）与本地存储目录。
 */
public class SdkConfig {

	private static final String TAG = SdkConfig.class.getSimpleName();

	private static final String CONFIG_FILE = "fenberix_config.properties";

	private static SdkConfig instance = new SdkConfig();

	private Context context;

	private Properties config;

	private boolean isTest;

	private String storageRootPath;

	private SdkConfig() {

	}

	public static SdkConfig getInstance() {
		return instance;
	}

	/**
	 * 初始化配置
	 * @param isTest true 使用测试服务器地址，false 使用正式服务器地址
	 */
	public void init(boolean isTest) {
		this.isTest = isTest;
		context = VideoTroopsConstants.context;
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			properties.load(in);
		} catch (Exception e) {
			Log.e(TAG, "读取配置文件失败：" + e.getMessage());
		}
		File root = context.getExternalFilesDir(null);
		storageRootPath = (root != null ? root : context.getFilesDir()).getPath() + File.separator + "fenberix";
		FileUtils.createDirectory(storageRootPath);
		config = properties;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * @return 配置文件内容，初始化前为null
	 */
	public Properties getConfig() {
		return config;
	}

	/**
	 * 版本更新请求地址
	 */
	public String getUpdateUrl() {
		return config.getProperty(isTest ? "test.update.url" : "release.update.url");
	}

	public String getStorageRootPath() {
		return storageRootPath;
	}

	/**
	 * 语音留言缓存目录
	 */
	public String getVoiceDir() {
		return storageRootPath + File.separator + "voice";
	}

	/**
	 * 语音SDK jar 的解压、下载、签名校验与加载目录
	 */
	public String getJarOutputPath() {
		return storageRootPath + File.separator + "jar";
	}

	/**
	 * 本地版本信息文件目录
	 */
	public String getUpdateStorePath() {
		return storageRootPath + File.separator + "update";
	}

	public String getUpdateStoreName() {
		return "update_info.json";
	}
}
