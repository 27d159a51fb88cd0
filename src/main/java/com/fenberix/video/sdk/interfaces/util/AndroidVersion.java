/*
 * Returns the running device's Android API level straight from Build.VERSION.SDK_INT.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.os.Build;

/**
 * 
 * ClassName: AndroidVersion<br/> 
 */
public class AndroidVersion {

    /**
     * 当前系统的SDK版本号
     *
     * @return int
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    
}
