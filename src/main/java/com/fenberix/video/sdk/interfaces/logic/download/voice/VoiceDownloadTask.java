package com.fenberix.video.sdk.interfaces.logic.download.voice;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 语音文件下载线程：把url下载到filePath，报告进度与结果。
 */
public class VoiceDownloadTask extends Thread {

	private static final String TAG = VoiceDownloadTask.class.getSimpleName();

	private final String url;

	private final String filePath;

	private final VoiceDownloadListener listener;

	private final int type;

	public VoiceDownloadTask(String id, String url, String filePath, VoiceDownloadListener listener, int type) {
		super("VoiceDownloadTask-" + id);
		this.url = url;
		this.filePath = filePath;
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void run() {
		int result = 0;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(VideoTroopsConstants.HTTP_CONNECTIOIN_TIMEOUT);
			connection.setReadTimeout(VideoTroopsConstants.HTTP_SO_TIMEOUT);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int totalLen = connection.getContentLength();
				new File(filePath).getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(filePath)) {
					byte[] buff = new byte[1024];
					int downloadLen = 0;
					int len;
					while ((len = in.read(buff)) != -1) {
						out.write(buff, 0, len);
						downloadLen += len;
						listener.onDownloadProgress(filePath, downloadLen, totalLen, type);
					}
				}
				result = 1;
			}
			connection.disconnect();
		} catch (Exception e) {
			Log.w(TAG, "download " + url + " failure.exception:" + e.getMessage());
		}
		listener.onDownloadComplete(result, url, filePath, type);
	}
}
