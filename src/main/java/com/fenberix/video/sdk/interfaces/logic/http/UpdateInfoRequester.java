/*
 * Serializes an update request to JSON with Gson, POSTs it to the configured update URL and posts
 * a GetDownInfoResp on the default EventBus describing the result. The request body is built once
 * and reused on every attempt, while each attempt uses a new DefaultHttpClient that the finally
 * block shuts down. A response is accepted only when it parses and its cmd is 101, which yields
 * RESULT_REQ_OK together with the parsed JsonUpdateInfoRespObj. An unparsable body, a body with
 * another cmd, or a connect or read timeout triggers another attempt until MAX_RECONNECT_TIMES is
 * reached. A non-200 status or any other exception ends the call at once.
 */
package com.fenberix.video.sdk.interfaces.logic.http;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.util.StackTraceUtil;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 提供与服务端的通讯的能力
 */
public class UpdateInfoRequester {
    private static final String TAG = UpdateInfoRequester.class.getSimpleName();

    public static void sendUpdateRequest(JsonReqRespObj updateRequest){
        // The array starts empty, so if encoding fails the request is still sent, with an empty
        // body, instead of the method stopping.
        byte[] bytes = new byte[] {};
        try {
            Gson gson = new Gson();
            String json = gson.toJson(updateRequest);//返回encode对象
            Log.d(TAG, "请求的json为：" + json);
            // getBytes here and new String at the response use the platform default charset, so
            // both ends of the exchange depend on it.
            bytes = json.getBytes();
        } catch (Exception e) {
            Log.e(TAG, "encodeUpdateReqInfo:" + updateRequest + " failure.exception:" + StackTraceUtil.getStackTraceString(e));
        }
        StringBuffer requestUpdateUrl = new StringBuffer();
        requestUpdateUrl.append(SdkConfig.getInstance().getUpdateUrl());
        Log.d(TAG, "requestUpdateUrl : " + requestUpdateUrl);
        Log.d(TAG, "UpdateReqInfo : " + updateRequest);
        Log.d(TAG, "bytes : " + bytes.toString());
        // The entity is built once outside the loop. A ByteArrayEntity is repeatable, so each
        // attempt resends the same body.
        ByteArrayEntity httpEntity = new ByteArrayEntity(bytes);
        DefaultHttpClient client = null;
        HttpPost httpPost = null;
        int reconnectTimes = 0;
        do {
        	// This single counter covers both retry causes, timeouts and unusable bodies, so a mix
        	// of the two still stops after MAX_RECONNECT_TIMES attempts.
        	reconnectTimes++;
            try {
                httpPost = new HttpPost(requestUpdateUrl.toString());
                httpPost.setEntity(httpEntity);
                client = new DefaultHttpClient();
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, VideoTroopsConstants.HTTP_CONNECTIOIN_TIMEOUT);
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, VideoTroopsConstants.HTTP_SO_TIMEOUT);
                HttpResponse httpResponse = client.execute(httpPost);
                int rc = httpResponse.getStatusLine().getStatusCode();
                // A non-200 status is not retried; RESULT_FAIL is posted at once.
                if (rc != HttpStatus.SC_OK) {
                    GetDownInfoResp resp = new GetDownInfoResp();
                    resp.setResult(VideoTroopsConstants.RESULT_FAIL);
                    resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_FAIL));
                    EventBus.getDefault().post(resp);
                    Log.e(TAG, "rc != HttpURLConnection.HTTP_OK");                                    
                    return;
                }
                // 读取response传过来的数据
                byte[] responseBytes = EntityUtils.toByteArray(httpResponse.getEntity());
                String responseText = new String(responseBytes);
                GetDownInfoResp resp = null;
                try {
                    // 解析json
                    Gson gson = new Gson();
                    // The body is parsed twice: first generically to read cmd, then again into the
                    // specific response type. If getObj() is null, the logging call throws, the
                    // inner catch swallows the exception and resp stays null, which leads to a
                    // retry.
                    JsonReqRespObj jsonReqRespObj = gson.fromJson(responseText, JsonReqRespObj.class);
                    int cmd = jsonReqRespObj.getCmd();
                    Log.i(TAG,jsonReqRespObj.getObj().toString());
                    JsonUpdateInfoRespObj updateInfoRespObj = null;
                    switch (cmd) {
                    // Only cmd 101 produces a resp. Any other cmd leaves resp null and falls
                    // through to the retry check.
                    case 101: // 更新信息响应
                        updateInfoRespObj = gson.fromJson(responseText, JsonUpdateInfoRespObj.class);
                        resp = new GetDownInfoResp();
                        resp.setJsonUpdateInfoRespObj(updateInfoRespObj);
                        resp.setResult(VideoTroopsConstants.RESULT_REQ_OK);
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "decodeUpdateReqInfo failure.exception:" + StackTraceUtil.getStackTraceString(e));
                }

                Log.d(TAG, "checkUpdateResp:" + responseText);
                // 未得到有效响应时重新请求
                if (resp != null) {
                	EventBus.getDefault().post(resp);
                    return;
                }
                // 重试次数用完仍无有效响应，按服务器响应失败处理
                if (reconnectTimes >= VideoTroopsConstants.MAX_RECONNECT_TIMES) {
                    resp = new GetDownInfoResp();
                    resp.setResult(VideoTroopsConstants.RESULT_FAIL);
                    resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_FAIL));
                    EventBus.getDefault().post(resp);
                    return;
                }
            } catch (Exception e) {
                Log.i(TAG, "sendMessageData：000:" + e.toString());
                // Exhausted timeouts report RESULT_OUT_RECONNECT_TIMES, which lets listeners tell
                // this case apart from the RESULT_FAIL posted after repeated unusable bodies.
                if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
                    if (reconnectTimes >= VideoTroopsConstants.MAX_RECONNECT_TIMES) {
                        GetDownInfoResp resp = new GetDownInfoResp();
                        resp.setResult(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES);
                        resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES));
                        EventBus.getDefault().post(resp);
                        Log.d(TAG, "checkUpdateResp:reconnectTimes >= VideoTroopsConstants.MAX_RECONNECT_TIMES");
                        return;
                    } else {
                    	Log.i(TAG, "连接超时，第" + reconnectTimes + "次重新连接");
                        // Nulling the references keeps the finally block from acting on the same
                        // client and request twice before the next attempt creates new ones.
                        if (client != null) {
                            client.getConnectionManager().shutdown();
                            client = null;
                        }
                        if (httpPost != null) {
                            if (!httpPost.isAborted()) {
                                httpPost.abort();
                                httpPost = null;
                            }
                        }
                        continue;
                    }
                } else {
                	// Other IO errors, including a failure while EntityUtils reads the body, end
                	// up here with RESULT_NEWWORK_ERROR and are not retried.
                	GetDownInfoResp resp = new GetDownInfoResp();
                    resp.setResult(VideoTroopsConstants.RESULT_NEWWORK_ERROR);
                    resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_NEWWORK_ERROR));
                    EventBus.getDefault().post(resp);
                    Log.d(TAG, "checkUpdateResp:网络连接错误,请检查网络！");
                    return;
                }
            } finally {
                // Runs on every exit, including return and continue, so each attempt's connections
                // are released before the next one or before the method ends.
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
                if (httpPost != null) {
                    if (!httpPost.isAborted()) {
                        httpPost.abort();
                        httpPost = null;
                    }
                }
            }
        } while (true);
    }
}
