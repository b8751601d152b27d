package com.selletro.ringsabell;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selletro.ringsabell.base.AppActivity;

import example.mirror.SongMirrorServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Host set-up shared by the start and the tests: the song mirrors stand-in behind the JVM's proxy
 * settings, media info for Robolectric's MediaPlayer, the folder the app copies its album
 * databases to (its own path, which Robolectric neither creates nor remaps), and the app launched
 * through its launcher intent.
 */
public abstract class AppTestBase {
	protected static SongMirrorServer mirrors;
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void setUpHost() throws Exception {
		// Called before every test; mkdirs does nothing when the folder already exists.
		new File("/data/data/com.selletro.ringsabell/databases").mkdirs();
		// Started once per test class and kept across its tests; stopMirrors clears it.
		if (mirrors == null) {
			// The build points the JVM's proxy at this port, so the code's mirror URLs reach it.
			mirrors = new SongMirrorServer(Integer.parseInt(System.getProperty("http.proxyPort")));
		}
		// Both mirrors are made reachable again before each test, because a test may switch them
		// off.
		mirrors.setReachable("mirror-one.example", true);
		mirrors.setReachable("mirror-two.example", true);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				// Every media source reports a length of 10000 ms and no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(10000, 0);
			}
		});
	}

	/** Each test class stops it: classes in another Robolectric sandbox start their own. */
	@AfterClass
	public static void stopMirrors() {
		if (mirrors != null) {
			mirrors.stop();
			mirrors = null;
		}
	}

	protected AppActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selletro.ringsabell");
		// setup takes the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	/** The texts of every visible TextView (and Button) below the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A hidden or gone view also hides all of its children, so nothing below it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
