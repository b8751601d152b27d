package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's sign-in and posting, in one process. authorize starts a plain
 * sign-in Intent for a result; authorizeCallback completes it (RESULT_OK: onComplete with a new
 * access token; otherwise onCancel). request keeps what is posted with an issued token (read by
 * tests through posts()) and answers with its id.
 */
public class Facebook {
	
	public static final String ACTION_AUTHORIZE = "com.facebook.android.AUTHORIZE";
	public static final int AUTHORIZE_REQUEST = 0xFB;
	
	public interface DialogListener {
		void onComplete (Bundle values);
		void onFacebookError (FacebookError e);
		void onError (DialogError e);
		void onCancel ();
		}
	
	/** One posted item: graph path, message and picture bytes. */
	public static class Post {
		public final String id, path, message;
		public final byte[] picture;
		Post (String id, String path, String message, byte[] picture) {
			this.id = id; this.path = path; this.message = message; this.picture = picture;
			}
		}
	
	private static final List<Post> posts = new ArrayList<Post>();
	private static final Set<String> tokens = new HashSet<String>();
	
	/** Test hook: what has been posted so far, oldest first. */
	public static synchronized List<Post> posts () {
		return new ArrayList<Post> (posts);
		}
	
	private final String appId;
	private DialogListener listener;
	
	public Facebook (String appId) {
		this.appId = appId;
		}
	
	public void authorize (Activity activity, String[] permissions, DialogListener listener) {
		this.listener = listener;
		Intent intent = new Intent (ACTION_AUTHORIZE);
		intent.putExtra ("client_id", appId);
		intent.putExtra ("scope", permissions);
		activity.startActivityForResult (intent, AUTHORIZE_REQUEST);
		}
	
	public void authorizeCallback (int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_REQUEST || listener == null)
			return;
		DialogListener l = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK) {
			String token = UUID.randomUUID().toString();
			synchronized (Facebook.class) {
				tokens.add (token);
				}
			Bundle values = new Bundle();
			values.putString ("access_token", token);
			l.onComplete (values);
		} else
			l.onCancel();
		}
	
	/**
	 * Kept in memory with no network call. The real SDK sends the request to the Graph API and
	 * returns its response.
	 */
	public String request (String graphPath, Bundle params, String method) {
		synchronized (Facebook.class) {
			if (!tokens.contains (params.getString ("access_token")))
				throw new FacebookError ("invalid access token");
			String id = String.valueOf (posts.size() + 1);
			posts.add (new Post (id, graphPath, params.getString ("message"), params.getByteArray ("picture")));
			return "{\"id\":\"" + id + "\"}";
			}
		}
	}
