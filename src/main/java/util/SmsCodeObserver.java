/*
 * On each reported change, queries the SMS inbox for the newest message from the given sender and
 * writes the first run of six digits in its body into the code field.
 */
package util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and puts the six-digit code of the newest message from the given sender
 * into the code field.
 */
public class SmsCodeObserver extends ContentObserver {
	private final Activity activity;
	private final EditText codeEdit;
	private final String sender;

	public SmsCodeObserver(Activity activity, Handler handler, EditText codeEdit, String sender) {
		super(handler);
		this.activity = activity;
		this.codeEdit = codeEdit;
		this.sender = sender;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			// Only the body column is read, filtered by sender address and sorted newest first, so
			// moveToFirst lands on the latest message.
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, "address=?", new String[] { sender }, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// A longer digit run still matches, and its first six digits are taken.
				Matcher matcher = Pattern.compile("\\d{6}").matcher(cursor.getString(0));
				if (matcher.find()) {
					codeEdit.setText(matcher.group());
				}
			}
		} catch (Exception e) {
			// A failed query, such as one refused for lack of SMS permission, is printed and
			// otherwise ignored.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
