/*
 * Turns the progress response for BigMoneyCreditActivity into its four counters and redraws the
 * screen; the loading dialog closes on both success and failure.
 */
package com.taldatec.mcard.transaction;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import util.LoadingDialog;

class BigMoneyCreditCallback implements ApiJsonCallback {

	final BigMoneyCreditActivity activity;
	
	BigMoneyCreditCallback(BigMoneyCreditActivity activty) {
		this.activity = activty;
	}
	
	@Override
	public void onFailure(int code) {
		LoadingDialog.dismiss();

	}

	@Override
	public void onSuccess(JSONObject data) {
		LoadingDialog.dismiss();
		try {
			activity.peopleOk = Integer.parseInt(data.getString("alreadyInviteUserNum"));
			activity.moneyOk = Double.parseDouble(data.getString("alreadyConsumeAmt"));
			activity.peopleTarget = Integer.parseInt(data.getString("needInviteUserNum"));
			activity.moneyTarget = Double.parseDouble(data.getString("needConsumeAmt"));
			// Set only after all four parses succeed; a missing key throws JSONException first,
			// which leaves loaded unchanged and skips refreshUi.
			activity.loaded = true;
			activity.refreshUi();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
