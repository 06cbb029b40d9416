package format;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Turns the simple HTML of the app's strings (colour, size, bold, line breaks) into styled text.
 */
public class TextFormatter {

	private final Html.ImageGetter imageGetter;

	public TextFormatter(Html.ImageGetter imageGetter) {
		this.imageGetter = imageGetter;
	}

	public Spannable format(String html) {
		return new SpannableString(Html.fromHtml(html, imageGetter, null));
	}
}
