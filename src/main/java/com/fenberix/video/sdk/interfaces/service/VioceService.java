/*
 * Forwards this service's bind, start and destroy callbacks by reflection to an object created
 * from a class in a dynamically loaded jar. loadServiceInstance chooses the jar name, preferring
 * the stored update record when its version is above 139, builds a class loader over it and
 * instantiates the class once, caching the result. Each forwarded call passes this service as the
 * first argument; any failure is logged, and the callback falls back to a null binder or to the
 * default start result.
 */
package com.fenberix.video.sdk.interfaces.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dexload.DexLoader;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateInfoStore;
import com.fenberix.video.sdk.interfaces.util.StringUtil;

import java.lang.reflect.Method;

/**
 * 代理服务：将服务的生命周期调用通过反射转发给从jar包动态加载的服务实例。
 */
public class VioceService extends Service {
	
	private final  String tag=  VioceService.class.getSimpleName();
	
	/**
	 * A zero-length array used only as a monitor; because it is static, loading is serialised
	 * across all instances.
	 */
	private static final byte[] lock=new byte[0];
	
	//动态加载反射load类得到的serviceInstance实例
    private Object serviceInstance;

    /**
     * android系统服务的onBind方法.代理调用
     */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(tag, "onBind...");
		
		// If loading failed, service is null and the reflective call throws a
		// NullPointerException, which is caught below and yields a null binder.
		IBinder iBinder=null;
		try{
			//反射调用onBind方法。
			Object service = this.loadServiceInstance();
			Method method = service.getClass().getDeclaredMethod("onBind", new Class[]{Service.class,Intent.class});
			iBinder = (IBinder) method.invoke(service, new Object[] { this,intent });
		}catch(Exception e){
			Log.e(tag, "dynamic load onBind failure." +
								"exception:" + e.getMessage());
			iBinder = null;
		}
		
		return iBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "onStartCommand...");
		
		try{
			//反射调用onStartCommand方法。
			Object service = this.loadServiceInstance();
			// The loaded class must itself declare onStartCommand(Service, Intent, int, int),
			// because getDeclaredMethod does not search superclasses.
			service.getClass().getDeclaredMethod(
					"onStartCommand",
					new Class[] { Service.class, Intent.class, Integer.TYPE,Integer.TYPE })
					.invoke(service, new Object[] { this, intent, flags, startId });
		}catch(Exception e){
			Log.e(tag, "dynamic load onStartCommand failure." +
								"exception:" + e.getMessage());
		}
		
		// The forwarded call's return value is ignored, so the restart mode comes from the default
		// Service implementation.
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * android系统服务的onCreate方法.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(tag, "onCreate...");

	}

	
	@Override
	public void onDestroy() {
		// super.onDestroy runs before forwarding, and loadServiceInstance may still load the jar
		// here if it was never loaded.
		super.onDestroy();
		Log.d(tag, "onDestroy...");
		try {
			//反射调用onDestroy方法。
			Object service = this.loadServiceInstance();
			service.getClass().getDeclaredMethod(
					"onDestroy", new Class[]{Service.class}).
					invoke(service, new Object[] {this});
		} catch (Exception e) {
			Log.e(tag, "dynamic load onDestroy failure." +
								"exception:" + e.getMessage());
		}
	}
	
	/**
	 * load反获取服务对象实例
	 */
	public  Object loadServiceInstance(){
		synchronized(lock){
			// Once set, the instance is never replaced, so a jar updated later in the process is
			// not picked up by this service object.
			if(serviceInstance == null){
				try {
					
					// Without an SdkConfig context nothing is loaded and null is returned; a later
					// call tries again.
					if( SdkConfig.getInstance().getContext() != null ){
						LocalStroeUpdateInfo localStroeUpdateInfo = LocalUpdateInfoStore.read(
								 SdkConfig.getInstance().getUpdateStorePath(), SdkConfig.getInstance().getUpdateStoreName()
								);
						// 本地记录的版本高于内置版本(139)时，使用本地记录的jar文件
						if(localStroeUpdateInfo != null && StringUtil.isNotEmpty(localStroeUpdateInfo.getVerSionName()) 
								&& localStroeUpdateInfo.getVerSionNumber()!= null 
								&& 139 < localStroeUpdateInfo.getVerSionNumber().intValue()){
							// Overrides the shared jar name: for example, stored version 142 with
							// a name switches to that file, while 139 or lower keeps the current
							// name.
							VideoTroopsConstants.jarFileName=localStroeUpdateInfo.getVerSionName();
						}
						//从jar包加载服务类
					
						ClassLoader classLoader = 
								DexLoader.loadDexClassLoader(this.getApplicationContext(), 
										VideoTroopsConstants.jarFileName,
										 SdkConfig.getInstance().getJarOutputPath());
						Class<?> serviceClass = classLoader.loadClass("com.fenberix.atp.service.VioceService");
						// Needs an accessible no-argument constructor; any failure here is caught
						// below and leaves the field null.
						serviceInstance = serviceClass.newInstance();
					}
					
				} catch (Exception e) {
					Log.e(tag, "dynamic load service instance failure." +
										"exception:" + e.getMessage());
				}
			}
		}

		return serviceInstance; 
	}

}
