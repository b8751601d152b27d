package com.selletro.ringsabell.base.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network: the banner is a plain placeholder view in the given layout, and a tap
 * on it counts as an ad click, which earns the reward the base class holds (scheduleUnlock).
 */
public class BannerAdManager extends AdManager {
	
	@Override
	public void load (final Activity hostActivity, FrameLayout bannerLayout, String appId) {
		TextView banner = new TextView (hostActivity);
		banner.setText ("Ad");
		banner.setTextColor (Color.WHITE);
		banner.setBackgroundColor (Color.rgb (0x30, 0x60, 0xC0));
		banner.setGravity (Gravity.CENTER);
		banner.setVisibility (View.INVISIBLE);
		banner.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				scheduleUnlock (v.getContext().getApplicationContext());
				}
			});
		bannerView = banner;
		bannerContainer = bannerLayout;
		bannerContainer.addView (bannerView, new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	
	@Override
	public void show2 () {
		bannerView.setVisibility (View.VISIBLE);
		}
	
	}
