/*
 * Connectivity callback: connected when mobile or wifi is connected, otherwise disconnected.
 */
package com.taldatec.receiver;

public interface NetworkListener {

	/**
	 * 网络连接成功
	 */
	public void onConnected();
	
	/**
	 * 网络断开
	 */
	public void onDisconnected();
	
}
