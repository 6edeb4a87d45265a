/*
 * Stand-in for the ad plugin's caller kinds: who hosts the plugin.
 */
package com.calvonia.adplugin;

public enum CallType {
	CALLTYPE_CALLBYUNITY
}
