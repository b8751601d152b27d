/*
 * Loads every album row once at construction, ordered by id, and takes each title from the column
 * for the device's default language. Languages other than Spanish, Italian, Portuguese and French
 * fall back to the English column. The query methods group albums by credit cost, with 0 meaning
 * every album, and sum the song counts that each Album reads from its own database.
 */
package com.selletro.ringsabell.base.album;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Locale;

public class AlbumCatalog {
    private ArrayList<Album> albums;

    public AlbumCatalog(Context context) {
        AlbumDatabaseHelper databaseHelper = new AlbumDatabaseHelper(context);

        albums = new ArrayList<Album>();

        Cursor cursor = databaseHelper.getDatabase().rawQuery(
                "SELECT _id, title_en, title_es, title_it, title_pt, title_fr " +
                "  FROM albums " +
                " ORDER BY _id ASC", new String[0]);

        while(cursor.moveToNext()) {
            String lang = Locale.getDefault().getLanguage();
            String title = cursor.getString(1);

            if(lang.equals("es")) {
                title = cursor.getString(2);

            } else if(lang.equals("it")) {
                title = cursor.getString(3);

            } else if(lang.equals("pt")) {
                title = cursor.getString(4);

            } else if(lang.equals("fr")) {
                title = cursor.getString(5);
            }

            int albumId = cursor.getInt(0);
            albums.add(new Album(albumId, title));
        }

        cursor.close();
        databaseHelper.close();
    }

    public int getAlbumCount() {
        return albums.size();
    }
    
    /**
     * Counts the albums whose getCreditCost equals the argument.
     */
    public int countAlbumsWithPack(int featurePackId){
    	int c = 0;
    	
    	for(Album album : albums){
    		if (album.getCreditCost() == featurePackId){
    			c++;
    		}
    	}
    	
    	return c;
    }

    /**
     * featurePackId 0 sums over all albums, and any other value sums only albums with that credit
     * cost; every album opens its own database for each call.
     */
    public int getPlayableSongs(Context context, int featurePackId) {
        int songCount = 0;

        for(Album album : albums) {
        	if (featurePackId == 0) {
	            songCount += album.getPlayableCount(context);
	            
        	} else if (album.getCreditCost() == featurePackId){
        		songCount += album.getPlayableCount(context);
        	}
        }

        return songCount;
    }

    /**
     * indexInPack is 1-based among albums with the given cost. With costs 1, 1, 2, 2, 1,
     * creditCost 2 and index 2, the third album lowers it to 1 and the fourth to 0, so the fourth
     * is returned. The method returns null when too few albums match.
     */
    public Album getAlbumInPack(int creditCost, int indexInPack) {
        Album retVal = null;
        
        for (Album album : albums) {
        	if (album.getCreditCost() == creditCost)
            	indexInPack--;
        	
        	if (indexInPack <= 0) {
        		retVal = album;
        		break;
        	}
        }

        return retVal;
    }

    public int getTotalSongs(Context context, int featurePackId) {
        int songCount = 0;

        for(Album album : albums) {
        	if (featurePackId == 0){
	            songCount += album.getSongCount(context);
        	} else if (album.getCreditCost() == featurePackId){
        		songCount += album.getSongCount(context);
        	}
        }

        return songCount;
    }

    /**
     * index is 1-based over the loaded list, so getAlbum(1) gives the album with the lowest id; 0
     * or a value past the count throws IndexOutOfBoundsException.
     */
    public Album getAlbum(int index) {
        return albums.get(index - 1);
    }

}
