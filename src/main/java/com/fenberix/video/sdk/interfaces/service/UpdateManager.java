/*
 * Drives the self-update of a dynamically loaded module jar through a chain of EventBus events.
 * requestDownInfo builds a device description and posts a request, and an async handler sends it.
 * The main-thread reply handler then compares the server version with the locally stored one and
 * either posts a download request at once, asks the user through a dialog, refetches a missing
 * jar, or finishes. The download result handler checks the jar signature, saves the new version
 * record and updates the shared jar name and version. initialize must run first; failures and
 * skipped updates also end by posting UpdateSuccessEvent so the caller can continue.
 */
package com.fenberix.video.sdk.interfaces.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.DownloadResultCode;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dexload.DexLoader;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoReq;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoReq;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoResp;
import com.fenberix.video.sdk.interfaces.logic.http.UpdateFileDownloader;
import com.fenberix.video.sdk.interfaces.logic.http.UpdateInfoRequester;
import com.fenberix.video.sdk.interfaces.util.DeviceInfo;
import com.fenberix.video.sdk.interfaces.util.DeviceUuid;
import com.fenberix.video.sdk.interfaces.util.FileReader;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateInfoStore;
import com.fenberix.video.sdk.interfaces.util.MessageUtil;
import com.fenberix.video.sdk.interfaces.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 模块程序动态升级管理类
 */
public class UpdateManager {

	// 更新单例
	private static UpdateManager instance = new UpdateManager();
	/**
	 * Package-visible because UpdateConfirmListener also shows this dialog or replaces it; it is
	 * created in initialize and reused for both the init phase and the download phase.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by initialize and used to build the progress and alert dialogs and for MessageUtil
	 * messages; it is null until then.
	 */
	public Context context;

	/**
	 * Package-visible so the listener classes log under the same tag.
	 */
	final String logTag = UpdateManager.class.getSimpleName();
	/**
	 * 在onGetDownInfoRespMainThread中保存服务端返回的下载信息，供后续的下载功能调用。
	 */
	UpdateDownReturnInfo updateDownInfo = null;


	/**
	 * 隐藏的单例构造函数
	 */
	private UpdateManager() {

	}

	/**
	 * 单例获取方法
	 */
	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 初始化更新管理器。
	 */
	public void initialize(Context c) {
		// Must run before requestDownInfo, so that the dialog exists and the handlers are
		// subscribed before any event is posted.
		context = c;
		progressDialog = new ProgressDialog(context);
        //注册本类到事件总线
		EventBus.getDefault().register(this, "onGetDownInfoReq");
		// With this EventBus API the string acts as a method-name prefix, so each call subscribes
		// the matching handler, e.g. onGetDownInfoResp binds onGetDownInfoRespMainThread, and the
		// suffix decides the delivery thread.
		EventBus.getDefault().register(this, "onGetDownInfoResp");
		EventBus.getDefault().register(this, "onBeginToDownUpdateJarReq");
		EventBus.getDefault().register(this, "onBeginToDownUpdateJarResp");
	}

	/**
	 * 发送更新信息获取请求
	 */
	public void requestDownInfo(Context context,String gameId) {
		// App id, terminal type and cpu arrive as strings and are parsed here; a non-numeric
		// value, or one outside the byte range, throws NumberFormatException before anything is
		// posted.
		JsonReqRespObj jsonRequestObject = new JsonReqRespObj();
		UpdateDownInfo updateInf = new UpdateDownInfo();
		updateInf.setAppid(Integer.parseInt(DeviceInfo.getAppId()));
		updateInf.setPhone_uuid(DeviceUuid.getUuid());
		updateInf.setTerminal_type((Byte.parseByte(DeviceInfo.getTerminalType())));
		updateInf.setTerminal_version((short)DeviceInfo.getTerminalVersion());
		updateInf.setVersion((short)DeviceInfo.getVersion());
		updateInf.setCpu(Byte.parseByte(DeviceInfo.getCpu()));
		updateInf.setManufacturer(DeviceInfo.getManufacturer());
		updateInf.setMobile_type(DeviceInfo.getMobileType());
		updateInf.setImei(DeviceInfo.getImei(context));
		updateInf.setDisplay(DeviceInfo.getDisplay(context));
		// gameId is optional; when it is present it must be a decimal integer string, or
		// Integer.valueOf throws.
		if(gameId != null) {
			updateInf.setGameId(Integer.valueOf(gameId));
		}
		UpdateInfoReq updateInfoReq = new UpdateInfoReq();
		updateInfoReq.setxUpdateInfo(updateInf);
		jsonRequestObject.setCmd(100);
		jsonRequestObject.setObj(updateInfoReq);

		// 封装成GetDownInfoReq 并发送GetDownInfoReq事件.
		GetDownInfoReq event = new GetDownInfoReq();
		event.setJsonReqRespObj(jsonRequestObject);
		// The dialog is prepared only if it is not already visible, and shown only when
		// FenberixVideoTroops.isCloseProgressDialog is true; the request is posted either way.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage("正在初始化...");
			progressDialog.setIndeterminate(true);
			if (FenberixVideoTroops.isCloseProgressDialog) {
				progressDialog.show();
			}

		}
		// Delivered to onGetDownInfoReqAsync on an EventBus worker thread, so the HTTP call runs
		// off the caller's thread.
		EventBus.getDefault().post(event);
	}

	/**
	 * 发送更新信息获取请求的事件回调---异步线程执行
	 */
	public void onGetDownInfoReqAsync(GetDownInfoReq event) {
		Log.i(logTag, "onGetDownInfoReqAsyncGetDownInfoReq");
		// 在异步线程中同步发送更新信息获取请求
		if (event != null) {
			// Sends synchronously on the worker thread; the reply is handled by
			// onGetDownInfoRespMainThread once a GetDownInfoResp is posted.
			UpdateInfoRequester.sendUpdateRequest(event.getJsonReqRespObj());
		}
	}

	/**
	 * 发送更新信息获取请求后，服务端返回的更新信息获取响应事件回调----方法在主线程中执行
	 */
	public void onGetDownInfoRespMainThread(GetDownInfoResp updateInfoResp) {
		// Dismisses the init dialog first, then clears updateDownInfo so a value left from an
		// earlier reply cannot drive this decision.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		updateDownInfo = null;
		Log.d(logTag, "onGetDownInfoRespMainThread : " + updateInfoResp);
		// 对于响应事件中的请求结果值 判断服务端是否存在更新信息
		if (VideoTroopsConstants.RESULT_REQ_OK.equals(updateInfoResp
				.getResult())) {
			Log.i(logTag, "onGetDownInfoRespMainThreadRESULT_OK");
			// Each nested level may be null; updateDownInfo stays null unless the whole chain is
			// present, and a null value routes to the local-fallback branch below.
			JsonUpdateInfoRespObj jsonUpdateInfoRespObj = updateInfoResp
					.getJsonUpdateInfoRespObj();
			if (jsonUpdateInfoRespObj != null) {
				//获取updateInfoResp对象，包含文件更新信息。
				UpdateInfoResp updateInfoRespObj = jsonUpdateInfoRespObj.getOBJ();
				if (updateInfoRespObj != null) {
					//获取updateDownInfo对象，包含文件更新信息。
					updateDownInfo = updateInfoRespObj.getxUpdateDown();// 返回下载的下载信息.
					if(updateDownInfo != null) {
						Log.e(logTag, updateDownInfo.toString());
					}
				}
			}
			// 远程的版本号大于本地记录的版本号（本地没有记录时与内置版本139比较）才去判断是否下载远程
			if((updateDownInfo != null && (updateDownInfo.getVersion().intValue() > (getLocalUpdateInfo()!=null ? getLocalUpdateInfo().getVerSionNumber().intValue() : 139)))){
				//force为1时直接下载，否则弹出提示框
				if((updateDownInfo != null && (updateDownInfo.getVersion().intValue() > (getLocalUpdateInfo()!=null ? getLocalUpdateInfo().getVerSionNumber().intValue() : 139))) && StringUtil.isNotEmpty(updateDownInfo.getFile_url())){
					// Reached only when the server version exceeds the stored version, or 139 when
					// nothing is stored, and the file URL is non-empty. For example, server 141
					// against stored 140 continues here, while 140 against 140 takes the outer
					// else. FORCE_UPDATE downloads without asking.
					if (updateDownInfo.getForce().intValue() == VideoTroopsConstants.FORCE_UPDATE) {
						// 发送BeginToDownUpdateJarReq
						BeginToDownUpdateJarReq downUpdateJarReq = new BeginToDownUpdateJarReq();
						downUpdateJarReq.setUpdateDownReturnInfo(updateDownInfo);
						// 发送开始下载更新 事件
						EventBus.getDefault().post(downUpdateJarReq);
					} else {
						// 生成提示下载弹出框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						// The confirm listener later reads updateDownInfo from this manager, so
						// the field must stay set until the user answers.
						builder.setTitle("更新提示")
								.setMessage("检测到云娃语音有更新！")
								.setPositiveButton(
										"确定",
										new UpdateConfirmListener(
												UpdateManager.this));
						// force为0时允许取消下载
						switch (updateDownInfo.getForce()) {
							// Only NO_FORCE_UPDATE gets a cancel button; for any other force value
							// the non-cancelable dialog offers confirm alone.
							case VideoTroopsConstants.NO_FORCE_UPDATE:
								builder.setNegativeButton("取消",
										new UpdateCancelListener(
												UpdateManager.this));
						}
						// 对话框不可通过返回键取消
						builder.setCancelable(false);
						builder.create();
						builder.show();
					}
				} else {
					// A newer version with an empty file URL cannot be fetched, so the update is
					// treated as finished.
					UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
					EventBus.getDefault().post(updateSuccessEvent);
				}
			}else {
				// No newer remote version: if the jar file is missing from the output path, it is
				// fetched again from the URL recorded by the last successful update.
				Log.i(logTag, "updateDownReturnInfo == null");					
				//判断本地是否存在升级文件，如果存在就使用本地的，
				if(!DexLoader.dexExists(VideoTroopsConstants.jarFileName, SdkConfig.getInstance().getJarOutputPath())){
					Log.i(logTag, "!isExitsJar");
					String downLoadJarUrl = null;
					int jarVerSion = 0;
					String jarFileName = null;
					LocalStroeUpdateInfo localUpdateInfo = getLocalUpdateInfo();
					if(localUpdateInfo != null){
						downLoadJarUrl = localUpdateInfo.getUpdateUrl();
						jarVerSion = localUpdateInfo.getVerSionNumber();
						jarFileName = localUpdateInfo.getVerSionName();
					}

					//如果不存在,需要下载
					if(StringUtil.isNotEmpty(downLoadJarUrl) && StringUtil.isNotEmpty(jarFileName) && jarVerSion>0){
						Log.i(logTag, "!isExitsJar"+"downLoadJarUrl != null"+"下载jar");
						// 发送BeginToDownUpdateJarReq
						BeginToDownUpdateJarReq downUpdateJarReq = new BeginToDownUpdateJarReq();
						// Download info built from the stored record replaces a server reply, so
						// the download handler and the signature check run unchanged.
						UpdateDownReturnInfo updateDownReturnInfoTmp = new UpdateDownReturnInfo();
						updateDownReturnInfoTmp.setFile_url(downLoadJarUrl);
						updateDownReturnInfoTmp.setVersion(jarVerSion);
						updateDownReturnInfoTmp.setFile_info(jarFileName);
						downUpdateJarReq.setUpdateDownReturnInfo(updateDownReturnInfoTmp);
						// 发送开始下载更新 事件
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.setMessage("正在下载更新...");
							progressDialog.show();

						} else {
							if (progressDialog == null) {
								progressDialog = new ProgressDialog(
										context);
								progressDialog.setMessage("正在下载更新...");
								progressDialog.show();
							}
						}
						EventBus.getDefault().post(downUpdateJarReq);
					}else{
						Log.i(logTag, "isExitsJar"+"downLoadJarUrl == null"+"本地初始化");
						UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
						EventBus.getDefault().post(updateSuccessEvent);						
					}
				}else{
					// The jar is already on disk and no newer version exists, so there is nothing
					// to download.
					UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
					EventBus.getDefault().post(updateSuccessEvent);
					Log.i(logTag, "onGetDownInfoRespMainThread"+"updateDownInfo==null");			
				}				
			}
		}else{
			// A failed info request is logged and treated as finished so that startup is not
			// blocked.
			Log.e(logTag, "获取更新信息失败的情况处理：Result:"+updateInfoResp.getResult()+ "Msg:" + updateInfoResp.getMsg());
			UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
			EventBus.getDefault().post(updateSuccessEvent);			
		}
	}

	/**
	 * 发送BeginToDownUpdateJarReq请求的事件回调---异步线程执行
	 */
	public void onBeginToDownUpdateJarReqAsync(BeginToDownUpdateJarReq event) {
		// Runs on an EventBus worker thread; downloadFile works synchronously, and its outcome is
		// handled by onBeginToDownUpdateJarRespMainThread.
		Log.i(logTag, "onBeginToDownUpdateJarReqAsyncBeginToDownUpdateJarReq");
		// 在异步线程中同步下载更新文件
		UpdateFileDownloader.downloadFile(event.getUpdateDownReturnInfo());
	}

	/**
	 * 发送BeginToDownUpdateJarReq请求后，服务端返回的BeginToDownUpdateJarResp响应事件----方法在主线程中执行
	 */
	public void onBeginToDownUpdateJarRespMainThread(
			BeginToDownUpdateJarResp beginToDownUpdateJarResp) {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// One event instance is shared by whichever branch posts it.
		UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
		// 根据下载结果进行处理
		if (beginToDownUpdateJarResp != null) {
			// Each failure code shows its text from VideoTroopsConstants.getDownloadMsg and still
			// posts UpdateSuccessEvent; a code not listed here posts nothing.
			switch (beginToDownUpdateJarResp.getMsg()) {
				case DOWNLOAD_FAIL:
					// 提示下载失败
					Log.w(logTag, "BeginToDownUpdateJarRespDOWNLOAD_FAIL"+VideoTroopsConstants.getDownloadMsg(DownloadResultCode.DOWNLOAD_FAIL.name()));
					MessageUtil.showMessage(context, VideoTroopsConstants.getDownloadMsg(DownloadResultCode.DOWNLOAD_FAIL.name()));
					EventBus.getDefault().post(updateSuccessEvent);
					break;
				case DOWNLOAD_NETWORK_ERROR:
					// 提示网络错误
					Log.w(logTag,"BeginToDownUpdateJarRespDOWNLOAD_NETWORK_ERROR"+ VideoTroopsConstants.getDownloadMsg(DownloadResultCode.DOWNLOAD_NETWORK_ERROR.name()));
					MessageUtil.showMessage(context, VideoTroopsConstants.getDownloadMsg(DownloadResultCode.DOWNLOAD_NETWORK_ERROR.name()));
					EventBus.getDefault().post(updateSuccessEvent);
					break;

				case DOWNLOAD_SUCCESS:
					// 下载成功，校验签名后更新本地版本信息
					Log.i(logTag, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS");
					if (beginToDownUpdateJarResp != null) {
						Log.i(logTag, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS"+String.valueOf(updateDownInfo));
						// The file name comes from the response's own download info, not from the
						// updateDownInfo field, so downloads started from the stored record are
						// checked the same way.
						UpdateDownReturnInfo updateDownReturnInfo = beginToDownUpdateJarResp.getUpdateDownReturnInfo();
						String updateJarFileName = updateDownReturnInfo.getFile_info();


						//读取签名文件的签名字符串
						File file =new File(SdkConfig.getInstance().getJarOutputPath()+File.separator+updateJarFileName);
						// The jar's signatures are joined in list order and compared as one string
						// with LOCAL_SIGNATRUE_VALUE, so a different order or an extra signer
						// fails the check.
						List<String> signatureList = FileReader.getApkSignatures(file);
						StringBuffer stringBuffer = new StringBuffer();
						for (String signature : signatureList) {
							stringBuffer.append(signature);
						}
						Log.w(logTag, "DOWNLOAD_SUCCESS_APK签名为:"+stringBuffer.toString());
						
						if(VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE != null && VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE.equals(stringBuffer.toString())){
							Log.w(logTag, "DOWNLOAD_SUCCESS_APK签名验证通过");
							// The version record is saved only after the check passes, so the next
							// version comparison and jar lookup point at this file.
							LocalStroeUpdateInfo localStroeUpdateInfo = new LocalStroeUpdateInfo();
							localStroeUpdateInfo.setUpdateUrl(updateDownReturnInfo.getFile_url());
							localStroeUpdateInfo.setVerSionName(updateDownReturnInfo.getFile_info());
							// A null version keeps the current FENBERIX_VOICE_SDK_VERSION rather
							// than storing null.
							localStroeUpdateInfo.setVerSionNumber(
									updateDownReturnInfo.getVersion()==null?VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION: updateDownReturnInfo.getVersion());
							LocalUpdateInfoStore.save(
									 SdkConfig.getInstance().getUpdateStoreName(),
									 SdkConfig.getInstance().getUpdateStorePath(),
									localStroeUpdateInfo);
							//更新JAR
							VideoTroopsConstants.jarFileName = updateDownReturnInfo.getFile_info();
							// Updating the shared jar name lets later loads in this process, such
							// as VioceService.loadServiceInstance, use the new file.
							VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = updateDownReturnInfo.getVersion()==null?VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION:updateDownReturnInfo.getVersion();
							
							
							EventBus.getDefault().post(updateSuccessEvent);
						}else{
							Log.w(logTag, "DOWNLOAD_SUCCESS_APK签名验证不通过");
							// A jar that fails the check is removed from the output path before
							// the update is reported as finished.
							if(file!=null && file.exists()){
								file.delete();
							}
							EventBus.getDefault().post(updateSuccessEvent);
						}
					}
					break;
				case OUT_RECONNECT_TIMES:
					// 超出重连次数
					Log.w(logTag, "BeginToDownUpdateJarRespOUT_RECONNECT_TIMES"+ VideoTroopsConstants.getDownloadMsg(DownloadResultCode.OUT_RECONNECT_TIMES.name()));
					MessageUtil.showMessage(context, VideoTroopsConstants.getDownloadMsg(DownloadResultCode.OUT_RECONNECT_TIMES.name()));
					EventBus.getDefault().post(updateSuccessEvent);
					break;
				case NO_HAS_AVAILABLE_MEMORY:
					// 没有足够的存储空间。
					Log.w(logTag, "BeginToDownUpdateJarRespNO_HAS_AVAILABLE_MEMORY"	+ VideoTroopsConstants.getDownloadMsg(DownloadResultCode.NO_HAS_AVAILABLE_MEMORY.name()));
					MessageUtil.showMessage(context,VideoTroopsConstants.getDownloadMsg(DownloadResultCode.NO_HAS_AVAILABLE_MEMORY.name()));
					EventBus.getDefault().post(updateSuccessEvent);
					break;
				default:
					break;
			}
		} else {
			// A null response still posts, so subscribers waiting on UpdateSuccessEvent continue.
			EventBus.getDefault().post(updateSuccessEvent);
		}
	}

	/**
	 * 获取本地版本信息
	 * @return
	 */
	public LocalStroeUpdateInfo getLocalUpdateInfo() {
		// read takes the path first and the name second, the reverse of save's argument order;
		// callers here treat a null result as no record, falling back to version 139.
		return LocalUpdateInfoStore
				.read(
						 SdkConfig.getInstance().getUpdateStorePath(),
						 SdkConfig.getInstance().getUpdateStoreName());
	}
	
	/**
	 * 取消注册运行的事件
	 */
	public void unregister() {
		// 取消注册本类到事件总线
		EventBus.getDefault().unregister(this);
		
	}
}
