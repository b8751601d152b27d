/*
 * Runs a single-player song-guessing match on one album (packId 0) or one song pack (packId above
 * 0). Each round downloads a song, starts playback and scores the pick by how many attempts it
 * took; the eighth miss submits the score and wipes the saved match. After every answer, points,
 * played songs, hits and streak are saved to a preferences file named by the onFailure prefix plus
 * the album id or packId+1000. openMatch offers to resume from that file before startMatch builds
 * the screen and calls nextRound. The rounds then cycle through retryDownload, cancelTimeout or
 * onAnswer, and onSongEnd, and onPause closes the result panel and starts the next round.
 */
package com.selletro.ringsabell.base.match;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.selletro.gamecenter.AchievementSet;
import com.selletro.gamecenter.LeaderboardSet;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.ads.AdsFullScreen;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.album.SongDownloader;
import com.selletro.ringsabell.base.screen.SingleScorerView;
import com.selletro.ringsabell.base.screen.SongGuess;

public class SingleMatch extends MatchSession
{
    /**
     * Counts every recorded answer, right or wrong, so playedSongs - hits is the miss count that
     * drives the LEDs and the eight-miss end.
     */
    protected int playedSongs;
    private int hits;
    /**
     * Consecutive hits; raised only when gameCenter is non-null and reset to 0 by any miss.
     */
    private int inARow;
    private SingleScorerView matchScreen;
    /**
     * Set true only after the delayed playback start in retryDownload succeeds, and cleared on
     * each answer; onResume reads it to decide whether quitting counts as a miss.
     */
    protected boolean ready;
    /**
     * Set by onSongEnd and cleared by onPause; unmute only triggers onAnswer while it is false.
     */
    private boolean resultShown;
    /**
     * Computed once in startMatch as total songs != playable songs for the chosen album or pack.
     */
    private boolean hasMoreSongs;
    private int points;

    public SingleMatch(AppActivity activity)
    {
        super(activity);
    }

    /**
     * Returns true at once when the don't-show flag is stored or every song is playable; otherwise
     * it shows the get-more-songs dialog and returns false while the dialog is still open.
     */
    private boolean hasEnoughSongs()
    {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean dontShow = prefs.getBoolean("dialog_get_more_songs_dontshowagain", false);
        if (dontShow)
        {
            return true;
        }

        int songCount;
        int songTotal;
        // packId minus one indexes the catalog, so packId 1 reads catalog entry 0; packId 0 uses
        // the album chosen in startMatch.
        if (packId == 0)
        {
            songCount = packageInsance.getPlayableCount(activity);
        }
        else
        {
            AlbumCatalog catalog = new AlbumCatalog(activity);
            songCount = catalog.getPlayableSongs(activity, packId - 1);
        }

        if (packId == 0)
        {
            songTotal = packageInsance.getSongCount(activity);
        }
        else
        {
            AlbumCatalog catalog = new AlbumCatalog(activity);
            songTotal = catalog.getTotalSongs(activity, packId - 1);
        }

        if (songCount >= songTotal)
        {
            return true;
        }
        //Get string message
        String message = activity.getString(AppResources.string.match_getmore_message);
        // The format arguments go in the order total then playable, e.g. 40 and 25 for an album
        // with 25 of 40 songs playable.
        message = String.format(message, songTotal, songCount);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
               .setTitle(activity.getString(AppResources.string.match_getmore_title))
               .setCancelable(true).setPositiveButton(activity.getString(AppResources.string.match_getmore_noagain), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
                editor.putBoolean("dialog_get_more_songs_dontshowagain", true);
                editor.apply();
                Intent intent = new Intent(activity, AdsFullScreen.class);
                activity.startActivity(intent);
            }
        })
               .setNeutralButton(activity.getString(AppResources.string.match_getmore_ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Intent intent = new Intent(activity, AdsFullScreen.class);
                activity.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        return false;
    }

    /**
     * Returns the prefix for every preferences file used here: per-match files append the album id
     * or packId+1000, while the already_played_ flag is written to the bare prefix file.
     */
    String onFailure()
    {
        return "single_match_";
    }

    @Override
    protected void nextRound(Integer round)
    {
        // The superclass step runs first; attempts and songId are read afterwards. The file suffix
        // is packId+1000 for packs (packId 2 gives "single_match_1002") or the album id for
        // albums, and startMatch reads init_step_ back from it to resume a round; each answer
        // resets it to -1.
        super.nextRound(round);
        //Keep last attempt as progress here
        activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
              .edit().putInt("init_step_", attempts)
              .apply();

        showTimeBonus(playedSongs);

        // Each round ends by fetching its song; playback and ready only start once the download
        // succeeds.
        retryDownload();
    }

    /**
     * Records a hit: clears the in-round step, adds points by attempt count, bumps counters and
     * streak, unlocks achievements and saves.
     */
    private void onCorrectAnswer()
    {
        activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
              .edit().putInt("init_step_", -1)
              .apply();

        int value = 0;
        // Earlier guesses score more, 5 fewer per attempt: attempts 2 gives 90; any value outside
        // 0 to 5 adds 0 but still counts as a hit.
        switch (attempts)
        {
        case 0:
            value = 100;
            break;
        case 1:
            value = 95;
            break;
        case 2:
            value = 90;
            break;
        case 3:
            value = 85;
            break;
        case 4:
            value = 80;
            break;
        case 5:
            value = 75;
            break;
        }
        points += value;
        playedSongs += 1;
        hits += 1;
        screen.showFloatingScore(activity, "+" + value, null);
        screen.hideToolButtons();

        // The streak and every achievement are tracked only when gameCenter is set, so without it
        // inARow stays at its saved value.
        if (gameCenter != null)
        {
            inARow++;
            if (inARow == 3)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_3).setProgress(100);
            }
            if (inARow == 4)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_4).setProgress(100);
            }
            if (inARow == 5)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_5).setProgress(100);
            }
            if (inARow == 6)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_6).setProgress(100);
            }
            if (inARow == 7)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_7).setProgress(100);
            }
            if (inARow == 8)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_8).setProgress(100);
            }
            if (inARow == 9)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_9).setProgress(100);
            }
            if (inARow == 10)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_A_ROW_10).setProgress(100);
            }

            // Attempt counts 0, 1 and 2 each unlock their own speed achievement, independent of
            // the streak.
            if (attempts == 0)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_HALF_SECOND).setProgress(100);
            }
            if (attempts == 1)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_1_SECOND).setProgress(100);
            }
            if (attempts == 2)
            {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_IN_2_SECONDS).setProgress(100);
            }
        }

        saveProgress();
        SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_GUESSED);
    }

    /**
     * Records a miss: clears the in-round step, updates the LED miss count, breaks the streak and
     * saves progress.
     */
    private void onWrongAnswer()
    {
        activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
              .edit().putInt("init_step_", -1)
              .apply();

        playedSongs += 1;
        screen.setLedCount(playedSongs - hits);
        inARow = 0;
        // The eighth miss is the end of the match; the saved file is written again by saveProgress
        // below and is cleared later by onSongEnd.
        if (playedSongs - hits == 8)
        {
            if (gameCenter != null)
            {
                // Albums with 20 or fewer playable songs do not submit a score; packs always do.
                if (packId > 0 || packageInsance.getPlayableCount(activity) > 20)
                {
                    gameCenter.getLeaderboard(getLeaderboard()).submitScore(points);
                }
            }
            activity.getSharedPreferences(onFailure(), Context.MODE_PRIVATE)
                  .edit().putBoolean("already_played_", true)
                  .apply();
        }

        //Save progress
        saveProgress();

        SoundManager.getInstance().playSound(SoundManager.Sound.SOUND_FAILED);
    }

    /**
     * Writes all four counters in one edit; openMatch treats a stored points value as proof that a
     * match can be resumed.
     */
    private void saveProgress()
    {
        activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
              .edit()
              .putInt("points", points)
              .putInt("played_songs", playedSongs)
              .putInt("hits", hits)
              .putInt("in_a_row", inARow)
              .apply();
    }

    @Override
    protected void onSongEnd()
    {
        // At eight misses the saved match is wiped so openMatch will not offer to resume a
        // finished game.
        if (playedSongs - hits == 8)
        {
            //Clear progress
            activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
                  .edit().clear().apply();
        }

        matchScreen.show(points, hits, playedSongs - hits, hint, getLeaderboard());
        resultShown = true;
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        // The ad is considered on played counts 5, 8, 11 and so on (above 4 and remainder 2 mod
        // 3), never on TV; hasEnoughSongs is evaluated last so its dialog appears only when the
        // other checks pass, and in that case the dialog's buttons open the ad instead.
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION && hasMoreSongs && playedSongs > 4 && playedSongs % 3 == 2 && hasEnoughSongs())
        {
            Intent intent = new Intent(activity, AdsFullScreen.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Picks the score board: packId 1 to 3 map to pack boards, otherwise album ids 1 to 10 map to
     * album boards and any other album id gives null.
     */
    LeaderboardSet.LeaderboardCode getLeaderboard()
    {
        LeaderboardSet.LeaderboardCode code;
        if (packId == 1)
        {
            code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACKALL_SINGLE;
        }
        else if (packId == 2)
        {
            code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACKALL_ENGLISH_SINGLE;
        }
        else if (packId == 3)
        {
            code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACKALL_SPANISH_SINGLE;
        }
        else
        {
            switch (packageInsance.getAlbumId())
            {
            case 1:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_80SHITS_SINGLE;
                break;
            case 2:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_90SHITS_SINGLE;
                break;
            case 3:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_SPAIN80S_SINGLE;
                break;
            case 4:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_SPANISH90S_SINGLE;
                break;
            case 5:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_2KHITS_SINGLE;
                break;
            case 6:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_MODERNPOP_SINGLE;
                break;
            case 7:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_MJACKSON_SINGLE;
                break;
            case 8:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_BEATLES_SINGLE;
                break;
            case 9:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_BACHATA_SINGLE;
                break;
            case 10:
                code = LeaderboardSet.LeaderboardCode.LB_SCORE_PACK_TOP2016_SINGLE;
                break;
            default:
                code = null;
                break;
            }
        }
        return code;
    }

    /**
     * Handles a pick at choice index idx: playback of that choice is started with a 2000 value,
     * then the pick is scored against songId.
     */
    @Override
    public void cancelTimeout(int idx)
    {
        super.cancelTimeout(idx);
        ready = false;

        screen.hideToolButtons();
        playSong(idx, 2000);

        if (choices[idx] == songId.intValue())
        {
            onCorrectAnswer();
            // songId is cleared after either outcome, so a second pick for the same round cannot
            // be scored.
            songId = null;
        }
        else
        {
            onWrongAnswer();
            songId = null;
        }
    }

    /**
     * Requests the current songId from SongDownloader and shows the downloading state until the
     * listener answers.
     */
    @Override
    protected void retryDownload()
    {
        screen.setDownloading(true);
        SongDownloader.getInstance().requestDownload(
              activity, packageInsance.getSong(
                    activity,
                    songId.intValue()
              ), new SongDownloader.DownloadListener()
              {

                  /**
                   * Operation completed successfully.
                   */
                  @Override
                  public void onSuccess()
                  {
                      // Listener callbacks are moved onto uiHandler before touching the screen;
                      // this first step shows the get-ready state with answers hidden.
                      uiHandler.post(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    screen.setDownloading(false);
                                    try
                                    {
                                        screen.showGetReady();
                                        screen.hideAnswers();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                                  );
                      // The answers and playback appear 2000 ms after get-ready; onAbort cancels
                      // this pending runnable through removeCallbacksAndMessages.
                      uiHandler.postDelayed(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        screen.showAnswers();
                                        screen.showPlay();
                                        startPlayback();
                                        // ready becomes true only if every call before it
                                        // succeeded; an exception is printed and swallowed,
                                        // leaving ready false.
                                        ready = true;
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }, 2000
                                           );
                  }

                  /**
                   * Operation failed.
                   */
                  @Override
                  public void onFailure()
                  {
                      // This listener method shadows the prefix method of the same name inside the
                      // anonymous class.
                      showDownloadError();
                  }
              }
                                                                       );
    }

    /**
     * Handles the end of an answer window without a scored pick.
     */
    @Override
    protected void onAnswer()
    {
        ready = false;
        screen.hideToolButtons();
        // In a scoring slot this counts as a miss; onWrongAnswer does not read attempts, so the
        // value set to 5 matters only to later readers of attempts.
        if (isScoringSlot(playedSongs, attempts.intValue()))
        {
            activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
                  .edit().putInt("init_step_", -1)
                  .apply();
            this.attempts = 5;
            playSong(null, 2000);
            onWrongAnswer();
        }
        else
        {
            // Outside a scoring slot no result is recorded and a new round starts with a null
            // step.
            nextRound(null);
        }
    }

    @Override
    public void unmute()
    {
        super.unmute();
        // While no result panel is up, unmuting is handled as the end of the answer window.
        if (!resultShown)
        {
            onAnswer();
        }
    }

    /**
     * Builds the guess screen, resolves the album or pack from the level, then starts the first
     * round, resuming any stored in-round step.
     */
    void startMatch(int initialScreenLevel)
    {
        activity.setScreen(screen = new SongGuess(this, true, true));
        screen.setDeviceImage(AppResources.drawable.cassette_2);
        screen.setBackgroundImage(AppResources.drawable.game_background_2);
        screen.setAlbumColor(0xFFFF7878);
        screen.setHelpFlags(true, false);

        screen.setLevel(initialScreenLevel);
        // Levels below 1000 are catalog album indexes; 1000 and above encode packs, so level 1002
        // gives packId 2 with no album instance.
        if (initialScreenLevel < 1000)
        {
            AlbumCatalog catalog = new AlbumCatalog(activity);
            packageInsance = catalog.getAlbum(initialScreenLevel);
            packId = 0;
        }
        else
        {
            packageInsance = null;
            packId = initialScreenLevel - 1000;
        }

        matchScreen = new SingleScorerView(activity, this, screen.getPanelHolder());
        if (packId > 0)
        {
            AlbumCatalog catalog = new AlbumCatalog(activity);
            hasMoreSongs = catalog.getTotalSongs(activity, packId - 1) != catalog.getPlayableSongs(activity, packId - 1);
        }
        else
        {
            hasMoreSongs = packageInsance.getSongCount(activity) != packageInsance.getPlayableCount(activity);
        }
        // Defaults to -1 when no round was in progress, the same value every answer stores.
        Integer initStep = activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
              .getInt("init_step_", -1);
        // The counters may already hold values restored by openMatch, so the LEDs show the resumed
        // miss count.
        screen.setLedCount(playedSongs - hits);
        nextRound(initStep);
    }

    /**
     * Offers to resume or restart when the file for id holds saved points; -1 is the sentinel for
     * no saved match because saveProgress always writes points.
     */
    public void openMatch(final int id)
    {
        final SharedPreferences prefs = activity.getSharedPreferences(onFailure() + id, Context.MODE_PRIVATE);
        int val = prefs.getInt("points", -1);
        if (val != -1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(AppResources.string.match_in_progress));
            builder.setMessage(activity.getString(AppResources.string.match_in_progress_message));
            builder.setNegativeButton(
                  activity.getString(AppResources.string.match_restart), new DialogInterface.OnClickListener()
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which)
                      {
                          // Restarting clears the whole file, including init_step_, so startMatch
                          // begins a fresh round.
                          prefs.edit().clear().apply();
                          startMatch(id);
                      }
                  }
                                     );
            builder.setPositiveButton(
                  activity.getString(AppResources.string.match_resume), new DialogInterface.OnClickListener()
                  {
                      @Override
                      public void onClick(DialogInterface dialog, int which)
                      {
                          // Counters are restored before startMatch so the LEDs and later saves
                          // continue from the saved values.
                          points = prefs.getInt("points", 0);
                          playedSongs = prefs.getInt("played_songs", 0);
                          hits = prefs.getInt("hits", 0);
                          inARow = prefs.getInt("in_a_row", 0);
                          startMatch(id);
                      }
                  }
                                     );
            // The dialog is cancelable by default, and cancelling it starts no match.
            builder.show();
        }
        else
        {
            startMatch(id);
        }
    }

    @Override
    public void onResume()
    {
        // Shows a quit confirmation; the keep button has no listener and only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(AppResources.string.scorer_exit_title));
        builder.setMessage(activity.getString(AppResources.string.scorer_exit_message));
        builder.setNegativeButton(activity.getString(AppResources.string.scorer_abandon_keep), null);
        builder.setPositiveButton(
              activity.getString(AppResources.string.scorer_abandon_yes), new DialogInterface.OnClickListener()
              {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                      // Quitting while a song is ready in a scoring slot is charged as a miss
                      // before leaving.
                      if (ready && isScoringSlot(playedSongs, attempts.intValue()))
                      {
                          onWrongAnswer();
                          // A miss that ends the match wipes the saved match, as onSongEnd does.
                          if (playedSongs - hits == 8)
                          {
                              activity.getSharedPreferences(onFailure() + (packId > 0 ? (packId + 1000) : packageInsance.getAlbumId()), Context.MODE_PRIVATE)
                                    .edit().clear().apply();
                          }
                      }
                      onAbort();
                  }
              }
                                 );
        builder.show();
    }

    @Override
    public void onAbort()
    {
        // Drops every pending uiHandler task, including the delayed playback start, before leaving
        // to the menu.
        uiHandler.removeCallbacksAndMessages(null);
        exitToMenu();
    }

    @Override
    public void onStop()
    {
        // After stopMatch the screen and activity references are dropped, so methods here that
        // read them cannot run afterwards.
        stopMatch();
        screen = null;
        activity = null;
    }

    @Override
    public void onPause()
    {
        // Closing the result panel resets resultShown and moves straight to the next round with a
        // null step.
        matchScreen.hide();
        resultShown = false;
        nextRound(null);
    }

}
