/*
 * Loads images at reduced size and turns them into JPEG streams for upload. getimage2 picks a
 * power-of-two sample size, compressImage2 steps the quality down, and getimage chains the two.
 * saveImageToSD writes JPEG at quality 90, creating parent folders first.
 */
package com.brameria.pedometer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * 按比例缩小读取图片，长边不超过1280像素；读取失败返回null
	 */
	public static Bitmap getimage2(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads bounds only. On an unreadable file outWidth stays -1, the sample size
		// stays 1, and the real decode below returns null.
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// E.g. a 4000-pixel long side goes 4000, then 2000, then 1000 ≤ 1280, so the sample size
		// is 4.
		while (longSide / sample > 1280) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读取并压缩图片，返回上传用的流；读取失败返回null
	 */
	public static InputStream getimage(String path) {
		Bitmap bitmap = getimage2(path);
		return bitmap == null ? null : compressImage2(bitmap);
	}

	/**
	 * 压缩为jpeg，质量逐步降低直到不超过100KB
	 */
	public static InputStream compressImage2(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality falls 90, 80, … 10; at 10 the loop stops even if the output still exceeds 100
		// KB.
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static void saveImageToSD(String filePath, Bitmap bitmap) {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
