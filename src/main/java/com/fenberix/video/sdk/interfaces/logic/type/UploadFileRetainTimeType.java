package com.fenberix.video.sdk.interfaces.logic.type;

/**
 *
 上传文件（语音，图片）的保存时间。
0=永久保存
1=保存1年
2=保存6个月
3=保存3个月
4=保存1个月
5=保存两周
6=保存1周
7=保存3天
8=保存1天
9=保存6个小时
 */
public class UploadFileRetainTimeType {

	/**
	 * 保存 永久
	 */
	public static final String type_permanent = "0";

	/**
	 * 保存 1年
	 */
	public static final String type_year = "1";

	/**
	 * 保存 6个月
	 */
	public static final String type_6_months = "2";
	
	/**
	 * 保存 3个月
	 */
	public static final String type_3_months = "3";
	
	/**
	 * 保存 1个月
	 */
	public static final String type_1_months = "4";
	
	/**
	 * 保存 两周
	 */
	public static final String type_2_week = "5";
	
	/**
	 * 保存 1周
	 */
	public static final String type_1_week = "6";
	
	/**
	 * 保存 3天
	 */
	public static final String type_3_day = "7";
	
	/**
	 * 保存 1天
	 */
	public static final String type_1_day = "8";
	
	/**
	 * 保存 6个小时
	 */
	public static final String type_6_hours= "9";
	
}
