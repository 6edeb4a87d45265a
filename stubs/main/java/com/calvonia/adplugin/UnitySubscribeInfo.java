/*
 * Stand-in for the ad plugin's subscription record: the Unity receiver (game object and method)
 * that gets one kind of plugin event.
 */
package com.calvonia.adplugin;

public class UnitySubscribeInfo {
	public String gameobject_name;
	public String mothold_name;

	public UnitySubscribeInfo(String gameobject_name, String mothold_name) {
		this.gameobject_name = gameobject_name;
		this.mothold_name = mothold_name;
	}
}
