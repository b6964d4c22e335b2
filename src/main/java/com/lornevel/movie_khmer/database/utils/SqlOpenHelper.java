/*
 * Opens an app database whose contents come from a bundled asset file rather than from onCreate.
 * The two-argument constructor compares DATABASE_VERSION with the value kept under the
 * shared-preference key database_version and, when they differ, overwrites the local file with the
 * asset and records the new version. The backup constructor does the copy every time it is asked
 * to. exportDatabse separately copies the live file to external storage.
 */
package com.lornevel.movie_khmer.database.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.lornevel.movie_khmer.utils.DebugUtil;
import com.lornevel.movie_khmer.utils.SharedPrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class SqlOpenHelper extends SQLiteOpenHelper {

	/**
	 * Passed to the superclass and stored after each asset copy; raising it makes the next
	 * two-argument construction copy the asset again, while onUpgrade does nothing on that change.
	 */
	private static final int DATABASE_VERSION = 4;
	private String dbPath;
	private String dbName;
	private Context context;
	public SQLiteDatabase db;

	public SqlOpenHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
		this.context = context;
		this.dbName = databaseName;
		this.dbPath = context.getDatabasePath(databaseName).getPath();
		try {
			// Copying runs inside the constructor, so building this helper does file I/O, and an
			// IOException is rethrown as an Error.
			createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
	}
	
	/** When isBackup is set, copies the bundled asset database over the local one */
	public SqlOpenHelper(Context context, String databaseName,boolean isBackup) {
		super(context, databaseName, null, DATABASE_VERSION);
		// When isBackup is false nothing beyond the superclass is set up, so context, dbName and
		// dbPath stay null.
		if(!isBackup) return;
		this.context = context;
		this.dbName = databaseName;
		this.dbPath = context.getDatabasePath(databaseName).getPath();
		try {
			this.getReadableDatabase();
			copyDataBase(context, dbPath, dbName);
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public static void exportDatabse(Context ctx, String dbName) {

		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			DebugUtil.logInfo(new Exception(), "test sd="+sd.getAbsolutePath());
			if (sd.canWrite()) {
				String currentDBPath = "//data//" + ctx.getPackageName() + "//databases//" + dbName;
				DebugUtil.logInfo(new Exception(), "test currentDBPath="+currentDBPath);
				// currentDBPath is resolved against Environment.getDataDirectory() to reach this
				// package's databases folder.
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, "backupname.db");

				// The copy happens only when external storage is writable and the source exists;
				// the resources block closes both channels, and any exception is only logged.
				if (currentDB.exists()) {
					try (FileChannel src = new FileInputStream(currentDB).getChannel();
							FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
						dst.transferFrom(src, 0, src.size());
					}
				}
			}
		} catch (Exception e) {
			DebugUtil.logInfo(new Exception(), "test Exception e="+e.getMessage());
		}
	}

	private boolean isDifferenceVersionDatabase(int version) {
		int database_version = SharedPrefUtils.getInt(context, "database_version");
		return database_version != version;
	}

	/**
	 * Opens the asset named by getDatabaseName(), opens and closes the database only to learn its
	 * file path, then overwrites that file; the output path comes from db.getPath(), not from the
	 * dbPath argument.
	 */
	private void copyDataBase(Context ctx, String dbPath, String dbName) throws IOException {
		InputStream myInput = ctx.getAssets().open(getDatabaseName());

		SQLiteDatabase db = this.getReadableDatabase();
		String outFileName = db.getPath();
		db.close();

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
		SharedPrefUtils.setInt(ctx, "database_version", DATABASE_VERSION);
	}

	private void copyDataBaseFromSDCard(String fromPath, String outPath) throws IOException {
		InputStream myInput = new FileInputStream(fromPath);
		OutputStream myOutput = new FileOutputStream(outPath);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) != -1) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Copies the bundled asset database when the stored database version
	 * differs from the current one.
	 * 
	 * @throws IOException
	 */
	private void createDataBase() throws IOException {
		if (isDifferenceVersionDatabase(DATABASE_VERSION)) {
			this.getReadableDatabase();
			copyDataBase(context, dbPath, dbName);
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
