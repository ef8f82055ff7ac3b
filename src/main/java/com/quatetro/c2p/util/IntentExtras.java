package com.quatetro.c2p.util;

/**
 * all intent extras across all activity and service should be placed here.
 */
public class IntentExtras {
	public static final String MOVIE_EXTRA = "MOVIE_EXTRA";
	public static final String MOVIE_ID_EXTRA = "MOVIE_ID_EXTRA";
	public static final String LEVEL_ID_EXTRA = "LEVEL_ID_EXTRA";

}
