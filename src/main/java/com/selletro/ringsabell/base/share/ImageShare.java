package com.selletro.ringsabell.base.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Saves the bitmap, then opens the system chooser to send it as a PNG along with the subject and
 * text. The stream points at a file URI built from imagePath.
 */
public class ImageShare extends ShareBase {
	
	public void shareImage (Bitmap imageOS, Activity hostActivity) {
		try {
		    // save image
			saveImage (imageOS);
			
			// share with other apps in the device
			Intent shareIntent = new Intent (Intent.ACTION_SEND);
			shareIntent.setType ("image/png");
			shareIntent.putExtra (Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra (Intent.EXTRA_TEXT, text);
			shareIntent.putExtra (Intent.EXTRA_STREAM, Uri.fromFile (new File (imagePath)));
			// With a negative request code, Android delivers no result back to the host activity.
			hostActivity.startActivityForResult (Intent.createChooser (shareIntent, null), -14);
		    } catch (Exception e) {
			// Any failure, while saving or while building or starting the intent, ends in a single
			// "Error" toast.
			Toast.makeText (hostActivity, "Error", Toast.LENGTH_LONG).show();
		    }
		}
	}
