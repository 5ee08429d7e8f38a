/*
 * Keeps a single string in a hidden file inside the directory FileUtil.getSdPath returns, and
 * offers read, overwrite and delete. Each call builds the path again, so no state is held between
 * calls.
 */
package com.lorreza.memorycard.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ActionFileUtil {
	private static final String ACTION_GET_FILE = ".sysfile_ag";

	/**
	 * Returns only the first line. The result is "" when the file is absent or reading throws, and
	 * null when the file exists but is empty, because readLine returns null at end of stream.
	 */
	public static String readAction() {
		String type = "";
		String filePathName = FileUtil.getSdPath() + "/" + ACTION_GET_FILE;
		File file = new File(filePathName);
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				type = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return type;
	}

	public static void writeAction(String haveGet) {
		String filePathName = FileUtil.getSdPath() + "/" + ACTION_GET_FILE;
		FileWriter writer = null;
		try {
			File file = new File(filePathName);
			if(!file.exists()){
				file.createNewFile();
			}
			// FileWriter without append truncates the file, so each write replaces the previous
			// value.
			writer = new FileWriter(file);
			writer.write(haveGet);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFile() {
		FileUtil.deleteFile(FileUtil.getSdPath(), ACTION_GET_FILE);
	}
}
