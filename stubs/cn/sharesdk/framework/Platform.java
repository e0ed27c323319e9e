/*
 * Stand-in for the ShareSDK social-share SDK: a share platform. A platform whose client app must
 * be installed reports it missing, as it is on this machine.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	public abstract String getName();

	/**
	 * Whether the platform's client app is installed; the stand-in has none.
	 */
	public boolean isClientValid() {
		return false;
	}

	/**
	 * Whether sharing needs the platform's client app.
	 */
	public boolean needsClient() {
		return true;
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imagePath;
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
