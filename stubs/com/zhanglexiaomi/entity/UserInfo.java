/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * The signed-in user that login and account switch report.
 */
package com.zhanglexiaomi.entity;

public class UserInfo {
	private final String uid;
	private final String token;

	public UserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
