/*
 * Downloads songs on a background thread into the app's files directory and reports each result to
 * an optional listener. requestDownload stores the listener under a key built from artist and
 * title, pushes the song onto a shared queue and starts a worker only when none is running. The
 * worker pops songs until the queue is empty, fetches each as a .dat file from one of two mirrors,
 * transforms its bytes, writes it under a temporary name and renames it to an MD5-based .mp3 name.
 * The queue object guards the queue, the listener map and the worker field.
 */
package com.selletro.ringsabell.base.album;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SongDownloader {
	
	private static final String[] mirrorUrls = new String[] { 
		"http://mirror-one.example/content/",
		"http://mirror-two.example/content/"};
	
	/**
	 * Mirror to use next, shared by all downloads; it is null until the first download picks a
	 * random start.
	 */
	private static Integer mirrorIndex = null;
	private static SongDownloader instance;
	
	private Thread worker;
	/**
	 * Set from the caller's context on each requestDownload and read by the worker when it writes
	 * files.
	 */
	private String storageDir;
	
	private final ArrayList<Song> queue = new ArrayList<Song>();
	/**
	 * Keyed by toFileName, so each song has at most one listener and a later request replaces the
	 * earlier one.
	 */
	private HashMap<String, DownloadListener> listeners = new HashMap<String, SongDownloader.DownloadListener>();
	
	public static SongDownloader getInstance(){
		if (instance == null){
			instance = new SongDownloader();
		}
		
		return instance;
	}

	/**
	 * "Foo/Bar" and "Hi!" give "foo_bar_hi_", because the listed punctuation becomes underscores
	 * and the result is lowercased. This key is used for listeners and, once hashed, for file
	 * names.
	 */
	private String toFileName(Song song) {
        String value = song.getArtist() + "_" + song.getTitle();
        
        return value.replace("'", "_").replace(",", "_").replace(".", "_").
        	replace("&", "_").replace("!", "_").replace("?", "_").
        	replace("¿", "_").replace(":", "_").replace("/", "_").toLowerCase();
	}

	private String toMp3FileName(String fileName) {
		return md5(fileName) + ".mp3";
	}
	
	private boolean downloadFromMirrors(String datName, String mp3Name){
        /*
         * Use the URL servers round-robin style. This will distribute
         * the requests when using only two of them. A minimal load balance.
         */
		if (mirrorIndex == null){
			mirrorIndex = (new Random()).nextInt(mirrorUrls.length);
		}
		
		// With two mirrors and a start of 1, mirror 1 is tried and the index moves to 0. On
		// failure mirror 0 is tried and the index goes back to 1.
		boolean status = downloadFile(datName, mp3Name, mirrorUrls[mirrorIndex]);
		
		mirrorIndex = (mirrorIndex + 1) % mirrorUrls.length;
		
		/* If the download failed, try with the second server (one retry). */
		if (!status){
			status = downloadFile(datName, mp3Name, mirrorUrls[mirrorIndex]);
			mirrorIndex = (mirrorIndex + 1) % mirrorUrls.length;
		}
		
		return status;
	}

	private boolean downloadFile(String datName, String mp3Name, String urlSites) {
        boolean status = true;
        InputStream input = null;
        OutputStream output = null;

        try {
			String urlString = urlSites + datName;
        	/* Download from the server... */

            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();

            // Both the connect and each read give up after 60 seconds with an IOException, which
            // fails this attempt.
            conection.setConnectTimeout(60000);
            conection.setReadTimeout(60000);
            
            conection.connect();

            Long tick = System.currentTimeMillis();

            input = new BufferedInputStream(conection.getInputStream());
            // mp3Name is the "temp_" name passed by the queue, so a failed download never takes
            // the final name.
            output = new FileOutputStream(storageDir + "/" + mp3Name);

            byte data[] = new byte[256];

            int count;

            while ((count = input.read(data)) != -1) {
	            for(int i = 0; i < count; ++i) {
	            	// Each byte is lowered by 100 and wraps within byte range, e.g. 0x70 becomes
	            	// 0x0C and 0x10 becomes 0xAC.
	            	data[i] = (byte)(((int)data[i]) - 100);
	            }
	
	            output.write(data, 0, count);
	        }

            output.flush();

            output.close();
            input.close();

            Float elapsed = (System.currentTimeMillis() - tick)/1000f;
            Log.i("Download", String.format("File '%s' downloaded in %.3f seconds.", datName, elapsed));

        } catch (IOException e) {
            status = false;
            
            e.printStackTrace();

        } finally {
            // A download that failed midway still closes both streams; closing twice does nothing.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return status;
	}

	/**
	 * Returns the hash in lowercase hexadecimal through BigInteger, or null if the platform has no
	 * MD5.
	 */
	private String md5(String s) {
	    MessageDigest digest;
	    
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes(),0,s.length());
	        String hash = new BigInteger(1, digest.digest()).toString(16);
	        
	        return hash;
	        
	    } catch (NoSuchAlgorithmException e) {
	    }
	    
	    return null;
	}
	
	/* Interrupts the download thread, if any. */
	public static void interruptWorker() {
		try {
			if (instance.worker != null){
				instance.worker.interrupt();
			}
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public interface DownloadListener {
		public void onSuccess();
		
		public void onFailure();
	}
	
	private void processQueue() {
		String ext = ".dat";
		
		try {
			Song song;
			
		    while(true){
		    	synchronized(queue) {
		    		// Clearing worker inside the lock means a concurrent requestDownload either
		    		// adds its song before this check, so this worker takes it, or sees null
		    		// afterward and starts a new thread.
		    		if (queue.size() == 0) {
		    			worker = null;
		    			
		    			return;
		    		}
		    		
		    		// Takes the newest entry, so songs are processed last-in first-out.
		    		song = queue.get(queue.size() - 1);

		    		queue.remove(queue.size() - 1);
		    	}
		    	
		    	String fileName = toFileName(song);

		    	String md5 = md5(fileName);
		    	String datName = md5 + ext;
		    	
		    	boolean status = downloadFromMirrors(datName, "temp_" + datName);

		    	if (status) {
		    		/* The file was received successfully. Rename from temporal to final name. */
					(new File(storageDir, "temp_" + datName)).renameTo(new File(storageDir, toMp3FileName(fileName)));
				}
		    	
		    	// The listeners are changed by requestDownload on other threads under the queue's lock.
		    	DownloadListener listener;
		    	synchronized(queue) {
		    		// Callbacks run on this worker thread, not on the thread that made the
		    		// request.
		    		listener = listeners.remove(fileName);
		    	}
		    	if (listener != null) {
		        	if (status) { 
		        		listener.onSuccess();
		        	} else {
		        		listener.onFailure();
		        	}
		    	}
		    }
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// This worker ends here, so the next request starts a new one.
			synchronized(queue) {
				worker = null;
			}
		}
	}
	
	/**
	 * A song that is already on disk gets onSuccess at once on the calling thread, and nothing is
	 * queued.
	 */
	public void requestDownload(final Context context, final Song song, final DownloadListener listener) {
		if (isDownloaded(context, song)) {
			if (listener != null) {
				listener.onSuccess();
			}
			
			return;
		} 

		storageDir = context.getFilesDir().getPath();

		synchronized(queue) {
			if (listener != null) {
				listeners.put(toFileName(song), listener);
			}
			
			// Removing an entry equal to song by Song's equals before appending moves a repeated
			// request to the end, where the worker takes it next.
			queue.remove(song);
			queue.add(song);

			if (worker == null) {
				worker = new Thread(new Runnable() {
					public void run() {
						processQueue();
					}
				});
	
				worker.start();
			}
		}
	}
	
	public boolean isDownloaded(Context context, Song song) {
		String fileName = toMp3FileName(toFileName(song));
		
		return (new File(context.getFilesDir(), fileName)).exists();
	}
	
	/**
	 * Throws FileNotFoundException while the song's .mp3 has not been downloaded yet.
	 */
	public FileInputStream openSongStream(Context context, Song song) throws FileNotFoundException {
		String fileName = toMp3FileName(toFileName(song));

		return new FileInputStream(context.getFilesDir().getPath() + "/" + fileName);
	}
}
