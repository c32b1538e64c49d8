/*
 * onCreate fills photos once from the folder and sorts it; the adapter serves that list by
 * position and decodes each file through BitmapLoader into a square cell a third of the screen
 * wide.
 */
package com.ixrivan.effectsart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixrivan.effectsart.bitmap.BitmapLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the .jpg files in Utils.targetPath as thumbnails, newest first. A missing or empty folder
 * gives an empty grid.
 */
public class AlbumActivity extends Activity {
	private final List<File> photos = new ArrayList<File>();
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// The extension test ignores case, so .JPG files are listed too.
		File[] files = new File(Utils.targetPath).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".jpg");
			}
		});
		// listFiles gives null for a missing or unreadable folder, leaving the list empty.
		if (files != null) {
			photos.addAll(Arrays.asList(files));
		}
		Collections.sort(photos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b before a puts larger timestamps first; equal times fall back to
				// names in descending order, so the order is fixed.
				int c = Long.compare(b.lastModified(), a.lastModified());
				return c != 0 ? c : b.getName().compareTo(a.getName());
			}
		});
		// On a 1080 px wide screen each cell is 360 px; integer division drops any remainder.
		size = getResources().getDisplayMetrics().widthPixels / 3;
		((GridView) findViewById(R.id.gridalbum)).setAdapter(new AlbumAdapter());
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			// Only a new cell gets its size and crop mode; a recycled one keeps them and just gets
			// the new bitmap.
			if (iv == null) {
				iv = new ImageView(AlbumActivity.this);
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv.setScaleType(ScaleType.CENTER_CROP);
			}
			iv.setImageBitmap(BitmapLoader.load(AlbumActivity.this, new int[] { size, size },
					photos.get(position).getAbsolutePath()));
			return iv;
		}
	}
}
