package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;

/**
 * 更新信息获取响应事件
 */
public class GetDownInfoResp {

	private Long result;

	private String msg;

	private JsonUpdateInfoRespObj jsonUpdateInfoRespObj;

	public Long getResult() {
		return result;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JsonUpdateInfoRespObj getJsonUpdateInfoRespObj() {
		return jsonUpdateInfoRespObj;
	}

	public void setJsonUpdateInfoRespObj(JsonUpdateInfoRespObj jsonUpdateInfoRespObj) {
		this.jsonUpdateInfoRespObj = jsonUpdateInfoRespObj;
	}
}
