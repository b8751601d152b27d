package com.selletro.ringsabell.base.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selletro.ringsabell.base.AppResources;

/**
 * Full-screen ad activity that hides the system bars, shows the shared banner and makes the user
 * wait through a countdown before a Continue button appears. The static adManager outlives each
 * instance: the first instance loads it from AdHolder and runs setup, and later instances only
 * move its banner into their own layout. Closing the activity runs setup again, which re-arms the
 * unlock reward and calls show2.
 */
public class AdsFullScreen extends Activity {
	protected boolean resumed;
	protected boolean countdownActive;
	protected int countdownSeconds;
	protected static AdManager adManager;
	
	public AdsFullScreen () {
		super();
		resumed = true;
		}
	
	@SuppressLint("InlinedApi")
	private void hideSystemUi () {
		// The immersive flags need API 19, so older devices keep their system bars. STICKY makes
		// bars that the user swipes in hide again on their own.
		if (Build.VERSION.SDK_INT >= 19)
			getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		try {
	        super.onCreate (savedInstanceState);
	        setVolumeControlStream (AudioManager.STREAM_MUSIC);
			
			hideSystemUi();
	        setContentView (AppResources.LayoutRes.lo_ads_fullscreen);
	        
	        // Because the field is static, only the first launch loads the ad; later launches
	        // reuse the same banner view by reattaching it.
	        if (adManager == null) {
	        	adManager = AdHolder.getAdManager();
	        	adManager.load (this, (FrameLayout) findViewById (AppResources.IdRes.ads_banner1),
	        			getString (AppResources.StringRes.ads_app_id));
	        	adManager.setup();
	        	
	        	} else
	        	adManager.attachBanner ((FrameLayout) findViewById (AppResources.IdRes.ads_banner1));

	        countdownActive = true;
	        // The first tick comes after 1 s and each later tick 1 s apart, so the count runs 4,
	        // 3, 2, 1, 0, -1, and the button shows after about 6 s.
	        countdownSeconds = 5;
	        Handler handler = new Handler();
	        handler.postDelayed (new Runnable() {

	     		@Override
	     		public void run () {
	     			countdownSeconds--;
	     			
	     			if (countdownSeconds < 0) {
	     				    countdownActive = false;
		     				// Continue stays out of use until the count drops below zero; clicking
		     				// it closes the ad.
		     				Button btnContinue = (Button) findViewById (AppResources.IdRes.ads_continue);
		     				btnContinue.setVisibility (View.VISIBLE);
		     				btnContinue.requestFocus();
		     				btnContinue.startAnimation (AnimationUtils.loadAnimation (getBaseContext(),
		     						AppResources.AnimRes.anim_ads_button));
		     				btnContinue.setOnClickListener (new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									finish();
									}
		     					});
		     				} else
		     				// continue with timer
			     			handler.postDelayed (this, 1000);
	     				}
	     			},1000);
	        
	        } catch (Exception e) {
	    		// on failure, relaunch main
	        	Intent relaunchIntent = this.getPackageManager().getLaunchIntentForPackage (this.getPackageName());
	    	    // Any exception during creation (for example a null ad manager from AdHolder)
	    	    // restarts the app through its launch intent, with CLEAR_TOP, and closes this
	    	    // activity.
	    	    relaunchIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	    startActivity (relaunchIntent);
	    	    finish();
				}
		}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calling setup here resets unlockScheduled and the handler for the next ad cycle.
		adManager.setup(); 
		finish();
		}
	
	@Override
	public boolean onKeyDown (int code, KeyEvent event) {
		// Back closes the screen only after the countdown, with a fade-out; the method returns
		// true for every key, so no key reaches the default handling.
		if (code == KeyEvent.KEYCODE_BACK && !countdownActive) {
			finish();
			overridePendingTransition (0, android.R.anim.fade_out);
    	    }

		return true;
		}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory(); 
		finish();
		}
	
	@Override
	public void onPause() {  
        super.onPause();
        }
      
	@Override
    public void onResume() {  
        super.onResume();
        resumed = true;
        }
      
	@Override
    public void onStop() {  
        super.onStop();
        }
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged (hasFocus);
		
		// Reapplies the hidden-bar flags whenever focus comes back, for example after a dialog or
		// notification shade.
		if (hasFocus)
			hideSystemUi();
		}
	}
