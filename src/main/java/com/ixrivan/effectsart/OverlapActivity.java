/*
 * Runs a single-screen photo editor: the user takes or picks a photo, crops it in
 * CropImageActivity, and the result is shown in a GPUImageView sized to the screen minus the
 * toolbar band. A horizontal thumbnail strip is refilled from an asset folder by the Load*
 * methods, and the kindeffect string they set decides what a tapped thumbnail does. A tap either
 * screen-blends an overlay over the photo with an adjustable hue, adds a movable PhotoView sticker
 * on the llimage layer, or switches a GPU filter. Text is rendered to a bitmap and kept in one
 * PhotoView tagged "text", which the color and font rows rebuild. listImage records added views so
 * the delete button can undo them newest first. Save and share draw the GPU frame as the
 * background of llimage and capture both layers as one JPEG.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixrivan.effectsart.FilterKind.FilterType;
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
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Registered as PhotoView.OnPhotoListener through setListener on every sticker and text view; the
 * onModifyPhoto callback has an empty body here.
 */
public class OverlapActivity extends Activity implements PhotoView.OnPhotoListener{
    
	/**
	 * Roboto-Light typeface loaded in Load, applied to the whole screen tree and to the labels in
	 * ImageAdapterEffect.
	 */
	private Typeface tf;
	/**
	 * The pick-a-photo dialog; keeping it lets showDialogClick avoid stacking a second copy and
	 * lets the crop result close it.
	 */
	private AlertDialog alert;
    /**
     * Thumbnail strip whose rows come from itemListSticker; its item click handler dispatches on
     * kindeffect.
     */
    private com.devsmart.android.ui.HorizontalListView gridviewdeco;
    /**
     * Asset paths relative to the assets root, such as "sticker1/name.png"; each Load* method
     * clears and refills it, and all four adapters read it, so a tapped position indexes straight
     * into it.
     */
    public ArrayList<String> itemListSticker;
    /**
     * 70dp converted to pixels; used as the decode bound for every thumbnail.
     */
    public int heightIcon;
    /**
     * Half the screen width, set in Load once Utils.width is known; stickers get this width and
     * text gets at most twice it, e.g. a 1080 px screen gives 540 px stickers and text up to 1080
     * px wide.
     */
    private int widthIcon;
    /**
     * Position tapped in effect mode, handed to Dobackground through this field because the task
     * takes no parameters.
     */
    private int posi;
    /**
     * Color strings from R.array.color_array, later parsed with Color.parseColor, one swatch each
     * in setColor.
     */
    public ArrayList<String> colorList;
    /**
     * Entry i matches entry i of R.array.effect_array, so a strip position maps straight to a
     * filter type.
     */
    private ArrayList<FilterKind> listFilter;
    /**
     * Mode string set by the Load* methods ("multi", "one", "effect", "sticker1", "sticker2",
     * "sticker3", "alpha"); an empty value makes thumbnail taps do nothing, and ApplySticker also
     * uses it as the new sticker's tag.
     */
    public String kindeffect; 
    /**
     * Color string last chosen for text; empty means none chosen, and text rendering then falls
     * back to "#ffffff".
     */
    public String kindcolor;
    /**
     * Asset path of the text font; empty means none chosen, and rendering falls back to
     * "font/Roboto-Light.ttf".
     */
    public String kindfont;
    /**
     * Cropped photo; null until the first crop result arrives, and each editing, save and share
     * button refuses to act while it is null.
     */
    private Bitmap bmOriginal;
    /**
     * bmFilter holds the overlay as decoded; bmHue is the hue-shifted copy, always derived from
     * bmFilter so repeated drags do not stack shifts.
     */
    private Bitmap bmFilter,bmHue;
    /**
     * Renders the photo through one filter at a time, so installing an overlay blend replaces an
     * effect filter and the other way round.
     */
    private GPUImageView mGPUImageView;
    /**
     * Views added to llimage in order of addition; pressBack treats it as an undo stack and
     * removes the last entry first.
     */
    private ArrayList<View> listImage;	
    /**
     * Hue slider; progress 180 stands for a hue of 0, and the value sent to BitmapProcessing.hue2
     * is progress minus 180.
     */
    private SeekBar sbhue;
    private TextView tvClose,tvReset;
    private TextView tvhue;
    private int hue;
    /**
     * Scrolling toolbar stepped by btnnextcontrol.
     */
    private HorizontalScrollView hsvcontrol;
    private ImageView btnnextcontrol;
    /**
     * Loading dialog shared by Dobackground and SaveImage; each task's onPreExecute replaces it
     * with a new instance.
     */
    private Dialog progressDialog = null;
    /**
     * Load does all view setup, on a fresh start and after a restore alike.
     */
    @SuppressWarnings("unused")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loading the AsyncTask class here makes it initialise on the main thread before
		// Dobackground or SaveImage first run; any failure is ignored.
		try {
			Class.forName("android.os.AsyncTask");
		} catch(Throwable ignore) {}
        super.onCreate(savedInstanceState);
        try {
			System.gc();
		} catch (Exception e) {
		}
        // Load runs after a restore as on a fresh start, so a recreated screen gets its layout
        // and listeners again.
        Load();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void Load() {
		// Must come first: every findViewById in Load depends on this layout being inflated.
		setContentView(R.layout.activity_overlap);
		//ad here
		bannerAds();
		File file;
		
		// Temp photo path: "Pictures/tempphoto.jpg" on external storage when mounted, otherwise
		// the app files directory; the same path serves as camera output, copy target for picked
		// images, crop input and the share file.
		String status=Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(status))
		{
			try{
				file = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures", "tempphoto.jpg");
			}catch(Exception ex){
				file = new File(Environment.getExternalStorageDirectory(), "tempphoto.jpg");
			}
		}
		else{
			file = new File(getFilesDir(), "tempphoto.jpg");
		}			
		Utils.mOriginalPhotoPath = file.getAbsolutePath(); 
		File folder;
		// Save folder follows the same rule, Utils.FolderSaved under Pictures when external
		// storage is mounted, otherwise under the app files directory; saveImage creates it when
		// missing.
		if(Environment.MEDIA_MOUNTED.equals(status))
		{
			try{
				folder = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+Utils.FolderSaved);
			}catch(Exception ex){
				folder = new File(Environment.getExternalStorageDirectory()+File.separator+Utils.FolderSaved);		
			}
		}
		else{
			folder = new File(getFilesDir()+File.separator+Utils.FolderSaved);
		}			
		Utils.targetPath = folder.getAbsolutePath(); 		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Canvas height is the screen height minus a 110dp band for the toolbars; on a 1920 px
		// screen where 110dp converts to 330 px, the canvas is 1590 px high.
		Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, this);
		Utils.width = dm.widthPixels;
		heightIcon=Utils.convertDpToPixel(70, this);
		
		// Both lists must exist before setColor at the end of Load iterates colorList and before
		// an effect tap indexes listFilter.
		loadListFilter();
		loadListColors();	
		listImage = new ArrayList<View>();
		itemListSticker=new ArrayList<String>();
		
		hsvcontrol=(HorizontalScrollView) findViewById(R.id.hsvcontrol);
		btnnextcontrol=(ImageView) findViewById(R.id.btnnextcontrol);
		
		tvhue=(TextView) findViewById(R.id.tvhue);
		sbhue=(SeekBar) findViewById(R.id.sbhue);
		sbhue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    public void onStopTrackingTouch(SeekBar seekBar)
		    {
		    }
		    public void onStartTrackingTouch(SeekBar seekBar)
		    {
		    }
		    // Only user drags re-render; the setProgress(180) calls in the reset and overlay code
		    // arrive with fromUser false and skip this block.
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		    {       
		    	if (fromUser) {
		    		try{
		    		// Example: progress 200 gives hue 20; the shift is applied to bmFilter, and
		    		// the shifted copy becomes the second input of a new screen blend filter. Any
		    		// exception is swallowed, so the previous render stays.
		    		hue=progress-180;
			        tvhue.setText(getResources().getString(R.string.hue)+" "+hue);
			        bmHue=BitmapProcessing.hue2(bmFilter, hue);
			        mGPUImageView.setFilter(createBlendFilter(OverlapActivity.this,GPUImageScreenBlendFilter.class,bmHue));
					mGPUImageView.requestRender();
		    		}
		    		catch(Exception ex){
		    			
		    		}
		        }
		    }
		});
		
		tvReset=(TextView) findViewById(R.id.tvReset);
		tvReset.bringToFront();		
		tvReset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Reset returns the slider to 180 (hue 0) and reinstalls the blend with the
					// unshifted bmFilter.
					sbhue.setProgress(180);
			        tvhue.setText(getResources().getString(R.string.hue)+" 0");
			        hue=0;
			        mGPUImageView.setFilter(createBlendFilter(OverlapActivity.this,GPUImageScreenBlendFilter.class,bmFilter));
					mGPUImageView.requestRender();
				}
				catch(Exception ex){
					
				}
			}
		});
		tvClose=(TextView) findViewById(R.id.tvClose);		
		tvClose.bringToFront();		
		tvClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlcontrol.setVisibility(View.GONE);
			}
		});
		
		btnnextcontrol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps the toolbar 100 px right while at least 100 px of content remain past the
				// visible edge, otherwise jumps to the end. Example: width 720 and content 1000 at
				// scrollX 0 gives 820 < 1000, so it scrolls to 100; at scrollX 200 it gives 1020,
				// so it scrolls to the end.
				if((hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100)<hsvcontrol.getChildAt(0).getMeasuredWidth())
				{
					hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100, 0);
				}
				else
				{
					hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0).getMeasuredWidth(), 0);
				}
			}
		});
		
		
		ImageView btnHome=(ImageView) findViewById(R.id.btnHome);		
		btnHome.bringToFront();		
		btnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Yes finishes the activity; No only closes the dialog.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(OverlapActivity.this);
				builder.setMessage("Do you want to back to home?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
			}
		});
		
		ImageView btnCapture=(ImageView) findViewById(R.id.btnCapture);		
		btnCapture.bringToFront();		
		btnCapture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides every panel and the selection border before reopening the photo picker;
				// showDialogClick does nothing while the picker is already showing.
				rlcontrol.setVisibility(View.GONE);	
				rltext.setVisibility(View.GONE);	
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				rladjust.setVisibility(View.GONE);
				showDialogClick();
			}
		});
		
		ImageView btnFrame1=(ImageView) findViewById(R.id.btnLoadMulti);		
		btnFrame1.bringToFront();		
		btnFrame1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add overlap", Toast.LENGTH_SHORT).show();
				}
				else{
					// Overlay modes show the hue controls; sticker, alphabet and sample-text modes
					// hide them because the hue only applies to overlays.
					tvhue.setVisibility(View.VISIBLE);
			        tvReset.setVisibility(View.VISIBLE);
			        sbhue.setVisibility(View.VISIBLE);
					rlcontrol.setVisibility(View.VISIBLE);				
					rltext.setVisibility(View.GONE);	
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Multi Overlapping");
					// Fills the strip from the "multi" asset folder and sets kindeffect to
					// "multi", so taps call ApplyOverlapping.
					LoadFrame3D();
				}
			}
		});
		
		ImageView btnFrame2=(ImageView) findViewById(R.id.btnLoadOne);		
		btnFrame2.bringToFront();		
		btnFrame2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add overlap", Toast.LENGTH_SHORT).show();
				}
				else{
					tvhue.setVisibility(View.VISIBLE);
			        tvReset.setVisibility(View.VISIBLE);
			        sbhue.setVisibility(View.VISIBLE);
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);	
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("One Overlapping");
					// Same as the multi button but with the "one" folder; both modes go through
					// ApplyOverlapping.
					LoadFrame2D();
				}
			}
		});
		
		ImageView btnLoadStickerCute=(ImageView) findViewById(R.id.btnLoadFullSticker);		
		btnLoadStickerCute.bringToFront();		
		btnLoadStickerCute.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				}
				else{
					tvhue.setVisibility(View.GONE);
			        tvReset.setVisibility(View.GONE);
			        sbhue.setVisibility(View.GONE);
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Cute Sticker");
					// Fills the strip from "sticker1"; taps then add a new PhotoView per tap
					// through ApplySticker.
					LoadCuteSticker();
				}				
			}
		});
		
		ImageView btnLoadStickerCandy=(ImageView) findViewById(R.id.btnLoadHalfSticker);		
		btnLoadStickerCandy.bringToFront();		
		btnLoadStickerCandy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				}
				else{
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
		
		ImageView btnBack=(ImageView) findViewById(R.id.btnDelete);		
		btnBack.bringToFront();		
		// Delete undoes the newest added view through pressBack, or resets the filter when nothing
		// is left.
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before delete something", Toast.LENGTH_SHORT).show();
				}
				else{
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					pressBack();
				}	
			}
		});
		
		ImageView btnSave=(ImageView) findViewById(R.id.btnSave);		
		btnSave.bringToFront();		
		btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "No photo to save", Toast.LENGTH_SHORT).show();
				}
				else{
					// Panels and the border are removed first so the border marker is not drawn
					// into the saved image.
					rlcontrol.setVisibility(View.GONE);		
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					new SaveImage().execute();
				}	
			}
		});
		
		ImageView btnShare=(ImageView) findViewById(R.id.btnShare);		
		btnShare.bringToFront();		
		btnShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "No photo to share", Toast.LENGTH_SHORT).show();
				}
				else{
					rlcontrol.setVisibility(View.GONE);	
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					// Writes the composite to the temp photo path and sends that file through a
					// chooser; request code 4 is let through onActivityResult regardless of the
					// result code.
					String filename = saveImageTmp();
					if(filename == "")
					{
						Toast.makeText(getApplicationContext(), "Couldn't share photo, error", Toast.LENGTH_SHORT).show();
					}
					else
					{					
						File file = new File(filename);
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");						
						share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivityForResult(Intent.createChooser(share, "Share photo"), 4);
					}
				}	
			}
		});
		
		ImageView btnLoadText=(ImageView) findViewById(R.id.btnLoadTextFont);		
		btnLoadText.bringToFront();		
		btnLoadText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
				}
				else{
					rlcontrol.setVisibility(View.GONE);
					// Opens the text panel prefilled with the last confirmed text.
					rltext.setVisibility(View.VISIBLE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					edttext.setText(textContent);
				}
			}
		});
		
		ImageView btnLoadTextSample=(ImageView) findViewById(R.id.btnLoadSample);		
		btnLoadTextSample.bringToFront();		
		btnLoadTextSample.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
				}
				else{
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
		
		ImageView btnLoadTextAlpha=(ImageView) findViewById(R.id.btnLoadTextAlpha);		
		btnLoadTextAlpha.bringToFront();		
		btnLoadTextAlpha.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal==null){
					Toast.makeText(getApplicationContext(), "You must take a photo before add alphabet", Toast.LENGTH_SHORT).show();
				}
				else{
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
		
		ImageView btnrotateleft=(ImageView) findViewById(R.id.btnrotateleft);		
		btnrotateleft.bringToFront();		
		btnrotateleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The rotate, zoom, move and delete buttons all act on the PhotoView that
				// currently holds the border marker, and do nothing when none does.
				RotateLeftSticker();
			}
		});
		
		ImageView btnrotateright=(ImageView) findViewById(R.id.btnrotateright);		
		btnrotateright.bringToFront();		
		btnrotateright.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RotateRightSticker();
			}
		});
		
		ImageView btnzoomin=(ImageView) findViewById(R.id.btnzoomin);		
		btnzoomin.bringToFront();		
		btnzoomin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ZoomInSticker();
			}
		});
		
		ImageView btnzoomout=(ImageView) findViewById(R.id.btnzoomout);		
		btnzoomout.bringToFront();		
		btnzoomout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ZoomOutSticker();
			}
		});
		
		ImageView btnleft=(ImageView) findViewById(R.id.btnleft);		
		btnleft.bringToFront();		
		btnleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MoveLeftSticker();
			}
		});
		
		ImageView btnright=(ImageView) findViewById(R.id.btnright);		
		btnright.bringToFront();		
		btnright.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MoveRightSticker();
			}
		});
		
		ImageView btnup=(ImageView) findViewById(R.id.btnup);		
		btnup.bringToFront();		
		btnup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MoveUpSticker();
			}
		});
		
		ImageView btndown=(ImageView) findViewById(R.id.btndown);		
		btndown.bringToFront();		
		btndown.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MoveDownSticker();
			}
		});
		
		ImageView btndeleteSticker=(ImageView) findViewById(R.id.btndeleteSticker);		
		btndeleteSticker.bringToFront();		
		btndeleteSticker.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DeleteSticker();
			}
		});
		
        // Mode strings start empty, so thumbnail taps are ignored and text defaults apply until a
        // mode, color or font is chosen.
        kindeffect="";
        kindcolor="";
        kindfont="";
     
		rltext=(RelativeLayout) findViewById(R.id.rltext);
		imgok=(ImageView) findViewById(R.id.imgok);
		edttext=(EditText) findViewById(R.id.edttext);
		llcolor=(LinearLayout) findViewById(R.id.llcolor);
		llfont=(LinearLayout) findViewById(R.id.llfont);
		imgok.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				rltext.setVisibility(View.GONE);
				// Hides the soft keyboard before rendering, since the panel is gone.
				InputMethodManager imm = (InputMethodManager) OverlapActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);
				textContent=edttext.getText().toString().trim();
				// Empty text after trimming removes the text view from both listImage and llimage
				// instead of rendering an empty bitmap.
				if(textContent.isEmpty())
				{
					removeList("text");
					Utils.recycleImagesFromView(llimage, "text");
				}
				else
				{
					// Falls back to Roboto-Light and white when no font or color has been picked
					// yet.
					if (kindfont.equals("")) {
						kindfont="font/Roboto-Light.ttf";
					}
					if (kindcolor.equals("")) {
						kindcolor="#ffffff";
					}
					Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
					Bitmap btmp=Utils.convertStringtoBitmap(textContent,Color.parseColor(kindcolor),tf);
					// Reuses the existing view tagged "text" if listImage has one, so there is at
					// most one text view created per confirmation path.
					PhotoView imageView=getPhotoView("text");
					// Drops the earlier list entry so the view is appended again below and becomes
					// the next thing pressBack removes.
					removeList("text");
					if(imageView==null){
						imageView=(PhotoView) ComponentFactory.create(0, OverlapActivity.this);
						imageView.setListener(OverlapActivity.this,rlcontrol,rltext,rladjust,rlstickercontrol,ivBoder);
						// Text wider than twice widthIcon is shrunk to that width with the height
						// scaled by integer math: widthIcon 540 and a 1500x200 bitmap give 1080 by
						// 1080*200/1500 = 144.
						if(btmp.getWidth()>widthIcon*2)
						{
							LayoutParams params = new LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
							imageView.setLayoutParams(params);
						}
						else
						{
							LayoutParams params = new LayoutParams(btmp.getWidth(),btmp.getHeight());
							imageView.setLayoutParams(params);
						}
						// New text views start at (50, 150) inside llimage; reused views keep
						// their position and only change size.
						imageView.setXY(50, 150);
						imageView.setTag("text");
						llimage.addView(imageView);
					}
					else
					{
						if(btmp.getWidth()>widthIcon*2)
						{
							LayoutParams params = new LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
							imageView.setLayoutParams(params);
						}
						else
						{
							LayoutParams params = new LayoutParams(btmp.getWidth(),btmp.getHeight());
							imageView.setLayoutParams(params);
						}
					}
					imageView.setImage(btmp);
					listImage.add(imageView);
					
					// Moves the border marker onto the text view so the sticker control buttons
					// act on it next.
					RemoveBoder();
					AddBoder(imageView);
				}
			}
		});
		

		// Set here, after Utils.width is computed; the listeners above only read it when clicked,
		// later.
		widthIcon=Utils.width/2;
		// One shared border ImageView; a view can have only one parent, so RemoveBoder must detach
		// it before AddBoder attaches it elsewhere.
		ivBoder=new ImageView(this);
		ivBoder.setImageResource(R.drawable.bodertmp);
		ivBoder.setScaleType(ScaleType.FIT_XY);
		ivBoder.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				
		rlstickercontrol = (RelativeLayout) findViewById(R.id.rlstickercontrol);
		
		// Created in code rather than found in the layout; it is only passed to PhotoViews and
		// hidden by the toolbar buttons.
		rladjust = new RelativeLayout(this);
		
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		// GPU view and llimage get the same canvas size, so sticker positions line up with the
		// photo when saved.
		mGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(
				Utils.width, Utils.height)); 
		
		llimage =(RelativeLayout) findViewById(R.id.llimage);
		RelativeLayout.LayoutParams tableRowParams = new RelativeLayout.LayoutParams(
				Utils.width, Utils.height);
		tableRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llimage.setLayoutParams(tableRowParams); 
		
		// Tapping empty canvas hides the control panel and clears the selection border.
		llimage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				rlcontrol.setVisibility(View.GONE);		
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				
			}
		});
		
		rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);		
		rlcontrol.bringToFront();
		tvthongbao=(TextView) findViewById(R.id.tvthongbao);
		rlcontrol.setVisibility(View.GONE);	
		// Making the panel clickable keeps taps on its background from reaching the canvas below.
		rlcontrol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlcontrol.setVisibility(View.VISIBLE);
			}
		});
		
		
		gridviewdeco = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.rootlayout);
		gridviewdeco.bringToFront();
		gridviewdeco.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Overlay modes blend the tapped asset, sticker and alphabet modes add a sticker,
				// and effect mode applies filter number position on a background task.
				if(kindeffect.equals("multi")||kindeffect.equals("one")){
					ApplyOverlapping(itemListSticker.get(position));
				}
				else if(kindeffect.equals("sticker1")||kindeffect.equals("sticker2")||kindeffect.equals("sticker3")||kindeffect.equals("alpha"))
				{
					ApplySticker(itemListSticker.get(position));
				}
				else if(kindeffect.equals("effect")){
					posi=position;					
        			Dobackground doback=new Dobackground();
        			doback.execute();
				}
			}
		});
        
		// Transparent background and a placeholder image from "view/view_overlap.jpg" are shown
		// until a photo is cropped.
		mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
		mGPUImageView.setImage(BitmapLoader.loadFromAsset(this, new int[]{Utils.width,Utils.height}, "view/view_overlap.jpg"));
        RelativeLayout rlmainroot=(RelativeLayout) findViewById(R.id.rlmainroot);  
        tf = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        Utils.overrideFonts(this,rlmainroot, tf);
        setColor();	
		setFont();	
		// Palettes are built, then the photo picker opens at once so the user starts by choosing a
		// photo.
		showDialogClick();
        
		//ad here
		initAds();
	}
	public void showDialogClick()
	{
		// Builds a new dialog only when none exists or the old one is hidden; item 0 opens the
		// camera and any other item opens the gallery.
		if (alert == null || !alert.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(OverlapActivity.this);
			builder.setTitle(R.string.pick_a_photo);				
			builder.setItems(R.array.select_photo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) 
					{
						doTakePhotoAction();
					}
					else
					{
						doPickPhotoAction();
					}
				}
			});
			alert = builder.create();
			alert.show();
		}	
	}
	private void doTakePhotoAction()
	{		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try
		{
			Uri mImageCaptureUri;
			String status=Environment.getExternalStorageState();
			// With external storage mounted the camera writes straight to the temp photo file;
			// otherwise it writes through InternalStorageContentProvider.CONTENT_URI.
			if(Environment.MEDIA_MOUNTED.equals(status))
				mImageCaptureUri = Uri.fromFile(new File(Utils.mOriginalPhotoPath));			
			else
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			// Request code 1; without a camera app the ActivityNotFoundException is swallowed and
			// nothing happens.
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e)
		{
			
		}
	} 
	private void doPickPhotoAction()
	{		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 2; the picked content URI arrives in onActivityResult.
        startActivityForResult(intent, 2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 camera, 2 gallery, 3 crop, 4 share. Only share is processed without
		// RESULT_OK, and no case handles it, so it falls to default.
		if(resultCode==RESULT_OK||requestCode==4){
			switch (requestCode) {
			case 1:
				// The camera already wrote to the temp path, so cropping can start right away.
				startCropImage();
				break;
			case 2:
				// The picked content is copied into the temp file so the crop screen always
				// reads one file path. On any failure, including a null data Intent, no crop
				// starts and a toast says so.
				try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(new File(Utils.mOriginalPhotoPath))) {
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					startCropImage();
	            } catch (Exception e) {
	            	Toast.makeText(getApplicationContext(), "Couldn't open this photo, please select other photo.", Toast.LENGTH_LONG).show();
	            }
				break;
			case 3:
				// A crop result closes the picker if it is still showing.
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
				String path = data.getStringExtra("image-path");			
				if(path != null)
				{
					// A new photo clears every sticker and text view, the mode strings and the
					// hue, then loads the cropped file scaled to the canvas size and makes it the
					// current photo.
					llimage.removeAllViews();
					listImage.clear();
					
					kindeffect="";
			        kindcolor="";
			        kindfont="";
			        
					sbhue.setProgress(180);
			        tvhue.setText(getResources().getString(R.string.hue)+" 0");
			        hue=0;					
					mGPUImageView.setBackgroundColor(Color.parseColor("#00ffffff"));					
					mGPUImageView.EmptyBitmap();
					bmOriginal=BitmapLoader.load(this,new int[]{Utils.width,Utils.height},path);
			        mGPUImageView.setImage(bmOriginal);     
				}
				break;
			default:
				break;
			}
		}
	}
	private void startCropImage() 
	{
		// Passes the temp photo path as "image-path" and opens the crop screen without animation;
		// its result returns as request code 3.
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image-path", Utils.mOriginalPhotoPath);			
		startActivityForResult(intent, 3);
	}
	/**
	 * Copies in 1024-byte chunks until read returns -1; it does not close either stream, so the
	 * caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)  throws IOException
	{
	    byte[] buffer = new byte[1024]; 
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) != -1) {
	        output.write(buffer, 0, bytesRead);
	    }
	}
	/**
	 * Effect thumbnails with labels; getView inflates a fresh row each time and decodes the
	 * thumbnail from assets at heightIcon square.
	 */
	public class ImageAdapterEffect extends BaseAdapter {
        // Keeps reference to context
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterEffect(Context c) {
            mContext = c;
        }

        void add(String path) {
            itemListSticker.add(path);
        }

        @Override
        public int getCount() {
            return itemListSticker.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
    		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            ImageView imageView=(ImageView) retval.findViewById(R.id.image);
            // In effect mode the label comes from effect_array at the same position, so file order
            // in the "effect" folder must line up with that array.
            if(kindeffect.equals("effect")){
            	String[] effectName = getResources().getStringArray(R.array.effect_array);
	            TextView text=(TextView) retval.findViewById(R.id.text);
	            text.setText(effectName[position]);
	            Utils.overrideFonts(OverlapActivity.this, text, tf);
	            RelativeLayout rlbar=(RelativeLayout)retval.findViewById(R.id.rlicontext);
	            rlbar.setVisibility(View.VISIBLE);
	        }
			Bitmap bm=BitmapLoader.loadFromAsset(mContext, new int[]{heightIcon,heightIcon}, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
            return retval;
        }
    }
	/**
	 * Plain thumbnail rows with the label bar hidden, used for stickers, alphabet and sample text.
	 */
	public class ImageAdapterSticker extends BaseAdapter {
        // Keeps reference to context
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterSticker(Context c) {
            mContext = c;
        }

        void add(String path) {
            itemListSticker.add(path);
        }

        @Override
        public int getCount() {
            return itemListSticker.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
    		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            ImageView imageView=(ImageView) retval.findViewById(R.id.image);
            RelativeLayout rlbar=(RelativeLayout)retval.findViewById(R.id.rlicontext);
            rlbar.setVisibility(View.GONE);
			Bitmap bm=BitmapLoader.loadFromAsset(mContext, new int[]{heightIcon,heightIcon}, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			
			
            return retval;
        }
    }
	/**
	 * Same rows as ImageAdapterSticker: label bar hidden and the thumbnail decoded from
	 * itemListSticker.
	 */
	public class ImageAdapterDraw extends BaseAdapter {
        // Keeps reference to context
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterDraw(Context c) {
            mContext = c;
        }

        void add(String path) {
            itemListSticker.add(path);
        }

        @Override
        public int getCount() {
            return itemListSticker.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
    		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            ImageView imageView=(ImageView) retval.findViewById(R.id.image);
            RelativeLayout rlbar=(RelativeLayout)retval.findViewById(R.id.rlicontext);
            rlbar.setVisibility(View.GONE);
			Bitmap bm=BitmapLoader.loadFromAsset(mContext, new int[]{heightIcon,heightIcon}, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			
			
            return retval;
        }
    }
	/**
	 * Same rows as ImageAdapterSticker, used by the two overlay modes.
	 */
	public class ImageAdapterFrame extends BaseAdapter {
        // Keeps reference to context
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterFrame(Context c) {
            mContext = c;
        }

        void add(String path) {
            itemListSticker.add(path);
        }

        @Override
        public int getCount() {
            return itemListSticker.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
    		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            ImageView imageView=(ImageView) retval.findViewById(R.id.image);
            RelativeLayout rlbar=(RelativeLayout)retval.findViewById(R.id.rlicontext);
            rlbar.setVisibility(View.GONE);
			Bitmap bm=BitmapLoader.loadFromAsset(mContext, new int[]{heightIcon,heightIcon}, itemListSticker.get(position));
			imageView.setImageBitmap(bm);
			
			
            return retval;
        }
    }
	private void LoadFrame3D()
	{
        // Clears the shared path list and sets the mode before listing, so the strip and the tap
        // dispatch both switch to overlays.
        itemListSticker.clear();
		kindeffect="multi";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("multi");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Paths carry the folder prefix so AssetManager.open and BitmapLoader.loadFromAsset can
		// use them as they are; if listing throws, the new adapter is not attached.
		if(listFile!=null){
       	ImageAdapterFrame myImageAdapter = new ImageAdapterFrame(this);
        gridviewdeco.setAdapter(myImageAdapter);        
        for (String file:listFile)
        { 	
        	myImageAdapter.add("multi/"+file);
        }
       }
	}
	private void LoadFrame2D()
	{
        // Same as LoadFrame3D but for the "one" folder and the "one" mode.
        itemListSticker.clear();
		kindeffect="one";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("one");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(listFile!=null){
       	ImageAdapterFrame myImageAdapter = new ImageAdapterFrame(this);
        gridviewdeco.setAdapter(myImageAdapter);        
        for (String file:listFile)
        { 	
        	myImageAdapter.add("one/"+file);
        }
       }
	}
	private void LoadEffect()
	{
        // Tap positions in this mode index listFilter, so the "effect" folder listing order must
        // match effect_array.
        itemListSticker.clear();
		kindeffect="effect";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("effect");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(listFile!=null)
		{
	       	ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
	        gridviewdeco.setAdapter(myImageAdapter);        
	        for (String file:listFile)
	        { 	
	        	myImageAdapter.add("effect/"+file);
	        }
		}
	}
	private void LoadCuteSticker()
	{
        // Fills the strip from "sticker1"; the mode string also becomes the tag of each sticker
        // added from it.
        itemListSticker.clear();
		kindeffect="sticker1";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("sticker1");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(listFile!=null)
		{
	       	ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
	        gridviewdeco.setAdapter(myImageAdapter);        
	        for (String file:listFile)
	        { 	
	        	myImageAdapter.add("sticker1/"+file);
	        }
		}
	}
	private void LoadCandySticker()
	{
        // Same as LoadCuteSticker for the "sticker2" folder.
        itemListSticker.clear();
		kindeffect="sticker2";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("sticker2");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(listFile!=null)
		{
	       	ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
	        gridviewdeco.setAdapter(myImageAdapter);        
	        for (String file:listFile)
	        { 	
	        	myImageAdapter.add("sticker2/"+file);
	        }
		}
	}
	private void LoadTextSample()
	{
        // Sample text images come from "sticker3" and are added as ordinary stickers, not as the
        // editable text view.
        itemListSticker.clear();
		kindeffect="sticker3";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("sticker3");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(listFile!=null)
		{
	       	ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
	        gridviewdeco.setAdapter(myImageAdapter);        
	        for (String file:listFile)
	        { 	
	        	myImageAdapter.add("sticker3/"+file);
	        }
		}
	}
	private void LoadAlpha()
	{		
        // Alphabet images from "alpha", also added as stickers.
        itemListSticker.clear();
		kindeffect="alpha";
        AssetManager am = this.getAssets();		
       	String[] listFile = null;
		try {
			listFile = am.list("alpha");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(listFile!=null)
		{
	       	ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
	        gridviewdeco.setAdapter(myImageAdapter);        
	        for (String file:listFile)
	        { 	
	        	myImageAdapter.add("alpha/"+file);
	        }
		}
	}

	private ImageView ivBoder;
	/**
	 * Decodes an overlay from assets into bmFilter, resets the hue to 0 and screen-blends the
	 * overlay over the photo. If the decode throws, a toast says so and the overlay shown stays.
	 */
	public void ApplyOverlapping(String strName) {
		try{
			BitmapFactory.Options options=new BitmapFactory.Options();
			// On API levels below 11 the inNativeAlloc field is set through reflection when it
			// exists; any failure is ignored.
			if(Build.VERSION.SDK_INT < 11) {
			    try
			    {
			        Field inNativeAlloc = options.getClass().getField("inNativeAlloc");
			        inNativeAlloc.setBoolean(options, true);
			    }
			    catch (Exception ex) {
			    }
			}
			// Turns off density scaling so the overlay decodes at its pixel size.
			options.inScaled = false;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;
			try {
				istr = assetManager.open(strName);
				bmFilter = BitmapFactory.decodeStream(istr,null,options);
				istr.close();
			} catch (IOException  | OutOfMemoryError  e) {
				Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other overlap.", Toast.LENGTH_LONG).show();
				return;
			}			
			// The slider is set before hue is zeroed; this call is not from the user, so the hue
			// listener does not render.
			sbhue.setProgress(180);
	        tvhue.setText(getResources().getString(R.string.hue)+" 0");
	        hue=0;
			mGPUImageView.setFilter(createBlendFilter(OverlapActivity.this,GPUImageScreenBlendFilter.class,bmFilter));
			mGPUImageView.requestRender();
		}
		catch(Exception ex){
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other overlap.", Toast.LENGTH_LONG).show();
		}
	}
	public void ApplySticker(String strName) {
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			// Same decode options as ApplyOverlapping.
			if(Build.VERSION.SDK_INT < 11) {
			    try
			    {
			        Field inNativeAlloc = options.getClass().getField("inNativeAlloc");
			        inNativeAlloc.setBoolean(options, true);
			    }
			    catch (Exception ex) {
			    }
			}
			options.inScaled = false;
			Bitmap btmp=null;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;
			try {
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr,null,options);
				istr.close();
			} catch (IOException  | OutOfMemoryError  e) {
			}			
			PhotoView imageView=(PhotoView) ComponentFactory.create(0, OverlapActivity.this);
			imageView.setListener(OverlapActivity.this,rlcontrol,rltext,rladjust,rlstickercontrol,ivBoder);
			imageView.setImage(btmp);
			// Sticker width is widthIcon with the aspect kept: widthIcon 540 and a 300x200 image
			// give 540 by 360.
			LayoutParams params = new LayoutParams(widthIcon,widthIcon*btmp.getHeight()/btmp.getWidth());
			imageView.setLayoutParams(params);
			imageView.setXY(50, 150);
			// Each tap adds a separate view at (50, 150) on top of earlier ones; it is not given
			// the border.
			llimage.addView(imageView);
			listImage.add(imageView);	
			imageView.setTag(kindeffect);
		} catch (Exception  ex) {
			Toast.makeText(getApplicationContext(), "Couldn't add this sticker, please select other sticker.", Toast.LENGTH_LONG).show();
		}		
	}

	public void Effect2Photo(int position) {
		// Looks up the filter type at this strip position; a position past listFilter's end
		// throws.
		switchFilterTo(listFilter.get(position).getFtype(),OverlapActivity.this);
	}
	
	private void pressBack(){
		// Removes the newest added view from both the canvas and listImage after clearing its
		// background drawable.
		if (listImage.size() > 0) {
			try{
				if(listImage.get(listImage.size() - 1) instanceof PhotoView)
					((PhotoView) listImage.get(listImage.size() - 1)).setBackgroundDrawable(null);
			}catch(Exception ex){}
			llimage.removeView(listImage.get(listImage.size() - 1));
			listImage.remove(listImage.get(listImage.size() - 1));
		}
		else{
			// With nothing left to remove, the GPU view falls back to NoneFilter, which also drops
			// any overlay blend.
			switchFilterTo(FilterType.NONE,OverlapActivity.this);
			Toast.makeText(OverlapActivity.this, "finish all!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * Save/share
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImage() {
		// The current GPU frame becomes llimage's background, so the drawing cache holds photo and
		// stickers in one bitmap.
		llimage.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getCurrent()));
		llimage.setDrawingCacheEnabled(true);
		llimage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap bm = llimage.getDrawingCache();
		
		// Filename is the eight-digit day stamp followed by the millisecond clock, then ".jpg".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDateandTime = sdf.format(new Date());
		String currentSeconds=String.valueOf(System.currentTimeMillis());
		String filename = currentDateandTime+currentSeconds+".jpg";
		
		File root = new File(Utils.targetPath);
		if (!root.exists()) {
			root.mkdirs();
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Encodes JPEG at quality 100 in memory, then writes the bytes to the save folder.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(root.getAbsolutePath() + File.separator + filename);
			f.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(bytes.toByteArray());
				fo.flush();
			}
			try{
				// Gallery registration failures are ignored; the file is already written.
				addImageGallery(root.getAbsolutePath() + File.separator + filename);
			}catch(Exception ex){}
			return root.getAbsolutePath() + File.separator + filename;
		} catch (Exception e) {
			// Returns "" on any failure; SaveImage reads that as an error.
			return "";
		} finally {
			// Always turns the drawing cache off and removes the background so the canvas goes
			// back to showing only stickers over the GPU view.
			llimage.setDrawingCacheEnabled(false);
			llimage.setBackgroundDrawable(null);
		}

	}
	private void addImageGallery( String url ) {   
	    // Inserts a MediaStore row with the file path and JPEG type so gallery apps list the new
	    // file.
	    ContentValues values = new ContentValues();       
	    values.put( MediaStore.Images.Media.DATA,url);      
	    values.put( MediaStore.Images.Media.MIME_TYPE, "image/jpeg" );
	    getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}    
	@SuppressLint("SimpleDateFormat")
	public String saveImageTmp() {
		// Same composite as saveImage, but written over the temp photo path and not registered
		// with MediaStore; returns that path or "".
		llimage.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getCurrent()));
		llimage.setDrawingCacheEnabled(true);
		llimage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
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
	// Show dialog select Capture
	   public void callShowDialog() {
			// Opens the picker only when no photo has been cropped yet.
			if (bmOriginal== null) {
				showDialogClick();
			}
		}
	public void removeList(String tag){
		// Removes entries whose tag equals the given one; a view with a null tag throws inside the
		// loop and is skipped.
		for(int i=0;i<listImage.size();i++){
			try{
				if(listImage.get(i).getTag().equals(tag)){
				listImage.remove(i);
				}	
			}catch(Exception ex){
				
			}			
		}
	}
	public void loadListColors() {
		// Copies the color array into a list in resource order.
		colorList = new ArrayList<String>();
		String[] colorName = getResources().getStringArray(R.array.color_array);
		for (int i = 0; i < colorName.length; i++) {	
			colorList.add(colorName[i]);
		}

	}
	private void setColor() {
		// Each swatch is 50dp square, painted with its color, and carries the color string as its
		// tag for the click handler.
		int widthscreen=Utils.convertDpToPixel(50, this);
		for (String file : colorList) {
			try {
				// Requests finalization and garbage collection before each swatch; exceptions are
				// ignored.
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			} catch (Exception ex) {
			}
			ImageView imageFrame=new ImageView(this);
			imageFrame.setBackgroundColor(Color.parseColor(file));
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(widthscreen, widthscreen);
			lp.setMargins(5, 0, 10, 5);
			llcolor.addView(imageFrame,lp);
			imageFrame.setTag(file);
			imageFrame.setPadding(5, 0, 10, 5);
			imageFrame.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						rltext.setVisibility(View.GONE);
						// With no confirmed text, a color tap removes any text view instead of
						// rendering; kindcolor is only updated when text exists.
						if(textContent.isEmpty())
						{
							removeList("text");
							Utils.recycleImagesFromView(llimage, "text");
						}
						else{
							// The chosen color is stored in kindcolor so later font changes keep
							// it; the text is then rebuilt the same way as in the confirm handler.
							kindcolor=imageFrame.getTag().toString();
							if (kindfont.equals("")) {
								kindfont="font/Roboto-Light.ttf";
							}				
							Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
							Bitmap btmp=Utils.convertStringtoBitmap(textContent,Color.parseColor(kindcolor),tf);
							PhotoView imageView=getPhotoView("text");
							removeList("text");
							if(imageView==null){
								imageView=(PhotoView) ComponentFactory.create(0, OverlapActivity.this);
								imageView.setListener(OverlapActivity.this,rlcontrol,rltext,rladjust,rlstickercontrol,ivBoder);
								if(btmp.getWidth()>widthIcon*2)
								{
									LayoutParams params = new LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
									imageView.setLayoutParams(params);
								}
								else
								{
									LayoutParams params = new LayoutParams(btmp.getWidth(),btmp.getHeight());
									imageView.setLayoutParams(params);
								}						
								imageView.setXY(50, 150);
								imageView.setTag("text");
								llimage.addView(imageView);
							}
							else{
								if(btmp.getWidth()>widthIcon*2)
								{
									LayoutParams params = new LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
									imageView.setLayoutParams(params);
								}
								else
								{
									LayoutParams params = new LayoutParams(btmp.getWidth(),btmp.getHeight());
									imageView.setLayoutParams(params);
								}
							}				
							imageView.setImage(btmp);
							listImage.add(imageView);			
							
							RemoveBoder();
							AddBoder(imageView);
						}
					}
					catch(Exception ex){
						// Any failure, such as a color string Color.parseColor rejects, ends in
						// this toast and leaves the text as it was.
						Toast.makeText(getApplicationContext(), "Your device don't support this color", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void setFont() {
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			// Each file in the "font" asset folder becomes a preview "text" label in that font,
			// white at size 50.
			listFile = am.list("font");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (listFile != null) {
			for (String file : listFile) {
				try {
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				} catch (Exception ex) {
				}
				TextView tView = (TextView) LayoutInflater.from(llfont.getContext()).inflate(R.layout.textitem, null).findViewById(R.id.text);
				Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + file);
				tView.setTypeface(tf);
				tView.setTextColor(Color.parseColor("#ffffff"));
				tView.setTextSize(50);
				tView.setText("text");				
				// The TextView was inflated inside its layout's root, so it is detached first;
				// adding a view that already has a parent throws.
				ViewGroup parent = (ViewGroup) tView.getParent();
				if (parent != null) {
					parent.removeView(tView);
				}
				tView.setPadding(20, 0, 20, 0);
				// The tag holds the asset path, so a tap can store it in kindfont and load the
				// typeface again.
				tView.setTag("font/" + file);
				llfont.addView(tView);

				tView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try{
							rltext.setVisibility(View.GONE);
							if(textContent.isEmpty())
							{
								removeList("text");
								Utils.recycleImagesFromView(llimage, "text");
							}
							else
							{
								// Keeps the chosen color, or white when none was chosen, while
								// switching to this font.
								if (kindcolor.equals("")) {
									kindcolor="#ffffff";
								}
								kindfont = tView.getTag().toString();
								Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
								Bitmap btmp=Utils.convertStringtoBitmap(textContent,Color.parseColor(kindcolor),tf);
								PhotoView imageView=getPhotoView("text");
								removeList("text");
								if(imageView==null){
									imageView=(PhotoView) ComponentFactory.create(0, OverlapActivity.this);
									imageView.setListener(OverlapActivity.this,rlcontrol,rltext,rladjust,rlstickercontrol,ivBoder);
									if(btmp.getWidth()>widthIcon*2)
									{
										LayoutParams params = new LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
										imageView.setLayoutParams(params);
									}
									else
									{
										LayoutParams params = new LayoutParams(btmp.getWidth(),btmp.getHeight());
										imageView.setLayoutParams(params);
									}
									imageView.setXY(50, 150);
									imageView.setTag("text");
									llimage.addView(imageView);
								}
								else
								{
									if(btmp.getWidth()>widthIcon*2)
									{
										LayoutParams params = new LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
										imageView.setLayoutParams(params);
									}
									else
									{
										LayoutParams params = new LayoutParams(btmp.getWidth(),btmp.getHeight());
										imageView.setLayoutParams(params);
									}
								}
								
								imageView.setImage(btmp);
								listImage.add(imageView);
								
								RemoveBoder();
								AddBoder(imageView);
							}	
						}
						catch(Exception ex){
							// Any failure, such as a font file that cannot be loaded, ends in this
							// toast.
							Toast.makeText(getApplicationContext(), "Your device don't support this font", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
	public PhotoView getPhotoView(String tag){
		PhotoView pv=null;
		// Returns the first listImage entry with this tag, or null; an entry whose tag is null or
		// which is not a PhotoView is skipped by the catch.
		for(int i=0;i<listImage.size();i++){
			try{
				if(listImage.get(i).getTag().equals(tag)){
					pv=(PhotoView)listImage.get(i);
					break;
				}	
			}catch(Exception ex){
				
			}			
		}
		return pv;
	}
	/**
	 * Shows a non-cancelable loading dialog, applies effect number posi in doInBackground, then
	 * dismisses the dialog in onPostExecute.
	 */
	public class Dobackground extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			try{
			progressDialog = new Dialog(OverlapActivity.this);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_loading);
			progressDialog.show();
			progressDialog.setCancelable(false);
			}
			catch (Exception e) {
				
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			Effect2Photo(posi);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();				
				}
			}
			catch(Exception ex){
				
			}
		}
	}
	/**
	 * Shows the loading dialog, then runs saveImage in onPostExecute on the main thread;
	 * doInBackground only returns "".
	 */
	class SaveImage extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			try{
			progressDialog = new Dialog(OverlapActivity.this);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_loading);
			progressDialog.show();
			progressDialog.setCancelable(false);
			}
			catch (Exception e) {
				
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {				
			String savePath = saveImage();
			try{
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();				
				}
			}
			catch (Exception e) {
				
			}
			// A non-empty path marks Utils.isSave, confirms with a toast and opens AlbumActivity;
			// an empty one shows the error toast.
			if(savePath != "")
			{
				Utils.isSave=true;
				Toast.makeText(getApplicationContext(), "Save successful", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent().setClass(OverlapActivity.this, AlbumActivity.class);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
			}
		}
	}	
	private void bannerAds() 
	{
		try {
			// Loads a banner into the layout's ad view; any exception, such as a missing view, is
			// ignored.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception ex) {
			
		}
	}
	private InterstitialAd interstitial;	
	/**
	 * Requests an interstitial and shows it as soon as it loads; a failed load is ignored.
	 */
	public void initAds()
	{
		try{
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void displayInterstitial() {
		// Shows the ad only once it has loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	@Override
	public void onModifyPhoto(PhotoView view) {
		
	}
	/**
	 * Title of the control panel, set to the current mode's name by each toolbar button.
	 */
	private TextView tvthongbao;
	
	private RelativeLayout rltext,rlcontrol;
	private RelativeLayout rladjust,rlstickercontrol;
	private RelativeLayout llimage;
	private EditText edttext;
	private ImageView imgok;
	private LinearLayout llcolor,llfont;
	/**
	 * Last confirmed text, trimmed; "" means no text, which makes the color and font taps remove
	 * the text view.
	 */
	private String textContent="";
	public void loadListFilter() {
		listFilter = new ArrayList<FilterKind>();
		String[] effectName = getResources().getStringArray(R.array.effect_array);
		for (int i = 0; i < effectName.length; i++) {
			FilterKind fk = new FilterKind();
			fk.setName(effectName[i]);
			// Maps effect_array positions 0 to 21 to fixed filter types; entries past 21 get a
			// FilterKind whose type is never set.
			if (i == 0) {
				fk.setFtype(FilterType.NONE);
			} else if (i == 1) {
				fk.setFtype(FilterType.I_XPROII);
			} else if (i == 2) {
				fk.setFtype(FilterType.I_AMARO);
			} else if (i == 3) {
				fk.setFtype(FilterType.I_BRANNAN);
			} else if (i == 4) {
				fk.setFtype(FilterType.I_EARLYBIRD);
			} else if (i == 5) {
				fk.setFtype(FilterType.I_HEFE);
			} else if (i == 6) {
				fk.setFtype(FilterType.I_HUDSON);
			} else if (i == 7) {
				fk.setFtype(FilterType.I_INKWELL);
			} else if (i == 8) {
				fk.setFtype(FilterType.I_LOMO);
			} else if (i == 9) {
				fk.setFtype(FilterType.I_LORDKELVIN);
			} else if (i == 10) {
				fk.setFtype(FilterType.I_NASHVILLE);
			} else if (i == 11) {
				fk.setFtype(FilterType.I_RISE);
			} else if (i == 12) {
				fk.setFtype(FilterType.I_SIERRA);
			} else if (i == 13) {
				fk.setFtype(FilterType.I_SUTRO);
			} else if (i == 14) {
				fk.setFtype(FilterType.I_TOASTER);
			} else if (i == 15) {
				fk.setFtype(FilterType.I_VALENCIA);
			} else if (i == 16) {
				fk.setFtype(FilterType.I_WALDEN);
			} else if (i == 17) {
				fk.setFtype(FilterType.I_1977);
			} else if (i == 18) {
				fk.setFtype(FilterType.VIGNETTE);
			} else if (i == 19) {
				fk.setFtype(FilterType.TONE_CURVE);
			} else if (i == 20) {
				fk.setFtype(FilterType.LOOKUP_AMATORKA);
			} else if (i == 21) {
				fk.setFtype(FilterType.MONOCHROME);
			} 
			listFilter.add(fk);
		}
	}
	
	private void switchFilterTo(FilterType type,final Context context) {
	    
		// Builds a fresh filter for the type and makes it the GPU view's only filter; the context
		// is passed so filters can load their own resources. A type with no case leaves the
		// current filter.
		switch (type) {
	        case NONE:
	        	GPUImageFilter mFilter=new NoneFilter();				
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_1977:
	        	mFilter=new IF1977Filter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_AMARO:
	        	mFilter=new IFAmaroFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_BRANNAN:
	        	mFilter=new IFBrannanFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_EARLYBIRD:
	        	mFilter=new IFEarlybirdFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_HEFE:
	        	mFilter=new IFHefeFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_HUDSON:
	        	mFilter=new IFHudsonFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_INKWELL:
	        	mFilter=new IFInkwellFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_LOMO:
	        	mFilter=new IFLomoFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_LORDKELVIN:
	        	mFilter=new IFLordKelvinFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_NASHVILLE:
	        	mFilter=new IFNashvilleFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_RISE:
	        	mFilter=new IFRiseFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_SIERRA:
	        	mFilter=new IFSierraFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_SUTRO:
	        	mFilter=new IFSutroFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_TOASTER:
	        	mFilter=new IFToasterFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_VALENCIA:
	        	mFilter=new IFValenciaFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_WALDEN:
	        	mFilter=new IFWaldenFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case I_XPROII:
	        	mFilter=new IFXprollFilter(context);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case SEPIA:
	        	mFilter=new GPUImageSepiaFilter();
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	        	break;
	        case VIGNETTE:
	        	// Vignette centred at (0.5, 0.5) in black, starting at 0.3 and fully dark at 0.75
	        	// of the distance from the centre.
	        	PointF centerPoint= new PointF();
				centerPoint.x = 0.5f;
				centerPoint.y = 0.5f;
				mFilter=new GPUImageVignetteFilter(centerPoint, new float[] {0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
                break;
	        case TONE_CURVE:	        	
				GPUImageToneCurveFilter toneCurveFilter= new GPUImageToneCurveFilter();
				// Loads tone curve points from a raw resource file.
				toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_cuver_sample));
				mGPUImageView.setFilter(toneCurveFilter);
				mGPUImageView.requestRender();
				break;
	        case LOOKUP_AMATORKA:
				GPUImageLookupFilter amatorka= new GPUImageLookupFilter();
				// Uses a colour lookup image decoded from a drawable as the second input.
				amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
				mGPUImageView.setFilter(amatorka);
				mGPUImageView.requestRender();
	            break;
	        case MONOCHROME:
				// Full intensity monochrome tinted with the given RGBA colour.
				mFilter=new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case EDGE:
	        	mFilter=new GPUImageSobelEdgeDetection();
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case GRAYSCALE:
	        	mFilter=new GPUImageGrayscaleFilter();
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case SHARPEN:
	        	mFilter=new GPUImageSharpenFilter();
				((GPUImageSharpenFilter) mFilter).setSharpness(4.00f);				
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case EMBOSS:
	        	mFilter=new GPUImageEmbossFilter();
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case INVERT:
	            mFilter=new GPUImageColorInvertFilter();
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        case SATURATION:
	            // Saturation 0.3, below the unchanged value of 1.0, so colours are muted.
	            mFilter=new GPUImageSaturationFilter(0.3f);
				mGPUImageView.setFilter(mFilter);
				mGPUImageView.requestRender();
	            break;
	        
	 
	        default:
	            break;
        }
    }
	
	public void RemoveBoder(){
		// Clears the children of every PhotoView on the canvas, which detaches the shared border
		// marker wherever it is.
		for(int i=0;i<llimage.getChildCount();i++){		
			try{
			if(llimage.getChildAt(i) instanceof PhotoView){
				((PhotoView) llimage.getChildAt(i)).removeAllViews();
			}
			}
			catch(Exception ex){
				
			}
		}
	}
	public void AddBoder(PhotoView view){
		// Throws if ivBoder still has a parent, which is why every caller runs RemoveBoder first.
		view.addView(ivBoder);
	}
	public void RotateLeftSticker(){
		// Acts on the first PhotoView that has a child, which is the one holding the border
		// marker, rotating it by -10 and stopping; nothing happens when none is bordered.
		for(int i=0;i<llimage.getChildCount();i++){		
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).RotateView(-10);
				return;
			}
			}
			catch(Exception ex){
				
			}
		}
	}
	public void RotateRightSticker(){
		// Same selection as RotateLeftSticker, rotating by +10.
		for(int i=0;i<llimage.getChildCount();i++){		
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).RotateView(10);
				return;
			}
			}
			catch(Exception ex){
				
			}
		}		
	}
	public void ZoomInSticker(){
		// Same selection, growing the view by a 0.1 step.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).ZoomView(0.1f);
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	public void ZoomOutSticker(){
		// Same selection, shrinking the view by a 0.1 step.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).ZoomView(-0.1f);				
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	public void MoveLeftSticker(){
		// Same selection, moving the view 10 units left.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).MoveViewHorizontal(-10);
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	public void MoveRightSticker(){
		// Same selection, moving the view 10 units right.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).MoveViewHorizontal(10);
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	public void MoveUpSticker(){
		// Same selection, moving the view 10 units up.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).MoveViewVertical(-10);
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	public void MoveDownSticker(){
		// Same selection, moving the view 10 units down.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				((PhotoView) llimage.getChildAt(i)).MoveViewVertical(10);
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	public void DeleteSticker(){
		// Removes the bordered view: hides the controls, detaches the marker, then removes the
		// view from the canvas and one matching entry from listImage.
		for(int i=0;i<llimage.getChildCount();i++){			
			try{
			if(llimage.getChildAt(i) instanceof PhotoView&&((PhotoView) llimage.getChildAt(i)).getChildCount()!=0){
				rlstickercontrol.setVisibility(View.GONE);
				PhotoView pv=((PhotoView) llimage.getChildAt(i));
				pv.removeAllViews();
				llimage.removeView(pv);
				listImage.remove(pv);				
				return;
			}	
			}
			catch(Exception ex){
				
			}
		}
	}
	/**
	 * Creates the blend class by reflection, so it needs a public no-argument constructor, and
	 * sets btmp as the second input; on failure it prints the trace and returns null, which the
	 * callers pass on to setFilter.
	 */
	private GPUImageFilter createBlendFilter(final Context context, final Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap btmp) {
        try {
        	GPUImageTwoInputFilter mFilter=filterClass.newInstance();
            mFilter.setBitmap(btmp);
            return mFilter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
