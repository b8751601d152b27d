/*
 * Runs a real-time multiplayer song-guessing match of ten rounds on top of MatchSession,
 * exchanging RealtimeMessage objects with the other participants through a GameEventNotifier,
 * whose incoming messages arrive in onData and are routed by type. Once onList delivers the
 * participants, the host (the creator, or after joinMatch the smallest participant id) assigns LED
 * colours and drives every round: nextRound saves a question, each device downloads the song and
 * reports ready, startRound saves a shared start time, guesses are gathered, and endRound scores
 * them and saves answer and results messages. Guests mirror the same state through onQuestion,
 * onGo, onAnswer and onResults. Download callbacks and delayed runnables share the flags and
 * collections below, so screen work is posted to uiHandler. After the tenth results message a
 * local player holding the top total gets an achievement and a leaderboard submission.
 */
package com.selletro.ringsabell.base.match;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.selletro.gamecenter.AchievementSet;
import com.selletro.gamecenter.GameCenterManager;
import com.selletro.gamecenter.GameEventNotifier;
import com.selletro.gamecenter.GameEventNotifier.GameEventListener;
import com.selletro.gamecenter.LeaderboardSet.LeaderboardCode;
import com.selletro.ringsabell.base.AppActivity;
import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.AppResources.StringRes;
import com.selletro.ringsabell.base.SoundManager;
import com.selletro.ringsabell.base.album.AlbumCatalog;
import com.selletro.ringsabell.base.album.SongDownloader;
import com.selletro.ringsabell.base.album.SongDownloader.DownloadListener;
import com.selletro.ringsabell.base.match.RealtimeMessage.MessageType;
import com.selletro.ringsabell.base.match.turn.TurnMatch;
import com.selletro.ringsabell.base.screen.AlbumSelectScreen;
import com.selletro.ringsabell.base.screen.MultiScorerView;
import com.selletro.ringsabell.base.screen.SongGuess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class MultiplayerMatch extends MatchSession implements GameEventListener {

    /**
     * True on the host from the moment a question is saved until startRound runs; it gates both
     * the 7 second fallback start and the host's counting of ready messages.
     */
    private boolean                      roundActive;
    /**
     * True once the results view has closed (and after reset); while it is true a finished
     * question download sends the ready message at once, otherwise onPause sends it later.
     */
    private boolean                      turnReady;
    /**
     * Three states: true for the creator, false for a guest or after reset, and null after
     * joinMatch until onList elects the smallest participant id as host.
     */
    private Boolean                      isHost;
    /**
     * Set when the current question's song has downloaded and cleared by onGo, so onPause knows
     * whether a ready message is still owed.
     */
    private boolean                      questionReady;
    /**
     * Set after an answer is shown; the next MT_READY or MT_GO seen by a guest then closes the
     * results view through onPause before continuing.
     */
    private boolean                      awaitingNextRound;
    private boolean                      opponentsGone;
    private boolean                      showingAnswers;

    private GameEventNotifier            realtime;
    /**
     * Ids that have reported their download; the host starts the round when this reaches the
     * participant count, and it is emptied at each start.
     */
    private HashSet<Integer>             readyPlayers;
    /**
     * Players who guessed wrong for the current song; they keep a cross and a -10 entry on later
     * attempts until a new song starts or an answer is shown.
     */
    private ArrayList<Integer>           eliminatedPlayers;
    private ArrayList<Integer>           participants;
    private Integer                      localPlayerId;
    /**
     * Running totals per player, zeroed in onList and updated only by endRound on the host, which
     * saves them as the MT_RESULTS payload.
     */
    private HashMap<Integer, Integer>    scores;
    /**
     * Latest totals received; null until the first results of the match and again from each
     * nextRound, which onValue uses to choose between the scoreboard and aborting.
     */
    private HashMap<Integer, Integer>    results;
    /**
     * LED index for each player, from 0 to the participant count minus one, set by assignColors on
     * the host and by onColors on guests.
     */
    private HashMap<Integer, Short>      playerColors;
    /**
     * First guess of each player in the current attempt; only the host stores entries here.
     */
    private HashMap<Integer, MessageGuess> guesses;

    /**
     * Index into choices of the local answer, or -1; cancelTimeout accepts one answer per song
     * because only onResults puts it back to -1.
     */
    private int                          selectedAnswer;
    /**
     * Number of results messages received; the match ends once it reaches 10.
     */
    private int                          roundCount;
    /**
     * Recreated by nextRound to hold the 7 second fallback, which startRound cancels with
     * removeCallbacksAndMessages(null).
     */
    private Handler                      handler;

    /**
     * Id for match notifications in onText; turn notifications use TurnMatch.TURN_NOTIFICATION_ID
     * instead, so each kind replaces only its own earlier notification.
     */
    public static final Integer NOTIFICATION_ID = 1;

    private MultiScorerView matchScreen;
    /**
     * packId values 1 to 3 pick the combined boards; otherwise the album id 1 to 10 picks a
     * per-album board and any other id yields null. Example: packId 0 with album id 5 gives
     * LB_SCORE_PACK_2KHITS_MULTI.
     */
    private LeaderboardCode getLeaderboardCode() {
        LeaderboardCode leaderboardCode = null;
        if( packId == 1 ) {
            leaderboardCode = LeaderboardCode.LB_SCORE_PACKALL_MULTI;
        } else if( packId == 2 ) {
            leaderboardCode = LeaderboardCode.LB_SCORE_PACKALL_ENGLISH_MULTI;
        } else if( packId == 3 ) {
            leaderboardCode = LeaderboardCode.LB_SCORE_PACKALL_SPANISH_MULTI;
        } else {
            switch (packageInsance.getAlbumId()) {
                case 1:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_80SHITS_MULTI;
                    break;
                case 2:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_90SHITS_MULTI;
                    break;
                case 3:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_SPAIN80S_MULTI;
                    break;
                case 4:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_SPANISH90S_MULTI;
                    break;
                case 5:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_2KHITS_MULTI;
                    break;
                case 6:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_MODERNPOP_MULTI;
                    break;
                case 7:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_MJACKSON_MULTI;
                    break;
                case 8:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_BEATLES_MULTI;
                    break;
                case 9:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_BACHATA_MULTI;
                    break;
                case 10:
                    leaderboardCode = LeaderboardCode.LB_SCORE_PACK_TOP2016_MULTI;
                    break;
            }
        }
        return leaderboardCode;
    }

    public MultiplayerMatch( AppActivity activity ) {
        super(activity);
        // reset runs first so the listener is registered and all collections exist before any
        // connection can deliver events.
        reset();
        SharedPreferences preferences = activity.getSharedPreferences( "game_center_usage", Context.MODE_PRIVATE );
        boolean everConnected = preferences.getBoolean("ever_connected", false);
        // The preference is written by createMatch, joinMatch and startAsGuest, so only users who
        // have started a match before are reconnected automatically.
        if( everConnected ) {
            gameCenter.connect(activity);
        }
    }

    public void createMatch( Integer packId ) {
        // Makes this device host without the smallest-id election in onList; packId is handed to
        // the event source, and onList reads it back from the pack value it later receives.
        isHost = true;
        realtime.onFailure(1, 7, packId);
        SharedPreferences preferences = activity.getSharedPreferences("game_center_usage", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("ever_connected", true).apply();
        screen = new SongGuess( this, false, false );
        activity.setScreen(screen);
    }

    public void joinMatch( Integer matchId ) {
        // null defers the host decision to onList, where the participant with the smallest id
        // becomes host.
        isHost = null;
        realtime.onResult(1, 7, matchId);
        SharedPreferences preferences = activity.getSharedPreferences( "game_center_usage", Context.MODE_PRIVATE );
        preferences.edit().putBoolean("ever_connected", true).apply();
        screen = new SongGuess( this, false, false );
        activity.setScreen(screen);
    }

    public void startAsGuest() {
        isHost = false;
        realtime.start();
        SharedPreferences preferences = activity.getSharedPreferences( "game_center_usage", Context.MODE_PRIVATE );
        preferences.edit().putBoolean("ever_connected", true).apply();
        screen = new SongGuess( this, false, false );
        activity.setScreen(screen);
    }

    @Override
    public void onReady() {
        // Keeps an already shown SongGuess rather than replacing it, since the screen holds the
        // LEDs and answer state of a running match.
        if( screen == null ) {
            screen = new SongGuess( this, false, false );
            activity.setScreen( screen );
        }
    }

    @Override
    public void onFailure() {
        activity.setScreen( new AlbumSelectScreen() );
    }


    @Override
    public void onSuccess() {
        // onStop runs before leaving so the match is stopped before the menu screen replaces it.
        onStop();
        exitToMenu();
    }

    @Override
    public void reset() {
        try {
            super.reset();
            // When no GameCenterManager is current, the previous event source is kept and
            // registered again.
            if( GameCenterManager.getCurrent() != null ) {
                realtime = GameCenterManager.getCurrent().getEventSource();
            }
            if( realtime != null ) realtime.addListener(this);
            readyPlayers = new HashSet<>();
            eliminatedPlayers = new ArrayList<>();
            guesses = new HashMap<>();
            scores = new HashMap<>();
            turnReady = true;
            handler = new Handler();
            isHost = false;
            selectedAnswer = -1;
            questionReady = false;
            localPlayerId = 0;
            participants = null;
            roundCount = 0;
            results = null;
            roundActive = false;
            awaitingNextRound = false;
            opponentsGone = false;
            muted = false;
            packageInsance = null;
            packId = 0;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves an MT_READY for the others, then on the UI thread shows the local LED lit, or crossed
     * if the player already guessed wrong for this song.
     */
    private void sendReadyMessage() {
        RealtimeMessage message = new RealtimeMessage();
        message.mMessageType = MessageType.MT_READY;
        realtime.save(message, true );
        uiHandler.post( new Runnable() { @Override public void run() {
            updateScreen();
            if( !eliminatedPlayers.contains(localPlayerId) ) {
                screen.setLedStatus( playerColors.get(localPlayerId), SongGuess.LedStatus.LS_ON );
            } else {
                screen.setLedStatus( playerColors.get(localPlayerId), SongGuess.LedStatus.LS_CROSS );
            }
        } });
    }


    @Override
    protected void nextRound( Integer ignored ) {
        super.nextRound( null );
        showingAnswers = false;
        results = null;
        // Eliminations are cleared only on the first attempt of a song, so a wrong guesser stays
        // out of the later attempts at it.
        if( attempts == 0 ) {
            eliminatedPlayers.clear();
        }
        guesses.clear();
        // The question carries album, song, attempt, choices, seek and artist so guests rebuild
        // the same state in onQuestion.
        RealtimeMessage message = new RealtimeMessage();
        message.mMessageType = MessageType.MT_QUESTION;
        MessageQuestion question = new MessageQuestion();
        question.mAlbum = packageInsance.getAlbumId();
        question.mSong = songId;
        question.mProgressStep = attempts;
        question.mSongOption = choices;
        question.mShift = seek;
        question.mGuessTitle = artist;
        message.mQuestion = question;
        realtime.save(message, true);
        screen.showWaiting();
        roundActive = true;
        handler = new Handler();
        // Fallback: if not everyone is ready within 7000 ms the round starts anyway; startRound
        // clears roundActive and cancels this callback, so the round starts once.
        handler.postDelayed( new Runnable() { @Override public void run() {
            if( realtime != null && roundActive ) {
                startRound();
            }
        } }, 7000);
        // The host downloads its own copy here; its success counts the host as ready.
        retryDownload();
    }

    /**
     * Host-side download of the current song; on success the host counts itself ready and starts
     * the round once every participant is ready, while failure shows the download error.
     */
    @Override
    protected void retryDownload() {
        screen.setDownloading(true);
        SongDownloader.getInstance().requestDownload(activity,
                packageInsance.getSong( activity, songId ),
                new DownloadListener() {
            @Override public void onSuccess() {
                // A null event source means the match is gone, so a late download result is
                // ignored.
                if( realtime != null ) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if( screen != null ) {
                                screen.setDownloading(false);
                            }
                        }
                    });
                    readyPlayers.add(localPlayerId);
                    if (readyPlayers.size() == participants.size()) {
                        uiHandler.post( new Runnable() { @Override public void run() {
                            startRound();
                        }});
                    }
                }
            }
            @Override public void onFailure() {
                showDownloadError();
            }
        });
    }


    @Override
    public void stopMatch() {
        try {
            // Any exception from the player is swallowed so the muted flag and the gear still
            // update.
            if (player != null) player.setVolume(0, 0);
        } catch( Exception ex ) {}
        muted = true;
        if( screen != null ) {
            screen.setGearSpinning(false);
        }
    }

    @Override
    public void unmute() {
        boolean wasMuted = muted;
        muted = false;
        if( wasMuted ) {
            // Leaving the muted state sends a no-answer guess for the local player.
            onAnswer();
        }
    }

    @Override
    public void onResume() {
        // Asks before abandoning; the keep button has no listener and only closes the dialog, the
        // confirm button calls onAbort.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle( activity.getString(StringRes.scorer_abandon_title) );
        builder.setMessage( activity.getString(StringRes.scorer_abandon_message) );
        builder.setNegativeButton( activity.getString(StringRes.scorer_abandon_keep), null );
        builder.setPositiveButton( activity.getString(StringRes.scorer_abandon_yes), new DialogInterface.OnClickListener() {
            @Override public void onClick( DialogInterface dialog, int which ) {
                MultiplayerMatch.this.onAbort();
            }
        });
        builder.show();
    }

    @Override
    public void onAbort() {
        realtime.load();
    }

    @Override
    public void onPause() {
        awaitingNextRound = false;
        matchScreen.hide();
        if( roundCount < 10 ) {
            if( isHost ) {
                nextRound( null );
            }
            // If the question already downloaded while the results were shown, its ready message
            // is sent now; otherwise turnReady, set next, lets the download callback send it.
            if( questionReady ) {
                sendReadyMessage();
            }
            turnReady = true;
            // A guest that has no question yet shows the waiting state until one arrives.
            if( !questionReady && !isHost ) {
                screen.showWaiting();
            }
        } else {
            // After the tenth round the match ends instead of starting another.
            exitToMenu();
            onStop();
        }
    }

    @Override
    protected void onAnswer() {
        screen.hideStatus();
        RealtimeMessage message = new RealtimeMessage();
        message.mMessageType = MessageType.MT_GUESS;
        message.mGuess = new MessageGuess();
        message.mGuess.mSongGuess = -1;
        message.mGuess.mTime = -1;
        realtime.save(message, true );
        onGuess( localPlayerId, message );
    }

    @Override
    protected void onSongEnd() {
        updateLeds();
        screen.resetProgress();
        matchScreen.show( results, roundCount, 10, playerColors, opponentsGone, getLeaderboardCode() );
    }

    /**
     * Host only: clears the ready state for the next attempt and saves a start time 2000 ms ahead,
     * then waits the same 2000 ms locally so all devices start playback together.
     */
    private void startRound() {
        roundActive = false;
        handler.removeCallbacksAndMessages( null );
        readyPlayers.clear();
        RealtimeMessage message = new RealtimeMessage();
        message.mMessageType = MessageType.MT_GO;
        message.mGo = System.currentTimeMillis() + 2000;
        realtime.save( message, true );
        screen.showGetReady();
        SoundManager.getInstance().playSound( SoundManager.Sound.SOUND_GET_READY );
        uiHandler.postDelayed( new Runnable(){ @Override public void run() {
            screen.showAnswers();
            screen.showPlay();
            startPlayback();
            // A player who answered in an earlier attempt of the same song sees that answer marked
            // again.
            if( selectedAnswer != -1 ) {
                if( songId == choices[selectedAnswer] ) {
                    screen.markRight( selectedAnswer );
                } else {
                    screen.markWrong( selectedAnswer );
                }
            }
        }}, 2000);
    }

    /**
     * Takes only the first choice per song. The elapsed time is measured from ms, every correct
     * choice among the six is marked, and the guess is saved as the chosen song id with that time.
     */
    @Override
    public void cancelTimeout(int choice) {
        if( selectedAnswer == -1 ) {
            super.cancelTimeout(choice);
            selectedAnswer = choice;
            int timeElapsed = (int)( System.currentTimeMillis()-ms );
            if( choices[choice] != songId ) {
                screen.markWrong(choice);
                SoundManager.getInstance().playSound( SoundManager.Sound.SOUND_FAILED );
            } else {
                SoundManager.getInstance().playSound( SoundManager.Sound.SOUND_GUESSED );
            }
            for( int i = 0; i < 6; i++ ) {
                if( choices[i] == songId ) {
                    screen.markRight( i );
                }
            }
            if ( choices[choice] != songId ) {
                screen.setLedStatus( playerColors.get(localPlayerId), SongGuess.LedStatus.LS_CHECK );
            } else {
                screen.setLedStatus( playerColors.get(localPlayerId), SongGuess.LedStatus.LS_CROSS );
            }
            RealtimeMessage message = new RealtimeMessage();
            message.mMessageType = MessageType.MT_GUESS;
            message.mGuess = new MessageGuess();
            message.mGuess.mSongGuess = choices[choice];
            message.mGuess.mTime = timeElapsed;
            realtime.save(message, true );
            onGuess( localPlayerId, message );
        }
    }

    /**
     * Host only, after every participant has a guess. Scores the attempt, decides whether the song
     * is resolved, and saves the answer and results or starts another attempt.
     */
    private void endRound() {
        RealtimeMessage message = new RealtimeMessage();
        message.mMessageType = MessageType.MT_ANSWER;
        message.mAnswer = new MessageAnswer();
        message.mAnswer.mPlayerPoints = new HashMap<>();
        message.mAnswer.mPlayerTimes = new HashMap<>();
        int guessers = 0;
        int wrong = 0;
        // A -1 guess from a player still in play is neither right nor wrong; from an eliminated
        // player it counts as wrong, so the wrong count can reach the participant count.
        for( Integer playerId : guesses.keySet() ) {
            if( guesses.get(playerId).mSongGuess == songId ) {
                guessers++;
            } else if( guesses.get(playerId).mSongGuess == -1 && !eliminatedPlayers.contains(playerId) ) {
                continue;
            } else {
                wrong++;
            }
        }
        // Already eliminated players are shown -10 again with time 0 but not charged twice; a new
        // wrong guess is charged -10 once and eliminates the player.
        for( Integer playerId : guesses.keySet() ) {
            if( guesses.get(playerId).mSongGuess == -1 || guesses.get(playerId).mSongGuess == songId ) {
                if( eliminatedPlayers.contains(playerId) ) {
                    message.mAnswer.mPlayerPoints.put(playerId, -10);
                    message.mAnswer.mPlayerTimes.put(playerId, 0);
                }
            } else {
                message.mAnswer.mPlayerPoints.put(playerId, -10);
                message.mAnswer.mPlayerTimes.put(playerId, guesses.get(playerId).mTime );
                scores.put( playerId, (scores.containsKey(playerId) ? scores.get(playerId) : 0)-10 );
                eliminatedPlayers.add( playerId );
            }
        }
        if( guessers > 0 ) {
            int basePoints;
            // Base points fall by 5 per attempt, from 100 at attempt 0 to 75 at attempt 5, with 0
            // for any later attempt.
            switch( attempts ) {
                case 0:
                    basePoints = 100;
                    break;
                case 1:
                    basePoints = 95;
                    break;
                case 2:
                    basePoints = 90;
                    break;
                case 3:
                    basePoints = 85;
                    break;
                case 4:
                    basePoints = 80;
                    break;
                case 5:
                    basePoints = 75;
                    break;
                default:
                    basePoints = 0;
                    break;
            }
            ArrayList<Integer> sorted = new ArrayList<>();
            sorted.addAll( guesses.keySet() );
            // Ascending time puts the fastest correct guess first; -1 entries sort early but are
            // skipped below.
            Collections.sort( sorted, new Comparator<Integer>() {
                private int compareByTime( Integer id1, Integer id2 ) {
                    return guesses.get(id1).mTime-guesses.get(id2).mTime;
                }
                @Override
                public int compare( Integer id1, Integer id2 ) {
                    return compareByTime( id1, id2 );
                }
            });
            // Each later correct guesser gets 5 fewer points. Example: at attempt 1, correct
            // guesses at 1200 ms and 3400 ms earn 95 and 90.
            for( Integer playerId : sorted ) {
                if( guesses.get(playerId).mSongGuess != -1 && guesses.get(playerId).mSongGuess == songId ) {
                    message.mAnswer.mPlayerPoints.put( playerId, basePoints );
                    message.mAnswer.mPlayerTimes.put( playerId, guesses.get(playerId).mTime );
                    scores.put( playerId, scores.get(playerId)+basePoints );
                    basePoints -= 5;
                }
            }
        }
        // The song is resolved on the sixth attempt, when someone is right, or when wrong guesses
        // reach the participant count; the host applies its own answer and results directly as
        // well as saving them.
        if( attempts == 5 || guessers > 0 || wrong >= participants.size() ) {
            realtime.save( message, true );
            onAnswer( message );
            RealtimeMessage msgResults = new RealtimeMessage();
            msgResults.mMessageType = MessageType.MT_RESULTS;
            msgResults.mResults = scores;
            realtime.save( msgResults, true );
            onResults( msgResults );
            // Clearing attempts and songId makes the next nextRound a first attempt at a new song.
            attempts = 0;
            songId = null;
        } else {
            if( attempts < 5 ) { // and no one guessed correctly
                nextRound( null );
            }
        }
    }

    /**
     * Consumes the list from the front, showing one player's score every 2000 ms until it is
     * empty. Example: 1234 ms is shown as 1.234 seconds after the points.
     */
    private void showPlayerResults(final ArrayList<Integer> results, final MessageAnswer answer) {
        if( results.size() != 0 ) {
            final Integer playerId = results.get(0);
            results.remove(playerId);
            String name = realtime.lookupString(playerId);
            // Names are cut to 25 characters to keep the floating score short.
            if( name.length() > 25 ) {
                name = name.substring( 0, 25 );
            }
            SoundManager.getInstance().playSound( SoundManager.Sound.SOUND_MATCH_UPDATE );
            // A -10 entry is shown without a plus sign or a time.
            if( answer.mPlayerPoints.get(playerId) == -10 ) {
                screen.showFloatingScore( activity, name + "\n" + String.valueOf(answer.mPlayerPoints.get(playerId)), playerColors.get(playerId) );
            } else {
                screen.showFloatingScore( activity, name + "\n+" + String.valueOf(answer.mPlayerPoints.get(playerId))
                        + " (" + String.format("%.3f",answer.mPlayerTimes.get(playerId)/1000f)
                        + " " + activity.getString(AppResources.StringRes.song_sec) + ")", playerColors.get(playerId) );
            }
            if( !results.isEmpty() ) {
                uiHandler.postDelayed( new Runnable() { @Override public void run() {
                    showPlayerResults(results, answer);
                } }, 2000 );
            }
        }
    }

    /**
     * Turns all eight LEDs black, highlights only the local player's colour, then lights every
     * assigned colour.
     */
    private void updateLeds() {
        for( int i = 0; i < 8; i++ ) {
            screen.setLedStatus( i, SongGuess.LedStatus.LS_BLACK );
        }
        for( int i = 0; i < 8; i++ ) {
            screen.setLedHighlight( i, (i == playerColors.get(localPlayerId)) );
        }
        for( Short colorIndex : playerColors.values() ) {
            screen.setLedStatus( colorIndex, SongGuess.LedStatus.LS_ON );
        }
    }


    @Override
    public void onValue(Integer playerId) {
        if( participants.size() == 2 ) {
            Toast.makeText( activity, activity.getString(StringRes.match_all_players_gone), Toast.LENGTH_LONG ).show();
            opponentsGone = true;
            if( results != null ) {
                onSongEnd();
            } else {
                onAbort();
            }
        } else {
            // Removing the player from participants and guesses keeps the host's all-guessed check
            // reachable for the remaining players.
            participants.remove( playerId );
            guesses.remove( playerId );
            playerColors.remove(playerId);
            updateLeds();
        }
    }

    @Override
    public void onText(String message, boolean matchNotification) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing AppActivity, and the action tells it to
        // open the real-time matches.
        Intent notificationIntent = new Intent(activity, AppActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction("OPEN_MATCHES_REALTIME");

        // FLAG_UPDATE_CURRENT refreshes an existing pending intent instead of creating another.
        PendingIntent pi = PendingIntent.getActivity(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder cb = new NotificationCompat.Builder(activity)
            .setSmallIcon(AppResources.DrawableRes.ringsabell_logo)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), AppResources.DrawableRes.ic_launcher))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentTitle(activity.getString(AppResources.StringRes.app_name))
            .setContentText(String.format( activity.getString( AppResources.StringRes.match_invitation_notif ), message ))
            .setContentIntent(pi);
        Integer notificationId = matchNotification ? NOTIFICATION_ID : TurnMatch.TURN_NOTIFICATION_ID;
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, cb.getNotification());
    }

    /**
     * Builds a random permutation of LED indices 0 to n-1 so no two players share a colour.
     * Example: three players receive 0, 1 and 2 in random order.
     */
    private void assignColors(ArrayList<Integer> participants) {
        ArrayList<Short> tmpColors = new ArrayList<>();
        for( Short i = 0; i < participants.size(); i++ ) {
            tmpColors.add(i);
        }
        playerColors = new HashMap<>();
        Random rng = new Random();
        for( Integer playerId : participants ) {
            Short randomColor = tmpColors.get( rng.nextInt(tmpColors.size()) );
            // The argument is a Short, so this picks remove(Object) and removes the drawn colour,
            // not the element at that index.
            tmpColors.remove(randomColor);
            playerColors.put( playerId, randomColor );
        }
    }

    @Override
    public void onList(ArrayList<Integer> data, Integer localParticipant, Integer pack) {
        opponentsGone = false;
        participants = data;
        localPlayerId = localParticipant;
        Log.d("MultiplayerMatch","This participant is "+localParticipant);
        screen.setLevel( pack );
        screen.showWaiting();
        matchScreen = new MultiScorerView( activity, this, screen.getPanelHolder() );
        scores = new HashMap<>();
        for( int i = 0; i < participants.size(); i++ ) {
            scores.put( participants.get(i), 0 );
        }
        // Values of 1000 and above encode a combined pack: 1002 gives packId 2 and no single album
        // is loaded.
        if( pack >= 1000 ) {
            packId = pack-1000;
        }
        // packId is 0 after reset, so a value below 1000 is taken as an album id.
        if( packId == 0 ) {
            packageInsance = new AlbumCatalog( activity ).getAlbum( pack );
        }
        if( isHost == null ) {
            // Every device runs this same minimum over the same ids, so exactly one of them
            // becomes host.
            int smallestId = Integer.MAX_VALUE;
            for( int id : participants ) {
                smallestId = smallestId > id ? id : smallestId;
            }
            isHost = localParticipant == smallestId;
        }
        if( isHost ) {
            assignColors(participants);
            RealtimeMessage message = new RealtimeMessage();
            message.mMessageType = MessageType.MT_COLORS;
            message.mColors = playerColors;
            realtime.save( message, true );
            updateLeds();
            // The 4000 ms delay gives guests time to receive the colours before the first question
            // arrives.
            uiHandler.postDelayed( new Runnable() { @Override public void run() {
                nextRound( null );
            }}, 4000);
        }
    }

    @Override
    public void onFlag(boolean full) {
        // Leaves the match for album selection when the flag is false; true changes nothing.
        if( !full ) {
            activity.setScreen( new AlbumSelectScreen() );
        }
    }

    @Override
    public boolean onData(int playerId, Serializable data) {
        RealtimeMessage message = (RealtimeMessage) data;
        switch( message.mMessageType ) {
            case MT_COLORS:
                onColors( message );
                break;
            case MT_QUESTION:
                onQuestion( message );
                break;
            case MT_READY:
                onPlayerReady( playerId );
                break;
            case MT_GO:
                onGo( message );
                break;
            case MT_GUESS:
                onGuess( playerId, message );
                break;
            case MT_ANSWER:
                onAnswer( message );
                break;
            case MT_RESULTS:
                onResults( message );
                break;
        }
        return true;
    }

    /**
     * Guest side of a question: copies the host's round state, downloads the song, and reports
     * ready either now or when the results view closes.
     */
    private void onQuestion(RealtimeMessage message) {
        MessageQuestion question = message.mQuestion;
        packageInsance = new AlbumCatalog(activity).getAlbum(question.mAlbum);
        songId = question.mSong;
        choices = question.mSongOption;
        seek = question.mShift;
        artist = question.mGuessTitle;
        attempts = question.mProgressStep;
        screen.showWaiting();
        // LEDs are reset only when a new song starts, so crosses from earlier attempts stay
        // visible.
        if( attempts == 0 ) {
            updateLeds();
        }
        screen.setDownloading(true);
        SongDownloader.getInstance().requestDownload(activity,
                packageInsance.getSong(activity, songId),
                new DownloadListener() {
                    @Override
                    public void onSuccess() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (screen != null) {
                                    screen.setDownloading(false);
                                }
                            }
                        });
                        // While the previous answer is still on screen turnReady is false and
                        // onPause sends the ready message later, using questionReady.
                        if (turnReady) {
                            sendReadyMessage();
                        }
                        questionReady = true;
                    }

                    @Override
                    public void onFailure() {
                        // Called on the download thread, where no toast can be made.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, activity.getString(AppResources.StringRes.match_download_failed), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    /**
     * The host's colour map replaces any local one, so every device draws the same LED for each
     * player.
     */
    private void onColors(RealtimeMessage message) {
        playerColors = message.mColors;
        updateLeds();
    }

    private void onPlayerReady(int playerId) {
        // The host accepts ready messages only while a question is pending; guests use any ready
        // message to close a results view still on screen.
        if( !isHost || roundActive ) {
            if (isHost) {
                readyPlayers.add(playerId);
                if (readyPlayers.size() == participants.size()) {
                    startRound();
                }
            } else {
                if (awaitingNextRound) {
                    resetScreen();
                    onPause();
                }
                awaitingNextRound = false;
            }
            if( !eliminatedPlayers.contains(playerId) ) {
                screen.setLedStatus( playerColors.get(playerId), SongGuess.LedStatus.LS_ON );
            } else {
                screen.setLedStatus( playerColors.get(playerId), SongGuess.LedStatus.LS_CROSS );
            }
        }
    }

    /**
     * Guest side of the start signal: closes any results view, then starts playback at the host's
     * chosen time.
     */
    private void onGo(RealtimeMessage message) {
        if( awaitingNextRound ) {
            resetScreen();
            onPause();
        }
        awaitingNextRound = false;
        long go = message.mGo - System.currentTimeMillis();
        // Device clocks may differ, so delays outside 1 to 2000 ms fall back to 1900. Example: a
        // guest clock 500 ms behind the host yields 2500 and uses 1900.
        go = 0 < go && go <= 2000 ? go : 1900;
        screen.showGetReady();
        SoundManager.getInstance().playSound( SoundManager.Sound.SOUND_GET_READY );
        new Handler().postDelayed( new Runnable() { @Override public void run() {
            screen.showAnswers();
            screen.showPlay();
            startPlayback();
            if( selectedAnswer != -1 ) {
                if( songId == choices[selectedAnswer] ) {
                    screen.markRight( selectedAnswer );
                } else {
                    screen.markWrong( selectedAnswer );
                }
            }
        }}, go);
        // Clearing these stops onPause from sending a ready message for a question that has
        // already started.
        questionReady = false;
        readyPlayers.clear();
    }

    private void onGuess(Integer player, RealtimeMessage message) {
        // Only a player's first guess per attempt counts; the host alone stores it, so only the
        // host schedules endRound once every participant has a guess.
        if( !guesses.containsKey(player) ) {
            if( isHost ) {
                guesses.put(player, message.mGuess);
            }
            // A -1 guess changes no LED, while a wrong one crosses the player and eliminates them
            // for this song.
            if( message.mGuess.mSongGuess != -1 ) {
                if (message.mGuess.mSongGuess == songId) {
                    screen.setLedStatus(playerColors.get(player), SongGuess.LedStatus.LS_CHECK);
                } else {
                    screen.setLedStatus(playerColors.get(player), SongGuess.LedStatus.LS_CROSS);
                    eliminatedPlayers.add(player);
                }
            }
            if( guesses.size() == participants.size() ) {
                // The 1000 ms delay lets the last guess show before scoring, and exceptions from
                // endRound are printed instead of propagating.
                uiHandler.postDelayed( new Runnable() { @Override public void run() {
                    try {
                        endRound();
                    } catch( Exception ex ) {
                        ex.printStackTrace();
                    }
                } }, 1000 );
            }
        }
    }

    /**
     * Runs on host and guests: shows each listed player's result, highest points first, and plays
     * the reveal for as long as that takes.
     */
    private void onAnswer(RealtimeMessage message) {
        ArrayList<Integer> sorted = new ArrayList<>();
        sorted.addAll( message.mAnswer.mPlayerTimes.keySet() );
        Collections.sort( sorted, new Comparator<Integer>() {
            public int comparePoints( Integer id1, Integer id2 ) {
                return message.mAnswer.mPlayerPoints.get(id2)-message.mAnswer.mPlayerPoints.get(id1);
            }
            @Override
            public int compare( Integer id1, Integer id2 ) {
                return comparePoints( id1, id2 );
            }
        });
        showingAnswers = true;
        if( sorted.size() > 0 ) {
            showPlayerResults( sorted, message.mAnswer );
        }
        // Reveal length is 2000 ms per shown player plus 2000; three players give 8000 ms.
        playSong( null, sorted.size() * 2000 + 2000 );
        // Later ready messages now wait for the results view to close, and eliminations reset for
        // the next song.
        turnReady = false;
        awaitingNextRound = true;
        eliminatedPlayers.clear();
    }

    /**
     * Stores the host's totals and frees the answer choice for the next song; after the tenth
     * round the top total is found.
     */
    private void onResults(RealtimeMessage message) {
        results = message.mResults;
        roundCount++;
        selectedAnswer = -1;
        if (roundCount == 10) {
            // Find best score
            int max = Integer.MIN_VALUE;
            for (int playerId : results.keySet()) {
                max = Math.max(max, results.get(playerId));
            }
            // A local total equal to the maximum, ties included, earns the win achievement and
            // submits that score.
            if (results.get(localPlayerId) == max) {
                gameCenter.achievement(AchievementSet.AchievementCode.ACH_WIN_MULTI_MATCH).setProgress(100f);
                gameCenter.getLeaderboard(getLeaderboardCode()).submitScore(max);
            }
        }
    }
}
