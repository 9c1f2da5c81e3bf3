package com.telvator.bfglib;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The zip of images that the game hands in.
 */
public class ZipLoaderVM {

	private final ZipFile mZipFile;

	public ZipLoaderVM(String path) throws IOException {
		mZipFile = new ZipFile(path);
	}

	// The named entry's contents, or null when the zip lacks it.
	public InputStream getInputStream(String name) throws IOException {
		ZipEntry entry = mZipFile.getEntry(name);
		return (entry != null) ? mZipFile.getInputStream(entry) : null;
	}
}
