package com.selletro.ringsabell.base.share;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What is shared: an image, a subject and a text. saveImage writes the image to a PNG file on the
 * external storage, where other apps can read it, and keeps its path.
 */
public class ShareBase {
	
	protected Bitmap image;
	protected String subject;
	protected String text;
	protected String imagePath;
	
	public void prepare (Bitmap image, String subject, String text) {
		this.image = image;
		this.subject = subject;
		this.text = text;
		}
	
	protected void saveImage (Bitmap image) throws IOException {
		// The file name is always the same, so each save overwrites the previously shared image.
		File file = new File (Environment.getExternalStorageDirectory(), "share_image.png");
		FileOutputStream output = new FileOutputStream (file);
		try {
			image.compress (Bitmap.CompressFormat.PNG, 100, output);
		} finally {
			output.close();
			}
		// Set only after the image is written and the stream is closed; an IOException leaves the
		// former path in place.
		imagePath = file.getPath();
		}
	}
