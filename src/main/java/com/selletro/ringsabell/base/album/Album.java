/*
 * Models one album whose songs sit in a per-album read-only SQLite database and whose unlock state
 * comes from two places: purchases held by the store and credits saved in shared preferences. Each
 * count or lookup opens a fresh SongDatabaseHelper, runs one query and closes it, so no connection
 * outlives a call. isPurchased decides which count applies: buyers can play every song, and others
 * get a free allowance of 20 songs plus earned credits. Fixed per-id tables give each album its
 * pack drawable, licensability and credit cost.
 */
package com.selletro.ringsabell.base.album;

import android.content.Context;
import android.database.Cursor;

import com.selletro.ringsabell.base.AppResources;
import com.selletro.ringsabell.base.store.StoreManager;

public class Album {
    private String title;
    private int albumId;
    /**
     * Preferences file that holds this album's earned credits under the key "cmac"; it is built
     * from the id, so each album keeps its own count.
     */
    private String prefsName;

    public String getTitle() {
        return title;
    }
    public int getAlbumId() {
        return albumId;
    }

    public Album(int albumId, String title) {
        this.title = title;
        this.albumId = albumId;
        this.prefsName = "fu_data_" + this.albumId;
    }

    /**
     * Reads the single row that COUNT(*) always returns, and closes the cursor and helper in
     * finally even when the query throws.
     */
    private int countSongs(Context context) {
        Cursor cursor = null;
        SongDatabaseHelper databaseHelper = null;

        try {
            databaseHelper = new SongDatabaseHelper(context, this.albumId);
            cursor = databaseHelper.getDatabase().rawQuery("SELECT COUNT(*) FROM songs", new String[0]);

            cursor.moveToNext();

            return cursor.getInt(0);

        } finally {
            if(cursor != null) {
                cursor.close();
            }

            if(databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }

    /**
     * An "album_all" purchase unlocks every album before the per-id check. Otherwise the product
     * id is the package name plus a suffix chosen by album id, ownership means a store quantity
     * above zero, and ids outside 1 to 10 are never purchased.
     */
    private boolean isPurchased(Context context) {
    	if (StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_all") > 0)
    		return true;

        switch(this.albumId) {
            case 1:  // 80's Hits
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_80shits") > 0;
            case 2:  // 90's Hits
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_90shits") > 0;
            case 3:  // 80's en español
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_spain80s") > 0;
            case 4:  // 90's en español
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_spanish90s") > 0;
            case 5:  // The 2000's Hits
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_2khits") > 0;
            case 6:  // Modern Pop
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_modernpop") > 0;
            case 7:  // Michael Jackson
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_mjackson") > 0;
            case 8:  // The Beatles
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_beatles") > 0;
            case 9:  // Bachata
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_bachata") > 0;
            case 10: // Top Hits of 2016
                return StoreManager.getScoreStore().getQuantity(context.getPackageName() + ".album_top2016") > 0;
            default:
                return false;
        }
    }

    /**
     * Buyers get the full row count from the database, while others get getFreeSongCount, which
     * does not read the database.
     */
    public int getPlayableCount(Context context) {
        if (isPurchased(context)) {
            return countSongs(context);
        }

        return getFreeSongCount(context);
    }
    
    /**
     * position is matched against the _id column, so it is a row id and not a zero-based offset,
     * and no matching row returns null. The artist, title and link columns go to Song in that
     * order.
     */
    public Song getSong(Context context, int position) {
    	Cursor cursor = null;
    	SongDatabaseHelper databaseHelper = null;

        try {
            databaseHelper = new SongDatabaseHelper(context, this.albumId);
            cursor = databaseHelper.getDatabase().rawQuery("SELECT artist, title, link FROM songs WHERE _id = " + position, new String[0]);

            if(!cursor.moveToNext()){
            	return null;
            }

            return new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2));

        } finally {
            if(cursor != null) {
                cursor.close();
            }

            if(databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }
    
    /**
     * Album ids 1 to 10 map to their pack drawable resource, and any other id yields 0.
     */
    public int getPackId() {
        switch(this.albumId) {
	        case 1: return AppResources.DrawableRes.pack_80shits;
	        case 2: return AppResources.DrawableRes.pack_90shits;
	        case 3: return AppResources.DrawableRes.pack_spain80s;
	        case 4: return AppResources.DrawableRes.pack_spanish90s;
	        case 5: return AppResources.DrawableRes.pack_2khits;
	        case 6: return AppResources.DrawableRes.pack_modernpop;
	        case 7: return AppResources.DrawableRes.pack_michaeljackson;
	        case 8: return AppResources.DrawableRes.pack_beatles;
	        case 9: return AppResources.DrawableRes.pack_bachata;
	        case 10: return AppResources.DrawableRes.pack_top2016;
        }
        
        return 0;
    }
    
    /**
     * Purchased albums lock nothing; otherwise, 50 songs with 3 earned credits gives 50 - 23 = 27
     * locked.
     */
    public int getLockedSongCount(Context context) {
        if (isPurchased(context)) {
            return 0;
        }

        return countSongs(context) - getFreeSongCount(context);
    }

    /**
     * Read-modify-write of the stored total; apply() writes to disk asynchronously, but later
     * reads through SharedPreferences see the new value at once.
     */
    public void addCredits(Context context, int credits) {
    	int creditsEarned = context.getSharedPreferences(prefsName, 0).getInt("cmac", 0);
    	
    	creditsEarned += credits;

    	context.getSharedPreferences(prefsName, 0).edit().putInt("cmac", creditsEarned).apply();
    }

    public int getSongCount(Context context) {
        return countSongs(context);
    }

    /**
     * Only ids 7 and 8 return false; any other id, including unknown ones, is licensable.
     */
    public boolean isLicensable() {
        switch(this.albumId) {
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
            case 6:
                return true;
            case 7:
                return false; // Michael Jackson songs are not licensable.
            case 8:
                return false; // Beatles songs are not licensable.
            case 9:
                return true;
            case 10:
                return true;
        }

        return true;
    }

    /**
     * Ids 3, 4 and 9 cost 2 credits, and every other id, including unknown ones, costs 1;
     * AlbumCatalog groups albums into packs by this value.
     */
    public int getCreditCost() {
        switch(this.albumId) {
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 2;
            case 5:
                return 1;
            case 6:
                return 1;
            case 7:
                return 1;
            case 8:
                return 1;
            case 9:
                return 2;
            case 10:
                return 1;
        }

        return 1;
    }

    /**
     * Adding 2 and then 1 credit gives 20 + 3 = 23 free songs, and an album with no stored value
     * gets 20.
     */
    public int getFreeSongCount(Context context) {
    	return context.getSharedPreferences(this.prefsName, 0).getInt("cmac", 0) + 20;
    }
}
