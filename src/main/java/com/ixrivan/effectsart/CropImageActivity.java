package com.ixrivan.effectsart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixrivan.effectsart.bitmap.BitmapLoader;

import java.io.FileOutputStream;

/**
 * Crops the photo named by the "image-path" extra. Save writes the framed part as a JPEG over the
 * same path and answers RESULT_OK with that path in "image-path"; Cancel and back answer
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
	private CropView cropView;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		path = getIntent().getStringExtra("image-path");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Bitmap bm = BitmapLoader.load(this, new int[] { dm.widthPixels, dm.heightPixels }, path);
		if (bm == null) {
			// Nothing to crop, e.g. the camera left no photo.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.cropview);
		cropView.setBitmap(bm);
		findViewById(R.id.btnsave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.btncancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void save() {
		try (FileOutputStream fo = new FileOutputStream(path)) {
			cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fo);
			fo.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
