/*
 * Reports whether external storage is mounted, its total size, and the free space in the SDK
 * storage root, all in bytes.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.os.Environment;
import android.os.StatFs;

import com.fenberix.video.sdk.interfaces.config.SdkConfig;

import java.io.File;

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
    public static boolean isStorageAvailable() {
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
        // Both factors are long, so the product does not overflow int; e.g. 1,000,000 blocks of
        // 4096 bytes gives 4,096,000,000.
        final long sum = blockCount * blockSize;
        return sum;
    }

    /**
     * SDK存储目录的可用空间（字节）
     *
     * @return long
     */
    public static long getAvailableSize() {
        return new File(SdkConfig.getInstance().getStorageRootPath()).getUsableSpace();
    }

    /**
     * 可用空间是否放得下语音SDK的jar
     *
     * @return boolean
     */
    public static boolean hasEnoughSpace() {
        // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes; exactly that much free space still
        // returns false.
        return getAvailableSize() > 5 * 1024 * 1024;
    }
}
