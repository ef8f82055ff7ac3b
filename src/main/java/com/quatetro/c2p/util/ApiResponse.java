/*
 * Result handed back to callers: a success flag, the server's optional data value, and the kind of
 * error when the call failed.
 */
package com.quatetro.c2p.util;

public class ApiResponse {

	public static enum ApiError {
		COMMUNICATION_ERROR,
		GENERAL_ERROR
	}

	private boolean success;
	private Object data;
	private ApiError error;

	public boolean isSuccess() {
		return success;
	}

	public ApiResponse setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public ApiError getError() {
		return error;
	}

	public ApiResponse setError(ApiError error) {
		this.error = error;
		// Setting any error also clears success, so an errored response never reads as successful.
		this.success = false;
		return this;
	}
}
