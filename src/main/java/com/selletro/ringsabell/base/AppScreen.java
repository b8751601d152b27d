package com.selletro.ringsabell.base;

import android.content.Intent;
import android.view.View;

/**
 * One full screen of the game. AppActivity shows one at a time through setScreen and forwards its
 * own life cycle, back key and activity results to it.
 */
public interface AppScreen {
	/**
	 * Called to build the screen's view; every callback receives the same activity that shows the
	 * screen.
	 */
	View createView(AppActivity activity);

	void onPause2(AppActivity activity);

	void onResume2(AppActivity activity);

	void onStop2(AppActivity activity);

	void onDestroy2(AppActivity activity);

	void onBackPressed(AppActivity activity);

	/**
	 * Unlike the other callbacks this one gets no activity, so a screen that needs one here must
	 * keep it from an earlier call.
	 */
	void onActivityResult2(int requestCode, int resultCode, Intent data);
}
