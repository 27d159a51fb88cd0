package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新信息响应 (cmd 101) 的json对象
 */
public class JsonUpdateInfoRespObj {

	private UpdateInfoResp obj;

	public UpdateInfoResp getOBJ() {
		return obj;
	}
}
