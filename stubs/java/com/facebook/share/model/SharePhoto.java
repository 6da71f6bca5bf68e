package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's SharePhoto. Sharing is not rebuilt, so nothing is kept.
 */
public final class SharePhoto {

	public static class Builder {
		public Builder setBitmap(Bitmap bitmap) {
			return this;
		}

		public Builder setCaption(String caption) {
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto();
		}
	}
}
