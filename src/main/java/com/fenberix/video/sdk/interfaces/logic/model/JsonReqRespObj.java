package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 与更新服务器通讯的json对象：命令号与内容
 */
public class JsonReqRespObj {

	private int cmd;

	private Object obj;

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
