package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's SharePhoto. It keeps the caption for the share dialog; the
 * picture is not kept.
 */
public final class SharePhoto {
	private final String caption;

	private SharePhoto(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public static class Builder {
		private String caption;

		public Builder setBitmap(Bitmap bitmap) {
			return this;
		}

		public Builder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(caption);
		}
	}
}
