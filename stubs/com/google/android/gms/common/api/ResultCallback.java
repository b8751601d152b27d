// Stand-in for Google Play games services: result callback.
package com.google.android.gms.common.api;

/**
 * The callback of a pending result.
 */
public interface ResultCallback<R> {
	void onResult(R result);
}
