/*
 * Builds fake server replies from raw resources instead of making network calls. Each reply
 * reports status 200 and a JSON content type, with its body streamed from a resource chosen by the
 * request name.
 */
package com.quatetro.c2p.test;

import android.content.Context;

import com.quatetro.c2p.R;
import com.quatetro.c2p.util.ApiRequest;
import com.quatetro.c2p.util.ServerResponse;

/**
 * Generates mock http responses based on a {@link ApiRequest}
 */
public class MockServerResponseGenerator {
	Context context;

	public MockServerResponseGenerator(Context context) {
		this.context = context;
	}

	/**
	 * REGISTER maps to the success resource, and every other request name falls back to the
	 * generic error resource.
	 */
	private int getMockDataFileResourceId(ApiRequest apiRequest) {
		switch (apiRequest.getRequestName()) {
		case REGISTER:
			return R.raw.responsemock_success;
		default:
			return R.raw.responsemock_generror;
		}
	}

	public ServerResponse getMockResponse(ApiRequest apiRequest) {
		return new ServerResponse(200, "application/json", context
				.getResources().openRawResource(
						getMockDataFileResourceId(apiRequest)));
	}
}
