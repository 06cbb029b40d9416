/*
 * Lets a photo panel tell the upload screen that its state changed.
 */
package com.taldatec.mcard.amountpromote;

import panel.UploadCallback;

public abstract interface UploadPanelCallback {
	public abstract void onPanelUpdated(UploadCallback panel, int state);
}
