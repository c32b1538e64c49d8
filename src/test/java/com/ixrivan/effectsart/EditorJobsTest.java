/*
 * Runs every job twice, once per editor row below, and drives each editor only as a user would: a
 * launcher start, dialog picks, taps, touches and activity results handed back by hand. The
 * helpers share the current editor and its controller. Most jobs first call startWithPhoto, which
 * walks through camera, temp file and crop so that a photo is loaded. After each action the main
 * looper is idled so posted work, dialogs and toasts land before the checks. Expected results are
 * rebuilt with the app's own helpers, such as BitmapProcessing.hue2 and
 * Utils.convertStringtoBitmap, and with the crop and album screens.
 */
package com.ixrivan.effectsart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.ixrivan.effectsart.bitmap.BitmapLoader;
import com.ixrivan.effectsart.bitmap.BitmapProcessing;
import com.ixrivan.effectsart.filter.*;
import com.ixrivan.effectsart.touch.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs of both editors, driven as a user does: from the launcher entry, by their controls. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {

	/**
	 * Each row gives the name used in test titles, the editor class, the word in its no-photo
	 * toast, the two-input filter it blends overlays with, its two strip buttons, and the titles
	 * and asset folders those buttons open, in matching order.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> editors() {
		return Arrays.asList(new Object[][] {
				{ "FilterActivity", FilterActivity.class, "filter", GPUImageOverlayBlendFilter.class,
						new int[] { R.id.btnLoadframe1, R.id.btnLoadframe2 },
						new String[] { "Shape Filters", "Grid Filters" }, new String[] { "filter1", "filter2" } },
				{ "OverlapActivity", OverlapActivity.class, "overlap", GPUImageScreenBlendFilter.class,
						new int[] { R.id.btnLoadMulti, R.id.btnLoadOne },
						new String[] { "Multi Overlapping", "One Overlapping" }, new String[] { "multi", "one" } } });
	}

	private final Class<? extends Activity> editorClass;
	private final String overlayWord;
	private final Class<?> blend;
	private final int[] stripButtons;
	private final String[] stripTitles, stripFolders;
	/**
	 * Set by start and replaced in job03 by recreate, so the helpers look up views in the current
	 * instance.
	 */
	private Activity editor;
	/**
	 * Kept so a job can recreate the activity, as after a rotation or a restored process.
	 */
	private ActivityController<? extends Activity> controller;

	/**
	 * The runner passes each row's values in order; the first serves only the test name and is not
	 * stored.
	 */
	public EditorJobsTest(String name, Class<? extends Activity> editorClass, String overlayWord,
			Class<?> blend, int[] stripButtons, String[] stripTitles, String[] stripFolders) {
		this.editorClass = editorClass;
		this.overlayWord = overlayWord;
		this.blend = blend;
		this.stripButtons = stripButtons;
		this.stripTitles = stripTitles;
		this.stripFolders = stripFolders;
	}

	// ---- the user's hands ----

	private void start() {
		// The launcher intent makes the editor start as from the home screen; setup takes it
		// through creation to a resumed, visible state.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), editorClass);
		controller = Robolectric.buildActivity(editorClass, launch).setup();
		editor = controller.get();
		idle();
	}

	private static void idle() {
		// Advances the paused main looper by 200 ms, running posted tasks and short delays, so
		// toasts, dialogs and layout are in place before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Lets background tasks finish and their results reach the main thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times with a 10 ms sleep and a looper idle, at least five seconds of
		// real time, so background work can post back; the final assert fails the job if it never
		// came.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		// Unchecked cast: the caller's target type picks the view class, so a wrong id shows up as
		// a ClassCastException at the call site.
		return (T) editor.findViewById(id);
	}

	private void tap(int id) {
		// performClick is true only when a click listener ran, so this also checks that the
		// control is wired.
		assertTrue(view(id).performClick());
		idle();
	}

	/** The screen draws its frames, which runs the scroll animations. */
	private void showFrames() {
		View screen = editor.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size; drawing into it runs the same draw
		// pass a real frame would.
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// Thirty frames of 16 ms give close to half a second of animation time.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			screen.draw(canvas);
		}
	}

	private static void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state; obtain takes the event from a
		// pool, so it is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch at a point of the screen, through the editor's window. */
	private void touchScreen(int action, float x, float y) {
		touch(editor.getWindow().getDecorView(), action, x, y);
	}

	private void tapItem(int position) {
		HorizontalListView list = view(R.id.rootlayout);
		View item = list.getChildAt(position);
		// Children sit in content coordinates, so the list's scroll offset is subtracted to get
		// the point where the item is seen; down and up at its centre make a tap.
		float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
		float y = item.getTop() + item.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	private void pickFromDialog(int item) {
		// Item 0 is the camera and item 1 the gallery, as job03 and job04 show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** The crop screen started by the editor: the user saves it, and its result goes back. */
	private void crop(boolean shrinkFrame) {
		IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		// Request code 3 marks the crop request, and the crop screen must get the shared temp path
		// in its image-path extra.
		assertEquals(3, request.requestCode);
		assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(Utils.mOriginalPhotoPath, request.intent.getStringExtra("image-path"));
		CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
		idle();
		if (shrinkFrame) {
			CropView frame = (CropView) screen.findViewById(R.id.cropview);
			// Two pixels inside the bottom-right corner lie within CropView's handle distance of
			// both edges, so the drag moves the right and bottom edges: 120 px left and 20 px up
			// on screen, divided by the view's scale into photo pixels, and clamped to the frame's
			// minimum size.
			float right = frame.getFrameInView().right - 2, bottom = frame.getFrameInView().bottom - 2;
			touch(frame, MotionEvent.ACTION_DOWN, right, bottom);
			touch(frame, MotionEvent.ACTION_MOVE, right - 120, bottom - 20);
			touch(frame, MotionEvent.ACTION_UP, right - 120, bottom - 20);
		}
		screen.findViewById(R.id.btnsave).performClick();
		// The crop screen's result code and intent are passed to the editor by hand, as its
		// return.
		shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		idle();
	}

	/** Red left half, blue right half. */
	private static byte[] photoJpeg(int w, int h) throws Exception {
		Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, w / 2, h);
		canvas.drawColor(Color.RED);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		return bytes.toByteArray();
	}

	/** The camera writes the temp photo file and answers OK; the user saves the crop. */
	private void takePhoto(boolean shrinkFrame) throws Exception {
		// Picks the camera, then plays its part: the photo is written straight to
		// Utils.mOriginalPhotoPath, the capture target the editor set, before an OK result with no
		// data.
		pickFromDialog(0);
		IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		File file = new File(Utils.mOriginalPhotoPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), photoJpeg(400, 300));
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		crop(shrinkFrame);
	}

	private void startWithPhoto() throws Exception {
		start();
		takePhoto(false);
	}

	private GPUImageView photoView() {
		return view(R.id.gpuimage);
	}

	private List<PhotoView> overlays() {
		ViewGroup layer = view(R.id.llimage);
		List<PhotoView> list = new ArrayList<PhotoView>();
		for (int i = 0; i < layer.getChildCount(); i++) {
			// The cast means the overlay layer must hold only PhotoViews; any other child fails
			// the job.
			list.add((PhotoView) layer.getChildAt(i));
		}
		return list;
	}

	private static Bitmap image(View overlay) {
		return ((BitmapDrawable) overlay.getBackground()).getBitmap();
	}

	private Bitmap asset(String path) throws Exception {
		try (InputStream in = editor.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** The items a strip over this folder shows: the thumbnails of a filter folder, else every file. */
	private List<String> stripItems(String folder) throws Exception {
		List<String> items = new ArrayList<String>();
		for (String file : editor.getAssets().list(folder)) {
			// In filter folders only files with thumb_ in the name count as strip items; every
			// other folder lists all its files, and the jobs compare this count with the strip's
			// children.
			if (!folder.startsWith("filter") || file.contains("thumb_")) {
				items.add(folder + "/" + file);
			}
		}
		return items;
	}

	private void addSticker() {
		tap(R.id.btnLoadFullSticker);
		tapItem(0);
	}

	private Bitmap blendBitmap() {
		GPUImageFilter filter = photoView().getFilter();
		// The editor's blend filter must be active; its second input bitmap is the overlay blended
		// over the photo.
		assertTrue(blend.isInstance(filter));
		return ((GPUImageTwoInputFilter) filter).getBitmap();
	}

	private void saveAndWait() throws InterruptedException {
		// Earlier toasts are cleared so that only the toast of this save can end the wait.
		ShadowToast.reset();
		tap(R.id.btnSave);
		waitFor(() -> "Save successful".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- the jobs ----

	@Test
	public void job01_startShowsPlaceholderControlsBannerAndPickDialog() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> entries = new ArrayList<String>();
		// Collects every activity of this package that answers the launcher intent; each editor
		// must be one of them.
		RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.forEach(r -> entries.add(r.activityInfo.name));
		assertTrue(entries.contains(editorClass.getName()));
		start();

		// With no photo yet, the image view shows a placeholder fitted to the editing area: full
		// width, and a height not over it.
		Bitmap placeholder = photoView().getCurrent();
		assertEquals(Utils.width, placeholder.getWidth());
		assertTrue(placeholder.getHeight() <= Utils.height);
		// The editing area is the screen height less 110 dp of bars; for example, an 800 px screen
		// at density 2 gives 800 - 220 = 580.
		assertEquals(Utils.height, editor.getResources().getDisplayMetrics().heightPixels
				- Utils.convertDpToPixel(110, editor));
		for (int id : new int[] { R.id.btnHome, R.id.btnCapture, R.id.btnSave, R.id.btnShare, stripButtons[0],
				R.id.btnnextcontrol, R.id.adView }) {
			assertTrue(view(id).isShown());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(editor.getString(R.string.pick_a_photo), shadowOf(dialog).getTitle().toString());
		assertArrayEquals(editor.getResources().getStringArray(R.array.select_photo), shadowOf(dialog).getItems());
		// The same Typeface instance on two labels, and not the default one, shows that one loaded
		// font is applied to the text.
		Typeface roboto = ((TextView) view(R.id.tvhue)).getTypeface();
		assertNotNull(roboto);
		assertSame(roboto, ((TextView) view(R.id.tvthongbao)).getTypeface());
		assertFalse(roboto.equals(Typeface.DEFAULT));
	}

	@Test
	public void job02_editingButtonsOnlyToastWithoutPhoto() {
		start();
		// Each row is a control and the toast it must give while no photo is loaded.
		Object[][] guards = { { stripButtons[0], "You must take a photo before add " + overlayWord },
				{ stripButtons[1], "You must take a photo before add " + overlayWord },
				{ R.id.btnLoadFullSticker, "You must take a photo before add sticker" },
				{ R.id.btnLoadHalfSticker, "You must take a photo before add sticker" },
				{ R.id.btnLoadTextFont, "You must take a photo before add text" },
				{ R.id.btnLoadSample, "You must take a photo before add text" },
				{ R.id.btnLoadTextAlpha, "You must take a photo before add alphabet" },
				{ R.id.btnDelete, "You must take a photo before delete something" },
				{ R.id.btnSave, "No photo to save" }, { R.id.btnShare, "No photo to share" } };
		for (Object[] guard : guards) {
			tap((Integer) guard[0]);
			assertEquals(guard[1], ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, view(R.id.rlcontrol).getVisibility());
			assertEquals(View.GONE, view(R.id.rltext).getVisibility());
		}
		// No camera, gallery, share or album screen may start either.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void job03_cameraWritesTempFileThenCropOpens() throws Exception {
		// With storage mounted, the temp photo lives in Pictures on external storage, and the
		// camera is pointed at its file Uri.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		assertEquals(new File(Environment.getExternalStorageDirectory() + "/Pictures", "tempphoto.jpg")
				.getAbsolutePath(), Utils.mOriginalPhotoPath);
		pickFromDialog(0);
		IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1, camera.requestCode);
		assertEquals(Uri.fromFile(new File(Utils.mOriginalPhotoPath)),
				camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A cancelled camera must not open the crop screen; a later OK must.
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(Utils.mOriginalPhotoPath, crop.intent.getStringExtra("image-path"));

		// Turned, or its process ended, while the camera was open: the editor comes back from saved state.
		new File(Utils.mOriginalPhotoPath).getParentFile().mkdirs();
		Files.write(new File(Utils.mOriginalPhotoPath).toPath(), photoJpeg(400, 300));
		// Recreating drops the instance the result was requested from; the new one must still
		// handle the camera's OK, crop and show the photo.
		editor = controller.recreate().get();
		idle();
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(false);
		assertEquals(Utils.width, photoView().getCurrent().getWidth());
		assertTrue(view(R.id.btnSave).isShown());
	}

	@Test
	public void job04_galleryPickIsCopiedIntoTempFileThenCropOpens() throws Exception {
		start();
		pickFromDialog(1);
		IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(2, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] jpeg = photoJpeg(200, 100);
		ShadowContentResolver resolver = shadowOf(editor.getContentResolver());
		// The resolver serves these bytes for the picked Uri; the editor must copy them unchanged
		// into the temp file before cropping.
		resolver.registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg));
		new File(Utils.mOriginalPhotoPath).getParentFile().mkdirs();
		shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		assertArrayEquals(jpeg, Files.readAllBytes(new File(Utils.mOriginalPhotoPath).toPath()));
		assertEquals(3, shadowOf(editor).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void job05_croppedPhotoReplacesOverlaysAndHueAndIsFitted() throws Exception {
		startWithPhoto();
		addSticker();
		((SeekBar) view(R.id.sbhue)).setProgress(250);
		tap(R.id.btnCapture);
		takePhoto(true);

		assertTrue(overlays().isEmpty());
		// A new photo must drop every overlay and put the hue bar back to its middle.
		assertEquals(180, ((SeekBar) view(R.id.sbhue)).getProgress());
		assertEquals(editor.getString(R.string.hue) + " 0", ((TextView) view(R.id.tvhue)).getText().toString());
		Bitmap shown = photoView().getCurrent();
		Bitmap cropped = BitmapFactory.decodeFile(Utils.mOriginalPhotoPath);
		// The shrunk frame must leave the saved crop smaller than 320x240.
		assertTrue(cropped.getWidth() < 320 && cropped.getHeight() < 240);
		// The shown picture is the crop scaled by the smaller of the two ratios to fit the editing
		// area; for example, a 300x200 crop in 600x580 scales by min(2, 2.9) = 2 to 600x400. One
		// pixel of rounding is allowed.
		double scale = Math.min(Utils.width / (double) cropped.getWidth(), Utils.height / (double) cropped.getHeight());
		assertEquals(cropped.getWidth() * scale, shown.getWidth(), 1);
		assertEquals(cropped.getHeight() * scale, shown.getHeight(), 1);
		tap(R.id.btnLoadFullSticker);
		assertEquals(View.VISIBLE, view(R.id.rlcontrol).getVisibility());
	}

	@Test
	public void job06_overlayStripListsItemsAndBlendsTheFullImage() throws Exception {
		startWithPhoto();
		for (int s = 0; s < 2; s++) {
			((SeekBar) view(R.id.sbhue)).setProgress(300);
			tap(stripButtons[s]);
			assertEquals(View.VISIBLE, view(R.id.rlcontrol).getVisibility());
			assertEquals(View.VISIBLE, view(R.id.sbhue).getVisibility());
			assertEquals(stripTitles[s], ((TextView) view(R.id.tvthongbao)).getText().toString());
			List<String> items = stripItems(stripFolders[s]);
			assertTrue(items.size() >= 2);
			assertEquals(items.size(), ((ViewGroup) view(R.id.rootlayout)).getChildCount());

			tapItem(1);
			// A thumbnail's full image has the same name without thumb_ and with .png for .jpg, so
			// thumb_x.jpg becomes x.png; the blend must use that full image, pixel for pixel.
			Bitmap full = asset(items.get(1).replace("thumb_", "").replace(".jpg", ".png"));
			assertTrue(full.sameAs(blendBitmap()));
			assertEquals(180, ((SeekBar) view(R.id.sbhue)).getProgress());
		}
	}

	@Test
	public void job07_hueBarTurnsTheOverlayAndResetUndoesIt() throws Exception {
		startWithPhoto();
		tap(stripButtons[0]);
		tapItem(0);
		Bitmap overlay = blendBitmap();
		SeekBar bar = view(R.id.sbhue);
		bar.setProgress(270);
		// The listener is also called directly with fromUser true, as a finger drag reports it.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 270, true);
		idle();
		assertEquals(editor.getString(R.string.hue) + " 90", ((TextView) view(R.id.tvhue)).getText().toString());
		// 270 less the middle 180 gives 90 degrees; the blended bitmap must equal hue2 of the
		// original overlay turned by 90, and must differ from the original.
		assertTrue(BitmapProcessing.hue2(overlay, 90).sameAs(blendBitmap()));
		assertFalse(overlay.sameAs(blendBitmap()));

		tap(R.id.tvReset);
		assertEquals(180, bar.getProgress());
		assertEquals(editor.getString(R.string.hue) + " 0", ((TextView) view(R.id.tvhue)).getText().toString());
		// Reset must bring back the very bitmap that was first blended, not a recomputed copy.
		assertSame(overlay, blendBitmap());
		tap(R.id.tvClose);
		assertEquals(View.GONE, view(R.id.rlcontrol).getVisibility());
	}

	@Test
	public void job08_stickerStripsAddOverlaysTaggedWithTheirFolder() throws Exception {
		startWithPhoto();
		// Each row holds a strip button, its panel title and its asset folder, which also becomes
		// the overlay's tag.
		Object[][] strips = { { R.id.btnLoadFullSticker, "Cute Sticker", "sticker1" },
				{ R.id.btnLoadHalfSticker, "Lovely Sticker", "sticker2" },
				{ R.id.btnLoadSample, "Sample text", "sticker3" }, { R.id.btnLoadTextAlpha, "Alphabet", "alpha" } };
		for (int s = 0; s < strips.length; s++) {
			tap((Integer) strips[s][0]);
			assertEquals(strips[s][1], ((TextView) view(R.id.tvthongbao)).getText().toString());
			assertEquals(View.GONE, view(R.id.sbhue).getVisibility());
			List<String> items = stripItems((String) strips[s][2]);
			assertEquals(items.size(), ((ViewGroup) view(R.id.rootlayout)).getChildCount());
			tapItem(1);

			// Overlays pile up: the s-th strip adds the (s+1)-th one.
			assertEquals(s + 1, overlays().size());
			PhotoView sticker = overlays().get(s);
			Bitmap art = asset(items.get(1));
			assertTrue(art.sameAs(image(sticker)));
			assertEquals(strips[s][2], sticker.getTag());
			// The width is half the editing area, and the height keeps the art's ratio in integer
			// maths: for a 720 px area and 200x100 art, 360 * 100 / 200 = 180.
			assertEquals(Utils.width / 2, sticker.getWidth());
			assertEquals(Utils.width / 2 * art.getHeight() / art.getWidth(), sticker.getHeight());
			// Every new overlay lands at (50, 150) in the layer.
			assertEquals(50, sticker.getX(), 0);
			assertEquals(150, sticker.getY(), 0);
		}
	}

	@Test
	public void job09_textPanelMakesOneTextOverlayInColourAndFont() throws Exception {
		startWithPhoto();
		tap(R.id.btnLoadTextFont);
		assertEquals(View.VISIBLE, view(R.id.rltext).getVisibility());
		((EditText) view(R.id.edttext)).setText("  Hello ");
		tap(R.id.imgok);
		assertEquals(1, overlays().size());
		PhotoView text = overlays().get(0);
		assertEquals("text", text.getTag());
		Typeface roboto = Typeface.createFromAsset(editor.getAssets(), "font/Roboto-Light.ttf");
		// The first render is white in Roboto Light, drawn by the same helper the test calls, so
		// the bitmaps match exactly.
		assertTrue(Utils.convertStringtoBitmap("Hello", Color.WHITE, roboto).sameAs(image(text)));

		tap(R.id.btnLoadTextFont);
		// Reopening the panel shows the current text.
		assertEquals("Hello", ((EditText) view(R.id.edttext)).getText().toString());
		ViewGroup colours = view(R.id.llcolor);
		String colour = editor.getResources().getStringArray(R.array.color_array)[2];
		// Colour buttons follow color_array order; picking one re-renders the same overlay rather
		// than adding another.
		colours.getChildAt(2).performClick();
		idle();
		assertEquals(1, overlays().size());
		assertTrue(Utils.convertStringtoBitmap("Hello", Color.parseColor(colour), roboto).sameAs(image(text)));

		ViewGroup fonts = view(R.id.llfont);
		for (int i = 0; i < fonts.getChildCount(); i++) {
			// Each font button's tag is the asset path of its font; after each pick the overlay
			// must match the text rendered in that font and the last colour.
			String font = (String) fonts.getChildAt(i).getTag();
			fonts.getChildAt(i).performClick();
			idle();
			Typeface face = Typeface.createFromAsset(editor.getAssets(), font);
			assertTrue(Utils.convertStringtoBitmap("Hello", Color.parseColor(colour), face).sameAs(image(text)));
		}
		assertEquals(1, overlays().size());
		// Re-rendering keeps the overlay in place.
		assertEquals(50, text.getX(), 0);

		tap(R.id.btnLoadTextFont);
		((EditText) view(R.id.edttext)).setText("");
		tap(R.id.imgok);
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void job10_touchSelectsDragsAndStickerControlsAdjust() throws Exception {
		startWithPhoto();
		addSticker();
		addSticker();
		tap(R.id.tvClose);
		PhotoView first = overlays().get(0), second = overlays().get(1);
		int[] at = new int[2];
		second.getLocationInWindow(at);
		// Touches go through the window, so hit-testing picks the top overlay; both stickers sit
		// at (50, 150), and the second, added last, is on top.
		touchScreen(MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20);
		// The finger moves 30 right and 10 up, so the second sticker goes from (50, 150) to (80,
		// 140).
		touchScreen(MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 10);
		touchScreen(MotionEvent.ACTION_UP, at[0] + 50, at[1] + 10);
		idle();
		// The selection border is one shared child view, now inside the second sticker only.
		assertEquals(1, second.getChildCount());
		assertEquals(0, first.getChildCount());
		assertEquals(View.VISIBLE, view(R.id.rlstickercontrol).getVisibility());
		assertEquals(80, second.getX(), 0);
		assertEquals(140, second.getY(), 0);

		int[] forth = { R.id.btnrotateright, R.id.btnzoomin, R.id.btnleft, R.id.btnup };
		int[] back = { R.id.btnrotateleft, R.id.btnzoomout, R.id.btnright, R.id.btndown };
		for (int id : forth) {
			tap(id);
		}
		// One tap each gives 10 degrees, +0.1 scale, 10 px left and 10 px up, so the sticker moves
		// to (70, 130); the first sticker is untouched.
		assertEquals(10, second.getRotation(), 0.01);
		assertEquals(1.1, second.getScaleX(), 0.01);
		assertEquals(70, second.getX(), 0);
		assertEquals(130, second.getY(), 0);
		assertEquals(0, first.getRotation(), 0);
		for (int id : back) {
			tap(id);
		}
		// The opposite buttons undo each step exactly.
		assertEquals(0, second.getRotation(), 0.01);
		assertEquals(1, second.getScaleX(), 0.01);
		assertEquals(80, second.getX(), 0);
		assertEquals(140, second.getY(), 0);

		tap(R.id.btndeleteSticker);
		assertEquals(Arrays.asList(first), overlays());
		assertEquals(View.GONE, view(R.id.rlstickercontrol).getVisibility());

		first.getLocationInWindow(at);
		touchScreen(MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20);
		touchScreen(MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20);
		assertEquals(1, first.getChildCount());
		View layer = view(R.id.llimage);
		layer.getLocationInWindow(at);
		// Five pixels in from the layer's top-right corner lies outside the sticker, which starts
		// 50 px in, is half the width wide and sits 150 px down, so the layer's own click runs and
		// deselects.
		touchScreen(MotionEvent.ACTION_DOWN, at[0] + Utils.width - 5, at[1] + 5);
		touchScreen(MotionEvent.ACTION_UP, at[0] + Utils.width - 5, at[1] + 5);
		idle();
		assertEquals(0, first.getChildCount());
		assertEquals(View.GONE, view(R.id.rlstickercontrol).getVisibility());
	}

	@Test
	public void job11_undoRemovesNewestOverlayThenResetsFilter() throws Exception {
		startWithPhoto();
		tap(stripButtons[0]);
		tapItem(0);
		addSticker();
		tap(R.id.btnLoadTextFont);
		((EditText) view(R.id.edttext)).setText("Hi");
		tap(R.id.imgok);
		PhotoView sticker = overlays().get(0);

		// Undo removes the newest overlay first: the text, which was added last.
		tap(R.id.btnDelete);
		assertEquals(Arrays.asList(sticker), overlays());
		tap(R.id.btnDelete);
		assertTrue(overlays().isEmpty());
		// The removed sticker loses its background image.
		assertNull(sticker.getBackground());
		assertTrue(blend.isInstance(photoView().getFilter()));
		// With no overlays left, undo resets the photo filter to NoneFilter and shows a toast.
		tap(R.id.btnDelete);
		assertTrue(photoView().getFilter() instanceof NoneFilter);
		assertEquals("finish all!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job12_saveWritesPhotoWithOverlaysAndOpensAlbum() throws Exception {
		startWithPhoto();
		addSticker();
		// Cleared so the check below shows that this save set it.
		Utils.isSave = false;
		saveAndWait();

		File[] saved = new File(Utils.targetPath).listFiles();
		assertEquals(1, saved.length);
		// The name is 21 digits and .jpg, in the folder named by Utils.FolderSaved.
		assertTrue(saved[0].getName().matches("\\d{8}\\d{13}\\.jpg"));
		assertTrue(Utils.targetPath.endsWith(File.separator + Utils.FolderSaved));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
		// The file is saved at the editing area's size, not the photo's.
		assertEquals(Utils.width, picture.getWidth());
		assertEquals(Utils.height, picture.getHeight());
		// (20, 20) falls in the red left half of the photo; the second point is inside the
		// sticker, a quarter of the area's width past its (50, 150) corner.
		int red = picture.getPixel(20, 20), sticker = picture.getPixel(50 + Utils.width / 4, 150 + Utils.width / 4);
		int art = asset(stripItems("sticker1").get(0)).getPixel(48, 48);
		assertTrue(Color.red(red) > 200 && Color.blue(red) < 60);
		// JPEG loss is allowed up to 12 per channel.
		assertEquals(Color.red(art), Color.red(sticker), 12);
		assertEquals(Color.green(art), Color.green(sticker), 12);
		assertEquals(Color.blue(art), Color.blue(sticker), 12);

		assertTrue(Utils.isSave);
		// A save opens the album and registers the file in the media store's images table under
		// its full path.
		assertEquals(AlbumActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		ShadowContentResolver.InsertStatement insert = shadowOf(editor.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
	}

	@Test
	public void job13_albumShowsEverySavedPhotoNewestFirst() throws Exception {
		startWithPhoto();
		saveAndWait();
		// Drops the album start of the first save.
		shadowOf(editor).getNextStartedActivity();
		addSticker();
		saveAndWait();
		Intent album = shadowOf(editor).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
		idle();
		GridView grid = (GridView) screen.findViewById(R.id.gridalbum);
		assertEquals(2, grid.getAdapter().getCount());
		// Both cells are built, not only counted.
		assertEquals(2, grid.getChildCount());
		File newest = (File) grid.getAdapter().getItem(0), older = (File) grid.getAdapter().getItem(1);
		// The first item, the later save, must have the greater name.
		assertTrue(newest.getName().compareTo(older.getName()) > 0);
		assertEquals(new File(Utils.targetPath), newest.getParentFile());
	}

	@Test
	public void job14_shareSendsTheCompositeAsJpegStream() throws Exception {
		startWithPhoto();
		addSticker();
		File temp = new File(Utils.mOriginalPhotoPath);
		// Deleting the temp file first shows that share writes the composite afresh.
		temp.delete();
		tap(R.id.btnShare);
		Bitmap shared = BitmapFactory.decodeFile(temp.getAbsolutePath());
		assertEquals(Utils.width, shared.getWidth());
		assertEquals(Utils.height, shared.getHeight());
		IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
		// Request 4 is a chooser wrapping one SEND of image/jpeg, with the temp file as its
		// stream.
		assertEquals(4, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Cancelling the share leaves the editor open.
		shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertFalse(editor.isFinishing());
	}

	@Test
	public void job15_homeAsksAndOnlyYesLeaves() {
		start();
		tap(R.id.btnHome);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to back to home?", shadowOf(ask).getMessage().toString());
		// The negative button keeps the editor; only the positive one finishes it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(editor.isFinishing());
		tap(R.id.btnHome);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void job16_captureReopensOnePickDialog() {
		start();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		idle();
		tap(R.id.btnCapture);
		// Capture shows the pick dialog again; a second tap reuses that dialog and opens no new
		// one.
		Dialog reopened = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(reopened.isShowing());
		int shown = ShadowDialog.getShownDialogs().size();
		tap(R.id.btnCapture);
		assertSame(reopened, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void job17_nextArrowScrollsTheControlBarToItsEnd() {
		start();
		HorizontalScrollView bar = view(R.id.hsvcontrol);
		// The scroll range is the content width less the visible width; it must be over 100 so the
		// first step is not clamped.
		int end = bar.getChildAt(0).getMeasuredWidth() - bar.getWidth();
		assertTrue(end > 100);
		tap(R.id.btnnextcontrol);
		showFrames();
		// Each tap scrolls 100 px once showFrames lets the smooth scroll run; eleven taps in all
		// must reach the end, where the scroll stops.
		assertEquals(100, bar.getScrollX());
		for (int i = 0; i < 10; i++) {
			tap(R.id.btnnextcontrol);
			showFrames();
		}
		assertEquals(end, bar.getScrollX());
	}

	@Test
	public void job18_noAdIsServedAndTheEditorCarriesOn() throws Exception {
		start();
		ViewGroup banner = view(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner is visible but empty, and the only dialog shown is the pick dialog, so an
		// absent ad opens nothing else.
		assertEquals(0, banner.getChildCount());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		takePhoto(false);
		assertNotNull(photoView().getCurrent());
	}

	@Test
	public void job19_cameraWritesThroughProviderWithoutExternalStorage() throws Exception {
		// Without external storage, the temp photo sits in the app's files dir and the camera
		// writes through InternalStorageContentProvider's Uri.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		start();
		File temp = new File(editor.getFilesDir(), "tempphoto.jpg");
		assertEquals(temp.getAbsolutePath(), Utils.mOriginalPhotoPath);
		pickFromDialog(0);
		IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(InternalStorageContentProvider.CONTENT_URI, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		byte[] jpeg = photoJpeg(300, 200);
		// The file first holds a larger 600x400 photo; writing through the provider opens it with
		// mode w, which adds MODE_TRUNCATE, so the bytes read back must equal the new 300x200 JPEG
		// with no tail of the old one.
		Files.write(temp.toPath(), photoJpeg(600, 400));
		try (OutputStream out = editor.getContentResolver().openOutputStream(InternalStorageContentProvider.CONTENT_URI)) {
			out.write(jpeg);
		}
		assertArrayEquals(jpeg, Files.readAllBytes(temp.toPath()));
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		crop(false);
		assertEquals(Utils.width, photoView().getCurrent().getWidth());
		// Editing works after the provider path, as it does after external storage.
		tap(stripButtons[0]);
		assertEquals(View.VISIBLE, view(R.id.rlcontrol).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void job20_effectByIndexSetsItsFilterAlsoFromTheBackgroundTask() throws Exception {
		start();
		Class<?>[] expected = { NoneFilter.class, IFXprollFilter.class, IFAmaroFilter.class, IFBrannanFilter.class,
				IFEarlybirdFilter.class, IFHefeFilter.class, IFHudsonFilter.class, IFInkwellFilter.class,
				IFLomoFilter.class, IFLordKelvinFilter.class, IFNashvilleFilter.class, IFRiseFilter.class,
				IFSierraFilter.class, IFSutroFilter.class, IFToasterFilter.class, IFValenciaFilter.class,
				IFWaldenFilter.class, IF1977Filter.class, GPUImageVignetteFilter.class, GPUImageToneCurveFilter.class,
				GPUImageLookupFilter.class, GPUImageMonochromeFilter.class };
		// The effect names and this class list must have the same length and match index for
		// index.
		assertEquals(expected.length, editor.getResources().getStringArray(R.array.effect_array).length);
		for (int i = 0; i < expected.length; i++) {
			// Effect2Photo is public and is called by reflection with each index.
			editorClass.getMethod("Effect2Photo", int.class).invoke(editor, i);
			assertSame(expected[i], photoView().getFilter().getClass());
			if (photoView().getFilter() instanceof GPUImageTwoInputFilter) {
				// Two-input filters must get their second image.
				assertNotNull(((GPUImageTwoInputFilter) photoView().getFilter()).getBitmap());
			}
		}
		// Dobackground is an inner class of each editor, built with the editor as its outer
		// instance; once run, it must end with NoneFilter set.
		Class<?> task = Class.forName(editorClass.getName() + "$Dobackground");
		((AsyncTask<Void, Void, Void>) task.getConstructor(editorClass).newInstance(editor)).execute();
		waitFor(() -> photoView().getFilter() instanceof NoneFilter);
	}
}
