// Stand-in for Google Play games services: call status.
package com.google.android.gms.common.api;

/**
 * The status of a call; code 0 is success.
 */
public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	/** Status code. */
	public int getStatusCode() {
		return code;
	}
}
