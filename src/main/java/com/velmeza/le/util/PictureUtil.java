/*
 * Saves a Bitmap to a file as a JPEG at quality 90, reporting success as a boolean instead of
 * throwing.
 */
package com.velmeza.le.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files on local storage.
 */
public class PictureUtil {

	/** Writes the bitmap to path as a JPEG; true when the file was written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			// A path that cannot be opened throws FileNotFoundException, which is an IOException,
			// so the method returns false.
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					// Closing runs after the return value is computed; an error while closing is
					// ignored and does not change the result.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
