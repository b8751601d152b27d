/*
 * Runs a song-guessing match: each round picks a song and six answer choices from an album, plays
 * a clip on a background thread and drives a SongGuess screen. nextRound picks the song through
 * nextSong and fills the screen. startPlayback plays the clip, shows the answer prompt after a
 * level-based delay and then schedules a timeout. playSong marks the right and wrong choices and
 * plays the whole song, ending in onSongEnd. The player and the current playback thread th are
 * shared between threads; the player is built and started under the instance lock, which stopMatch
 * also takes, and subclasses supply the empty hook methods.
 */
package com.selletro.ringsabell.base.match;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.selletro.gamecenter.GameCenterClient;
import com.selletro.gamecenter.GameCenterManager;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.album.Album;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.album.Song;
import com.selletro.ringsabell.base.album.SongDownloader;
import com.selletro.ringsabell.base.screen.AlbumSelectScreen;
import com.selletro.ringsabell.base.screen.SongGuess;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class MatchSession
{
	protected SongGuess screen;

	protected Handler uiHandler;
	private Handler timeoutHandler;
	private Random r;
	/**
	 * Keys of the last ten songs played, used by nextSong to avoid repeats.
	 */
	private ArrayList<Long> last;
	protected AppActivity activity;
	protected AlbumCatalog packCatalog;

	/**
	 * True when the choices show artists instead of titles.
	 */
	protected Boolean artist;
	protected Integer songId;
	protected Integer attempts;
	/**
	 * Six song numbers shown as answers; exactly one slot holds songId.
	 */
	protected int[] choices;
	/**
	 * Clip start offset in milliseconds, drawn in 0..3999.
	 */
	protected Integer seek;
	protected Long ms;//playback start time

	protected MediaPlayer player;
	protected boolean muted;
	protected GameCenterClient gameCenter;

	/**
	 * Current playback thread; null means no clip is playing, which the timeout callback checks
	 * before acting.
	 */
	private Thread th;
	protected String hint;

	protected Album packageInsance;
	/**
	 * 0 keeps the single album in packageInsance; any positive value draws a new album for every
	 * song, from the whole catalog when 1, or from pack packId-1 when larger.
	 */
	protected int packId;

	public MatchSession(AppActivity activity)
	{
		this.activity=activity;
		packCatalog=new AlbumCatalog(this.activity);
		timeoutHandler=new Handler();
		uiHandler=new Handler();
		gameCenter=GameCenterManager.getCurrent();
	}

	/**
	 * Chooses songId, the choice layout, the question type and the seek offset; correctAnswer
	 * becomes the new attempts value, or -1 when null so that nextRound's increment lands on 0.
	 */
	private void nextSong(Integer correctAnswer)
	{
		if(r==null)r=new Random();
		if(last==null)last=new ArrayList<Long>();
		if(packId>0)
			packageInsance=pickRandomAlbum();
		boolean isUnique=true;
		int count=0;
		// history key: album id in the high 32 bits, song number in the low ones
		while(isUnique&&count++<20)
		{
			isUnique=false;
			songId=r.nextInt(packageInsance.getPlayableCount(activity))+1;
			for(Long longSong:last)
				if(longSong==(packageInsance.getAlbumId()*0x100000000L+songId))
					isUnique=true;
		}
		if(correctAnswer==null)
			attempts=-1;
		else
			attempts=correctAnswer;
		last.add(packageInsance.getAlbumId()*0x100000000L+songId);
		// Drops the oldest key so the history never holds more than ten entries.
		if(last.size()>10)
			last.remove(0);
		// Albums that are not licensable always ask for the artist; the others get a coin flip.
		artist=!packageInsance.isLicensable()||r.nextBoolean();
		ArrayList<Integer> candidates=new ArrayList<Integer>();
		ArrayList<String> titleblacklist=new ArrayList<String>();
		for(int i=0;i<=5;i++)
			candidates.add(i);
		choices=new int[6];
		Integer choice=r.nextInt(candidates.size());
		// choice is an Integer, so remove(Object) removes that value; since the list holds 0..5 in
		// order the value is also its index.
		candidates.remove(choice);
		choices[choice]=songId;
		// In title mode each title shown is blacklisted so no two choices show the same title.
		if(!artist)
			titleblacklist.add(packageInsance.getSong(activity,songId).getTitle());
		HashSet<Integer> picked=new HashSet<Integer>();
		picked.add(songId);
		int playable=packageInsance.getPlayableCount(activity);
		for(int i=0;i<5;i++)
		{
			Integer pick;
			do
			{
				pick=r.nextInt(playable)+1;
			}
			while(picked.contains(pick)||(!artist&&titleblacklist.contains(packageInsance.getSong(activity,pick).getTitle())));
			int slot=candidates.get(r.nextInt(candidates.size()));
			choices[slot]=pick;
			// Cast to Integer so remove(Object) drops the slot value rather than the element at
			// that index.
			candidates.remove((Integer)slot);
			picked.add(pick);
			if(!artist)
				titleblacklist.add(packageInsance.getSong(activity,pick).getTitle());
		}
		seek=r.nextInt(4000);
	}

	private Album pickRandomAlbum()
	{
		Album ret;
		Random rand=new Random();
		// Album numbers are 1-based; for example packId 3 draws from pack 2.
		if(packId>1)
		{
			int album=rand.nextInt(packCatalog.countAlbumsWithPack(packId-1))+1;
			ret=packCatalog.getAlbumInPack(packId-1,album);
		}
		else
		{
			int album=rand.nextInt(packCatalog.getAlbumCount())+1;
			ret=packCatalog.getAlbum(album);
		}
		return ret;
	}

	/**
	 * Answer window in milliseconds, passed to the screen and to the timeout.
	 */
	int getTimeLimit()
	{
		return 15000;
	}

	/**
	 * selected is the tapped choice index or null when none was given; the playback thread starts
	 * only after bonusDelay milliseconds on the UI thread.
	 */
	protected void playSong(Integer selected,int bonusDelay)
	{
		if(selected!=null&&choices[selected] != songId)
			screen.markWrong(selected);
		for(int i=0;i<6;i++)
		{
			if(choices[i] == songId)
				screen.markRight(i);
		}
		// Captures the round's values now so the thread plays this song even if a new round
		// changes the fields before it starts.
		final int ssong=songId;
		final int sseek=seek;
		final Album spackage=packageInsance;
		final Thread sth=th=new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					FileInputStream f=SongDownloader.getInstance().openSongStream(activity,spackage.getSong(activity,ssong));
					// stopMatch releases the player on the UI thread, so the player is set up and
					// started under the same lock.
					synchronized(MatchSession.this)
					{
						if(player!=null)
							player.release();
						player=new MediaPlayer();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setDataSource(f.getFD());
						player.prepare();
						f.close();
						player.seekTo(sseek);
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								// Releases the player and posts the song-end handling to the UI
								// thread, skipped when the screen or handler is gone.
								if(screen != null && uiHandler!=null)
								{
									screen.setGearSpinning(false);
									th=null;
									player.release();
									uiHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
											try
											{
												if(screen != null)
												{
													screen.setAlbumTitle(spackage.getTitle());
													screen.hideActions();
													onSongEnd();
												}
											}
											catch(Exception ex)
											{
												ex.printStackTrace();
											}
										}
									});
								}
							}
						});
						if(muted)
							player.setVolume(0f,0f);
						else
							player.setVolume(1f,1f);
						player.start();
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
					// Without the song the round ends at once, as when the song completes.
					th=null;
					uiHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if(screen != null)
							{
								screen.setGearSpinning(false);
								screen.setAlbumTitle(spackage.getTitle());
								screen.hideActions();
								onSongEnd();
							}
						}
					});
				}
			}
		});
		uiHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// A match stopped for good (onStop) has no screen left to reveal the song on.
				if(screen == null)
					return;
				sth.start();
				Song s=spackage.getSong(activity,ssong);
				screen.setShowYoutube(s.getTitle() + "\n" + s.getArtist());
				screen.hideAnswers();
				screen.setGearSpinning(true);
			}
		},bonusDelay);
	}

	/**
	 * attempt modulo 50 falls in bands of ten that map to slots 5 down to 1; for example attempt
	 * 57 gives 7, so only slot 5 scores.
	 */
	protected boolean isScoringSlot(int attempt,int slot)
	{
		return attempt % 50 <= 9 && slot == 5 ||
				attempt % 50 > 9 && attempt % 50 <= 19 && slot == 4 ||
				attempt % 50 > 19 && attempt % 50 <= 29 && slot == 3 ||
				attempt % 50 > 29 && attempt % 50 <= 39 && slot == 2 ||
				attempt % 50 > 39 && attempt % 50 <= 49 && slot == 1 ||
				attempt % 50 > 49 && slot == 0;
	}

	/**
	 * Uses the same bands as isScoringSlot: attempt 123 gives 23, so the limit is 3.
	 */
	protected void showTimeBonus(int attempt)
	{
		if(attempt % 50 <= 9)
			screen.setProgressLimit(5f);
		else if(attempt % 50 <= 19)
			screen.setProgressLimit(4f);
		else if(attempt % 50 <= 29)
			screen.setProgressLimit(3f);
		else if(attempt % 50 <= 39)
			screen.setProgressLimit(2f);
		else if(attempt % 50 <= 49)
			screen.setProgressLimit(1f);
		else
			screen.setProgressLimit(0.5f);
	}

	/**
	 * The first call seeds a song; after that attempts rises each round, and when it passes 5 with
	 * no correctAnswer a new song is drawn and attempts restarts at 0.
	 */
	protected void nextRound(Integer correctAnswer)
	{
		if(songId==null)
			nextSong(correctAnswer);
		attempts+=1;
		if(attempts>5&&correctAnswer==null)
		{
			nextSong(null);
			attempts=0;
		}
		updateScreen();
		// Read after updateScreen, from the song nextSong may just have replaced.
		hint=packageInsance.getSong(activity,songId).getHint();
	}

	/**
	 * Clip length before the prompt: levels 0 to 5 give 500, 1000, 2000, 3000, 4000 and 5000 ms;
	 * any other level gives 0.
	 */
	protected long delayForLevel(int level)
	{
		long delay=0;
		switch(level)
		{
			case 0:
				delay=500;
				break;
			case 1:
				delay=1000;
				break;
			case 2:
				delay=2000;
				break;
			case 3:
				delay=3000;
				break;
			case 4:
				delay=4000;
				break;
			case 5:
				delay=5000;
				break;
			default:
				break;
		}
		return delay;
	}

	/**
	 * Drops every pending UI and timeout callback so nothing from the previous match fires, then
	 * clears round state and leaves a fresh player.
	 */
	public void reset()
	{
		uiHandler.removeCallbacksAndMessages(null);
		timeoutHandler.removeCallbacksAndMessages(null);
		artist=false;
		songId=null;
		attempts=0;
		choices=null;
		seek=0;
		packId=0;
		if(player!=null)
		{
			try
			{
				player.stop();
			}
			catch(Exception x){}
			try{
				player.release();
			}
			catch(Exception x){}
			player=null;
		}
		player=new MediaPlayer();
	}

	/**
	 * Interrupting th wakes its sleep so its finally block stops the clip; clearing th makes any
	 * timeout that still runs do nothing.
	 */
	public void cancelTimeout(int correctAnswer)
	{
		if(th != null)
			th.interrupt();
		th=null;
		timeoutHandler.removeCallbacksAndMessages(null);
	}

	public void exitToMenu()
	{
		if(th != null)
			th.interrupt();
		th=null;
		activity.setScreen(new AlbumSelectScreen());
	}

	public void onResume()
	{

	}

	public void onAbort()
	{

	}

	public void onStop()
	{
		stopMatch();
	}

	/**
	 * Each player call is guarded on its own so a player in the wrong state still lets the screen
	 * reset.
	 */
	public void resetScreen()
	{
		try
		{
			if(player!=null)
			{
				try
				{
					player.stop();
				}
				catch(Exception x){}
				try
				{
					player.release();
				}
				catch(Exception x){}
				screen.setGearSpinning(false);
			}
			if(packageInsance!=null)
				screen.setAlbumTitle(packageInsance.getTitle());
			screen.hideActions();
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
	}

	protected void updateScreen()
	{
		screen.setAlbumTitle(packageInsance.getTitle());
		screen.setVideoUrl(packageInsance.getSong(activity,songId).getHint());
		if(artist)
			screen.setChoices(packageInsance.getSong(activity,choices[0]).getArtist(),
					packageInsance.getSong(activity,choices[1]).getArtist(),
					packageInsance.getSong(activity,choices[2]).getArtist(),
					packageInsance.getSong(activity,choices[3]).getArtist(),
					packageInsance.getSong(activity,choices[4]).getArtist(),
					packageInsance.getSong(activity,choices[5]).getArtist());
		else
			screen.setChoices(packageInsance.getSong(activity,choices[0]).getTitle(),
					packageInsance.getSong(activity,choices[1]).getTitle(),
					packageInsance.getSong(activity,choices[2]).getTitle(),
					packageInsance.getSong(activity,choices[3]).getTitle(),
					packageInsance.getSong(activity,choices[4]).getTitle(),
					packageInsance.getSong(activity,choices[5]).getTitle());
	}

	public void onPause()
	{

	}

	/**
	 * The Handler here binds to the calling thread's looper, so this must run on a thread with a
	 * looper; the clip plays for delayForLevel(attempts) ms, after which the finally block stops
	 * and releases it.
	 */
	protected void startPlayback()
	{
		screen.startProgress(delayForLevel(attempts));
		ms=System.currentTimeMillis();
		SoundManager.getInstance().stopAll();
		screen.setGearSpinning(true);
		final Handler h=new Handler();
		th=new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				FileInputStream f=null;
				try
				{
					f=SongDownloader.getInstance().openSongStream(activity,packageInsance.getSong(activity,songId));
					// stopMatch releases the player on the UI thread, so the player is set up and
					// started under the same lock.
					synchronized(MatchSession.this)
					{
						if(player!=null)
							player.release();
						player=new MediaPlayer();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setDataSource(f.getFD());
						player.prepare();
						player.seekTo(seek);
						if(muted)
							player.setVolume(0f,0f);
						else
							player.setVolume(1f,1f);
						player.start();
					}
					// The same delay was given to startProgress, so the progress bar and the clip
					// end together.
					Thread.sleep(delayForLevel(attempts));
					h.post(new Runnable()
					{
						@Override
						public void run()
						{
							if(screen != null)
							{
								screen.setStatusTimeout(getTimeLimit());
								screen.showGotIt();
								screen.setGearSpinning(false);
							}
						}
					});
					// Runs on the playback thread; the callback goes to timeoutHandler, which
					// belongs to the thread that built this object.
					scheduleTimeout();
				}
				catch(IOException e)
				{
					e.printStackTrace();
					// A song file that is gone or unreadable is offered for download again.
					showDownloadError();
				}
				catch(InterruptedException x){}
				finally
				{
					try
					{
						player.stop();
					}
					catch(Exception x)
					{
						x.printStackTrace();
					}
					try
					{
						f.close();
					}
					catch(Exception x)
					{
						x.printStackTrace();
					}
					try
					{
						player.release();
					}
					catch(Exception x)
					{
						x.printStackTrace();
					}
				}
			}
		});
		th.start();
	}

	/**
	 * After getTimeLimit ms, hides the answers and calls onAnswer unless th was cleared or the
	 * match is muted.
	 */
	void scheduleTimeout()
	{
		timeoutHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(screen != null&&th != null)
				{
					screen.hideAnswers();
					if(!muted)
						onAnswer();
				}
			}
		},getTimeLimit());
	}

	protected void onAnswer()
	{
	}

	public void skipSong()
	{
		if(screen != null)
		{
			timeoutHandler.removeCallbacksAndMessages(null);
			screen.hideAnswers();
			onAnswer();
		}
	}

	public void resetSong()
	{
		if(player!=null)
		{
			try
			{
				player.stop();
			}
			catch(Exception x){}
			try
			{
				player.release();
			}
			catch(Exception x){}
			screen.setGearSpinning(false);
		}
		if(packageInsance!=null)
			screen.setAlbumTitle(packageInsance.getTitle());
		onSongEnd();
	}

	public void onAnswerLeft()
	{

	}

	public void onAnswerRight()
	{

	}

	public void onPlayNow()
	{

	}

	protected void retryDownload()
	{

	}

	/**
	 * Posted to the UI thread because the dialog may be requested from the playback thread; the
	 * no-internet text is prepended only when there is no active connection.
	 */
	protected void showDownloadError()
	{
		uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ConnectivityManager cm=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni=cm.getActiveNetworkInfo();
				boolean connected=(ni!=null && ni.isConnectedOrConnecting());
				AlertDialog.Builder builder=new AlertDialog.Builder(activity);
				String message=activity.getString(AppResources.StringRes.match_audio_needs_internet);
				if(!connected)
					message=activity.getString(AppResources.StringRes.match_no_internet)+"\n\n"+message;
				builder.setMessage(message)
						.setTitle(activity.getString(AppResources.StringRes.match_download_problem))
						.setCancelable(false)
						.setPositiveButton(activity.getString(AppResources.StringRes.match_download_abort),new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog, final int id)
							{
								onAbort();
								dialog.dismiss();
							}
						})
						.setNegativeButton(activity.getString(AppResources.StringRes.match_download_retry),new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog, final int id)
							{
								retryDownload();
								dialog.dismiss();
							}
						});
				final AlertDialog alert=builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Takes the lock so a playback thread cannot be in the middle of building the player while it
	 * is released.
	 */
	public void stopMatch()
	{
		synchronized(this)
		{
			if(player!=null)
			{
				try
				{
					player.stop();
				}
				catch(Exception x){}
				try
				{
					player.release();
				}
				catch(Exception x){}
				player=null;
			}
		}
		resetScreen();
		// Muting makes later timeouts skip onAnswer and later players start silent until unmute is
		// called.
		muted=true;
		screen.setGearSpinning(false);
		if(th != null)
			th.interrupt();
		th=null;
		if(timeoutHandler!=null)
			timeoutHandler.removeCallbacksAndMessages(null);
	}

	public void unmute()
	{
		muted=false;
	}

	protected void onSongEnd()
	{

	}

	/**
	 * A positive packId is offset by 1000, for example 2 becomes 1002; otherwise the fixed album's
	 * id is returned.
	 */
	public int getPackId()
	{
		return packId > 0?packId+1000:packageInsance.getAlbumId();
	}
}
