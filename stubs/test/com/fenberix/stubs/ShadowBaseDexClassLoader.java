/*
 * Stand-in for the device's dex loading (not the project's code): Robolectric runs on a JVM,
 * where dalvik.system.DexClassLoader finds no class in a jar. This shadow of BaseDexClassLoader
 * loads the plain .class files of the jar that the project's DexLoader hands in, with the
 * Robolectric class loader as parent, so the loaded classes see the same android.* classes.
 * Registered with shadows= in src/test/resources/robolectric.properties.
 */
package com.fenberix.stubs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.BaseDexClassLoader;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

	private URLClassLoader jarLoader;

	@Implementation
	protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
			throws Exception {
		jarLoader = new URLClassLoader(new URL[] { new File(dexPath).toURI().toURL() },
				BaseDexClassLoader.class.getClassLoader());
	}

	@Implementation
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		return jarLoader.loadClass(name);
	}
}
