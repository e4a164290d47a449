/*
 * Helpers for the app's media folder on external storage. They create folders, make timestamped
 * photo (.png) and video (.avi) names, and list, rename and delete files under that root. They
 * also sort files newest first and build a preview bitmap from the last entry in the root folder,
 * decoding PNGs directly and taking a frame from anything else as video. They also format
 * durations and byte counts for display.
 */
package com.gg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FileUtil {
	public static final String recordThumbnailFileName = "temp.png";
	public static final String root = Environment.getExternalStorageDirectory() + "/paili/";
	public static final String capturePath = root + "/Photo/";
	public static final String recordPath = root + "/Video/";

	/**
	 * Creates any missing parent folders too; the result of mkdirs is not checked.
	 */
	static public void CheckFilePath(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();

		}
	}

	static public String getFileName(boolean isPicture) {
		// Second resolution: two names made within the same second are identical.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = sdf.format(new Date());
		if (isPicture) {
			filename += ".png";
		} else {
			filename += ".avi";
		}
		return filename;
	}
	static public String getFileDuartion(long duartion) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		// UTC keeps the local offset out of a plain duration; 75,000 ms gives "01:15", and an hour
		// or more wraps (3,661,000 gives "01:01").
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return sdf.format(duartion);
	}
	static public File GetRecordThumbnailFile() {
		File f = new File(root + recordThumbnailFileName);
		if (!f.exists()) {
			try {
				// Makes an empty file if it is absent; on failure the File is still returned.
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return f;
	}
	public static String GetThumbnailFilePath(){
		File pathfile = new File(root);
		File[] pathList = pathfile.listFiles();
		if(pathList != null && pathList.length>0){
			// File.listFiles gives no guaranteed order, so "last" is whatever the file system
			// lists last, and it may be a folder.
			return pathList[pathList.length - 1].getAbsolutePath();
		}else{
			return null;
		}
	}
	
	public static  List<File> GetThumbnailFileList(String strFielPath){
		System.out.println(strFielPath);
		List<File> _fileList = new ArrayList<File>();
		File pathfile = new File(strFielPath);
		File[] pathList = pathfile.listFiles();
		// A missing path or a non-folder gives an empty list instead of null.
		if (pathList == null) {
			return _fileList;
		}
		for(int i=0; i<  pathList.length; i++){
			_fileList.add(pathList[i]);
		}
		return _fileList;
	}

	public static Bitmap GetCaptureThumbnaiBitmap() {
		Bitmap bitmap = null;
		String path = GetThumbnailFilePath();
		System.out.println("path = "+path);
		if (path != null) {
			if (path.endsWith("png")) {
				bitmap = BitmapFactory.decodeFile(path);
			} else {
				 bitmap=ThumbnailUtils.createVideoThumbnail(path,0);
			}
		}
		return bitmap;
	}

	public static File GetThumbnailFile() {
		return new File(GetThumbnailFilePath());
	}

	public static boolean UpdateFileName(String oldfile, String newfile) {
		// Both names are relative to root; renameTo reports false on failure.
		oldfile = root + oldfile;
		newfile = root + newfile;
		File f1 = new File(oldfile);
		File f2 = new File(newfile);
		return f1.renameTo(f2);
	}

	public static boolean DeleteFile(String filepath) {
		// Returns true for a missing file too; only an exception gives false.
		boolean isok = false;
		try {
			File f = new File(filepath);
			if (f.exists())
				f.delete();
			isok = true;
		} catch (Exception e) {
			isok = false;
		}

		return isok;
	}
	/**
	 * 按修改时间排序，新的在前
	 */
	public static File[] sortFileTime(File[] files) {

		// Sorts the passed array in place and returns that same array.
		Arrays.sort(files, new CompratorByLastModified());
		return files;
	}

	static class CompratorByLastModified implements Comparator<File> {

		@Override
		public int compare(File f1, File f2) {
			// A positive difference means f1 is newer, and -1 puts it first.
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0) {
				return -1;
			} else if (diff == 0) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public boolean equals(Object obj) {
			return true;
		}

	}

	/***
	 * 转换文件大小
	 */
	public static String convertFileSize(long size) {
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		// Sizes of 1 GB or more still print in MB; 2 GB gives "2048.0 MB".
		if (size >= gb) {
			return String.format("%.1f MB", (float) size / mb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			// Values above 100 drop the decimal: 153,600 bytes is 150 KB, printed as "150 KB",
			// while 1,536 bytes gives "1.5 KB".
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else
			return String.format("%d B", size);
	}
}
