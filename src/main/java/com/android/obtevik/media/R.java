package com.android.obtevik.media;

public final class R {
	private R() {}

	public static final class color {
		public static final int colorAccent = 2131099713;
		public static final int colorPrimary = 2131099714;
		public static final int colorPrimaryDark = 2131099715;

		private color() {}
	}

	public static final class mipmap {
		public static final int ic_launcher = 2131755010;

		private mipmap() {}
	}

	public static final class string {
		public static final int app_name = 2131951666;

		private string() {}
	}

	public static final class style {
		public static final int AppTheme = 2132017164;

		private style() {}
	}
}
