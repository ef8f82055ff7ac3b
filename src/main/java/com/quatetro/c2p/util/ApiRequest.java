/*
 * Describes one server call as its name, HTTP method and form parameters. HttpHelper turns the
 * name into the URL path and the method into the HTTP verb.
 */
package com.quatetro.c2p.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {

	public static enum RequestName {
		REGISTER
	}

	public static enum RequestMethod {
		POST
	}

	private RequestName requestName;
	private RequestMethod requestMethod;
	/**
	 * Insertion order is kept, so the form body lists fields in the order setParam was called;
	 * setting a name again replaces its value.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestName getRequestName() {
		return requestName;
	}

	public void setRequestName(RequestName requestName) {
		this.requestName = requestName;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(RequestMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParam(String name, String value) {
		params.put(name, value);
	}
}
