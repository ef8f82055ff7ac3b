/*
 * Carries one HTTP answer from HttpHelper to ResponseHelper; the body is an open stream that the
 * parser reads once and closes.
 */
package com.quatetro.c2p.util;

import java.io.InputStream;

public class ServerResponse {
	private int statusCode;
	private String contentType;
	private InputStream body;

	public ServerResponse(int statusCode, String contentType, InputStream body) {
		this.statusCode = statusCode;
		this.contentType = contentType;
		this.body = body;
	}

	public InputStream getBody() {
		return body;
	}
}
