// Stand-in for the old AdMob SDK's AdListener, which no registry serves here: the callbacks an
// ad makes to its listener.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	void onDismissScreen(Ad ad);
	void onLeaveApplication(Ad ad);
	void onPresentScreen(Ad ad);
}
