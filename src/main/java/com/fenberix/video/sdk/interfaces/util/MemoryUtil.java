package com.fenberix.video.sdk.interfaces.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 
 * ClassName: MemoryUtil <br/> 
 * function: 存储空间相关类.<br/> 
 */
public class MemoryUtil {

    /**
     * sdcard是否已经安装且已可用
     *
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);  
    }
    
    /**
     * sdcard总容量（字节）
     *
     * @return Long
     */
    public static Long getExternalStorageTotalSize() {
        final StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        final long blockCount = stats.getBlockCount();
        final long blockSize = stats.getBlockSize();
        final long sum = blockCount * blockSize;
        return sum;
    }
    
    
}
