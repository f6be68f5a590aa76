/*
 * Finds a file path for a URI: a file: URI gives its own path, and a content: URI is looked up
 * through the content resolver's DATA column.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a file: or content: URI, or null when there is none.
 */
public class RealPathUtil {

	public static String getRealPath(Context context, Uri uri) {
		// File URIs already hold the path, so no query is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// A picked media document ("image:12") names a row of the media store.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// A document id such as "image:12" splits into "image" and "12". "video" chooses the
			// video table and any other prefix the image table, and the last part is the row id.
			String[] docIdParts = DocumentsContract.getDocumentId(uri).split(":");
			Uri contentUri = "video".equals(docIdParts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{docIdParts[docIdParts.length - 1]});
		}
		// Any other content URI is queried directly for its DATA column. A provider without that
		// column ends in the catch, which gives null.
		return queryData(context, uri, null, null);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception ignore) {
		} finally {
			// The cursor is closed in finally, so it is released on every return path, including a
			// failed query.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
