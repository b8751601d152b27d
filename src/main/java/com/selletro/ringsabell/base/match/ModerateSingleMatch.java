/*
 * Configures a moderate single-player match on top of SingleMatch: it sets the screen's look, maps
 * the pack or album to a leaderboard, and routes both answer buttons to onAnswer. The timed
 * auto-answer is replaced by an update of the bonus indicator. Playback begins only after the song
 * is downloaded: onPlayNow and the retry button both go through retryDownload, which shows a
 * get-ready state and then starts playback.
 */
package com.selletro.ringsabell.base.match;

import com.selletro.gamecenter.LeaderboardSet;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.album.SongDownloader;

@SuppressWarnings("FieldCanBeLocal")
public class ModerateSingleMatch extends SingleMatch
{
	private boolean skipRequested;

	public ModerateSingleMatch(AppActivity activity)
	{
		super(activity);
	}

	@Override
	int getTimeLimit()
	{
		// A zero limit is what startPlayback passes to setStatusTimeout for this mode.
		return 0;
	}

	@Override
	void startMatch(int level)
	{
		super.startMatch(level);
		screen.setDeviceImage(AppResources.DrawableRes.cassette_1);
		screen.setBackgroundImage(AppResources.DrawableRes.game_background_1);
		screen.setAlbumColor(0xff0b53d7);
		screen.setHelpFlags(false,true);
	}

	@Override
	String onFailure()
	{
		return "moderate_single_match_";
	}


	@Override
	LeaderboardSet.LeaderboardCode getLeaderboard()
	{
		LeaderboardSet.LeaderboardCode lc;
		// packIds 1 to 3 map to the whole-catalog boards; otherwise the album id picks one of ten
		// boards, and any other id yields null, which callers must handle.
		if(packId == 1)
			lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACKALL_SINGLE_MODERATE;
		else if(packId == 2)
			lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACKALL_ENGLISH_SINGLE_MODERATE;
		else if(packId == 3)
			lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACKALL_SPANISH_SINGLE_MODERATE;
		else
			switch(packageInsance.getAlbumId())
			{
				case 1:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_80SHITS_SINGLE_MODERATE;
					break;
				case 2:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_90SHITS_SINGLE_MODERATE;
					break;
				case 3:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_SPAIN80S_SINGLE_MODERATE;
					break;
				case 4:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_SPANISH90S_SINGLE_MODERATE;
					break;
				case 5:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_2KHITS_SINGLE_MODERATE;
					break;
				case 6:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_MODERNPOP_SINGLE_MODERATE;
					break;
				case 7:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_MJACKSON_SINGLE_MODERATE;
					break;
				case 8:
					lc=LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_BEATLES_SINGLE_MODERATE;
					break;
				case 9:
					lc= LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_BACHATA_SINGLE_MODERATE;
					break;
				case 10:
					lc= LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_TOP2016_SINGLE_MODERATE;
					break;
				default:
					lc=null;
					break;
			}
		return lc;
	}

	@Override
	void scheduleTimeout()
	{
		uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Instead of a timed answer, shows the bonus when the slot for attempts scores at
				// playedSongs; for example playedSongs 12 and attempts 4 make it visible.
				screen.setBonusVisible(isScoringSlot(playedSongs,attempts));
			}
		});
	}

	@Override
	public void onAnswerLeft()
	{
		onAnswer();
	}

	@Override
	public void onAnswerRight()
	{
		onAnswer();
	}

	@Override
	public void onPlayNow()
	{
		// A requested skip shortens the wait before playback from 2000 to 500 ms.
		skipRequested=true;
		retryDownload();
	}

	@Override
	protected void retryDownload()
	{
		screen.setDownloading(true);
		SongDownloader.getInstance().requestDownload(activity,packageInsance.getSong(activity,songId),new SongDownloader.DownloadListener()
		{
			@Override
			public void onSuccess()
			{
				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						screen.setDownloading(false);
						try
						{
							screen.showGetReady();
							screen.hideAnswers();
							screen.hideToolButtons();
						}
						catch(Exception x)
						{
							x.printStackTrace();
						}
					}
				});
				uiHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							screen.showAnswers();
							screen.showPlay();
							startPlayback();
							ready=true;
						}
						catch(Exception x)
						{
							x.printStackTrace();
						}
					}
				},skipRequested?500:2000);
				// Cleared only after the postDelayed call above has already read it for the delay.
				skipRequested=false;
			}

			@Override
			public void onFailure()
			{
				// The dialog's retry button calls retryDownload again, and its abort button calls
				// onAbort.
				showDownloadError();
			}
		});
	}
}
