/*
 * Null-or-empty checks for any CharSequence; text of only spaces counts as not empty.
 */
package com.fenberix.video.sdk.interfaces.util;

/**
 * 
 * ClassName: StringUtil<br/> 
 */
public class StringUtil {
	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}
	
	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

}
