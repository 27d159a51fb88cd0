package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;

/**
 * 更新信息获取请求事件
 */
public class GetDownInfoReq {

	private JsonReqRespObj jsonReqRespObj;

	public JsonReqRespObj getJsonReqRespObj() {
		return jsonReqRespObj;
	}

	public void setJsonReqRespObj(JsonReqRespObj jsonReqRespObj) {
		this.jsonReqRespObj = jsonReqRespObj;
	}
}
