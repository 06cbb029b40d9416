/*
 * Exit callback that finishes the given BaseFragmentActivity, the fragment-activity counterpart of
 * FinishActivityListener.
 */
package com.taldatec.base;

import com.taldatec.receiver.ExitListener;

class FragmentFinishListener implements ExitListener {

	final BaseFragmentActivity activity;

	FragmentFinishListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExit() {
		this.activity.finish();
	}
}
