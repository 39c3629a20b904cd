// Stand-in for the AdMob SDK's AdRequest: it only records whether test ads are asked for.
package com.google.ads;

public class AdRequest {
	boolean testing;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
