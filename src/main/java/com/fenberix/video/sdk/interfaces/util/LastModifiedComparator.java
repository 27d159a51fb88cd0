/*
 * Orders File objects by last modification time, oldest first, for sorting cached files.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.File;
import java.util.Comparator;

/**
 * 
 * ClassName: LastModifiedComparator <br/> 
 * function: 文件按照修改时间排序逻辑类.<br/> 
 */
class LastModifiedComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2){
        return compareLastModified((File)o1, (File)o2);
    }
    
    @Override
    public boolean equals(Object o){
        return true;
    }

    /**
     * 按修改时间比较两个文件
     *
     * @param o1
     * @param o2
     * @return int
     */
    public int compareLastModified(File o1, File o2) {
        // Returning only the sign, instead of casting the long difference to int, keeps large time
        // gaps from wrapping around.
        long i = o1.lastModified() - o2.lastModified();
        if(i > 0){
            return 1;
        }else if(i == 0){
            return 0;
        }else{
            return -1;
        }
    }
}
