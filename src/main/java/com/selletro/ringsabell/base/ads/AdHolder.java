/*
 * Keeps one shared AdManager in a static field, so other classes can reach it.
 */
package com.selletro.ringsabell.base.ads;

public class AdHolder {

	private static AdManager instance;
	
	public AdHolder () {
		}
	
	public static AdManager getAdManager () {
		return instance;
		}
	
	public static void setAdManager (AdManager adManager) {
		instance = adManager;
		}
	
	}
