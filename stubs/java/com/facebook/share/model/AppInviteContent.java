package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's AppInviteContent. Invites are not rebuilt, so nothing is kept.
 */
public final class AppInviteContent {

	public static class Builder {
		public Builder setApplinkUrl(String applinkUrl) {
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent();
		}
	}
}
