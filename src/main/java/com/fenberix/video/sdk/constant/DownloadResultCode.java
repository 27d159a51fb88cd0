package com.fenberix.video.sdk.constant;

/**
 * 更新文件下载结果
 */
public enum DownloadResultCode {
	DOWNLOAD_SUCCESS, DOWNLOAD_FAIL, DOWNLOAD_NETWORK_ERROR, OUT_RECONNECT_TIMES, NO_HAS_AVAILABLE_MEMORY
}
