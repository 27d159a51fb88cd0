/*
 * Reads the signing certificates of an APK by opening it as a jar and fully reading its
 * AndroidManifest.xml entry, then returns each certificate's encoded form as lowercase hex. Any
 * exception is swallowed, leaving the list empty or holding the certificates already converted.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 
 * ClassName: FileReader<br/> 
 */
public class FileReader {
	
	public static List<String> getApkSignatures(File apkFile) {
		List<String> strList = new ArrayList<String>();

		try (JarFile jarFile = new JarFile(apkFile)) {

			Certificate[] certs = readCertificates(jarFile,
					jarFile.getJarEntry("AndroidManifest.xml"), new byte[8192]);
			if (certs != null) {
				for (Certificate c : certs) {
					strList.add(bytesToHex(c.getEncoded()));
				}
			}

		} catch (Exception e) {
		}

		return strList;
	}

	// 证书只有在条目被完整读取后才可用
	private static Certificate[] readCertificates(JarFile jarFile, JarEntry je,
			byte[] readBuffer) {
		try {
			InputStream is = jarFile.getInputStream(je);
			// The loop discards the data; reading the entry to its end is what lets the jar
			// verifier attach certificates to it.
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {

			}
			is.close();
			return je != null ? je.getCertificates() : null;
		} catch (IOException e) {

		}
		return null;
	}

	private static String bytesToHex(byte[] bytes) {
		char[] hexArray = "0123456789abcdef".toCharArray();
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			// Masking turns a negative byte into 0 to 255, e.g. -85 becomes 171, whose high and
			// low halves 10 and 11 give the digits a and b.
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >> 4 & 0x0F];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

}
