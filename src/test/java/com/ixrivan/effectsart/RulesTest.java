/*
 * Robolectric tests with native graphics that check the app's picture and touch behaviour through
 * its own classes: hue rotation, loading pictures into a box, text rendered to bitmaps, recycling
 * tagged views and overriding fonts, dragging and clamping the crop frame, the crop screen's
 * results, overlay selection and dragging, and the content provider. Most tests build a
 * four-coloured picture with quads, save it to the app's files directory with write, and check
 * pixels with near, which allows for JPEG loss. Touches go through dispatchTouchEvent in the
 * target view's own coordinates, and idle drains the main looper so that posted layout work has
 * run before anything is asserted.
 */
package com.ixrivan.effectsart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.ixrivan.effectsart.bitmap.BitmapLoader;
import com.ixrivan.effectsart.bitmap.BitmapProcessing;
import com.ixrivan.effectsart.touch.ComponentFactory;
import com.ixrivan.effectsart.touch.PhotoView;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the user jobs rest on, checked through the project's own classes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	/**
	 * All four colours are fully opaque, so a pixel can be compared to them exactly, as the
	 * text-bitmap test does.
	 */
	private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void hueTurnsColoursKeepingAlphaAndSize() {
		// One row of three pixels: opaque red, red with alpha 0x80, and an opaque mixed colour.
		Bitmap src = Bitmap.createBitmap(new int[] { RED, 0x80FF0000, 0xFF336699 }, 3, 1, Bitmap.Config.ARGB_8888);
		// A turn of +120 should take red to green and -120 should take it to blue; a turn of 0
		// must still return a new bitmap whose pixels match the source.
		Bitmap plus = BitmapProcessing.hue2(src, 120), minus = BitmapProcessing.hue2(src, -120), zero = BitmapProcessing.hue2(src, 0);
		assertNotSame(src, zero);
		assertSize(3, 1, plus);
		near(GREEN, plus.getPixel(0, 0));
		// The half-transparent pixel keeps its alpha of 0x80 while its hue turns.
		near(0x8000FF00, plus.getPixel(1, 0));
		near(BLUE, minus.getPixel(0, 0));
		for (int x = 0; x < 3; x++) near(src.getPixel(x, 0), zero.getPixel(x, 0));
	}

	@Test
	public void loaderFitsPicturesInTheBoxKeepingAspect() throws Exception {
		// A 2000x1000 picture (2:1) is limited by the width, giving 200x100; a 30x10 picture (3:1)
		// is scaled up to 200 and 10*200/30 = 66.7, rounded to 67.
		int[] box = { 200, 150 };
		Bitmap big = BitmapLoader.load(ctx, box, write(quads(2000, 1000), "big.jpg")); // sampled
		assertSize(200, 100, big);
		// (40,20) lies in the top-left quarter (0..100, 0..50), and (160,80) lies in the
		// bottom-right one.
		near(RED, big.getPixel(40, 20));
		near(YELLOW, big.getPixel(160, 80));
		assertSize(200, 67, BitmapLoader.load(ctx, box, write(quads(30, 10), "small.png"))); // scaled up
		assertSize(142, 160, BitmapLoader.loadFromAsset(ctx, new int[] { 200, 160 }, "view/view_filter.jpg"));
		// A file whose bytes are not a picture and a path that does not exist must both give null.
		File text = new File(ctx.getFilesDir(), "text.jpg");
		Files.write(text.toPath(), "no picture".getBytes());
		assertNull(BitmapLoader.load(ctx, box, text.getPath()));
		assertNull(BitmapLoader.load(ctx, box, text.getPath() + ".none"));
	}

	@Test
	public void textBitmapHoldsTheWholeTextInItsColourOnTransparency() {
		Typeface tf = font();
		// "Hg" has a capital and a descender, so it spans the full line height; three copies
		// joined by spaces must be the same height and more than twice as wide.
		Bitmap one = Utils.convertStringtoBitmap("Hg", RED, tf), three = Utils.convertStringtoBitmap("Hg Hg Hg", RED, tf);
		assertTrue(three.getWidth() > 2 * one.getWidth());
		assertEquals(one.getHeight(), three.getHeight());
		// Walks the pixels in row order (column i % w, row i / w), counting exact red pixels and
		// their row range, and counting fully transparent pixels.
		int w = one.getWidth(), h = one.getHeight(), ink = 0, clear = 0, minY = h, maxY = 0;
		for (int i = 0; i < w * h; i++) {
			int p = one.getPixel(i % w, i / w);
			if (p == RED) { ink++; minY = Math.min(minY, i / w); maxY = Math.max(maxY, i / w); }
			if (Color.alpha(p) == 0) clear++;
		}
		assertTrue(ink > 100 && clear > w * h / 2);
		// An inked first or last row would mean a glyph was clipped; ink above h/3 and below 3h/4
		// shows that both the cap and the tail are drawn.
		assertTrue("H's top and g's tail are inside", minY > 0 && minY < h / 3 && maxY > h * 3 / 4 && maxY < h - 1);
	}

	@Test
	public void recycleRemovesOnlyTaggedChildrenAndFontsReachNestedTexts() {
		// Three children, each with its own 4x4 bitmap background: two tagged "text" and one
		// tagged "sticker".
		LinearLayout group = new LinearLayout(ctx);
		Bitmap[] bms = new Bitmap[3];
		String[] tags = { "text", "text", "sticker" };
		for (int i = 0; i < 3; i++) {
			View v = new View(ctx);
			v.setTag(tags[i]);
			v.setBackground(new BitmapDrawable(ctx.getResources(), bms[i] = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
			group.addView(v);
		}
		Utils.recycleImagesFromView(group, "text");
		assertEquals(1, group.getChildCount());
		assertEquals("sticker", group.getChildAt(0).getTag());
		assertTrue(bms[0].isRecycled() && bms[1].isRecycled());
		assertFalse(bms[2].isRecycled());

		// The Button is a TextView subclass nested one layout deep, so overrideFonts has to
		// descend into child groups to reach it.
		Typeface tf = font();
		LinearLayout inner = new LinearLayout(ctx);
		TextView nested = new Button(ctx), direct = new TextView(ctx);
		inner.addView(nested);
		group.addView(inner);
		group.addView(direct);
		Utils.overrideFonts(ctx, group, tf);
		assertSame(tf, nested.getTypeface());
		assertSame(tf, direct.getTypeface());
	}

	@Test
	public void cropFrameStaysInsidePhotoAndAboveMinimumSize() throws Exception {
		CropView v = crop(photo()).findViewById(R.id.cropview);
		Rect r0 = v.getCropRect();
		// For the 300-wide photo the frame runs from 30 to 270, so left + right = 300 gives back
		// the photo's width, and the same holds for the height.
		int w = r0.left + r0.right, h = r0.top + r0.bottom; // the frame starts at 10%..90%
		RectF f = v.getFrameInView();
		// Dragging the centre 1000 pixels down and right should slide the frame, keeping its size,
		// until it stops at the photo's corner: for a 240x400 frame on 300x500 that is
		// (60,100,300,500).
		drag(v, f.centerX(), f.centerY(), f.centerX() + 1000, f.centerY() + 1000);
		assertEquals(new Rect(w - r0.width(), h - r0.height(), w, h), v.getCropRect());
		f = v.getFrameInView();
		drag(v, f.centerX(), f.centerY(), f.centerX() - 2000, f.centerY() - 2000);
		assertEquals(new Rect(0, 0, r0.width(), r0.height()), v.getCropRect());
		// the top-left corner dragged past the bottom-right one stops at 48dp on screen
		f = v.getFrameInView();
		drag(v, f.left, f.top, f.right + 500, f.bottom + 500);
		RectF g = v.getFrameInView();
		// 48dp converted to pixels with the display density.
		float min = 48 * ctx.getResources().getDisplayMetrics().density;
		assertArrayEquals(new float[] { f.right - min, f.bottom - min, f.right, f.bottom },
				new float[] { g.left, g.top, g.right, g.bottom }, 0.01f);
		// the bottom-right corner dragged far out stops at the photo's edge
		Rect r = v.getCropRect();
		// Only the right and bottom edges may move here, and they stop at the photo's full width
		// and height.
		drag(v, g.right, g.bottom, g.right + 2000, g.bottom + 2000);
		assertEquals(new Rect(r.left, r.top, w, h), v.getCropRect());
	}

	@Test
	public void cropSaveWritesTheFramedPartAndAnswersOk() throws Exception {
		String path = photo();
		CropImageActivity a = crop(path);
		CropView v = a.findViewById(R.id.cropview);
		Rect r0 = v.getCropRect();
		// The frame is symmetric about the photo's centre, so for 300x500 this is (150,250).
		int cx = (r0.left + r0.right) / 2, cy = (r0.top + r0.bottom) / 2; // where the quadrants meet
		RectF f = v.getFrameInView();
		drag(v, f.centerX(), f.centerY(), f.centerX() - 20, f.centerY() + 30);
		RectF g = v.getFrameInView(); // it follows the finger on screen
		assertArrayEquals(new float[] { f.left - 20, f.top + 30, f.width(), f.height() },
				new float[] { g.left, g.top, g.width(), g.height() }, 0.01f);
		Rect r = v.getCropRect();
		// Saving must finish the activity with RESULT_OK, return the same path, and write the
		// framed part over that file.
		a.findViewById(R.id.btnsave).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(path, shadowOf(a).getResultIntent().getStringExtra("image-path"));
		Bitmap out = BitmapFactory.decodeFile(path);
		assertSize(r.width(), r.height(), out);
		// Moves the quadrant meeting point into the output's coordinates; the points 8 pixels away
		// along each diagonal then fall in each of the four quarters.
		cx -= r.left;
		cy -= r.top;
		near(RED, out.getPixel(cx - 8, cy - 8));
		near(GREEN, out.getPixel(cx + 8, cy - 8));
		near(BLUE, out.getPixel(cx - 8, cy + 8));
		near(YELLOW, out.getPixel(cx + 8, cy + 8));
	}

	@Test
	public void cropCancelBackAndMissingPhotoAnswerCanceled() throws Exception {
		String path = photo();
		// The length is recorded to check that cancelling leaves the photo file unwritten.
		long length = new File(path).length();
		CropImageActivity a = crop(path);
		a.findViewById(R.id.btncancel).performClick();
		assertCanceled(a);
		a = crop(path);
		// The back key is sent as a down followed by an up, the full key press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertCanceled(a);
		assertEquals(length, new File(path).length());
		assertCanceled(crop(path + ".none")); // e.g. the camera left no photo
	}

	@Test
	public void overlaysShareOneBorderKeepTheirPlaceAndFollowTheFinger() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Root holds the photo views; the other four are panels whose visibility the PhotoView
		// switches, and the sticker panel starts GONE so the test can see it turned visible.
		RelativeLayout root = new RelativeLayout(a), control = new RelativeLayout(a), text = new RelativeLayout(a),
				adjust = new RelativeLayout(a), sticker = new RelativeLayout(a);
		sticker.setVisibility(View.GONE);
		ImageView border = new ImageView(a);
		List<PhotoView> modified = new ArrayList<>();
		a.setContentView(root);
		PhotoView[] pv = new PhotoView[2];
		for (int i = 0; i < 2; i++) {
			// The cast relies on type 0 producing a PhotoView; every view is given the same panels
			// and the same border.
			pv[i] = (PhotoView) ComponentFactory.create(0, a);
			pv[i].setListener(modified::add, control, text, adjust, sticker, border);
			pv[i].setLayoutParams(new RelativeLayout.LayoutParams(60, 40));
			// pv[0] covers (50..110, 150..190) and pv[1] covers (200..260, 150..190).
			pv[i].setXY(50 + 150 * i, 150);
			root.addView(pv[i]);
		}
		idle();
		pv[0].setLayoutParams(new RelativeLayout.LayoutParams(80, 50)); // as the text editor does
		idle();
		assertEquals(80, pv[0].getWidth());
		assertEquals(new PointF(50, 150), new PointF(pv[0].getX(), pv[0].getY()));

		// A tap at (60,160) lands inside pv[0], which must take the shared border as its child and
		// switch the panels.
		drag(root, 60, 160, 60, 160);
		assertSame(pv[0], border.getParent());
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE), Arrays.asList(
				control.getVisibility(), text.getVisibility(), adjust.getVisibility(), sticker.getVisibility()));
		// Tapping pv[1] moves the single border there, leaving pv[0] with no children.
		drag(root, 210, 160, 210, 160);
		assertSame(pv[1], border.getParent());
		assertEquals(0, pv[0].getChildCount());

		// a drag in two steps moves it by the finger's whole movement (taps moved nothing)
		touch(root, MotionEvent.ACTION_DOWN, 210, 160);
		touch(root, MotionEvent.ACTION_MOVE, 225, 180);
		touch(root, MotionEvent.ACTION_MOVE, 240, 200);
		touch(root, MotionEvent.ACTION_UP, 240, 200);
		// The finger moved (30,40) in total, so pv[1] goes from (200,150) to (230,190).
		assertEquals(new PointF(230, 190), new PointF(pv[1].getX(), pv[1].getY()));
		// Across the whole test the listener has been called exactly twice, both times with pv[1].
		assertEquals(Arrays.asList(pv[1], pv[1]), modified);
		assertEquals(1, pv[1].getChildCount());
	}

	@Test
	public void providerOpensTheOneTempPhotoForAnyUri() throws Exception {
		byte[] bytes = "photo".getBytes();
		// A URI with an arbitrary file name; what is written through it should land in
		// tempphoto.jpg.
		Uri other = Uri.withAppendedPath(InternalStorageContentProvider.CONTENT_URI, "other.jpg");
		try (OutputStream out = ctx.getContentResolver().openOutputStream(other)) {
			out.write(bytes);
		}
		assertArrayEquals(bytes, Files.readAllBytes(new File(ctx.getFilesDir(), "tempphoto.jpg").toPath()));
	}

	private CropImageActivity crop(String path) {
		// The crop screen reads the photo path from the "image-path" extra and returns it under
		// the same key.
		Intent intent = new Intent(ctx, CropImageActivity.class).putExtra("image-path", path);
		CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// Drains the looper so that work the activity posts during setup has run before the view
		// is queried.
		idle();
		return a;
	}

	private String photo() throws IOException {
		return write(quads(300, 500), "photo.jpg"); // taller than the view: shown scaled down
	}

	private Typeface font() {
		return Typeface.createFromAsset(ctx.getAssets(), "font/DejaVuSerif.ttf");
	}

	private static void assertCanceled(Activity a) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	/** Red, green, blue and yellow quarters, from the top left. */
	private static Bitmap quads(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint();
		int[] colours = { RED, GREEN, BLUE, YELLOW };
		for (int i = 0; i < 4; i++) {
			p.setColor(colours[i]);
			// Column i % 2 and row i / 2 pick the quarter: for i = 3 on 300x500 the rectangle is
			// (150,250,300,500).
			c.drawRect(i % 2 * w / 2f, i / 2 * h / 2f, (i % 2 + 1) * w / 2f, (i / 2 + 1) * h / 2f, p);
		}
		return bm;
	}

	private String write(Bitmap bm, String name) throws IOException {
		File file = new File(ctx.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG for ".png" names, JPEG at quality 95 otherwise; JPEG loss is why pixels are
			// checked with near.
			bm.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	private static void assertSize(int w, int h, Bitmap bm) {
		// Comparing "WxH" strings puts both sizes in the failure message.
		assertEquals(w + "x" + h, bm.getWidth() + "x" + bm.getHeight());
	}

	private static void near(int expected, int actual) {
		// Checks each of the four bytes (blue, green, red, alpha) separately, allowing a
		// difference of up to 40 in each.
		for (int shift = 0; shift < 32; shift += 8) {
			int e = expected >>> shift & 0xFF, a = actual >>> shift & 0xFF;
			assertTrue(String.format("#%08x is not near #%08x", actual, expected), Math.abs(e - a) <= 40);
		}
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are 0; the coordinates are in v's own space.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
