/*
 * Declares what each request builder supplies: the target URL, the request body and a parser for
 * the response.
 */
package com.weldedex.usecase;

public abstract class UrlBaseUsecase {
	public static final String URL = "http://www.router-host.example/router";
	
	public abstract String getUrl();
	
	public abstract String packageProtocol();

	public abstract boolean parseProtocol(String strResponse);
}
