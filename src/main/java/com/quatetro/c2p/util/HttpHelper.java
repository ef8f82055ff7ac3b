/*
 * Turns an ApiRequest into a single HTTP call and returns the raw status, content type and body
 * stream as a ServerResponse for ResponseHelper to parse. Parameters go out form-encoded in UTF-8,
 * the URL is server_url plus the lower-cased request name, and any I/O failure is rethrown as
 * CommunicationException. When mocking is both allowed and enabled, no network call happens.
 */
package com.quatetro.c2p.util;

import android.content.Context;

import com.quatetro.c2p.R;
import com.quatetro.c2p.exception.CommunicationException;
import com.quatetro.c2p.test.MockServerResponseGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class HttpHelper {
	private Context context;

	public HttpHelper(Context context) {
		this.context = context;
	}

	/**
	 * Sends the request to the server at R.string.server_url, or to the mock server when
	 * allowMock is set and R.bool.isMockEnabled is true.
	 */
	public ServerResponse sendRequest(ApiRequest request, boolean allowMock) throws CommunicationException {
		if (allowMock && context.getResources().getBoolean(R.bool.isMockEnabled)) {
			return new MockServerResponseGenerator(context).getMockResponse(request);
		}
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : request.getParams().entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Null values are sent as empty, e.g. gcmId="" and email "a b" give
				// "gcmId=&email=a+b".
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			// REGISTER becomes "register", so server_url must end with "/"; Locale.US keeps the
			// lower-casing from changing under locales such as Turkish.
			URL url = new URL(context.getString(R.string.server_url) + request.getRequestName().name().toLowerCase(Locale.US));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// The request method must be set before sending; its enum name is used as the HTTP
			// verb.
			connection.setRequestMethod(request.getRequestMethod().name());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Sends the body and waits for the status line.
			int statusCode = connection.getResponseCode();
			// For status 400 and above the input stream throws, so the error stream carries the
			// server's answer instead; the caller must close whichever stream is passed on.
			return new ServerResponse(statusCode, connection.getContentType(),
					statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
		} catch (IOException e) {
			throw new CommunicationException(e);
		}
	}
}
