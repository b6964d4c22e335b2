package com.lornevel.movie_khmer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornevel.movie_khmer.Constants.VideoConstant;
import com.lornevel.movie_khmer.database.utils.DatabaseParams;
import com.lornevel.movie_khmer.database.utils.DatabaseUtils;
import com.lornevel.movie_khmer.model.VideoVO;

import java.util.ArrayList;

/**
 * Reads and writes the rows of the history table.
 */
public class VideoDAO {

	/**
	 * Stores the video once per id: storing it again replaces its row, with the new time.
	 */
	public long insertVideo(SQLiteDatabase db, VideoVO video) {
		// Returns the new row id, or -1 on error.
		return db.replace(VideoConstant.TABLE_NAME, null, video.getContentValues(video));
	}

	/**
	 * Deletes by id alone and returns the number of rows removed.
	 */
	public int deletedVideo(SQLiteDatabase db, VideoVO video) {
		DatabaseParams.Delete delete = new DatabaseParams.Delete();
		delete.table = VideoConstant.TABLE_NAME;
		delete.whereClause = VideoConstant.COLUMN_ID + " = ?";
		delete.whereArgs = new String[] { video.getId() };
		return DatabaseUtils.delete(db, delete);
	}

	/**
	 * With no where clause, rows go whatever their is_favorite value.
	 */
	public int deleteAll(SQLiteDatabase db) {
		DatabaseParams.Delete delete = new DatabaseParams.Delete();
		delete.table = VideoConstant.TABLE_NAME;
		return DatabaseUtils.delete(db, delete);
	}

	/**
	 * The stored videos, history (is_favorite 1) when isHistory is set, newest pub_date first;
	 * among videos of the same second, the one stored last comes first.
	 */
	public ArrayList<VideoVO> selectVideo(SQLiteDatabase db, boolean isHistory) {
		DatabaseParams.Select select = new DatabaseParams.Select();
		select.table = VideoConstant.TABLE_NAME;
		select.selection = VideoConstant.COLUMN_IS_FAVORITE + " = ?";
		// is_favorite is compared with the text "1" or "0". A row holding any other value matches
		// neither list.
		select.selectionArgs = new String[] { isHistory ? "1" : "0" };
		// pub_date only goes to the second, so rowid breaks ties and keeps the order stable.
		select.orderBy = VideoConstant.COLUMN_PUB_DATE + " DESC, rowid DESC";
		ArrayList<VideoVO> videos = new ArrayList<VideoVO>();
		Cursor cursor = DatabaseUtils.select(db, select);
		try {
			while (cursor.moveToNext()) {
				videos.add(new VideoVO(cursor));
			}
		} finally {
			cursor.close();
		}
		return videos;
	}
}
