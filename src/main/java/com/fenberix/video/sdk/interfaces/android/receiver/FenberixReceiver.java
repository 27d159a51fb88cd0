package com.fenberix.video.sdk.interfaces.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.constant.CallEventType;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dexload.DexLoader;
import com.fenberix.video.sdk.interfaces.logic.event.TelephonyStateEvent;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.util.StringUtil;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateInfoStore;

import dalvik.system.DexClassLoader;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * <p>动态加载入口类</p><p>只做代理使用</p>
 */
public class FenberixReceiver extends BroadcastReceiver {

	private  final String TAG = "FenberixReceiver";
	
	private static final  byte[] loadLock=new byte[0];
	
	private Object receiverImpl; // 代理的实现
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive...");
		try {
			
			//动态加载实现类执行方法
			Object receiverObj = loadReceiverImpl(context);
			if (receiverObj != null){
				Method method = receiverObj.getClass().getDeclaredMethod("onReceive", 
						BroadcastReceiver.class, Context.class, Intent.class);
				method.invoke(receiverObj, this, context, intent);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "dynamic load onReceive failure."+"exception:"+e.getMessage());
		}
		
		//监听电话去电状态
        try{			
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){//去电
				Log.d(TAG, "call out...");
				EventBus.getDefault().post(new TelephonyStateEvent(CallEventType.OUTCALL));
			}else{//响应电话
				if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
					TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					switch (telephony.getCallState()) {
					case TelephonyManager.CALL_STATE_IDLE:
						Log.d(TAG, "call ringOff...");
						EventBus.getDefault().post(new TelephonyStateEvent(CallEventType.RINGOFF));
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Log.d(TAG, "in call...");
						EventBus.getDefault().post(new TelephonyStateEvent(CallEventType.INCALL));
						break;
					default:
						Log.d(TAG, "call state:" + telephony.getCallState());
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	 public Object loadReceiverImpl(Context context){
		 synchronized (loadLock) {
				if (receiverImpl == null) {
					try{
						if(SdkConfig.getInstance().getConfig() != null){
							
							LocalStroeUpdateInfo stroeUpdateInfo = LocalUpdateInfoStore.read(SdkConfig.getInstance().getUpdateStorePath(), SdkConfig.getInstance().getUpdateStoreName());
							
							if(stroeUpdateInfo != null && StringUtil.isNotEmpty(stroeUpdateInfo.getVerSionName()) && stroeUpdateInfo.getVerSionNumber() != null 
									&& 139 < stroeUpdateInfo.getVerSionNumber()){
								VideoTroopsConstants.jarFileName = stroeUpdateInfo.getVerSionName(); 
							}
								
							DexClassLoader dexClassLoader = DexLoader.loadDexClassLoader(context, VideoTroopsConstants.jarFileName, 
									SdkConfig.getInstance().getJarOutputPath());
							Class<?> loadClass = dexClassLoader.loadClass("com.fenberix.video.troops.sdk.receiver.FenberixReceiverImpl");
							receiverImpl = loadClass.newInstance();
						}
						
					} catch(Exception e) {
						Log.e(TAG, "dynamic load receiver instance failure."+"exception:"+e.getMessage());
					}
				}
				return receiverImpl;
			}
	}
	
}
