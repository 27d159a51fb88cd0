package com.fenberix.video.sdk.interfaces.logic.event;

/**
 * 更新流程结束（成功、失败或无更新），可以加载语音SDK。
 */
public class UpdateSuccessEvent {
}
