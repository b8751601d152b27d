/*
 * Builds the album selection screen: it inflates the layout, sizes its views from the screen
 * width, and fills a gallery with every album plus three extra packs; tapping an entry opens a
 * ModeScreen for that entry's tag. When a game services client exists, the screen registers static
 * listeners that reveal animated notifiers for turn matches and live invitations, and it wires
 * buttons that start those flows; otherwise it hides them. Every button and gallery tap goes
 * through one shared two-second debounce. createView must run first, because it sets the activity
 * and catalog that the adapter, dialogs and listeners read. onDestroy2 drops the catalog and
 * unregisters the listeners.
 */
package com.selletro.ringsabell.base.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletro.gamecenter.GameCenterClient;
import com.selletro.gamecenter.GameCenterManager;
import com.selletro.gamecenter.GameEventNotifier;
import com.selletro.gamecenter.LeaderboardSet;
import com.selletro.gamecenter.MultiplayerNotifier;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources.AnimRes;
import com.selletro.ringsabell.base.AppResources.DrawableRes;
import com.selletro.ringsabell.base.AppResources.IdRes;
import com.selletro.ringsabell.base.AppResources.LayoutRes;
import com.selletro.ringsabell.base.AppResources.StringRes;
import com.selletro.ringsabell.base.AppScreen;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.SoundManager.Sound;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.share.FacebookShare;
import com.selletro.ringsabell.base.share.ImageShare;
import com.selletro.ringsabell.base.match.MultiplayerMatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumSelectScreen implements AppScreen {
	
	/**
	 * Number of pack entries after the albums; getCount and getView both use it to put the packs
	 * at the last three positions.
	 */
	private static final int EXTRA_PACK_COUNT = 3;

	/**
	 * Created in createView and set to null in onDestroy2; while it is null the adapter reports
	 * zero items and returns blank views.
	 */
	private AlbumCatalog albumList;
	/**
	 * Set in createView; the exit dialog and the notification-cancelling buttons read it.
	 */
	private AppActivity activity;
	
	/**
	 * Kept in a field so the activity-result listener set on a Facebook click can forward results
	 * to the helper that started the login.
	 */
	protected FacebookShare facebookHelper;
	protected ImageShare shareHelper;
	/**
	 * Decoded again by initShareData on each share or Facebook click.
	 */
	protected Bitmap icon;
	private String appName;
	private String shareMessage;
	/**
	 * True for two seconds after an accepted click; one flag serves the gallery and every button,
	 * so one accepted tap blocks all the others until it clears.
	 */
	private boolean clickLocked;
	/**
	 * Loaded at the end of createView; the listener callbacks read this field when they run, not
	 * when they are registered.
	 */
	private Animation notifierAnim;
	
	// The game services listeners of the album screen shown last and the client that holds them.
	// A new album screen removes them before it adds its own, and so does the screen's destroy.
	private static GameCenterClient listenedClient;
	private static MultiplayerNotifier.MultiplayerListener multiplayerListener;
	private static MultiplayerNotifier.MessageHandler messageHandler;
	private static GameEventNotifier.GameEventListener eventListener;
	
	/**
	 * Unregisters from the client stored at registration rather than the current one, so the
	 * listeners leave the source they were added to even if the current client has changed;
	 * clearing listenedClient makes a repeated call do nothing.
	 */
	private static void removeListeners() 
	{
		if (listenedClient != null) 
		{
			listenedClient.getMultiplayerSource().removeListener(multiplayerListener);
			listenedClient.getMultiplayerSource().removeMessageHandler(messageHandler);
			listenedClient.getEventSource().removeListener(eventListener);
			listenedClient = null;
		}
	}
	
	/**
	 * The share message fills the main_share_message template with the app name and the store
	 * link, in that order; it runs before each share so the helper receives these fields filled.
	 */
	private void initShareData(Context context) 
	{
		appName = context.getString(StringRes.app_name);
		shareMessage = String.format(context.getString(StringRes.main_share_message), 
				context.getString(StringRes.app_name),
				context.getString(StringRes.store_link));
		
		icon = BitmapFactory.decodeResource(context.getResources(), 
	    		DrawableRes.ic_launcher);
	}
	
	/**
	 * Returns false and starts a two-second lock when unlocked, otherwise true. For example, taps
	 * at 0 ms, 1500 ms and 2100 ms give false, true, false. The Handler binds to the calling
	 * thread's looper, here the UI thread of the click callbacks, so the reset runs on the thread
	 * that reads the flag.
	 */
	private boolean isClickDebounced()
	{
		boolean isDebounced = true;
		
		if (!clickLocked) 
		{
			// Click isn't being debounced, let's debounce it.
			clickLocked = true;
			isDebounced = false;
			
			// Till 2 seconds
			new Handler().postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Allow click now
					clickLocked = false;
				}
			}, 2000);
		}
		
		return isDebounced;
	}
	/**
	 * The negative button finishes the activity; the positive one opens the store page through
	 * ACTION_VIEW and leaves this activity running.
	 */
	private void showExitDialog() 
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(activity.getString(StringRes.main_exit_game));
		alert.setMessage(activity.getString(StringRes.main_exit_download));
		alert.setNegativeButton(activity.getString(StringRes.main_exit_now), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Exit game
				activity.finish();
			}
		});
		alert.setPositiveButton(activity.getString(StringRes.main_exit_visit), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Visit store
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(StringRes.store_all_games))));
			}
		});
		alert.show();
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	/**
	 * With albumList null the adapter reports no items, and removing the listeners stops later
	 * callbacks from touching this screen's views.
	 */
	@Override
	public void onDestroy2(AppActivity activity) 
	{		
		albumList = null;
		removeListeners();
	}

	@Override
	public void onPause2(AppActivity activity) 
	{
		
	}

	@Override
	public void onResume2(AppActivity activity) 
	{
	}

	@Override
	public void onStop2(AppActivity activity) 
	{
	}

	/**
	 * Back never leaves directly; it always goes through the exit dialog.
	 */
	@Override
	public void onBackPressed(AppActivity activity) 
	{
		showExitDialog();
	}
	
	@Override
	public View createView(AppActivity activity)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View root = inflater.inflate(LayoutRes.lo_album_select, null);
		
		// Both fields must be set before the adapter is attached below, since getCount and getView
		// read albumList.
		albumList = new AlbumCatalog(activity.getBaseContext());
		this.activity = activity;

		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf"); 
		
		TextView leftCornerText = (TextView)root.findViewById(IdRes.select_left_corner_text);
		TextView rightCornerText = (TextView)root.findViewById(IdRes.select_right_corner_text);
		TextView newMatchText = (TextView)root.findViewById(IdRes.select_new_match_text);
		// Sizes are in pixels from widthRatio, so text scales with screen width rather than with
		// the density settings.
		leftCornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
		leftCornerText.setTypeface(typeface);
		rightCornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
		rightCornerText.setTypeface(typeface);
		newMatchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(20));
		newMatchText.setTypeface(typeface);
		
		((RelativeLayout.LayoutParams)leftCornerText.getLayoutParams()).setMargins(activity.scaleWidth(40.0f), activity.scaleWidth(30.0f), 0, 0);
		((RelativeLayout.LayoutParams)rightCornerText.getLayoutParams()).setMargins(0, activity.scaleWidth(30.0f), activity.scaleWidth(40.0f), 0);
		
		ImageView leftCornerImage = (ImageView)root.findViewById(IdRes.select_left_corner_image);
		leftCornerImage.getLayoutParams().width = activity.scaleWidth(200.0f);
		leftCornerImage.getLayoutParams().height = activity.scaleWidth(200.0f);
		ImageView rightCornerImage = (ImageView)root.findViewById(IdRes.select_right_corner_image);
		rightCornerImage.getLayoutParams().width = activity.scaleWidth(200.0f);
		rightCornerImage.getLayoutParams().height = activity.scaleWidth(200.0f);
		
		// The gallery is a CustomGallery, so each fling moves it by one entry.
		final CustomGallery gallery = (CustomGallery)root.findViewById(IdRes.select_album_gallery);
	    ((RelativeLayout.LayoutParams)gallery.getLayoutParams()).height = activity.scaleWidth(250.0f);
		gallery.setHorizontalFadingEdgeEnabled(false);
	    gallery.setAdapter(new AlbumAdapter(activity));
	    gallery.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.anim_album_gallery));
	    ((RelativeLayout.LayoutParams)root.findViewById(IdRes.select_marker_holder).getLayoutParams()).height = activity.scaleWidth(270.0f);
	    ImageView markerTop = (ImageView)root.findViewById(IdRes.select_marker_top);
	    markerTop.getLayoutParams().width = activity.scaleWidth(50.0f);
	    markerTop.getLayoutParams().height = activity.scaleWidth(50.0f);
	    ImageView markerBottom = (ImageView)root.findViewById(IdRes.select_marker_bottom);
	    markerBottom.getLayoutParams().width = activity.scaleWidth(50.0f);
	    markerBottom.getLayoutParams().height = activity.scaleWidth(50.0f);
	    
	    // Restores the position saved on the last tap; position 7 is used when nothing has been
	    // saved yet.
	    gallery.setSelection(activity.getPreferences(Activity.MODE_PRIVATE)
	    					.getInt("selected_album", 7));
	    
	    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
            {
				if (!isClickDebounced()) 
				{
		            // Saves the gallery's selected position so the next createView restores it;
		            // the clicked view's tag, an album id or a pack tag from 1001, chooses what
		            // the ModeScreen opens.
		            activity.getPreferences(Activity.MODE_PRIVATE).edit()
		            									.putInt("selected_album", gallery.getSelectedItemPosition())
		            									.apply();
					AppScreen screen = new ModeScreen(((Integer)v.getTag()).intValue(), activity);
					activity.setScreen(screen);
				}
            }
        });
	    
		ImageView base = (ImageView)root.findViewById(IdRes.select_metal_base);
	    base.getLayoutParams().height = activity.scaleWidth(145);
	    
	    Button exit = (Button)root.findViewById(IdRes.select_exit);
	    exit.getLayoutParams().width = activity.scaleWidth(90);
	    exit.getLayoutParams().height = activity.scaleWidth(140);
	    exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
	    exit.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				if (!isClickDebounced()) 
				{
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					showExitDialog();
				}
			}
		});
	    	    
	    // The notifiers, their buttons and the listeners are set up only when a game services
	    // client is current.
	    if (GameCenterManager.getCurrent() != null)
	    {
		    final ImageView turnNotifier = (ImageView)root.findViewById(IdRes.select_turn_notifier);
		    turnNotifier.getLayoutParams().width = activity.scaleWidth(50.0f);
	    	turnNotifier.getLayoutParams().height = activity.scaleWidth(50.0f);		    
	    	// Hide notifier by default
	    	turnNotifier.setVisibility(View.GONE);
	    	
	    	final ImageView liveNotifier = (ImageView)root.findViewById(IdRes.select_live_notifier);
	    	liveNotifier.getLayoutParams().width = activity.scaleWidth(50.0f);
	    	liveNotifier.getLayoutParams().height = activity.scaleWidth(50.0f);
	    	// Hide notifier by default
	    	liveNotifier.setVisibility(View.GONE);

	    	// Clears the previous screen's listeners first, so at most one set stays registered,
	    	// and stores the client so removeListeners later targets this one.
	    	removeListeners();
	    	listenedClient = GameCenterManager.getCurrent();
	    	// Listen the status of the multiplayer match
	    	GameCenterManager.getCurrent().getMultiplayerSource().addListener(multiplayerListener = new MultiplayerNotifier.MultiplayerListener()
		    {
		    	@Override
		        public void onValue(String key, String statusJson) {}
		    		
		    	@Override
		        public void onRoom(String participantsJson, ArrayList<String> participants, String description, Integer codeBytes)
		    	{}
		    		
		    	@Override
		        public void onFlag(String participantsJson, boolean showTurnMatches)
		    	{
		    		// The flag picks which notifier appears: true for turn matches, false for live
		    		// invitations.
		    		if (showTurnMatches)
		    		{
		    			// Show a notification on the turn notifier
		    			turnNotifier.setVisibility(View.VISIBLE);
		    			turnNotifier.startAnimation(notifierAnim);
		    		}
		    		else
		    		{
		    			liveNotifier.setVisibility(View.VISIBLE);
		    			liveNotifier.startAnimation(notifierAnim);
		    		}
		    	}
		    		
		    	@Override
		    	public void onBytes(String participantsJson, byte[] bytes) {}
		    });
	    	
	    	// Listen to a notifications from Game Center
	    	GameCenterManager.getCurrent().getMultiplayerSource().addMessageHandler(messageHandler = new MultiplayerNotifier.MessageHandler() 
	    	{
	    		@Override
	    		public boolean onMessage(String subject, ArrayList<String> participants, String senderId, byte[] data) 
	    		{
	    			// Any message shows the turn notifier; the subject and data are not inspected.
	    			turnNotifier.setVisibility(View.VISIBLE);
	    			turnNotifier.startAnimation(notifierAnim);
	    			return true;
	    		}
	    		
	    		@Override
	    		public boolean onFinalMessage(String subject, ArrayList<String> participants, String senderId, byte[] data) 
	    		{
	    			// Do nothing
	    			return true;
	    		}
	    	});
			
			// Listen to a message to show if user has pending matches
	    	GameCenterManager.getCurrent().getEventSource().addListener(eventListener = new GameEventNotifier.GameEventListener() 
	    	{				
				@Override
				public void onValue(Integer evt) {}
				
				@Override
				public void onText(String name, boolean status) 
				{
					// A true status marks a pending live invitation, false pending turn matches,
					// the same split onFlag uses.
					if (status)
					{
						// Pending live invitation
						liveNotifier.setVisibility(View.VISIBLE);
						liveNotifier.startAnimation(notifierAnim);
					}
					else
					{
						// Pending matches of the turn
						turnNotifier.setVisibility(View.VISIBLE);
						turnNotifier.startAnimation(notifierAnim);
					}
				}
				
				@Override
				public void onList(ArrayList<Integer> outcome, Integer appearance, Integer type) {}
				
				@Override
				public void onFailure() {}
				
				@Override
				public void onSuccess() {}
				
				@Override
				public void onReady() {}			
				
				@Override
				public void onFlag(boolean toBigEndian) {}
				
				@Override
				public boolean onData(int code, Serializable data) 
				{
					return false;
				}
			});
	    	
			// Button for matches of the turn
			final Button myTurnMatchesButton = (Button)root.findViewById(IdRes.select_my_turn_matches);
			myTurnMatchesButton.getLayoutParams().width = activity.scaleWidth(400.0f);
			myTurnMatchesButton.getLayoutParams().height = activity.scaleWidth(90.0f);
			myTurnMatchesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(38));
			// Clears the app's system notifications, starts the multiplayer source, then hides the
			// turn notifier and stops its animation.
			myTurnMatchesButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (!isClickDebounced()) 
					{
						SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
						
						// Cancel all
						NotificationManager manager = (NotificationManager) AlbumSelectScreen.this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancelAll();

						GameCenterManager.getCurrent().getMultiplayerSource().start();
						turnNotifier.setVisibility(View.GONE);
						turnNotifier.clearAnimation();
					}
				}
			});
			
			// Button for live invitations
			final Button myLiveInvitationsButton = (Button)root.findViewById(IdRes.select_my_live_invitations);
			myLiveInvitationsButton.getLayoutParams().width = activity.scaleWidth(400.0f);
			myLiveInvitationsButton.getLayoutParams().height = activity.scaleWidth(90.0f);
			myLiveInvitationsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(38));
			myLiveInvitationsButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (!isClickDebounced()) 
					{
						SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
						
						// Cancel all
						NotificationManager manager = (NotificationManager) AlbumSelectScreen.this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancelAll();
						
						// The match manager is reset before it starts as a guest, so the live game
						// begins from a fresh state.
						MultiplayerMatch manager2 = activity.getMatchManager();
						manager2.reset();
						manager2.startAsGuest();
						
						manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancelAll();
						
						// Remember that Game Center was used at least once
						activity.getPreferences(Activity.MODE_PRIVATE).edit()
															.putBoolean("gcenter_ever_connected", true)
															.apply();
						
						// The notifier is hidden only after the guest start and the preference
						// write.
						liveNotifier.setVisibility(View.GONE);
						liveNotifier.clearAnimation();
					}
				}
			});
	    }
	    else
	    {
	    	// Without a client the buttons and notifiers become INVISIBLE, so they keep their
	    	// layout space but cannot be seen.
	    	Button myTurnMatchesButton = (Button)root.findViewById(IdRes.select_my_turn_matches);
			myTurnMatchesButton.setVisibility(View.INVISIBLE);
	    	Button myLiveInvitationsButton = (Button)root.findViewById(IdRes.select_my_live_invitations);
	    	myLiveInvitationsButton.setVisibility(View.INVISIBLE);
	    	
	    	ImageView notifier;
	    	notifier = (ImageView)root.findViewById(IdRes.select_turn_notifier);
	    	notifier.setVisibility(View.INVISIBLE);
	    	notifier = (ImageView)root.findViewById(IdRes.select_live_notifier);
	    	notifier.setVisibility(View.INVISIBLE);
	    }
	    
	    Button share = (Button)root.findViewById(IdRes.select_share);
	    share.getLayoutParams().width = activity.scaleWidth(90);
	    share.getLayoutParams().height = activity.scaleWidth(140);
	    // Unlike the exit, achievements and leaderboard buttons, this call gives no unit, so the
	    // widthRatio value is read in scaled pixels.
	    share.setTextSize(activity.widthRatio(35));
	    share.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				if (!isClickDebounced()) 
				{
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					initShareData(activity);
					
					// A new ImageShare is built on each accepted click and prepared with the icon,
					// name and message just loaded.
					shareHelper = new ImageShare();
					shareHelper.prepare(icon, appName, shareMessage);
					shareHelper.shareImage(icon, activity);
				}
			}
		});
	    
	    Button facebook = (Button)root.findViewById(IdRes.select_facebook);
	    facebook.getLayoutParams().width = activity.scaleWidth(90);
	    facebook.getLayoutParams().height = activity.scaleWidth(140);
	    facebook.setTextSize(activity.widthRatio(35));
	    facebook.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				if (!isClickDebounced()) 
				{
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					initShareData(activity);
					
					// Add a result listener
					activity.setActivityResultListener(new AppActivity.ActivityResultListener()
		            {
		                @Override
		                public void onResult(int requestCode, int resultCode, Intent data) 
		                {
		                	// Forwards the result to the current helper, then clears it so a later
		                	// result does not reach the same helper; exceptions from the helper
		                	// are caught and ignored.
		                	try
		                	{
			                    // Set result
			                    if (facebookHelper != null) facebookHelper.onActivityResult(requestCode, resultCode, data);
			                    facebookHelper = null;
		                	}
		            		catch (Exception e)
		            		{
		            		}
		                }
		            });
					
					// The result listener is registered before login starts, so the result of any
					// activity the login launches reaches this helper.
					facebookHelper = new FacebookShare();
					facebookHelper.prepare(icon, appName, shareMessage);
					facebookHelper.login(activity, activity);
				}
			}
		});
	    
	    Button achievements = (Button)root.findViewById(IdRes.select_achievements);
	    achievements.getLayoutParams().width = activity.scaleWidth(90);
	    achievements.getLayoutParams().height = activity.scaleWidth(140);
	    achievements.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
	    achievements.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				if (!isClickDebounced()) 
				{
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					GameCenterManager.getCurrent().showAchievements();
				}
			}
		});
	    
	    Button leaderboard = (Button)root.findViewById(IdRes.select_leaderboards);
	    leaderboard.getLayoutParams().width = activity.scaleWidth(90);
	    leaderboard.getLayoutParams().height = activity.scaleWidth(140);
	    leaderboard.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.widthRatio(35));
	    leaderboard.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				if (!isClickDebounced()) 
				{
					SoundManager.getInstance().playSound(Sound.SOUND_BUTTON_CLICK);
					// Passes a null leaderboard code, cast to pick the LeaderboardCode overload.
					GameCenterManager.getCurrent().submitLeaderboard((LeaderboardSet.LeaderboardCode)null);
				}
			}
		});
	    
	    // Sign-in button
	    GameCenterClient savedGameClient = GameCenterManager.getCurrent();
	    // The sign-in view is embedded only when a client exists and its connect call returns
	    // true.
	    if (savedGameClient != null && savedGameClient.connect(activity))
	    {
	    	FrameLayout currentHolder = (FrameLayout)root.findViewById(IdRes.select_signin_holder);
	    	currentHolder.getLayoutParams().width = activity.scaleWidth(220.0f);
		    currentHolder.getLayoutParams().height = activity.scaleWidth(90.0f);
		    
		    View currentView = savedGameClient.getView();
		    // A View can have only one parent, and addView throws if it already has one, so the
		    // client's view is detached from any earlier holder first.
		    if (currentView.getParent() != null) 
		    {
			    ((ViewGroup)currentView.getParent()).removeView(currentView);
			}
			
			currentHolder.addView(currentView);	    	
	    }

	    ImageView star = (ImageView)root.findViewById(IdRes.select_star);
	    star.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.anim_album_star));
	    
	    // Animation of the notifier
	    notifierAnim = AnimationUtils.loadAnimation(activity, AnimRes.anim_notifier);
	    
		return root;
	}
	
	/**
	 * Reads albumList from the enclosing screen, so its count and views follow the catalog's
	 * lifecycle.
	 */
	public class AlbumAdapter extends BaseAdapter 
	{		
		private Context context;
		/**
		 * Holds one view per position for the adapter's lifetime; convertView is never reused.
		 */
		private HashMap<Integer, TextImageView> viewCache;
		
		@SuppressLint("UseSparseArrays")
		public AlbumAdapter(Context context) 
		{
			this.context = context;
			viewCache = new HashMap<Integer, TextImageView>();
		}
		
		@Override
		public int getCount() 
		{
			// Items are every album, followed by three extra pack entries. For example, 10 albums
			// give 10 + 3 = 13 items.
			return albumList == null ? 
					0 : (albumList.getAlbumCount() - 1) + EXTRA_PACK_COUNT + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Items and ids are the position itself; the click listener reads the view's tag
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Returns a cached view, a blank view while albumList is null, or a new TextImageView
			// showing the album's pack image or one of the three pack drawables.
			View view = null;
			
			if (albumList == null) 
			{
				view = new View(context);
			}
			else
			{
				if (viewCache.containsKey(position)) 
				{
					view = viewCache.get(position);
				}
				else
				{
					Album album = null;
					int packId = 0;
					// The last three positions are the extra packs. With 13 items they are 10, 11
					// and 12, so positions 0 to 9 map to albums 1 to 10.
					if (position == getCount() - EXTRA_PACK_COUNT) 
					{
						packId = DrawableRes.packall;
					}
					else if (position == getCount() - EXTRA_PACK_COUNT + 1) 
					{
						packId = DrawableRes.packall_englishsongs;
					}
					else if (position == getCount() - EXTRA_PACK_COUNT + 2) 
					{
						packId = DrawableRes.packall_spanishsongs;
					}
					else
					{
						// Catalog indexes start at 1, one above the position.
						album = albumList.getAlbum(position + 1);
						// The catalog index here is position + 1, so with 10 albums positions 0 to
						// 9 read albums 1 to 10.
						packId = album.getPackId();
					}
					
					// The label text is empty, so onDraw lays out no visible text over the image.
					TextImageView image = new TextImageView(context, packId, "");
					viewCache.put(position, image);
					
					if (album != null) 
					{
						image.setTag(album.getAlbumId());
					}
					else
					{
						// Extra packs get tags 1001 and up. With 10 albums, positions 10, 11 and 12
						// get 1001, 1002 and 1003.
						image.setTag(1001 + position - albumList.getAlbumCount());
					}
					
					view = image;
				}
			}
			
			return view;
		}
	}

	 
    /**
     * ImageView that keeps its aspect ratio and draws a centred, wrapped text label over its
     * image.
     */
    protected class TextImageView extends ImageView 
    {
        protected Paint labelPaint;
        protected TextPaint textPaint;
        protected StaticLayout textLayout;

        protected String text;
        
        public TextImageView(Context context, int imageId, String t) 
        {
            super(context);
            this.setAdjustViewBounds(true);
            setImageResource(imageId);
            this.text = t;
        }

        @SuppressLint("DrawAllocation")
		@Override
        public void onDraw(Canvas canvas) 
        {
            super.onDraw(canvas);
            
            // The paints and layout are built on the first draw after creation or a size change,
            // because they depend on the view's measured size. With a 200 by 200 view the text is
            // 10 px and the layout 100 px wide.
            if (labelPaint == null) 
            {
	            this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	            labelPaint.setColor(Color.BLACK);
	            labelPaint.setTextSize(getHeight() * 0.05f);
	            labelPaint.setTextAlign(Paint.Align.CENTER);
	            
	            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	            textPaint.setColor(Color.BLACK);
	            textPaint.setTextSize(getHeight() * 0.05f);
	
	            textLayout = new StaticLayout(text, textPaint, (int) (getWidth() * 0.5f),
	                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);
            }

            canvas.save();
            // Offsetting by a quarter of the width centres the half-width layout, leaving 25% on
            // each side; 27% of the height sets the label's top. For a 200 by 200 view that is 50
            // px right and 54 px down.
            canvas.translate(getWidth() * 0.25f, getHeight() * 0.27f);
            textLayout.draw(canvas);
            canvas.restore();
        }
        
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) 
        {
        	// Clearing labelPaint makes the next onDraw rebuild the paints and layout for the new
        	// size.
        	labelPaint = null;
        }
    }	
}
