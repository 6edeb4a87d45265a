/*
 * Stand-in for the ad plugin's event kinds: each is the key under which the game's Unity side
 * subscribes a receiver in AdPlugIn.unitysubscribemap.
 */
package com.calvonia.adplugin;

public enum SubscribeType {
	SUBSCRIBETYPE_onGetProductPriceListener(0),
	SUBSCRIBETYPE_onPurchaseIDListener(1),
	SUBSCRIBETYPE_onStartAudioListener(2),
	SUBSCRIBETYPE_onFinishAudioListener(3),
	SUBSCRIBETYPE_onnativeTestFuncListener(4),
	SUBSCRIBETYPE_onShowAdListener(5),
	SUBSCRIBETYPE_onHideAdListener(6),
	SUBSCRIBETYPE_onPushAdCloseListener(7),
	SUBSCRIBETYPE_onPushAdStartListener(8),
	SUBSCRIBETYPE_onFinishRewardListener(9),
	SUBSCRIBETYPE_onNotFinishRewardListener(10);

	private final int value;

	SubscribeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
