/*
 * Holds the views of one upload panel, found once in the constructor, and redraws them from a
 * numeric state: the label comes from the upload_states array at that index, the progress bar
 * shows only for 3, and the reupload button only for 1 or 2.
 */
package panel;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldatec.mcard.R;

/**
 * One photo panel of the limit raise: the document's name, its photo and the state of its upload
 * (0 none, 1 uploaded, 2 failed, 3 uploading, as UploadTask reports them).
 */
public class UploadCallback {

	private final Context context;
	private final ImageView imageView;
	private final TextView stateView;
	private final ProgressBar progressBar;
	private final View reuploadButton;

	public UploadCallback(Context context, View panel, String name) {
		this.context = context;
		((TextView) panel.findViewById(R.id.upload_name)).setText(name);
		imageView = (ImageView) panel.findViewById(R.id.upload_image);
		stateView = (TextView) panel.findViewById(R.id.upload_state);
		progressBar = (ProgressBar) panel.findViewById(R.id.upload_progress);
		reuploadButton = panel.findViewById(R.id.upload_reupload);
	}

	public void update(int state, String path) {
		// state is used as an array index, so it must be within the length of upload_states.
		stateView.setText(context.getResources().getStringArray(R.array.upload_states)[state]);
		progressBar.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		reuploadButton.setVisibility(state == 1 || state == 2 ? View.VISIBLE : View.GONE);
		// A null path keeps the photo already shown.
		if (path != null) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	public void onProgress(int state, int progress) {
		// Only the bar's value moves; its visibility stays as update last set it.
		progressBar.setProgress(progress);
	}

	public void onResult(int state, String path) {
		update(state, path);
	}
}
