// Stand-in for the AdMob SDK's AdSize: the app only asks for the standard banner.
package com.google.ads;

public final class AdSize {
	/**
	 * Only BANNER here; the SDK defines more sizes.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
