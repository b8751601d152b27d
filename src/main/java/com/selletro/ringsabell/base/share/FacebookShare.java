package com.selletro.ringsabell.base.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.selletro.ringsabell.base.AppResources;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;

/**
 * Posts the shared image with its text to the user's Facebook photos. login must run first: it
 * sets hostActivity, creates the client and starts authorization, and the host activity must pass
 * its results to onActivityResult so the flow can finish. On success, onComplete passes the access
 * token and image to postPhoto. postPhoto sends the upload on a worker thread and shows the
 * outcome as a toast on the calling thread.
 */
public class FacebookShare extends ShareBase {
	
	protected Activity hostActivity;
	protected Facebook facebookClient;
	
	private void postPhoto (final String token, Bitmap image) {
		final Bundle params = new Bundle();
	    final ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
	    // JPEG at quality 100 keeps the most detail; the bytes are sent as the "picture" field
	    // with the token and the text as the message.
	    image.compress (Bitmap.CompressFormat.JPEG, 100, byteArrayOS);
	    
	    params.putString ("access_token", token);
	    params.putByteArray ("picture", byteArrayOS.toByteArray());
	    params.putString ("message", text);
	    // The Handler binds to the calling thread, so postPhoto must run on a thread with a
	    // Looper; it is used to show toasts there, since the worker thread can't touch the UI.
	    final Handler handler = new Handler();

	    new Thread (new Runnable() {
		@Override
		public void run() {
        		try {
 				// Blocking network call, so it runs off the main thread; any exception it throws
 				// produces the "error" toast instead of "ok".
 				facebookClient.request ("me/photos", params, "POST");
 				 
        			handler.post (new Runnable() {
      				@Override
 				public void run () {
	 		        		Toast.makeText (hostActivity, "ok", Toast.LENGTH_LONG).show();
					}
 				});
	 		} catch (Exception e) {
 				handler.post (new Runnable() {
 					@Override
 					public void run() {
 						Toast.makeText (hostActivity, "error", Toast.LENGTH_LONG).show();
 						}
	 			});
				}
			}
		}).start();
	    } // postPhoto
	
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
	    // Without this forwarding, authorize never reaches its listener, so nothing is posted.
	    facebookClient.authorizeCallback (requestCode, resultCode, data);
		}
	
	public void login (Activity hostActivity, Context context) {
		this.hostActivity = hostActivity;
		facebookClient = new Facebook (context.getString (AppResources.StringRes.facebook_app_id));
	    	 // Asks for publish_stream, the permission needed to post to the user's photos.
	    	 facebookClient.authorize (hostActivity, new String [] {"publish_stream"},
	        new Facebook.DialogListener() {
			@Override
			public void onError (DialogError e) {
				Toast.makeText (hostActivity, "Error", Toast.LENGTH_LONG).show();
		  		}

			@Override
			public void onFacebookError (FacebookError e) {
				Toast.makeText (hostActivity, "Error", Toast.LENGTH_LONG).show();
		  		}

			@Override
			public void onComplete (Bundle values) {
				postPhoto (values.getString ("access_token"), image);
				}

			@Override
			public void onCancel () {
				// nothing to do when login is cancelled
				}
	  		});
		}
}
