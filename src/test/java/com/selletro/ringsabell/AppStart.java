package com.selletro.ringsabell;

import android.widget.Gallery;

import com.selletro.ringsabell.base.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches the app through its launcher intent and prints what the first screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {
	@Test
	public void start() {
		launch();
		// Runs the posted tasks so that the first screen is filled before anything is printed.
		ShadowLooper.idleMainLooper();
		Gallery gallery = (Gallery) activity.findViewById(AppResources.IdRes.select_album_gallery);
		System.out.println("Screen: " + activity.getWindow().getDecorView().findViewById(android.R.id.content));
		System.out.println("Gallery items: " + gallery.getCount());
		// Only visible, non-empty texts; line breaks are flattened so that each text prints on one
		// line.
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text.replace('\n', ' '));
		}
	}
}
