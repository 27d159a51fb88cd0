package com.fenberix.video.sdk.interfaces.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dexload.AssetExtractor;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.service.UpdateManager;
import com.fenberix.video.sdk.interfaces.util.MemoryUtil;
import com.fenberix.video.sdk.interfaces.util.FileReader;
import com.fenberix.video.sdk.interfaces.util.StringUtil;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateInfoStore;

import java.io.File;
import java.util.List;

public class SdkController {

	
	private static final String TAG = SdkController.class.getSimpleName();
	
	public UpdateManager sdkService;
	
	public Context context;
	
	private static SdkController instance;
	
	private SdkController(){
		
	}
	
	public static SdkController getInstance() {
		if (instance == null) {
			instance = new SdkController();
		}
		return instance;
	}
	
	/**
	 *方法名: init
	 *功能描述: 初始化
	 *参数： @param context   
	 *返回类型： void
	 */
	public void init(Context context, boolean isTest) {
		
		VideoTroopsConstants.context = context;
		this.context = context;
    	
    	try {
    		java.security.Security.setProperty("networkaddress.cache.ttl",String.valueOf(0));  //设置不缓存DNS
    		java.security.Security.setProperty("networkaddress.cache.negative.ttl", String.valueOf(0)); //设置不缓存
		} catch (Exception e) {
			Log.w(TAG, "设置不缓存DNS" + e.getStackTrace().toString());
		}
    	
    	/** 重要  打包时切记关注是否为开发环境 */
    	SdkConfig.getInstance().init(isTest);//初始化配置
    	
    	//从持久化文件获取当前存储的SDK版本信息
    	LocalStroeUpdateInfo stroeUpdateInfo = LocalUpdateInfoStore.read(SdkConfig.getInstance().getUpdateStorePath(), SdkConfig.getInstance().getUpdateStoreName());
    	Log.d(TAG, "stroeUpdateInfo:"+stroeUpdateInfo);

    	if(stroeUpdateInfo != null && StringUtil.isNotEmpty(stroeUpdateInfo.getVerSionName()) && stroeUpdateInfo.getVerSionNumber() != null 
    			&& 139 < stroeUpdateInfo.getVerSionNumber()){
    		VideoTroopsConstants.jarFileName = stroeUpdateInfo.getVerSionName(); 
    		VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = stroeUpdateInfo.getVerSionNumber();
    	}
    	
    	Log.i(TAG, "初始化的版本信息：" + VideoTroopsConstants.jarFileName +VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION+SdkConfig.getInstance().getJarOutputPath());

		// 读取签名
		VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = readSignature(context);
		
		Log.w(TAG, "VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE:" + VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);
    	
    	sdkService = UpdateManager.getInstance();
    	sdkService.initialize(context);
	}
	
	
	/** 拷贝dex文件到指定目录，获取签名
	 * 
	 * @param context
	 * @return
	 */
	public String readSignature(Context context) {
		String loadDexPath = SdkConfig.getInstance().getJarOutputPath();
		File file = null;
		//判断升级所需空间大小是否够用
		if (MemoryUtil.hasEnoughSpace()) {
				AssetExtractor.extract(context,
						"yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar", loadDexPath, false);
				String fileStr = loadDexPath + File.separator
						+ "yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar";
				file = new File(fileStr);
		} else {
			AssetExtractor.extractToFiles(context,
					"yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar");// 第一次加载在应用的files文件目录下
			String file_path = context.getFilesDir().toString();
			String fileStr = file_path + File.separator
					+ 139;
			file = new File(fileStr);
		}
		
		List<String> signatureList = null;
		if (file != null) {
			signatureList = FileReader.getApkSignatures(file);
		}
		StringBuffer sb = new StringBuffer();
		for (String s : signatureList) {
			sb.append(s);
		}
		return sb.toString();
	}
	
	/**
	 * 方法名: requestDownInfo
	 * 功能描述: 发送更新信息获取请求
	 * 
	 * 参数： @param appId
	 * 返回类型： void
	 */
	public void requestDownInfo(String appId) {
		sdkService.requestDownInfo(context, appId);
	}
	

	/**
	 * 方法名: release
	 * 功能描述: 程序退出时调用，注销更新服务。
	 * 参数： 
	 * 返回类型： void
	 */
	public void release() {
		sdkService.unregister();
	}
	
}
