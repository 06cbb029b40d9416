/*
 * Posted runnable that makes the given scroll text view redraw by calling invalidate.
 */
package com.taldatec.widget;

class InvalidateRunnable implements Runnable {

		final VerticalScrollTextView textView;

		InvalidateRunnable(VerticalScrollTextView textView) {
			this.textView = textView;
		}

		@Override
		public void run() {
			textView.invalidate();
		}
	}
