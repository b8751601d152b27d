// Stand-in for Google Play games services: real-time message listener.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * The listener of real-time messages.
 */
public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
