/*
 * Resolves this package's launcher activities, then for each one builds the activity, drains the
 * main looper, draws its decor view into a bitmap, lays any showing dialog over it and saves the
 * bitmap as a PNG.
 */
package com.ixrivan.effectsart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way a launcher does, under Robolectric: every MAIN/LAUNCHER activity of the
 * manifest is started and its first screen, open dialog included, is written to
 * target/start-NAME.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
			Intent intent = new Intent(main).setClassName(context, entry.activityInfo.name);
			// The cast is unchecked because the class is loaded by name from the resolve result.
			Activity activity = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(entry.activityInfo.name), intent).setup().get();
			// Runs posted work, such as a dialog shown from a Runnable, so that it appears in the
			// picture.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(shot);
			screen.draw(canvas);
			// The latest dialog may belong to an earlier activity in this loop, so isShowing()
			// decides whether it is drawn.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View window = dialog.getWindow().getDecorView();
				// Alpha 128 of 255 darkens the activity about halfway, as behind a dialog.
				canvas.drawColor(Color.argb(128, 0, 0, 0));
				// Centres the dialog; for example, a 480-wide shot and a 300-wide dialog give an x
				// offset of 90.
				canvas.translate((shot.getWidth() - window.getWidth()) / 2f,
						(shot.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
			}
			// Activities with the same simple name in different packages write the same file, and
			// the last one wins.
			File file = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Wrote " + file.getAbsolutePath());
		}
	}
}
