/*
 * Offers tagged and untagged log calls whose bodies are all empty, so every call returns without
 * output.
 */
package com.lorreza.memorycard.util;

public class LogUtil {
	private static final String TAG = "xcf";

	public static void i(String log) {
	}

	public static void d(String log) {
	}

	public static void e(String log) {
	}

	public static void i(String tag, String log) {
	}

	public static void d(String tag, String log) {
	}

	public static void e(String tag, String log) {
	}
}
