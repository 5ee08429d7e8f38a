/*
 * Small static helpers over java.io.File for finding the external storage root, creating folders,
 * deleting files and folders, and copying a file. Apart from the root path, they report their
 * outcome as a boolean instead of throwing.
 */
package com.lorreza.memorycard.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 获取sd卡根目录
	 */
	public static String getSdPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 创建文件夹，包括不存在的上级目录
	 * 
	 * @return true when the folder exists afterwards
	 */
	public static boolean mkDirs(String path) {
		File dir = new File(path);
		// An existing folder counts as success without calling mkdirs, because mkdirs returns
		// false when the folder is already there.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 在base下创建子文件夹，sub may start with "/", for example ("/sdcard", "/.mc/").
	 */
	public static boolean mkDirs(String base, String sub) {
		File dir = new File(base, sub);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * 删除dir目录下名为name的文件
	 */
	public static boolean deleteFile(String dir, String name) {
		return new File(dir, name).delete();
	}

	/**
	 * 删除文件夹及其中所有内容
	 */
	public static boolean deleteFolder(File folder) {
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// Folders are emptied depth first because File.delete removes only an empty
					// folder. The final delete returns false if any child could not be removed.
					deleteFolder(child);
				} else {
					child.delete();
				}
			}
		}
		return folder.delete();
	}

	/**
	 * 复制文件，目标文件已存在时覆盖。Errors are only printed.
	 * 
	 * @return true when the whole file was copied
	 */
	public static boolean copyFile(File src, File dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The true result is fixed before finally closes the streams, so a failure while
			// closing is only printed and does not change the result.
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean copyFile(String srcPath, String destPath) {
		return copyFile(new File(srcPath), new File(destPath));
	}
}
