/*
 * Holds fixed connection settings, a URI scheme and a server name, plus two 16-character strings
 * named key and ivx.
 */
package com.quatetro.c2p.util;

public class Constants {

	public static final String URI_SCHEME = "http";
	public static final String SERVERNAME = "change.this";
	public static final String key = "7777777777777777";
	public static final String ivx = "8888888888888888";
}
