/*
 * Creates, clears and deletes directories under app or external storage and reports free space
 * there. delFolder empties a tree with delAllFile before removing its root, and the two methods
 * call each other to descend into nested folders.
 */
package com.selnevel.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils {
	/**
	 * Returns null for a null parent or an empty name; the result of mkdirs is not checked, so the
	 * returned File may not exist.
	 */
	public static File createDir(File parent, String name) {
		if ((parent == null) || (name == null)
				|| (name.length() == 0))
			return null;

		File dir = new File(parent + File.separator + name
				+ File.separator);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public static void delAllFile(String path) {
		File file = new File(path);
		if (!file.exists())
			return;

		String[] fileNames = file.list();
		// For a plain file list() returns null, and because isDirectory is tested first, fileNames
		// is never read.
		for (int i = 0; (file.isDirectory())
				&& (i < fileNames.length); i++) {
			File child = new File(path + File.separator
					+ fileNames[i]);
			// Each existing child is deleted, whether or not path ends with a separator.
			if (child.exists()) {
				try {
					if (child.isFile())
						child.delete();
					if (child.isDirectory()) {
						delAllFile(path + "/" + fileNames[i]);
						delFolder(path + "/" + fileNames[i]);
					}
				} catch (Exception e) {
					if (Common.DEBUG)
						LogUtil.e("", "删除资源文件出错！！");
				}
			}
		}
	}

	public static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath);
			new File(folderPath.toString()).delete();
		} catch (Exception e) {
			if (Common.DEBUG)
				LogUtil.e("", "删除资源文件出错！！");
		}
	}

	public static File getFilesDir(Context context) {
		return context.getApplicationContext().getFilesDir();
	}

	public static String getPluginDir(Context context, String pluginName) {
		return context.getFilesDir().getAbsolutePath() + "/plugins/"
				+ pluginName + File.separator;
	}

	public static File getSDcardDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static long getSdcardFreeSpace() {
		return getSdcardFreeSpace(getSDcardDir().getAbsolutePath());
	}

	public static long getSdcardFreeSpace(String path) {
		long freeSpace = 0L;
		try {
			StatFs statFs = new StatFs(path);
			statFs.restat(path);
			// Casting before multiplying keeps the product in long: 4096-byte blocks times
			// 1,000,000 blocks is 4,096,000,000, past the int range. Returns 0 if the path is
			// rejected.
			freeSpace = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
		} catch (IllegalArgumentException e) {
		}
		return freeSpace;
	}
}
