/*
 * Serves one file, tempphoto.jpg in the app's private files directory, for every URI under its
 * authority. openFile ignores the URI's path and opens that file in the caller's mode, and getType
 * always reports image/jpeg. Query, insert, delete and update all throw
 * UnsupportedOperationException, so the file can only be opened as a stream.
 */
package com.brasaza.halloweenphotocollage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

// Lets the camera write the temp photo into app-private files while external storage is not mounted.
public class InternalStorageContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.brasaza.halloweenphotocollage.provider/");

	@Override
	public boolean onCreate() {
		// There is nothing to set up; returning true reports a successful start.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), "tempphoto.jpg");
		// parseMode turns the caller's mode string, such as "r" or "rw", into open flags, so the
		// camera can write the file and the app can read it back.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
