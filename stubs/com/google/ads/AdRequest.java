// Stand-in for the old AdMob SDK's AdRequest, which no registry serves here: a request for an ad.
package com.google.ads;

public class AdRequest {
	/**
	 * No constants, unlike the SDK's ErrorCode such as NO_FILL.
	 */
	public enum ErrorCode { }
}
