/*
 * Writes and reads whole UTF-8 text files in the app's private storage. I/O errors are caught: a
 * failed write is only logged, and a failed read gives empty text.
 */
package com.lornevel.movie_khmer.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files in the app's private files.
 */
public class FileUtils {

	public static void writeToFile(Context context, String fileName, String text) {
		// MODE_PRIVATE replaces any earlier contents rather than appending to them.
		try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			DebugUtil.logInfo(e, "test writeToFile e=" + e.getMessage());
		}
	}

	/** A missing file reads as empty. */
	public static String readFromFile(Context context, String fileName) {
		try (InputStream in = context.openFileInput(fileName)) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				text.write(buffer, 0, length);
			}
			// Decoding once at the end keeps a multi-byte character whole even when it is split
			// across two reads.
			return text.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
