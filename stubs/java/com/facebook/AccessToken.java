package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token of the signed-in account, kept as the
 * current one until logout.
 */
public final class AccessToken {

	private static AccessToken current;

	private final String token;
	private final String userId;

	public AccessToken(String accessToken, String userId) {
		this.token = accessToken;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
