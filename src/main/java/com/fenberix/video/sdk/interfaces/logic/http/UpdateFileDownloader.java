/*
 * Downloads one remote file described by an UpdateDownReturnInfo into the configured jar output
 * folder and reports the outcome only by posting a BeginToDownUpdateJarResp on the default
 * EventBus, never through a return value or a thrown exception. Any older copy of the target file
 * is deleted before the first request. Each attempt sends a GET with a new DefaultHttpClient,
 * which the finally block shuts down. Connect and read timeouts are retried up to
 * MAX_RECONNECT_TIMES attempts. A non-200 status, a missing entity, too little storage or any
 * other exception ends the call after posting its result code.
 */
package com.fenberix.video.sdk.interfaces.logic.http;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.DownloadResultCode;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.util.FileUtils;
import com.fenberix.video.sdk.interfaces.util.MemoryUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 提供更新依赖的远程文件下载服务
 */
public class UpdateFileDownloader {
    private static final String TAG = UpdateFileDownloader.class.getSimpleName();

    /**
     * Blocks the calling thread until the download ends. The single resp instance is filled in
     * only on the path that ends the call, and on success it also carries info back so listeners
     * can tell which file arrived.
     */
    public static void downloadFile(UpdateDownReturnInfo info){
        BeginToDownUpdateJarResp resp = new BeginToDownUpdateJarResp();
        // The folder is created before the file path is used, so that the FileOutputStream opened
        // later has a parent directory to write into.
        File fileSaveFolder = new File(SdkConfig.getInstance().getJarOutputPath());
        if (!fileSaveFolder.exists()) {
            fileSaveFolder.mkdirs();
        }
        String fileName = info.getFile_info();
        Log.i(TAG, "下载的文件保存名称为：" + info.getFile_info());
        // The old copy is removed before any network call, so it is gone even if this download
        // later fails.
        FileUtils.deleteFile(SdkConfig.getInstance().getJarOutputPath() + "/" + fileName);
        File file=new File(SdkConfig.getInstance().getJarOutputPath() + "/" + fileName);//如果文件存在会被删除掉
        DefaultHttpClient client = null;
        HttpGet httpGet = null;
        int reconnectTimes = 0;
        // Each pass is one attempt and reconnectTimes counts attempts, so with a limit of N, a
        // timeout on attempt N posts OUT_RECONNECT_TIMES instead of starting attempt N+1.
        do {
            reconnectTimes++;
            HttpResponse httpResponse = null;
            try {
                Log.i(TAG, "文件下载地址为：" + info.getFile_url());
                httpGet = new HttpGet(info.getFile_url());
                // A fresh client is built on every attempt because the finally block shuts down
                // the previous client's connection manager.
                client = new DefaultHttpClient();
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, VideoTroopsConstants.HTTP_CONNECTIOIN_TIMEOUT);
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, VideoTroopsConstants.HTTP_SO_TIMEOUT);
                httpResponse = client.execute(httpGet);
                // 获取返回状态码，正常应返回200
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Log.d(TAG, "StatusCode = " + statusCode);
                if (statusCode == HttpStatus.SC_OK){
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        //保存文件之前进行内存检查
                        boolean hasAvailableMemory = MemoryUtil.isStorageAvailable();
                        if (hasAvailableMemory) {
                            long fileLength = httpEntity.getContentLength();
                            long availableSize = MemoryUtil.getAvailableSize();
                            // getContentLength is negative when the server sends no length, so
                            // this test is false and the write goes ahead. With a known length of
                            // 5,000,000 bytes and 4,000,000 bytes free, the test is true and
                            // NO_HAS_AVAILABLE_MEMORY is posted instead.
                            if (availableSize < fileLength) {
                                resp.setMsg(DownloadResultCode.NO_HAS_AVAILABLE_MEMORY);
                                EventBus.getDefault().post(resp);
                                return;
                            }
                        }
                        //继续执行进行文件保存
                        Log.i(TAG, "实体长度：" +httpEntity.getContentLength());                                
                        // Try-with-resources closes both streams before DOWNLOAD_SUCCESS is
                        // posted, so listeners see the complete file. An IO error while writing
                        // falls to the outer catch, is reported as DOWNLOAD_NETWORK_ERROR and
                        // leaves the partial file on disk.
                        try (FileOutputStream fos = new FileOutputStream(file);
                                InputStream inputStream = httpEntity.getContent()) {
                            byte[] buff = new byte[1024];
                            int i;
                            while ((i = inputStream.read(buff)) != -1) {
                                fos.write(buff, 0, i);
                                fos.flush();
                            }
                        }
                        resp.setMsg(DownloadResultCode.DOWNLOAD_SUCCESS);
                        resp.setUpdateDownReturnInfo(info);
                        EventBus.getDefault().post(resp);
                    } else {
                        resp.setMsg(DownloadResultCode.DOWNLOAD_FAIL);
                        EventBus.getDefault().post(resp);
                    }
                } else {
                    resp.setMsg(DownloadResultCode.DOWNLOAD_FAIL);
                    EventBus.getDefault().post(resp);
                }
                // Returning from inside the try still runs the finally block, which releases the
                // client.
                return;
            } catch (Exception e) {
                Log.w(TAG, "sendMessageData：000:" + e.toString());
                // Only these three connect and read timeout types lead to another attempt. Every
                // other exception type ends the call at once.
                if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
                    if (reconnectTimes >= VideoTroopsConstants.MAX_RECONNECT_TIMES) {
                        resp.setMsg(DownloadResultCode.OUT_RECONNECT_TIMES);
                        EventBus.getDefault().post(resp);
                        return;
                    } else {
                        Log.d(TAG, "连接超时，第" + reconnectTimes + "次重新连接");
                        // Clearing the references here keeps the finally block from shutting down
                        // or aborting the same objects a second time.
                        if (client != null) {
                            client.getConnectionManager().shutdown();
                            client = null;
                        }
                        if (httpGet != null) {
                            if (!httpGet.isAborted()) {
                                httpGet.abort();
                                httpGet = null;
                            }
                        }
                        // The finally block runs before control reaches the loop condition and the
                        // next attempt.
                        continue;
                    }
                } else {
                    resp.setMsg(DownloadResultCode.DOWNLOAD_NETWORK_ERROR);
                    EventBus.getDefault().post(resp);
                    return;
                }
            } finally {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
                if (httpGet != null) {
                    if (!httpGet.isAborted()) {
                        httpGet.abort();
                        httpGet = null;
                    }
                }
            }
        } while (true);
    }
}
