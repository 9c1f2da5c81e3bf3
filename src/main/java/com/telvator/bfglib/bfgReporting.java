/*
 * Keeps one shared tally: logDataIncrement starts an unseen id at 1 and adds one on each repeat,
 * and the tests clear and read mCounts directly.
 */
package com.telvator.bfglib;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each reporting id was logged.
 */
public class bfgReporting {

	private static final bfgReporting sInstance = new bfgReporting();

	final Map<Integer, Integer> mCounts = new HashMap<Integer, Integer>();

	public static bfgReporting sharedInstance() {
		return sInstance;
	}

	public void logDataIncrement(int id) {
		mCounts.merge(id, 1, Integer::sum);
	}
}
