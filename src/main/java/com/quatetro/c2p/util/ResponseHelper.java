/*
 * Parses a ServerResponse body as JSON into an ApiResponse. Read and parse failures both become
 * CommunicationException, while well-formed JSON with success false becomes GENERAL_ERROR.
 */
package com.quatetro.c2p.util;

import android.content.Context;

import com.quatetro.c2p.exception.CommunicationException;
import com.quatetro.c2p.util.ApiResponse.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ResponseHelper {

	public ResponseHelper(Context context) {
	}

	/**
	 * Reads a server's JSON answer, {"success": true|false, "data": ...}, into an ApiResponse.
	 */
	public ApiResponse getApiResponse(ServerResponse serverResponse) throws CommunicationException {
		try {
			InputStream body = serverResponse.getBody();
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			JSONObject json = new JSONObject(new Scanner(body, "UTF-8").useDelimiter("\\A").next());
			body.close();
			ApiResponse response = new ApiResponse().setSuccess(json.getBoolean("success"));
			// opt gives null when "data" is absent, instead of throwing as get would.
			response.setData(json.opt("data"));
			// E.g. {"success":false,"data":"No GCM id"} keeps its data and is marked
			// GENERAL_ERROR.
			return response.isSuccess() ? response : response.setError(ApiError.GENERAL_ERROR);
		} catch (IOException e) {
			throw new CommunicationException(e);
		} catch (JSONException e) {
			throw new CommunicationException(e);
		}
	}
}
