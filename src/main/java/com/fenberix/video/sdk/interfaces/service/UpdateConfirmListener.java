/*
 * Handles the confirm button of the update prompt. It shows the manager's progress dialog,
 * creating one from the manager's context if none exists, then posts a BeginToDownUpdateJarReq
 * carrying the download info the manager stored when the server reply arrived. UpdateManager's
 * async handler turns that request into the actual download.
 */
package com.fenberix.video.sdk.interfaces.service;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;

import de.greenrobot.event.EventBus;

/**
 * 更新提示框确定按钮的监听器：开始下载更新。
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateManager updateManager;
	
	
    UpdateConfirmListener(UpdateManager updateManager){
    	this.updateManager=updateManager;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 用户选择了确定按钮后,发送开始下载更新事件
		if ((updateManager.progressDialog != null) && !updateManager.progressDialog.isShowing()) {
			updateManager.progressDialog.setMessage("正在下载更新...");
			updateManager.progressDialog.show();

		} else {
			// If the dialog exists and is already showing, neither branch acts and the visible
			// dialog stays as it is.
			if (updateManager.progressDialog == null) {
				updateManager.progressDialog = new ProgressDialog(updateManager.context);
				updateManager.progressDialog.setMessage("正在下载更新...");
				updateManager.progressDialog.show();
			}
		}
		// Reads updateDownInfo at click time, so the manager must not clear that field while the
		// prompt is open.
		BeginToDownUpdateJarReq downUpdateJarReq = new BeginToDownUpdateJarReq();
		downUpdateJarReq.setUpdateDownReturnInfo(updateManager.updateDownInfo);
		EventBus.getDefault().post(downUpdateJarReq);
	}

}
