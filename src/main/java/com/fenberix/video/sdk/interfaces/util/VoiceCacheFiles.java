/*
 * Lists the entries of a directory, sorted oldest first by modification time.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地缓存文件
 */
public class VoiceCacheFiles {
	
	/**
	 * 列出目录下的文件，按修改时间排序
	 * 
	 * @param dirName
	 * @return
	 */
	public static List<File> list(String dirName) {
		List<File> files = null;
		File dir = new File(dirName);
		// A directory that does not exist gives null rather than an empty list.
		if (dir.exists()) {
			files = new ArrayList<File>();
			File[] temp = dir.listFiles();
			Arrays.sort(temp, new LastModifiedComparator());
			for (int i = 0; i < temp.length; i++) {
				files.add(temp[i]);
			}
		}
		return files;
	}
}
