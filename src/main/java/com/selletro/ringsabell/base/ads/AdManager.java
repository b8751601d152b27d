package com.selletro.ringsabell.base.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;

import java.util.Random;

/**
 * Base class for ad providers: subclasses supply load and show2 and fill bannerView and
 * bannerContainer, while this class holds a Handler and a one-shot flag for a delayed song-unlock
 * reward. setup creates the Handler, clears the flag and calls show2, so it must run before
 * scheduleUnlock. attachBanner moves an existing banner into a new layout.
 */
public abstract class AdManager {

	protected View bannerView;
	protected FrameLayout bannerContainer;
	protected Handler handler;
	protected boolean unlockScheduled;
	
	public AdManager() {
		}
	
	public abstract void load (Activity hostActivity, FrameLayout bannerLayout, String appId);

	/**
	 * Arms the reward at most once per setup cycle, because only setup clears unlockScheduled. The
	 * Runnable runs 10000 ms later on the handler's thread.
	 */
	protected void scheduleUnlock (final Context context) {
		if (!unlockScheduled) {
			handler.postDelayed (new Runnable() {
				@Override
				public void run () {
					// unlock a random song
					AlbumCatalog catalog = new AlbumCatalog (context);
					// search a random album
					Random random = new Random();
					
					// Tries up to 20 random albums and credits the first one that has locked
					// songs, so the reward can miss when few albums are locked. nextInt needs a
					// positive bound, so the catalog must hold at least one album; the +1 gives
					// ids 1 to getAlbumCount().
					for (int i=0; i < 20; i++) {
						Album album = catalog.getAlbum (random.nextInt (catalog.getAlbumCount()) + 1);
						// check if locked songs
						int locked = album.getLockedSongCount (context);
						
						if (locked > 0) {
							// Credits are capped at 10: 3 locked songs give 3 credits, 25 locked
							// give 10.
							album.addCredits (context, Math.min (10, locked));
							// display toast
							Toast.makeText (context, String.format (context.getString (AppResources.StringRes.ads_unlocked_song),
								album.getTitle()), Toast.LENGTH_LONG).show();
							break;
							}
						}
					}
				},
				10000);
			unlockScheduled = true;
			}
		}
	
	public void attachBanner (FrameLayout bannerLayout) {
		// Needs bannerView and bannerContainer to be already set by a subclass's load; the view is
		// removed first, because a view can have only one parent.
		bannerContainer.removeView (bannerView); // detach from current parent
        bannerContainer = bannerLayout; // attach to new parent
        bannerContainer.addView (bannerView);
		}
		
	public abstract void show2();
	
	public void setup() {
		handler = new Handler();
		unlockScheduled = false;
		show2();
		}
	
	}
