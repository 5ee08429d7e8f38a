/*
 * Standalone program that walks a source directory recursively and concatenates every non-empty
 * file into one text file. It drops blank lines and lines starting with "/" or "*", and cuts
 * anything after "//". Both paths are fixed constants, and the output file is recreated on each
 * run.
 */
package com.lorreza.memorycard.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

public class PickProgress {
	// 源文件路径
	private static final String PROGRESS_PATH = "G:\\allpower\\MemoryCard\\app\\src\\main\\java\\com\\allpower\\memorycard";
	// 输出txt文件路径
	private static final String OUT_PUT_PATH = "G:\\ym.txt";

	public static void main(String[] args) throws Exception {
		File selectFiles = new File(PROGRESS_PATH);
		File targetFile = new File(OUT_PUT_PATH);
		
		// Deleting then creating means every run starts from an empty output.
		if(targetFile.exists()) targetFile.delete();
		targetFile.createNewFile();
		
		BufferedWriter writer = new BufferedWriter(new FileWriter(targetFile));
		StringBuffer buffer = new StringBuffer();
		loopRead(selectFiles, buffer);
		write(buffer.toString(), writer);
	}

	private static void loopRead(File file, StringBuffer buffer) {
		String fileStr = null;
		File[] files = file.listFiles();
		// listFiles gives null for a non-directory or on an I/O error, which ends recursion there.
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					loopRead(f, buffer);
				} else {
					// Zero-length files are skipped.
					if (f.length() != 0) {
						fileStr = readFileToString(f);
						buffer.append(fileStr);
					}
				}
			}
		}
		// Printed once per directory, after its whole subtree is done.
		System.out.print("--------转换完成-----------dir:" + file);
	}

	private static String readFileToString(File file) {
		String line = null;
		BufferedReader br = null;
		StringBuilder strBuffer = new StringBuilder();
		try {
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
				String trimmed = line.trim();
				// 跳过空行和注释行，去掉行尾注释
				if(trimmed.length()==0||trimmed.startsWith("/")||trimmed.startsWith("*")) continue;
				// A cut line keeps the trimmed code before the first "//"; untouched lines keep
				// their indentation.
				if(trimmed.contains("//")) line = trimmed.split("//")[0];
				strBuffer.append(line).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return strBuffer.toString();
	}

	private static void write(String string, Writer writer) {
		try {
			// The writer is closed in finally, so main needs no close of its own.
			writer.write(string);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
