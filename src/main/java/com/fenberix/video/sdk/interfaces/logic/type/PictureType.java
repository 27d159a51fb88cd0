package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 
 * 图片格式类型。
 */
public class PictureType {

	/**
	 *  JPG 格式
	 */
	public static final String JPG = ".jpg";

	/**
	 *  PNG 格式
	 */
	public static final String PNG = ".png";
	
}
