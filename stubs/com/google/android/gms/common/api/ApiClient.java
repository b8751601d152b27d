// Stand-in for Google Play games services: API client and sign-in.
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesService;

/**
 * The API client. Connecting signs the local player in; the connection completes on the main
 * looper unless disconnect() cancels it before.
 */
public class ApiClient {
	private boolean connecting;
	private boolean connected;

	/**
	 * Always succeeds here, unlike the real client.
	 */
	public void connect(final Runnable onConnected) {
		connecting = true;
		GamesService.post(() -> {
			if (connecting) {
				connecting = false;
				connected = true;
				onConnected.run();
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return connected;
	}
}
