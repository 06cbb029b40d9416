package util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.taldatec.mcard.R;

/**
 * Counts down on an SMS code button: disabled with the seconds left while it runs, enabled with
 * the resend text when it ends.
 */
public class CodeCountDownTimer extends CountDownTimer {
	private final Context context;
	private final TextView button;

	public CodeCountDownTimer(long millisInFuture, long countDownInterval, Context context,
			TextView button) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setText(context.getString(R.string.code_countdown, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(R.string.reget_ck_code);
	}
}
