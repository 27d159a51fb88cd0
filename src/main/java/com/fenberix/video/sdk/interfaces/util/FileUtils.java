/*
 * Static file helpers: MD5 hashing of text, deleting one file, creating a uniquely named empty
 * file, and reading or writing a whole file as bytes. Reads go readFileBytes, readFile,
 * readStream, with closeInputStream in a finally block; writes go writeFile, createDirectory,
 * writeFileBytes, writeStream, with closeOutputStream likewise. Read and write failures are logged
 * or printed, not thrown, so callers see null or false; createFile is the one method that declares
 * an IOException.
 */
package com.fenberix.video.sdk.interfaces.util;

import com.github.snowdream.android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * ClassName: FileUtils<br/> 
 */
/**
 * 文件操作工具类
 */
public class FileUtils {
    
    private static final String TAG = FileUtils.class.getSimpleName();
    
    /**
     * 计算文本的MD5十六进制串，空文本返回空串
     *
     * @param text
     * @return String
     */
    public static String md5(String text) {
		if (StringUtil.isEmpty(text)) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			return bytesToHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Without MD5 the result is the decimal hashCode instead, which is shorter, may be
			// negative and never looks like an MD5 string.
			return String.valueOf(text.hashCode());
		}
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			// toHexString drops leading zeros, so byte 0x0f gives f and is padded to 0f, keeping
			// two characters per byte and 32 for an MD5 digest.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}


    /**
     * 删除文件
     * @param filePathName
     * @return
     */
    public static boolean deleteFile(String filePathName){
        boolean bool = false;
        
        // A null or empty path and a path that does not exist both count as success; a directory
        // is never deleted and yields false.
        if((filePathName != null) && (filePathName.length() > 0)){
            File file = new File(filePathName);
            if(!file.exists()){
                bool = true;
            } else if(file.isFile()){
                bool = file.delete();
            } else {
                bool = false;
            }
        } else {
            bool = true;
        }
        
        return bool;
    }
    
    /**
     * 创建临时文件
     *
     * @param prefix
     * @param suffix
     * @param directory
     * @return File
     * @throws IOException 
     */
    public static File createFile(String prefix, String suffix, File directory) throws IOException {
        if (suffix == null) {
            suffix = ".tmp";
        }
        if (directory == null) {
            String tempDir = System.getProperty("java.io.tmpdir", ".");
            directory = new File(tempDir);
        }
        File result;
        int tries = 0;
        do {
            // 同名文件已存在时，名称后加序号重试
            result = new File(directory, tries == 0 ? prefix + suffix : prefix + tries + suffix);
            tries++;
        } while (!result.createNewFile());
        return result;
    }
    
    /**
	 * 读取文件的字节数组
	 * 
	 * @param root
	 *            文件所在根目录
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static byte[] readFileBytes(String root, String fileName) {

		return readFile(root + File.separator + fileName);
	}


	/**
	 * 根据文件路径上读取文件字节数字
	 * 
	 * @param path
	 *            文件所在目录
	 * @return
	 */
	private static byte[] readFile(String path) {

		byte[] b = null;
		FileInputStream ins = null;

		try {
			File file = new File(path);

			// A missing file leaves b null, as does any exception, so callers have to check for
			// null.
			if (file.exists()) {
				ins = new FileInputStream(file);
				b = readStream(ins);
			}
		} catch (Exception e) {
			Log.d(TAG, "readFilePathEx:" + e.toString());
		} finally {

			closeInputStream(ins);
		}
		return b;
	}

	// 读取文件字节数组
	private static byte[] readStream(FileInputStream ins) {

		byte[] b = null;

		try {
			// The buffer is sized from available() and filled by a single read call.
			b = new byte[ins.available()];
			ins.read(b);
		} catch (Exception e) {
			Log.d(TAG, "readFileStream:" + e.toString());
		}

		return b;
	}

	// 关闭输入流
	private static void closeInputStream(FileInputStream ins) {

		if (ins != null) {

			try {

				ins.close();
			} catch (Exception closeException) {

				closeException.printStackTrace();
			}
		}
	}
	
	/**
	 * 把字节数组写到sd下
	 * 
	 * @param root
	 *            文件所在根目录
	 * @param fileName
	 *            文件名
	 * @param data
	 * @return 写文件是否成功
	 */
	public static boolean writeFile(String root, String fileName, byte[] data) {

		createDirectory(root); // 实现文件的写入前，首先检测当前的根目录是否存在

		return writeFileBytes(root + File.separator + fileName, data);
	}

	// 写文件方式
	private static boolean writeFileBytes(String fileName, byte[] data) {

		boolean bWrite = false;
		FileOutputStream fos = null;
		File file = new File(fileName);

		try {

			// FileOutputStream replaces any existing content, so the file ends up holding just
			// data.
			fos = new FileOutputStream(file);
			bWrite = writeStream(fos, data);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			closeOutputStream(fos);
		}
		return bWrite;
	}

	// 写文件字节数组
	private static boolean writeStream(FileOutputStream fos, byte[] data) {

		// Stays true unless write or flush throws; closing is left to writeFileBytes.
		boolean ret = true;

		try {

			fos.write(data);
			fos.flush();
		} catch (Exception e) {

			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// 关闭输出流
	private static void closeOutputStream(FileOutputStream fos) {

		if (fos != null) {

			try {
				fos.close();
			} catch (Exception closeException) {
				closeException.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据路径创建文件目录
	 * 
	 * @param pathName
	 * @return
	 */
	public static File createDirectory(String pathName) {

		File directory = new File(pathName);

		if (!directory.exists()) {

			// mkdirs also creates missing parent folders; the File is returned whether or not it
			// succeeded.
			directory.mkdirs();// 本地文件目录不存在新建本目录
		}

		 return directory;
	}
}
