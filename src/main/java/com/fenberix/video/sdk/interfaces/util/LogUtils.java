/*
 * Gates the log switch: setEnabled does nothing until setValid(true) has been called, and after
 * that it turns the logging library and, when the proxy exists, the SDK log output on or off
 * together.
 */
package com.fenberix.video.sdk.interfaces.util;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;

/**
 * 
 * ClassName: LogUtils<br/> 
 */
public class LogUtils {
    
    private static boolean isValid = false;

    public static void setEnabled(boolean enabled) {
        if (!isValid) {
            return;
        }
        Log.setEnabled(enabled);
        if (VideoTroopsProxy.getInstance() != null) {
            VideoTroopsProxy.getInstance().setLogEnabled(enabled);//设置SDK log开关
        }
    }

    public static boolean isValid() {
        return isValid;
    }

    public static void setValid(boolean isValid) {
        LogUtils.isValid = isValid;
    }
    
}
