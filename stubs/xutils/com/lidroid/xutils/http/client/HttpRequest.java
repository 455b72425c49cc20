// Stand-in for xUtils HttpRequest: plain replacement with only the members this app calls (the method names).
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET
	}
}
