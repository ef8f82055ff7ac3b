/*
 * Checked exception that carries an ApiError code. The cause and message constructors default that
 * code to COMMUNICATION_ERROR, while the third constructor takes the code directly and sets no
 * message or cause.
 */
package com.quatetro.c2p.exception;

import com.quatetro.c2p.util.ApiResponse.ApiError;

public class CommunicationException extends Exception{
	private ApiError apiError;
	public CommunicationException(Throwable cause) {
		super(cause);
		this.apiError = ApiError.COMMUNICATION_ERROR;
	}
	public CommunicationException(String message){
		super(message);
		this.apiError = ApiError.COMMUNICATION_ERROR;
	}
	public CommunicationException(ApiError apiError){
		setApiError(apiError);
	}
	public ApiError getApiError() {
		return apiError;
	}
	public void setApiError(ApiError apiError) {
		this.apiError = apiError;
	}
}
