/*
 * Stand-in for the device's media provider, as the phones this app was written for had it: it keeps
 * each inserted row, _data included, and answers its MIME type. Tests register it for
 * MediaStore.AUTHORITY with Robolectric.setupContentProvider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider
{
	private final List<ContentValues> rows = new ArrayList<>();

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public String getType(Uri uri)
	{
		long id = ContentUris.parseId(uri);
		return id < 1 || id > rows.size() ? null : rows.get((int) id - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	/**
	 * query gives null in this stub, unlike the device's provider, which returns a cursor.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
