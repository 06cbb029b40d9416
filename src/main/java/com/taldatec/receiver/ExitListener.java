/*
 * Called by the receiver after it logs out on an exit broadcast.
 */
package com.taldatec.receiver;

public interface ExitListener {

	/**
	 * 接收到退出应用广播时回调
	 */
	public void onExit();
	
}
