/*
 * Handles the cancel button of the update prompt. It logs the current jar name and output path,
 * then posts an UpdateSuccessEvent so startup continues with whatever jar is already in place,
 * without downloading.
 */
package com.fenberix.video.sdk.interfaces.service;

import android.content.DialogInterface;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;

import de.greenrobot.event.EventBus;

/**
 * 更新提示框取消按钮的监听器：跳过下载，直接发送更新完成事件。
 */
class UpdateCancelListener implements DialogInterface.OnClickListener{
	
	final UpdateManager updateManager;
	
	UpdateCancelListener(UpdateManager updateManager){
    	this.updateManager=updateManager;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(updateManager.logTag, "取消下载jarFileName:"+VideoTroopsConstants.jarFileName+"jarOutputPath:"+SdkConfig.getInstance().getJarOutputPath());
		UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
		// Posting the same event as a finished update lets subscribers of UpdateSuccessEvent carry
		// on exactly as if a download had completed.
		EventBus.getDefault().post(updateSuccessEvent);
	}

}
