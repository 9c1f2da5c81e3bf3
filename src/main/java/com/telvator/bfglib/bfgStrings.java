/*
 * Looks up strings from the properties resource, which is loaded on the first lookup and then
 * kept.
 */
package com.telvator.bfglib;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The library's strings, keyed "table/key", from bfgStrings.properties beside this class.
 */
public class bfgStrings {

	private static Properties sStrings;

	public static String stringFromKey(String key) {
		// Reads the resource only while nothing is cached; if the read fails, sStrings stays null,
		// so the next call tries the load again. A key that is absent gives null.
		if(sStrings == null) {
			Properties strings = new Properties();
			try(InputStream in = bfgStrings.class.getResourceAsStream("bfgStrings.properties")) {
				strings.load(in);
			}
			catch(IOException e) {
				throw new UncheckedIOException(e);
			}
			sStrings = strings;
		}
		return sStrings.getProperty(key);
	}
}
