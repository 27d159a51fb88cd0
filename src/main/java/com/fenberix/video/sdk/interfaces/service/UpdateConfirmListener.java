package com.fenberix.video.sdk.interfaces.service;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;

import de.greenrobot.event.EventBus;

/**
 * 更新提示框确定按钮的监听器：开始下载更新。
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateManager outerManager;
	
	
    UpdateConfirmListener(UpdateManager updateManager){
    	outerManager=updateManager;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 用户选择了确定按钮后,发送开始下载更新事件
		if ((outerManager.progressDialog != null) && !outerManager.progressDialog.isShowing()) {
			outerManager.progressDialog.setMessage("正在下载更新...");
			outerManager.progressDialog.show();

		} else {
			if (outerManager.progressDialog == null) {
				outerManager.progressDialog = new ProgressDialog(outerManager.context);
				outerManager.progressDialog.setMessage("正在下载更新...");
				outerManager.progressDialog.show();
			}
		}
		BeginToDownUpdateJarReq downUpdateJarReq = new BeginToDownUpdateJarReq();
		downUpdateJarReq.setUpdateDownReturnInfo(outerManager.updateDownInfo);
		EventBus.getDefault().post(downUpdateJarReq);
	}

}
