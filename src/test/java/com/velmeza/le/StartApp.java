/*
 * Launches the app from its manifest launcher intent, follows each started activity until one
 * stays open, lets it settle for three seconds, then saves a screenshot and prints every visible
 * text. NATIVE graphics mode makes Robolectric draw real pixels, so the captured bitmap holds the
 * rendered screen. open and printTexts are the only helpers: one builds whatever activity an
 * intent names, the other walks the view tree.
 */
package com.velmeza.le;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the stand-in server and the app in Robolectric, through the
 * manifest's launcher activity. Saves target/start.png and prints the screen's visible texts.
 * With -Dstart.storedUser=true the data file's demo user is stored first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Boolean.getBoolean reads a JVM system property, so a user is stored only when it is set
		// to true on the command line.
		if (Boolean.getBoolean("start.storedUser"))
			logIn();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(intent);
		// the screen the launcher hands on to, as the code decides
		Intent next;
		// A screen that finished and started another, such as one that passes control onward, is
		// replaced by its successor; the loop stops at the first screen that stays open or starts
		// nothing.
		while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null)
			activity = open(next);
		final long until = System.currentTimeMillis() + 3000;
		// The condition turns true only after three seconds, so waitFor keeps running for that
		// long and lets pending work land before the capture.
		waitFor(() -> System.currentTimeMillis() > until);

		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, and drawing the decor captures the
		// whole window, action bar included.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
		printTexts(decor);
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The class is loaded from the intent's explicit component name; asSubclass rejects any
		// class that is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown())
			return;
		// Buttons and edit fields are TextView subclasses, so their non-empty texts are printed
		// too, in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("TEXT " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
