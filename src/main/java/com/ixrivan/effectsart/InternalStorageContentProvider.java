package com.ixrivan.effectsart;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the temp photo into the app's files dir when external storage is not
 * mounted. Every Uri opens that one file in the mode asked for; a camera's "w" also empties it
 * first, as the new photo replaces the old one.
 */
public class InternalStorageContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixrivan.effectsart.internalstorage/");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), "tempphoto.jpg");
		int flags = ParcelFileDescriptor.parseMode(mode);
		if (mode.equals("w")) {
			flags |= ParcelFileDescriptor.MODE_TRUNCATE;
		}
		return ParcelFileDescriptor.open(file, flags);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
