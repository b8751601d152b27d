// Stand-in for Google Play games services: pending result.
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesService;

/**
 * The result of a call, handed to its callback on the
 * main looper.
 */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/** Sets the callback that receives the result. */
	public void setResultCallback(final ResultCallback<R> callback) {
		GamesService.post(() -> callback.onResult(result));
	}
}
