/*
 * Runs a photo-editing screen. The user shoots or picks a photo, it passes through
 * CropImageActivity, and the cropped file is shown in a GPUImageView. That view takes either an
 * overlay blend built from an asset image with a hue slider, or one of the shader filters chosen
 * in switchFilterTo. Stickers, alphabet images and rendered text are PhotoView children of
 * llimage, tracked in listImage in the order they were added. kindeffect records which asset list
 * the horizontal strip holds, and the strip's one click listener reads it to choose between an
 * overlay, a sticker or a filter. Saving and sharing take a snapshot of llimage, with the GPU
 * output as its background, and write it as a JPEG.
 */
package com.ixrivan.effectsart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixrivan.effectsart.bitmap.BitmapLoader;
import com.ixrivan.effectsart.bitmap.BitmapProcessing;
import com.ixrivan.effectsart.filter.IF1977Filter;
import com.ixrivan.effectsart.filter.IFAmaroFilter;
import com.ixrivan.effectsart.filter.IFBrannanFilter;
import com.ixrivan.effectsart.filter.IFEarlybirdFilter;
import com.ixrivan.effectsart.filter.IFHefeFilter;
import com.ixrivan.effectsart.filter.IFHudsonFilter;
import com.ixrivan.effectsart.filter.IFInkwellFilter;
import com.ixrivan.effectsart.filter.IFLomoFilter;
import com.ixrivan.effectsart.filter.IFLordKelvinFilter;
import com.ixrivan.effectsart.filter.IFNashvilleFilter;
import com.ixrivan.effectsart.filter.IFRiseFilter;
import com.ixrivan.effectsart.filter.IFSierraFilter;
import com.ixrivan.effectsart.filter.IFSutroFilter;
import com.ixrivan.effectsart.filter.IFToasterFilter;
import com.ixrivan.effectsart.filter.IFValenciaFilter;
import com.ixrivan.effectsart.filter.IFWaldenFilter;
import com.ixrivan.effectsart.filter.IFXprollFilter;
import com.ixrivan.effectsart.filter.NoneFilter;
import com.ixrivan.effectsart.touch.ComponentFactory;
import com.ixrivan.effectsart.touch.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class FilterActivity extends Activity implements
		PhotoView.OnPhotoListener {

	/**
	 * Renders the loaded photo through one filter at a time; every setFilter call replaces the
	 * previous filter, so an overlay and a shader effect never stack.
	 */
	private GPUImageView mGPUImageView;
	/**
	 * Position of the last tapped entry while the strip holds effects; written by the strip
	 * listener and read later by Dobackground.doInBackground.
	 */
	private int posi;
	/**
	 * Panels that the buttons show and hide. rladjust is built in code rather than found in the
	 * layout, and it and the others are handed to every PhotoView through setListener.
	 */
	private RelativeLayout rlsave, rltext, rlstickercontrol,
			rladjust, llimage;
	/**
	 * kindeffect is empty or one of "filter1", "filter2", "effect", "sticker1", "sticker2",
	 * "sticker3" or "alpha", and is set by the Load method that last filled the strip. kindcolor
	 * holds a string for Color.parseColor and kindfont an asset path under font/; empty means the
	 * default is filled in when text is first rendered.
	 */
	public String kindeffect, kindcolor, kindfont;
	/**
	 * Last confirmed text, trimmed; the color and font handlers render from it, and when it is
	 * empty they remove the text entry instead.
	 */
	private String textContent = "";
	/**
	 * Kept so showDialogClick does not open a second picker over a showing one, and so the crop
	 * result can dismiss it.
	 */
	private AlertDialog alert;
	/**
	 * bmOriginal is the cropped photo and stays null until one loads; every editing button checks
	 * it. bmFilter is the decoded overlay asset, and bmHue is a hue-shifted copy of it that is
	 * rebuilt on each slider move.
	 */
	private Bitmap bmOriginal,bmFilter, bmHue;
	/**
	 * itemListSticker holds the asset paths shown in the strip, shared by every adapter, and strip
	 * positions index into it. colorList holds the color strings from resources.
	 */
	public ArrayList<String> itemListSticker, colorList;
	/**
	 * Thumbnail edge in pixels, from 70dp; the adapters decode strip images inside a heightIcon by
	 * heightIcon box.
	 */
	public int heightIcon;
	/**
	 * Half the canvas width. Stickers are laid out this wide, and text bitmaps are capped at twice
	 * this value.
	 */
	private int widthIcon;
	private com.devsmart.android.ui.HorizontalListView gridviewdeco;
	private HorizontalScrollView hsvcontrol;
	private ImageView ivBoder, btnnextcontrol;
	private EditText edttext;
	private LinearLayout llcolor, llfont;
	private ImageView imgok;
	/**
	 * One loading dialog shared by Dobackground and SaveImage; each task creates a new one and
	 * dismisses it when done.
	 */
	private Dialog progressDialog = null;
	/**
	 * Overlay views in the order they were added; pressBack removes the last one. A text view that
	 * is edited is removed and added again, so it moves to the end.
	 */
	private ArrayList<View> listImage;
	private InterstitialAd interstitial;
	private RelativeLayout rlcontrol;
	private TextView tvClose, tvReset, tvthongbao,tvhue;
	private SeekBar sbhue;
	/**
	 * Current hue shift, from the slider position minus 180; zero whenever a new overlay or photo
	 * is applied.
	 */
	private int hue;
	/**
	 * One FilterKind per effect_array entry, at the same index, so an effect's strip position
	 * picks its filter type.
	 */
	private ArrayList<FilterKind> listFilter;
	/**
	 * The Roboto-Light face applied to the whole screen and to the effect labels.
	 */
	private Typeface tf;

	/**
	 * Loading the AsyncTask class first runs its static initialisation on the main thread, before
	 * any task here is created; the other steps live in Load().
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		super.onCreate(savedInstanceState);
		try {
			// System.gc only asks for a collection, and any exception from the request is ignored.
			System.gc();
		} catch (Exception e) {
		}

		// Load() runs after a restore as on a fresh start, so a recreated screen gets its layout,
		// listeners and paths again.
		Load();

	}

	/**
	 * Builds the whole screen. It inflates the layout, sets the temp-photo and save-folder paths
	 * in Utils, sizes the canvas from the display, wires every control and fills the text panel,
	 * and finally opens the photo-source picker and loads ads. Some listeners are attached before
	 * the fields they use (rltext, rlcontrol, llimage) are found; those fields are read only at
	 * click time, after Load() has returned.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void Load() {

		setContentView(R.layout.activity_filter);

		this.bannerAds();

		// The temp photo goes to Pictures/tempphoto.jpg on mounted external storage and to the
		// app's files directory otherwise. Camera output, gallery copies, crop input and shared
		// snapshots all use this one path.
		File file = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				file = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures", "tempphoto.jpg");
			} catch (Exception e) {
				file = new File(Environment.getExternalStorageDirectory(),
						"tempphoto.jpg");
			}
		} else {
			file = new File(getFilesDir(), "tempphoto.jpg");
		}
		Utils.mOriginalPhotoPath = file.getAbsolutePath();

		// The save folder is chosen the same way: under Pictures on mounted external storage, else
		// under the files directory. saveImage creates it on first use.
		File filePath = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				filePath = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator
						+ Utils.FolderSaved);
			} catch (Exception e) {
				filePath = new File(Environment.getExternalStorageDirectory()
						+ File.separator + Utils.FolderSaved);
			}
		} else {
			filePath = new File(getFilesDir() + File.separator
					+ Utils.FolderSaved);
		}
		Utils.targetPath = filePath.getAbsolutePath();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The canvas leaves room for the toolbars. If convertDpToPixel returns 330 for 110, a
		// 1920-pixel-high display gives a canvas 1590 pixels high.
		Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, this);
		Utils.width = dm.widthPixels;
		heightIcon = Utils.convertDpToPixel(70, this);

		// Both lists must exist before setColor and Effect2Photo read them, which happens later in
		// this method and on clicks.
		this.loadListFilter();
		this.loadListColors();
		listImage = new ArrayList<View>();
		itemListSticker = new ArrayList<String>();
		hsvcontrol = (HorizontalScrollView) findViewById(R.id.hsvcontrol);
		btnnextcontrol = (ImageView) findViewById(R.id.btnnextcontrol);

		tvhue = (TextView)findViewById(R.id.tvhue);
		sbhue = (SeekBar)findViewById(R.id.sbhue);
		sbhue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Only user drags are handled. setProgress(180) from reset, ApplyFilter or a new photo
			// reports fromUser as false, so it triggers no second render.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					try {
						// Slider position 180 means no shift; for example, position 210 gives a
						// hue of 30 and position 0 gives -180.
						hue = progress - 180;
						tvhue.setText(getResources().getString(R.string.hue)
								+ " " + hue);
						// The shift always starts from bmFilter, not from the last bmHue, so
						// moving the slider back and forth does not build up error. With no
						// overlay loaded the call fails, and the catch ignores it.
						bmHue = BitmapProcessing.hue2(bmFilter, hue);
						// A fresh overlay blend filter is built around the shifted bitmap and
						// replaces the current one; requestRender then redraws.
						mGPUImageView.setFilter(createBlendFilter(
								FilterActivity.this,
								GPUImageOverlayBlendFilter.class, bmHue));
						mGPUImageView.requestRender();
					} catch (Exception e) {
					}
				}
			}
		});

		tvReset = (TextView) findViewById(R.id.tvReset);
		tvReset.bringToFront();
		tvReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Resetting puts the slider and label back to zero and blends the unshifted
					// bmFilter again.
					sbhue.setProgress(180);
					tvhue.setText(getResources().getString(R.string.hue)
							+ " 0");
					hue = 0;
					mGPUImageView.setFilter(createBlendFilter(FilterActivity.this,
							GPUImageOverlayBlendFilter.class, bmFilter));
					mGPUImageView.requestRender();
				} catch (Exception e) {
				}
			}

		});

		tvClose = (TextView) findViewById(R.id.tvClose);
		tvClose.bringToFront();
		tvClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				rlcontrol.setVisibility(View.GONE);
			}

		});
		// Scrolls the control strip right by 100 pixels while more than 100 pixels of content lie
		// beyond the visible edge, and otherwise jumps to the end. With content 1000 wide and the
		// view 600 wide: at scroll 250, 250+600+100 is 950, which is less than 1000, so it scrolls
		// to 350. At scroll 320 the sum is 1020, so it scrolls to 1000, which the view clamps to
		// its maximum of 400.
		btnnextcontrol.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100 < hsvcontrol
						.getChildAt(0).getMeasuredWidth()) {
					hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100, 0);
				} else {
					hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0)
							.getMeasuredWidth(), 0);
				}

			}
		});

		ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
		btnHome.bringToFront();
		btnHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button finishes the activity; the same listener
						// ignores the negative button, which just closes the dialog.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							finish();
							break;
						}
					}

				};
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FilterActivity.this);
				builder.setMessage("Do you want to back to home?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}
		});
		ImageView btnCapture = (ImageView) findViewById(R.id.btnCapture);
		btnCapture.bringToFront();
		// Closes every panel and the selection border, then reopens the photo-source picker to
		// start over with another photo.
		btnCapture.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				rlcontrol.setVisibility(View.GONE);
				rltext.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				rladjust.setVisibility(View.GONE);
				showDialogClick();

			}
		});
		// Opens the overlay list from the filter1 assets and shows the hue controls, because only
		// overlays use hue.
		ImageView btnFrame1 = (ImageView) findViewById(R.id.btnLoadframe1);
		btnFrame1.bringToFront();
		btnFrame1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add filter",
							Toast.LENGTH_SHORT).show();
				} else {

					tvhue.setVisibility(View.VISIBLE);
					tvReset.setVisibility(View.VISIBLE);
					sbhue.setVisibility(View.VISIBLE);
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Shape Filters");
					LoadFrame3D();
				}

			}
		});
		// Same as the first frame button, but the list comes from the filter2 assets.
		ImageView btnFrame2 = (ImageView) findViewById(R.id.btnLoadframe2);
		btnFrame2.bringToFront();
		btnFrame2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add filter",
							Toast.LENGTH_SHORT).show();
				} else {

					tvhue.setVisibility(View.VISIBLE);
					tvReset.setVisibility(View.VISIBLE);
					sbhue.setVisibility(View.VISIBLE);
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Grid Filters");
					LoadFrame2D();
				}

			}
		});
		// Sticker lists hide the hue controls; the strip then adds stickers instead of changing
		// the overlay.
		ImageView btnLoadStickerCute = (ImageView) findViewById(R.id.btnLoadFullSticker);
		btnLoadStickerCute.bringToFront();
		btnLoadStickerCute.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add sticker",
							Toast.LENGTH_SHORT).show();
				} else {
					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Cute Sticker");
					LoadCuteSticker();
				}
			}
		});
		ImageView btnLoadStickerCandy = (ImageView) findViewById(R.id.btnLoadHalfSticker);
		btnLoadStickerCandy.bringToFront();
		btnLoadStickerCandy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add sticker",
							Toast.LENGTH_SHORT).show();
				} else {
					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Lovely Sticker");
					LoadCandySticker();
				}
			}
		});
		// Removes the most recently added overlay view, or resets the filter when none are left.
		ImageView btnBack = (ImageView) findViewById(R.id.btnDelete);
		btnBack.bringToFront();
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before delete something",
							Toast.LENGTH_SHORT).show();
				} else {
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					pressBack();
				}
			}
		});

		ImageView btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.bringToFront();
		// Panels are closed and the border is detached first, so the selection frame is not drawn
		// into the snapshot.
		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(), "No photo to save",
							Toast.LENGTH_SHORT).show();
				} else {
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					new SaveImage().execute();
				}
			}
		});

		ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.bringToFront();
		btnShare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(), "No photo to share",
							Toast.LENGTH_SHORT).show();
				} else {

					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					// Writes the snapshot over the temp photo path; an empty string from
					// saveImageTmp means it could not be written.
					String filename = saveImageTmp();

					if (filename == "") {
						Toast.makeText(getApplicationContext(),
								"Couldn't share photo, error",
								Toast.LENGTH_SHORT).show();
					} else {
						File file = new File(filename);
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");
						share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						// Request code 4 is let through by onActivityResult whatever the result
						// code, but no case handles it, so returning from the chooser changes
						// nothing.
						startActivityForResult(
								Intent.createChooser(share, "Share photo"),
								4);
					}
				}
			}
		});

		ImageView btnLoadText = (ImageView) findViewById(R.id.btnLoadTextFont);
		btnLoadText.bringToFront();
		btnLoadText.setOnClickListener(new View.OnClickListener() {

			// Opens the text editor with the last confirmed text so that it can be edited rather
			// than retyped.
			public void onClick(View v) {
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add text",
							Toast.LENGTH_SHORT).show();
				} else {
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.VISIBLE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					edttext.setText(textContent);
				}

			}
		});
		ImageView btnLoadTextSample = (ImageView) findViewById(R.id.btnLoadSample);
		btnLoadTextSample.bringToFront();
		btnLoadTextSample.setOnClickListener(new View.OnClickListener() {

			// Sample text images are listed from the sticker3 assets and added as stickers.
			public void onClick(View v) {

				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add text",
							Toast.LENGTH_SHORT).show();
				} else {
					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);
					tvthongbao.setText("Sample text");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadTextSample();
				}

			}
		});
		ImageView btnLoadTextAlpha = (ImageView) findViewById(R.id.btnLoadTextAlpha);
		btnLoadTextAlpha.bringToFront();
		btnLoadTextAlpha.setOnClickListener(new View.OnClickListener() {

			// Alphabet images come from the alpha assets and are handled as stickers.
			public void onClick(View v) {

				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(),
							"You must take a photo before add alphabet",
							Toast.LENGTH_SHORT).show();
				} else {
					tvhue.setVisibility(View.GONE);
					tvReset.setVisibility(View.GONE);
					sbhue.setVisibility(View.GONE);
					tvthongbao.setText("Alphabet");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadAlpha();
				}
			}
		});
		// The rotate, zoom, move and delete buttons act on the selected overlay, which is the one
		// holding ivBoder; see the Sticker methods.
		ImageView btnrotateleft = (ImageView) findViewById(R.id.btnrotateleft);
		btnrotateleft.bringToFront();
		btnrotateleft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				RotateLeftSticker();

			}
		});
		ImageView btnrotateright = (ImageView) findViewById(R.id.btnrotateright);
		btnrotateright.bringToFront();
		btnrotateright.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				RotateRightSticker();
			}
		});
		ImageView btnzoomin = (ImageView) findViewById(R.id.btnzoomin);
		btnzoomin.bringToFront();
		btnzoomin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				ZoomInSticker();
			}
		});
		ImageView btnzoomout = (ImageView) findViewById(R.id.btnzoomout);
		btnzoomout.bringToFront();
		btnzoomout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				ZoomOutSticker();
			}
		});
		ImageView btnleft = (ImageView) findViewById(R.id.btnleft);
		btnleft.bringToFront();
		btnleft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MoveLeftSticker();
			}
		});
		ImageView btnright = (ImageView) findViewById(R.id.btnright);
		btnright.bringToFront();
		btnright.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MoveRightSticker();
			}
		});
		ImageView btnup = (ImageView) findViewById(R.id.btnup);
		btnup.bringToFront();
		btnup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MoveUpSticker();
			}
		});
		ImageView btndown = (ImageView) findViewById(R.id.btndown);
		btndown.bringToFront();
		btndown.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MoveDownSticker();
			}
		});

		ImageView btndeleteSticker = (ImageView) findViewById(R.id.btndeleteSticker);
		btndeleteSticker.bringToFront();
		btndeleteSticker.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				DeleteSticker();
			}
		});

		// Empty style fields mean the defaults (white, Roboto-Light) are filled in when text is
		// first rendered.
		kindeffect = "";
		kindcolor = "";
		kindfont = "";
		rltext = (RelativeLayout) findViewById(R.id.rltext);
		imgok = (ImageView) findViewById(R.id.imgok);
		edttext = (EditText) findViewById(R.id.edttext);
		llcolor = (LinearLayout) findViewById(R.id.llcolor);
		llfont = (LinearLayout) findViewById(R.id.llfont);
		imgok.setOnClickListener(new View.OnClickListener() {

			// Confirms the text entry. It hides the panel and keyboard, then either removes the
			// text overlay when the trimmed text is empty or renders the text to a bitmap and
			// shows it in the single text-tagged PhotoView, creating that view on first use.
			public void onClick(View v) {
				rltext.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);

				textContent = edttext.getText().toString().trim();
				if (textContent.isEmpty()) {
					// Empty text drops the text entry from listImage and passes llimage with the
					// "text" tag to Utils.recycleImagesFromView.
					removeList("text");
					Utils.recycleImagesFromView(llimage, "text");
				} else {
					// Defaults are stored back into the fields, so later color or font picks keep
					// them.
					if (kindfont.equals("")) {
						kindfont = "font/Roboto-Light.ttf";
					}
					if (kindcolor.equals("")) {
						kindcolor = "#ffffff";
					}
					Typeface tf = Typeface.createFromAsset(getAssets(),
							kindfont);
					Bitmap btmp = Utils.convertStringtoBitmap(textContent,
							Color.parseColor(kindcolor), tf);

					// The existing text view is looked up before removeList drops it from
					// listImage; it stays in llimage and is added to listImage again below, which
					// moves it to the end of the undo order.
					PhotoView imageView = getPhotoView("text");
					removeList("text");
					if (imageView == null) {
						imageView = (PhotoView) ComponentFactory.create(
								0, FilterActivity.this);

						imageView.setListener(FilterActivity.this, rlcontrol,
								rltext, rladjust, rlstickercontrol, ivBoder);
						// Text wider than twice widthIcon is capped at that width and its height
						// is scaled to keep the aspect. For a 1080-wide canvas the cap is 1080, so
						// a 1500x300 bitmap is laid out as 1080x216. Narrower bitmaps keep their
						// own size.
						if (btmp.getWidth() > widthIcon * 2) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									widthIcon * 2, widthIcon * 2
											* btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}
						// New text views start at the same setXY(50, 150) spot as stickers and
						// carry the "text" tag that getPhotoView and removeList match on.
						imageView.setXY(50, 150);
						imageView.setTag("text");
						llimage.addView(imageView);
					} else {
						if (btmp.getWidth() > widthIcon * 2) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									widthIcon * 2, widthIcon * 2
											* btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}
					}
					imageView.setImage(btmp);
					listImage.add(imageView);

					// ivBoder is a single shared view and can have only one parent, so RemoveBoder
					// detaches it everywhere before AddBoder puts it on this view, which makes the
					// text the selected overlay.
					RemoveBoder();
					AddBoder(imageView);

				}

			}
		});
		// Depends on Utils.width being set above; it is read only when stickers and text are laid
		// out on click.
		widthIcon = Utils.width / 2;
		// The one selection frame, stretched to fill whichever PhotoView currently holds it.
		ivBoder = new ImageView(this);
		ivBoder.setImageResource(R.drawable.bodertmp);
		ivBoder.setScaleType(ImageView.ScaleType.FIT_XY);
		ivBoder.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

		rlstickercontrol = (RelativeLayout) findViewById(R.id.rlstickercontrol);
		rladjust = new RelativeLayout(this);
		rlsave = (RelativeLayout) findViewById(R.id.rlsave);

		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		// The GPU view and llimage get the same canvas size, so overlay positions line up with the
		// rendered photo in the snapshot.
		mGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(Utils.width,
				Utils.height));
		llimage = (RelativeLayout) findViewById(R.id.llimage);
		RelativeLayout.LayoutParams tableRowParams = new RelativeLayout.LayoutParams(
				Utils.width, Utils.height);
		tableRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llimage.setLayoutParams(tableRowParams);
		// Tapping the empty canvas closes the control strip and clears the selection.
		llimage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				rlcontrol.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
			}
		});

		rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);
		rlcontrol.bringToFront();
		tvthongbao = (TextView) findViewById(R.id.tvthongbao);
		rlcontrol.setVisibility(View.GONE);
		// A click listener makes the panel clickable, so taps on its empty area are taken by the
		// panel itself.
		rlcontrol.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				rlcontrol.setVisibility(View.VISIBLE);
			}
		});

		gridviewdeco = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.rootlayout);
		gridviewdeco.bringToFront();
		// Strip positions index itemListSticker, which the matching Load method filled. Overlay
		// lists change the blend, sticker and alphabet lists add a new PhotoView, effects run on a
		// task, and an empty kindeffect does nothing.
		gridviewdeco.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (kindeffect.equals("filter1") || kindeffect.equals("filter2")) {
					ApplyFilter(itemListSticker.get(position));
				} else if (kindeffect.equals("sticker1")
						|| kindeffect.equals("sticker2")
						|| kindeffect.equals("sticker3")
						|| kindeffect.equals("alpha")) {
					ApplySticker(itemListSticker.get(position));
				} else if (kindeffect.equals("effect")) {
					// The position is kept in posi because the task takes no parameters and reads
					// it when it runs.
					posi = position;

					Dobackground doback = new Dobackground();
					doback.execute();

				}
			}

		});

	
		// The background is fully transparent (alpha 00), and a placeholder asset image fills the
		// canvas until a photo is cropped.
		mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
		mGPUImageView.setImage(BitmapLoader.loadFromAsset(this,
					new int[] { Utils.width, Utils.height },
					"view/view_filter.jpg"));

		RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
		tf = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
		Utils.overrideFonts(this, rlmainroot, tf);

		// The color and font panels must be built after llcolor, llfont and colorList exist; the
		// photo picker then opens at once and the interstitial starts loading.
		setColor();
		setFont();
		showDialogClick();
		initAds();
	}


	/**
	 * Builds a new picker only when none exists or the last one is no longer showing. The first
	 * item starts the camera and any other item opens the gallery.
	 */
	public void showDialogClick() {
		if (alert == null || (alert != null && !alert.isShowing())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.pick_a_photo);
			builder.setItems(R.array.select_photo,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							if (item == 0) {
								doTakePhotoAction();
							} else {
								doPickPhotoAction();
							}
						}
					});
			alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Asks the camera to write to the temp path on external storage, or to
	 * InternalStorageContentProvider.CONTENT_URI otherwise. Request code 1 leads to the crop step;
	 * if no camera app exists, the exception is swallowed and nothing happens.
	 */
	private void doTakePhotoAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(new File(
						Utils.mOriginalPhotoPath));
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Any image type may be picked; request code 2 copies the result into the temp file.
	 */
	private void doPickPhotoAction() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);

	}

	
	/**
	 * Request codes: 1 is the camera, 2 the gallery, 3 the crop and 4 the share chooser. Only
	 * successful results are handled, apart from code 4.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK || requestCode == 4) {
			switch (requestCode) {
			case 1:
				// The camera has already written to the temp path, so cropping can start at once.
				startCropImage();
				break;
			// The picked content is copied into the temp photo file, so camera and gallery both
			// reach the crop step with the same file path. On a failure no crop starts and a toast
			// says so.
			case 2:
				try (InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							new File(Utils.mOriginalPhotoPath))) {
					copyStream(inputStream, fileOutputStream);
					// The output is closed before the crop activity starts so that all bytes are
					// on disk when it reads the file; the later automatic close does no harm.
					fileOutputStream.close();
					startCropImage();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Couldn't open this photo, please select other photo.",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				// The picker may still be showing after a crop, so it is closed here.
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
				// A crop that returns no path leaves the current photo and overlays untouched.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}

				// A new photo clears every overlay, the undo list, the text style, the hue and the
				// strip mode, so nothing carries over to it.
				llimage.removeAllViews();
				listImage.clear();
				kindeffect = "";
				kindcolor = "";
				kindfont = "";
				sbhue.setProgress(180);
				tvhue.setText(getResources().getString(R.string.hue)
						+ " 0");
				hue = 0;
				mGPUImageView.setBackgroundColor(Color.parseColor("#00ffffff"));
				mGPUImageView.EmptyBitmap();

				// The cropped file is decoded inside the canvas bounds and kept as bmOriginal,
				// which enables the editing buttons.
				bmOriginal = BitmapLoader.load(this,
						new int[] { Utils.width, Utils.height }, path);
				mGPUImageView.setImage(bmOriginal);
				break;
			}
		}
	}

	/**
	 * Cropping always reads the temp photo path; the result comes back under request code 3 with
	 * the path in "image-path".
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image-path",
				Utils.mOriginalPhotoPath);
		startActivityForResult(intent, 3);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, so empty input writes nothing. Neither
	 * stream is closed here; the caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Fills the strip with the filter1 overlay thumbnails and sets kindeffect so that taps go to
	 * ApplyFilter. The shared list is cleared before the new adapter appends to it.
	 */
	private void LoadFrame3D() {
		itemListSticker.clear();
		kindeffect = "filter1";
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("filter1");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterFrame myImageAdapter = new ImageAdapterFrame(this);
			gridviewdeco.setAdapter(myImageAdapter);
			// only thumbnails are listed; the full filter image is loaded on selection
			for (String file : listFile) {
				if (file.contains("thumb_")) {
					myImageAdapter.add("filter1/" + file);
				}
			}
		}
	}

	/**
	 * Same as LoadFrame3D for the filter2 folder.
	 */
	private void LoadFrame2D() {
		itemListSticker.clear();
		kindeffect = "filter2";
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("filter2");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterFrame myImageAdapter = new ImageAdapterFrame(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				if (file.contains("thumb_")) {
					myImageAdapter.add("filter2/" + file);
				}
			}
		}
	}

	/**
	 * Lists every file in effect/ with labels from effect_array. A tap's position is used both as
	 * the thumbnail index and as the listFilter index, so the file order must match the array
	 * order.
	 */
	private void LoadEffect() {
		itemListSticker.clear();
		kindeffect = "effect";
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("effect");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("effect/" + file);
			}
		}
	}

	/**
	 * Fills the strip with every file in sticker1; a tap adds that image as a new sticker view.
	 */
	private void LoadCuteSticker() {
		itemListSticker.clear();
		kindeffect = "sticker1";
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("sticker1");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("sticker1/" + file);
			}
		}
	}

	/**
	 * Same as LoadCuteSticker for the sticker2 folder.
	 */
	private void LoadCandySticker() {
		itemListSticker.clear();
		kindeffect = "sticker2";
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("sticker2");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("sticker2/" + file);
			}
		}
	}

	/**
	 * Same as LoadCuteSticker for the sticker3 folder, under its own kindeffect.
	 */
	private void LoadTextSample() {
		itemListSticker.clear();
		kindeffect = "sticker3";
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("sticker3");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("sticker3/" + file);
			}
		}
	}

	/**
	 * Same as LoadCuteSticker for the alpha folder; a tap adds the image as a sticker tagged
	 * "alpha".
	 */
	private void LoadAlpha() {
		itemListSticker.clear();
		kindeffect = "alpha";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("alpha");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("alpha/" + file);
			}
		}
	}

	/**
	 * Loads the full overlay for a thumbnail path and blends it over the photo.
	 * "filter1/thumb_a.jpg" becomes "filter1/a.png", so every thumbnail needs a full-size PNG
	 * beside it. On success the hue resets to zero, because bmHue was derived from the previous
	 * overlay.
	 */
	public void ApplyFilter(String strName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inNativeAlloc is set by reflection only below API 11; if the field is missing, the
			// failure is ignored.
			if (Build.VERSION.SDK_INT < 11) {
				try {
					Field field_inNativeAlloc = options.getClass()
							.getField("inNativeAlloc");
					field_inNativeAlloc.setBoolean(options, true);
				} catch (Exception e) {
				}
			}
			// Turns off density scaling, so the overlay is decoded at its stored pixel size.
			options.inScaled = false;

			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;
			try {
				istr = assetManager.open(strName
						.replace("thumb_", "").replace(".jpg", ".png"));
				// If opening or decoding fails, a toast says so and the overlay shown stays.
				bmFilter = BitmapFactory.decodeStream(istr, null, options);
				istr.close();

			} catch (IOException | OutOfMemoryError e) {
				Toast.makeText(getApplicationContext(),
						"Couldn't add this frame, please select other filter.",
						Toast.LENGTH_LONG).show();
				return;
			}

			sbhue.setProgress(180);
			tvhue.setText(getResources().getString(R.string.hue)
					+ " 0");
			hue = 0;
			mGPUImageView.setFilter(createBlendFilter(this,
					GPUImageOverlayBlendFilter.class, bmFilter));
			mGPUImageView.requestRender();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Couldn't add this frame, please select other filter.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Decodes a sticker asset and adds it as a new PhotoView, widthIcon wide with its height kept
	 * in proportion: widthIcon 540 and a 200x100 image give 540x270. If opening or decoding fails,
	 * btmp stays null, and the size step then throws, which the outer catch turns into a toast.
	 */
	public void ApplySticker(String strName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT < 11) {
				try {
					Field field_inNativeAlloc = options.getClass()
							.getField("inNativeAlloc");
					field_inNativeAlloc.setBoolean(options, true);
				} catch (Exception e) {
				}
			}
			options.inScaled = false;

			Bitmap btmp = null;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;
			try {
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException | OutOfMemoryError e) {
			}
			PhotoView imageView = (PhotoView) ComponentFactory.create(
					0, this);
			imageView.setListener(this, rlcontrol, rltext,
					rladjust, rlstickercontrol, ivBoder);
			imageView.setImage(btmp);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					widthIcon, widthIcon * btmp.getHeight() / btmp.getWidth());
			imageView.setLayoutParams(params);
			imageView.setXY(50, 150);
			llimage.addView(imageView);
			listImage.add(imageView);
			// The tag is kindeffect, such as "sticker1" or "alpha", so text lookups on the "text"
			// tag never match a sticker. The new sticker is not given the border.
			imageView.setTag(kindeffect);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Couldn't add this sticker, please select other sticker.",
					Toast.LENGTH_LONG).show();
		}
		return;
	}

	/**
	 * Indexes listFilter by strip position; an index beyond the list throws from get.
	 */
	public void Effect2Photo(int index) {
		switchFilterTo(listFilter.get(index).getFtype(), this);
	}

	/**
	 * Undoes the newest overlay by removing the last listImage entry from both llimage and the
	 * list. With none left, it sets NoneFilter, which also drops any overlay blend.
	 */
	private void pressBack() {
		if (listImage.size() > 0) {
			try {
				// The background drawable is cleared before the view is removed from the canvas.
				if (listImage.get(listImage.size() - 1) instanceof PhotoView) {
					((PhotoView) listImage.get(listImage.size() - 1))
							.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
			}
			llimage.removeView(listImage.get(listImage.size() - 1));
			listImage.remove(listImage.get(listImage.size() - 1));
		} else {
			switchFilterTo(FilterKind.FilterType.NONE, this);
			Toast.makeText(this, "finish all!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes a snapshot of the edit and stores it in the save folder. llimage briefly takes the GPU
	 * output as its background, so its drawing cache holds the filtered photo with every overlay
	 * on top. The JPEG is compressed at quality 100 and named from a yyyyMMdd day stamp followed
	 * by the epoch milliseconds. It returns the full path, or "" on any failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImage() {
		llimage.setBackgroundDrawable(new BitmapDrawable(mGPUImageView
				.getCurrent()));
		llimage.setDrawingCacheEnabled(true);
		llimage.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = llimage.getDrawingCache();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDateandTime = sdf.format(new Date());

		String currentSeconds = String.valueOf(System.currentTimeMillis());

		String filename = currentDateandTime + currentSeconds + ".jpg";
		File root = new File(Utils.targetPath);
		// The save folder is created on first save; a mkdirs failure shows up later as a failed
		// file write.
		if (!root.exists()) {
			root.mkdirs();
		}
		try {

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			File f = new File(root.getAbsolutePath() + File.separator
					+ filename);
			f.createNewFile();

			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(bytes.toByteArray());
				fo.flush();
			}

			try {
				// Failing to register the file with the media store does not fail the save.
				addImageGallery(root.getAbsolutePath() + File.separator
						+ filename);
			} catch (Exception e) {
			}

			return root.getAbsolutePath() + File.separator + filename;

		} catch (Exception e) {
			return "";
		} finally {
			// Always runs, so the live canvas never keeps the snapshot background or the cached
			// bitmap after the JPEG has been written.
			llimage.setDrawingCacheEnabled(false);
			llimage.setBackgroundDrawable(null);

		}
	}

	/**
	 * Inserts a row with the file path and JPEG MIME type into the external images table, so
	 * gallery apps list the new file.
	 */
	private void addImageGallery(String url) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.Images.Media.DATA, url);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); // MIME_TYPE

		// add new values.
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Same snapshot as saveImage, but written over the temp photo path, the file camera and
	 * gallery picks also write, so each share replaces it. It returns that path, or "" on failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImageTmp() {
		llimage.setBackgroundDrawable(new BitmapDrawable(mGPUImageView
				.getCurrent()));
		llimage.setDrawingCacheEnabled(true);
		llimage.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = llimage.getDrawingCache();

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			File f = new File(Utils.mOriginalPhotoPath);
			f.createNewFile();

			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(bytes.toByteArray());
				fo.flush();
			}

			return Utils.mOriginalPhotoPath;

		} catch (Exception e) {
			return "";
		} finally {
			llimage.setDrawingCacheEnabled(false);
			llimage.setBackgroundDrawable(null);

		}
	}

	/**
	 * Shows a non-cancelable transparent loading dialog, applies the effect at posi in
	 * doInBackground, then dismisses the dialog.
	 */
	public class Dobackground extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new Dialog(FilterActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// The title feature must be requested before setContentView adds content, or the
				// window rejects the request.
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);

				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			Effect2Photo(posi);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * doInBackground does nothing; saveImage runs in onPostExecute on the main thread, after the
	 * loading dialog is up. A success result sets Utils.isSave and opens AlbumActivity.
	 */
	class SaveImage extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new Dialog(FilterActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);

				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(Void... dataArr) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			String savePath = saveImage();
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

			// saveImage returns its literal "" only on failure, so any other result is a written
			// file.
			if (savePath != "") {
				Utils.isSave = true;
				Toast.makeText(getApplicationContext(), "Save successful",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent().setClass(FilterActivity.this,
						AlbumActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						"Couldn't save photo, error", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * Reopens the photo picker only while no photo has been loaded.
	 */
	public void callShowDialog() {
		if (bmOriginal == null) {
			showDialogClick();
		}
	}

	/**
	 * The adapter holds no data of its own: add appends to the shared itemListSticker and getCount
	 * reads its size. getItem returns null and getItemId returns 0, so clicks work from the
	 * position alone. Each getView inflates a new row and decodes its thumbnail with the label bar
	 * hidden.
	 */
	public class ImageAdapterFrame extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterFrame(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			RelativeLayout rlbar = (RelativeLayout) retval
					.findViewById(R.id.rlicontext);
			rlbar.setVisibility(View.GONE);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] {
					heightIcon, heightIcon }, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			return retval;
		}
	}

	/**
	 * Behaves the same as ImageAdapterFrame, sharing the same list and hiding the label bar.
	 */
	public class ImageAdapterSticker extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterSticker(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);

			RelativeLayout rlbar = (RelativeLayout) retval
					.findViewById(R.id.rlicontext);
			rlbar.setVisibility(View.GONE);

			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] {
					heightIcon, heightIcon }, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			return retval;

		}
	}

	/**
	 * Like ImageAdapterFrame, but when kindeffect is "effect" each row shows the effect_array name
	 * at its position. effect_array therefore needs at least as many entries as there are files in
	 * effect/.
	 */
	public class ImageAdapterEffect extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterEffect(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			if (kindeffect.equals("effect")) {
				String[] effectName = getResources().getStringArray(
						R.array.effect_array);
				TextView text = (TextView) retval.findViewById(R.id.text);
				text.setText(effectName[position]);
				Utils.overrideFonts(FilterActivity.this, text, tf);
				RelativeLayout rlbar = (RelativeLayout) retval
						.findViewById(R.id.rlicontext);
				rlbar.setVisibility(View.VISIBLE);
			}
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] {
					heightIcon, heightIcon }, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			return retval;
		}
	}

	/**
	 * Behaves the same as ImageAdapterSticker, backed by the same shared list.
	 */
	public class ImageAdapterDraw extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterDraw(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListSticker.add(path);
		}

		public int getCount() {
			return itemListSticker.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			RelativeLayout rlbar = (RelativeLayout) retval
					.findViewById(R.id.rlicontext);

			rlbar.setVisibility(View.GONE);

			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] {
					heightIcon, heightIcon }, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			return retval;
		}
	}

	/**
	 * Removes listImage entries whose tag equals the given one; the views themselves stay in
	 * llimage. An entry with a null tag throws inside the loop, and the catch skips it.
	 */
	public void removeList(String tag) {
		for (int i = 0; i < listImage.size(); i++) {
			try {
				if (listImage.get(i).getTag().equals(tag)) {
					listImage.remove(i);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies the color_array strings; each must be a format Color.parseColor accepts, or setColor
	 * throws while building swatches.
	 */
	public void loadListColors() {
		colorList = new ArrayList<String>();
		String[] colorName = getResources().getStringArray(R.array.color_array);
		for (int i = 0; i < colorName.length; i++) {
			colorList.add(colorName[i]);
		}
	}

	/**
	 * Adds one 50dp square per color to llcolor and tags it with its color string. A tap
	 * re-renders the current text in that color, reusing the text view the same way the confirm
	 * button does, and shows a toast if rendering fails.
	 */
	private void setColor() {
		int widthscreen = Utils.convertDpToPixel(50, this);
		for (String file : colorList) {
			try {
				// Each swatch is preceded by a request for finalization and collection; these are
				// only hints, and failures are ignored.
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			} catch (Exception e) {
			}
			final ImageView imageFrame = new ImageView(this);
			imageFrame.setBackgroundColor(Color.parseColor(file));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					widthscreen, widthscreen);
			lp.setMargins(5, 0, 10, 5);
			llcolor.addView(imageFrame, lp);
			imageFrame.setTag(file);
			imageFrame.setPadding(5, 0, 10, 5);
			imageFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						rltext.setVisibility(View.GONE);
						if (textContent.isEmpty()) {
							removeList("text");
							Utils.recycleImagesFromView(llimage, "text");
						} else {
							// The color is stored before rendering, so a later font pick keeps it.
							kindcolor = imageFrame.getTag().toString();
							if (kindfont.equals("")) {
								kindfont = "font/Roboto-Light.ttf";
							}
							Typeface tf = Typeface.createFromAsset(getAssets(),
									kindfont);
							Bitmap btmp = Utils.convertStringtoBitmap(
									textContent, Color.parseColor(kindcolor),
									tf);

							PhotoView imageView = getPhotoView("text");
							removeList("text");
							if (imageView == null) {
								imageView = (PhotoView) ComponentFactory
										.create(0,
												FilterActivity.this);
								imageView
										.setListener(FilterActivity.this,
												rlcontrol, rltext, rladjust,
												rlstickercontrol, ivBoder);
								if (btmp.getWidth() > widthIcon * 2) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											widthIcon * 2, widthIcon * 2
													* btmp.getHeight()
													/ btmp.getWidth());
									imageView.setLayoutParams(params);
								} else {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}
								imageView.setXY(50, 150);
								imageView.setTag("text");

								llimage.addView(imageView);
							} else {
								if (btmp.getWidth() > widthIcon * 2) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											widthIcon * 2, widthIcon * 2
													* btmp.getHeight()
													/ btmp.getWidth());
									imageView.setLayoutParams(params);
								} else {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}
							}
							imageView.setImage(btmp);
							listImage.add(imageView);

							RemoveBoder();
							AddBoder(imageView);
						}

					} catch (Exception ex) {

						Toast.makeText(getApplicationContext(),
								"Your device don't support this color",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Adds one sample "text" view to llfont for each file in the font assets, drawn in that font
	 * at size 50 and tagged with its asset path. A tap re-renders the current text with that font,
	 * keeping the chosen color or white.
	 */
	private void setFont() {
		AssetManager am = this.getAssets();

		String[] listFile = null;
		try {
			listFile = am.list("font");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			for (String file : listFile) {
				try {
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				} catch (Exception e) {
				}
				final TextView tView = (TextView) LayoutInflater.from(
						llfont.getContext()).inflate(R.layout.textitem, null)
						.findViewById(R.id.text);
				Typeface tf = Typeface
						.createFromAsset(getAssets(), "font/" + file);
				tView.setTypeface(tf);
				tView.setTextColor(Color.parseColor("#ffffff"));
				tView.setTextSize(50);
				tView.setText("text");
				// The sample is taken out of the inflated row's parent first, because a view with
				// a parent cannot be added to llfont.
				ViewGroup parent = (ViewGroup) tView.getParent();

				if (parent != null) {
					parent.removeView(tView);
				}
				tView.setPadding(20, 0, 20, 0);

				tView.setTag("font/" + file);

				llfont.addView(tView);
				tView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							rltext.setVisibility(View.GONE);
							if (textContent.isEmpty()) {
								removeList("text");
								Utils.recycleImagesFromView(llimage, "text");
							} else {
								if (kindcolor.equals("")) {
									kindcolor = "#ffffff";
								}
								// The tag holds the "font/" asset path, which createFromAsset
								// needs as it is.
								kindfont = tView.getTag().toString();
								Typeface tf = Typeface.createFromAsset(
										getAssets(), kindfont);
								Bitmap btmp = Utils.convertStringtoBitmap(
										textContent, Color.parseColor(kindcolor),
										tf);
								PhotoView imageView = getPhotoView("text");
								removeList("text");
								if (imageView == null) {
									imageView = (PhotoView) ComponentFactory
											.create(0,
													FilterActivity.this);
									imageView.setListener(FilterActivity.this,
											rlcontrol, rltext, rladjust,
											rlstickercontrol, ivBoder);
									if (btmp.getWidth() > widthIcon * 2) {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												widthIcon * 2, widthIcon * 2
														* btmp.getHeight()
														/ btmp.getWidth());
										imageView.setLayoutParams(params);
									} else {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												btmp.getWidth(),
												btmp.getHeight());
										imageView.setLayoutParams(params);
									}
									imageView.setXY(50, 150);
									imageView.setTag("text");

									llimage.addView(imageView);
								} else {
									if (btmp.getWidth() > widthIcon * 2) {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												widthIcon * 2, widthIcon * 2
														* btmp.getHeight()
														/ btmp.getWidth());
										imageView.setLayoutParams(params);
									} else {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												btmp.getWidth(),
												btmp.getHeight());
										imageView.setLayoutParams(params);
									}
								}
								imageView.setImage(btmp);
								listImage.add(imageView);

								RemoveBoder();
								AddBoder(imageView);
							}
						} catch (Exception ex) {

							Toast.makeText(getApplicationContext(),
									"Your device don't support this font",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	/**
	 * Returns the first listImage entry whose tag equals the given tag. A null tag or a
	 * non-PhotoView entry is skipped by the catch, and null comes back when nothing matches.
	 */
	public PhotoView getPhotoView(String tag) {
		PhotoView pv = null;
		for (int i = 0; i < listImage.size(); i++) {
			try {
				if (listImage.get(i).getTag().equals(tag)) {
					pv = (PhotoView) listImage.get(i);
					break;
				}

			} catch (Exception e) {
			}
		}

		return pv;
	}

	/**
	 * Loads the banner into the layout's ad view; any failure, such as a missing view, is ignored.
	 */
	private void bannerAds() {
		try {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts loading an interstitial and shows it as soon as it loads; a failed load does nothing.
	 */
	public void initAds() {
		try {
			interstitial = new InterstitialAd(this);
			interstitial
					.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * show is called only once the ad has loaded, so an early call does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * The PhotoView callback needs no action here.
	 */
	@Override
	public void onModifyPhoto(PhotoView view) {
	}

	/**
	 * Builds one FilterKind per effect_array entry, keeping the array's order. Indexes 0 through
	 * 21 each get a fixed type; for example, index 18 is VIGNETTE. Later entries keep whatever
	 * type FilterKind starts with.
	 */
	public void loadListFilter() {
		listFilter = new ArrayList<FilterKind>();

		String[] effectName = getResources().getStringArray(
				R.array.effect_array);
		for (int i = 0; i < effectName.length; i++) {
			FilterKind fk = new FilterKind();
			fk.setName(effectName[i]);

			if (i == 0) {
				fk.setFtype(FilterKind.FilterType.NONE);
			} else if (i == 1) {
				fk.setFtype(FilterKind.FilterType.I_XPROII);
			} else if (i == 2) {
				fk.setFtype(FilterKind.FilterType.I_AMARO);
			} else if (i == 3) {
				fk.setFtype(FilterKind.FilterType.I_BRANNAN);
			} else if (i == 4) {
				fk.setFtype(FilterKind.FilterType.I_EARLYBIRD);
			} else if (i == 5) {
				fk.setFtype(FilterKind.FilterType.I_HEFE);
			} else if (i == 6) {
				fk.setFtype(FilterKind.FilterType.I_HUDSON);
			} else if (i == 7) {
				fk.setFtype(FilterKind.FilterType.I_INKWELL);
			} else if (i == 8) {
				fk.setFtype(FilterKind.FilterType.I_LOMO);
			} else if (i == 9) {
				fk.setFtype(FilterKind.FilterType.I_LORDKELVIN);
			} else if (i == 10) {
				fk.setFtype(FilterKind.FilterType.I_NASHVILLE);
			} else if (i == 11) {
				fk.setFtype(FilterKind.FilterType.I_RISE);
			} else if (i == 12) {
				fk.setFtype(FilterKind.FilterType.I_SIERRA);
			} else if (i == 13) {
				fk.setFtype(FilterKind.FilterType.I_SUTRO);
			} else if (i == 14) {
				fk.setFtype(FilterKind.FilterType.I_TOASTER);
			} else if (i == 15) {
				fk.setFtype(FilterKind.FilterType.I_VALENCIA);
			} else if (i == 16) {
				fk.setFtype(FilterKind.FilterType.I_WALDEN);
			} else if (i == 17) {
				fk.setFtype(FilterKind.FilterType.I_1977);
			} else if (i == 18) {
				fk.setFtype(FilterKind.FilterType.VIGNETTE);
			} else if (i == 19) {
				fk.setFtype(FilterKind.FilterType.TONE_CURVE);
			} else if (i == 20) {
				fk.setFtype(FilterKind.FilterType.LOOKUP_AMATORKA);
			} else if (i == 21) {
				fk.setFtype(FilterKind.FilterType.MONOCHROME);
			}

			listFilter.add(fk);
		}
	}

	/**
	 * Builds a new filter for the type, installs it and requests a redraw. This replaces any
	 * overlay blend as well, so picking an effect drops the current overlay and its hue. A type
	 * with no case here leaves the current filter in place.
	 */
	private void switchFilterTo(final FilterKind.FilterType type,
			Context context) {
		switch (type) {
		case I_1977:
			GPUImageFilter objFilter1977 = new IF1977Filter(context);
			mGPUImageView.setFilter(objFilter1977);
			mGPUImageView.requestRender();
			break;

		case I_AMARO:
			GPUImageFilter objFilterAmaro = new IFAmaroFilter(context);
			mGPUImageView.setFilter(objFilterAmaro);
			mGPUImageView.requestRender();
			break;

		case I_BRANNAN:
			GPUImageFilter objFilterBrannan = new IFBrannanFilter(context);
			mGPUImageView.setFilter(objFilterBrannan);
			mGPUImageView.requestRender();
			break;

		case I_EARLYBIRD:
			GPUImageFilter objFilterEarlybird = new IFEarlybirdFilter(context);
			mGPUImageView.setFilter(objFilterEarlybird);
			mGPUImageView.requestRender();
			break;

		case I_HEFE:
			GPUImageFilter objFilterHefe = new IFHefeFilter(context);
			mGPUImageView.setFilter(objFilterHefe);
			mGPUImageView.requestRender();
			break;

		case I_HUDSON:
			GPUImageFilter objFilterHudson = new IFHudsonFilter(context);
			mGPUImageView.setFilter(objFilterHudson);
			mGPUImageView.requestRender();
			break;

		case I_INKWELL:
			GPUImageFilter objFilterInkwell = new IFInkwellFilter(context);
			mGPUImageView.setFilter(objFilterInkwell);
			mGPUImageView.requestRender();
			break;

		case I_LOMO:
			GPUImageFilter objFilterLomo = new IFLomoFilter(context);
			mGPUImageView.setFilter(objFilterLomo);
			mGPUImageView.requestRender();
			break;

		case I_LORDKELVIN:
			GPUImageFilter objFilterKelvin = new IFLordKelvinFilter(context);
			mGPUImageView.setFilter(objFilterKelvin);
			mGPUImageView.requestRender();
			break;

		case I_NASHVILLE:
			GPUImageFilter objFilterNashville = new IFNashvilleFilter(context);
			mGPUImageView.setFilter(objFilterNashville);
			mGPUImageView.requestRender();
			break;

		case I_RISE:
			GPUImageFilter objFilterRise = new IFRiseFilter(context);
			mGPUImageView.setFilter(objFilterRise);
			mGPUImageView.requestRender();
			break;

		case I_SIERRA:
			GPUImageFilter objFilterSierra = new IFSierraFilter(context);
			mGPUImageView.setFilter(objFilterSierra);
			mGPUImageView.requestRender();
			break;

		case I_SUTRO:
			GPUImageFilter objFilterSutro = new IFSutroFilter(context);
			mGPUImageView.setFilter(objFilterSutro);
			mGPUImageView.requestRender();
			break;

		case I_TOASTER:
			GPUImageFilter objFilterToaster = new IFToasterFilter(context);
			mGPUImageView.setFilter(objFilterToaster);
			mGPUImageView.requestRender();
			break;

		case I_VALENCIA:
			GPUImageFilter objFilterValencia = new IFValenciaFilter(context);
			mGPUImageView.setFilter(objFilterValencia);
			mGPUImageView.requestRender();
			break;

		case I_WALDEN:
			GPUImageFilter objFilterWalden = new IFWaldenFilter(context);
			mGPUImageView.setFilter(objFilterWalden);
			mGPUImageView.requestRender();
			break;

		case I_XPROII:
			GPUImageFilter objFilterXpro = new IFXprollFilter(context);
			mGPUImageView.setFilter(objFilterXpro);
			mGPUImageView.requestRender();
			break;
		case NONE:
			GPUImageFilter objFilterNon = new NoneFilter();
			mGPUImageView.setFilter(objFilterNon);
			mGPUImageView.requestRender();
			break;
		case SEPIA:
			GPUImageFilter objFilterSepia = new GPUImageSepiaFilter();
			mGPUImageView.setFilter(objFilterSepia);
			mGPUImageView.requestRender();
			break;

		case VIGNETTE:
			// The vignette is centred at the middle of the image, black, and fades from 0.3 to
			// 0.75 of the distance from the centre.
			PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			GPUImageFilter objFilterVignette = new GPUImageVignetteFilter(
					centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
			mGPUImageView.setFilter(objFilterVignette);
			mGPUImageView.requestRender();
			break;

		case TONE_CURVE:
			GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
			// The curve data is read from the tone_cuver_sample raw resource each time this case
			// runs.
			toneCurveFilter.setFromCurveFileInputStream(context.getResources()
					.openRawResource(R.raw.tone_cuver_sample));
			mGPUImageView.setFilter(toneCurveFilter);
			mGPUImageView.requestRender();
			break;

		case LOOKUP_AMATORKA:
			GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
			// The lookup filter takes its colour table from the lookup_amatorka drawable, decoded
			// each time.
			amatorka.setBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.lookup_amatorka));
			mGPUImageView.setFilter(amatorka);
			mGPUImageView.requestRender();
			break;
		case MONOCHROME:
			// Full-intensity monochrome toward the given RGBA color.
			GPUImageFilter objFilterMonochrome = new GPUImageMonochromeFilter(
					1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
			mGPUImageView.setFilter(objFilterMonochrome);
			mGPUImageView.requestRender();
			break;
		case EDGE:
			GPUImageFilter objFilterDetection = new GPUImageSobelEdgeDetection();
			mGPUImageView.setFilter(objFilterDetection);
			mGPUImageView.requestRender();
			break;
		case GRAYSCALE:
			GPUImageFilter objFilterGraysacle = new GPUImageGrayscaleFilter();
			mGPUImageView.setFilter(objFilterGraysacle);
			mGPUImageView.requestRender();
			break;

		case SHARPEN:
			GPUImageSharpenFilter objFilterSharpen = new GPUImageSharpenFilter();
			// Sharpness 4.0 is a fixed strength; this filter is set up without any user control.
			objFilterSharpen.setSharpness(4.0f);
			mGPUImageView.setFilter(objFilterSharpen);
			mGPUImageView.requestRender();
			break;

		case EMBOSS:
			GPUImageFilter objFilterEmboss = new GPUImageEmbossFilter();
			mGPUImageView.setFilter(objFilterEmboss);
			mGPUImageView.requestRender();
			break;

		case INVERT:
			GPUImageFilter objFilterInvert = new GPUImageColorInvertFilter();
			mGPUImageView.setFilter(objFilterInvert);
			mGPUImageView.requestRender();
			break;

		case SATURATION:
			GPUImageFilter objFilterSaturation = new GPUImageSaturationFilter(
					0.3f);
			mGPUImageView.setFilter(objFilterSaturation);
			mGPUImageView.requestRender();
			break;
		}

	}

	/**
	 * Removes all children from each PhotoView in llimage, which detaches ivBoder from whichever
	 * view holds it. A view holding no child is therefore unselected.
	 */
	public void RemoveBoder() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView) {
					((PhotoView) llimage.getChildAt(i)).removeAllViews();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * ivBoder must have no parent when this runs, so callers call RemoveBoder first; otherwise
	 * addView throws.
	 */
	public void AddBoder(PhotoView view) {
		view.addView(ivBoder);
	}

	/**
	 * The selected overlay is the first PhotoView in llimage that has a child, namely ivBoder. It
	 * is rotated by -10 through RotateView, and only that view changes; with nothing selected,
	 * nothing happens.
	 */
	public void RotateLeftSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).RotateView(-10.0f);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; rotates by +10.
	 */
	public void RotateRightSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).RotateView(10.0f);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; passes +0.1 to ZoomView.
	 */
	public void ZoomInSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).ZoomView(0.1f);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; passes -0.1 to ZoomView.
	 */
	public void ZoomOutSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).ZoomView(-0.1f);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; moves the view horizontally by -10.
	 */
	public void MoveLeftSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).MoveViewHorizontal(-10);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; moves the view horizontally by +10.
	 */
	public void MoveRightSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).MoveViewHorizontal(10);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; moves the view vertically by -10.
	 */
	public void MoveUpSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).MoveViewVertical(-10);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same selection rule; moves the view vertically by +10.
	 */
	public void MoveDownSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) llimage.getChildAt(i)).MoveViewVertical(10);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes the selected overlay from both llimage and listImage and hides the sticker controls.
	 * Its children, the border included, are removed first, so ivBoder is free for the next
	 * AddBoder.
	 */
	public void DeleteSticker() {
		for (int i = 0; i < llimage.getChildCount(); i++) {
			try {
				if (llimage.getChildAt(i) instanceof PhotoView
						&& ((PhotoView) llimage.getChildAt(i)).getChildCount() != 0) {
					rlstickercontrol.setVisibility(View.GONE);
					PhotoView pv = ((PhotoView) llimage.getChildAt(i));
					pv.removeAllViews();
					llimage.removeView(pv);
					listImage.remove(pv);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates the two-input filter through its no-argument constructor and sets the bitmap as the
	 * second input. If construction fails, the stack trace is printed and null is returned.
	 */
	private GPUImageFilter createBlendFilter(Context context,
			Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap btmp) {
		try {
			GPUImageTwoInputFilter filter = filterClass.newInstance();
			filter.setBitmap(btmp);
			return filter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
