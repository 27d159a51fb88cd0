/*
 * Carries a VoiceDownloadTask started by playOnlineAudio back to the play service. Progress and
 * the final result go to the caller's listener, tagged with the service's current playSequenceId.
 * On success the downloaded file is played and the voice cache is trimmed to maxVoiceFileCount
 * files. On failure the partial file is deleted and both a load failure and a play failure are
 * reported.
 */
package com.fenberix.video.sdk.media.voice;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.download.voice.VoiceDownloadListener;
import com.fenberix.video.sdk.interfaces.util.FileUtils;
import com.fenberix.video.sdk.interfaces.util.VoiceCacheFiles;

import java.io.File;
import java.util.List;

class OnlineVoiceDownloadCallback implements VoiceDownloadListener {
	final AudioAmrFilePlayService service;
	private final VoicePlayCompletionListener listener;
	private final String audioKey;
	
	OnlineVoiceDownloadCallback(AudioAmrFilePlayService service, VoicePlayCompletionListener listener, String audioKey) {
		this.service = service;
		this.listener = listener;
		this.audioKey = audioKey;
	}
	@Override
	public void onDownloadProgress(final String fileName, final int downloadLen, final int totalLen, final int fileType) {
		if (listener != null) {
			listener.loadOnlineVoiceProgress(downloadLen, totalLen, audioKey, service.playSequenceId);
		}
	}
	
	@Override
	public void onDownloadComplete(int result, String url, String fileName, int fileType) {
		// Only result 1 counts as success; every other value takes the failure branch.
		switch (result) {
		case 1:
			Log.d("AudioAmrFilePlayService", "语音留言下载成功：" + fileName);
			if (listener != null) {
				listener.loadOnlineVoiceFinished(0, null, audioKey, service.playSequenceId);
			}
			service.playAudio(fileName, listener);
			service.isOnDownloadAudio = false;
			//下载成功后, 语音缓存文件里不能超过 maxVoiceFileCount 个文件.
			try {
				List<File> files = VoiceCacheFiles.list(SdkConfig.getInstance().getVoiceDir() ) ;
				if(files != null && files.size() > service.maxVoiceFileCount) {
					if(service.maxVoiceFileCount > 0) {
						// Example: 53 files with a limit of 50 gives deleteCount 3, so the first
						// three entries in the order VoiceCacheFiles returns are deleted.
						int deleteCount = files.size() - service.maxVoiceFileCount;
						for(int i = 0; i < deleteCount; i++) {
							File file = files.get(i);
							file.delete();
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			// The flag must be cleared here, or the next direct playAudio would skip its id
			// increment.
			service.isOnDownloadAudio = false;
			FileUtils.deleteFile(fileName);
			if (listener != null) {
				listener.loadOnlineVoiceFinished(1, "语音下载失败.", audioKey, service.playSequenceId);
				listener.playCompletion(2, "语音下载失败.", service.playSequenceId);
			}
			break;
		}
	}
}
