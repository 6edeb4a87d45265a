/*
 * Stand-in for the ad plugin's callback interface: the plugin fires its ad, billing and audio
 * events at the game through it.
 */
package com.calvonia.adplugin;

public interface CallBackInterfaceForUnity {
	void onGetProductPriceListener(String ret_purchaseid, String currencyshortname, String productprice, boolean ifgetproduct_success);
	void onPurchaseIDListener(String ret_purchaseid, boolean ifpurchase_success);
	void onStartAudioListener();
	void onFinishAudioListener();
	void onnativeTestFuncListener(String testinfo);
	void onShowAdListener();
	void onHideAdListener();
	void onPushAdCloseListener();
	void onPushAdStartListener();
	void onFinishRewardListener(String adtag);
	void onNotFinishRewardListener(String adtag);
}
