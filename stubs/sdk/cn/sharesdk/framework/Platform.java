// Stand-in for ShareSDK's Platform: a sharing target whose share() reports to the listener; nothing is sent anywhere.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	/** Action code the listener gets for a share. */
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	/** Whether the platform's client app is installed; here it always is. */
	public boolean isClientValid() {
		return true;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Shares the post and tells the listener it is done, with the fields that were shared. */
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.fields));
		}
	}

	/** What a share posts: text, title, links, picture, kind. */
	public static class ShareParams {

		final HashMap<String, Object> fields = new HashMap<String, Object>();

		public void setText(String text) {
			fields.put("text", text);
		}

		public void setTitle(String title) {
			fields.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			fields.put("titleUrl", titleUrl);
		}

		public void setImageUrl(String imageUrl) {
			fields.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			fields.put("url", url);
		}

		public void setSite(String site) {
			fields.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			fields.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			fields.put("shareType", shareType);
		}
	}
}
