/*
 * Builds API requests, sends them through HttpHelper and turns the raw ServerResponse into an
 * ApiResponse with ResponseHelper. A CommunicationException is caught and folded into the returned
 * ApiResponse as its error code, so callers receive a response object rather than an exception.
 */
package com.quatetro.c2p.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quatetro.c2p.Preferences;
import com.quatetro.c2p.exception.CommunicationException;

public class ApiRequestHelper {
	private Context context;

	HttpHelper httpHelper;
	ResponseHelper responseHelper;
	Logger logger;
	Preferences preferences;

	public ApiRequestHelper(Context context) {
		this.context = context;
		httpHelper = new HttpHelper(context);
		responseHelper = new ResponseHelper(context);
		logger = new Logger(context);
		preferences = new Preferences(context);
	}

	/**
	 * Registers the device with the server by POSTing the GCM id, e-mail,
	 * device model and device id.
	 */
	public ApiResponse register(String gcmRegId, String emailId) {
		ApiResponse response = new ApiResponse();
		ApiRequest request = new ApiRequest();
		request.setRequestName(ApiRequest.RequestName.REGISTER);
		request.setParam("gcmId", gcmRegId);
		request.setParam("email", emailId);
		request.setParam("model", android.os.Build.MODEL);
		request.setRequestMethod(ApiRequest.RequestMethod.POST);

		// The TelephonyManager device id is sent as the uid parameter, and it is fetched again
		// below for logging.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		request.setParam("uid", tm.getDeviceId());

		logger.debug("Registration Id - " + gcmRegId);
		logger.debug("Email Id - " + emailId);
		logger.debug("Model - " + android.os.Build.MODEL);
		logger.debug("UId - " + tm.getDeviceId());

		ServerResponse serverResponse;
		try {
			serverResponse = httpHelper.sendRequest(request, true);
			response = responseHelper.getApiResponse(serverResponse);

		} catch (CommunicationException e) {
			e.printStackTrace();
			// On failure the ApiResponse created at the start is kept, carrying the exception's
			// ApiError, and setError's return value replaces it.
			response = response.setError(e.getApiError());
		}
		return response;
	}

	private ApiResponse performApiRequest(ApiRequest request) {
		// Starts marked as unsuccessful, so a failed send still yields a failure response with the
		// exception's error code attached.
		ApiResponse response = new ApiResponse().setSuccess(false);
		try {
			ServerResponse serverResponse = httpHelper.sendRequest(request,
					true);
			response = responseHelper.getApiResponse(serverResponse);

		} catch (CommunicationException e) {
			e.printStackTrace();
			response = response.setError(e.getApiError());
		}
		return response;
	}
}
