package com.fenberix.video.sdk.interfaces.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 
 * ClassName: StackTraceUtil <br/> 
 * function: 扑捉异常信息类.<br/> 
 */
public class StackTraceUtil {

    /**
     * 根据Throwable 返回String类型堆栈的错误信息.<br/> 
     *
     * @param tr
     * @return String
     */
    public static String getStackTraceString(Throwable tr) {
	    StringWriter sw = new StringWriter();
	    // Captures the full trace text, including causes. A null tr throws NullPointerException.
	    PrintWriter pw = new PrintWriter(sw, true);
	    tr.printStackTrace(pw);
	    return sw.getBuffer().toString();
	  }
}
