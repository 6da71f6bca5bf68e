package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's SharePhotoContent. Sharing is not rebuilt, so nothing is kept.
 */
public final class SharePhotoContent extends ShareContent {

	public static class Builder {
		public Builder addPhoto(SharePhoto photo) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent();
		}
	}
}
