/*
 * Caches the six child views of one consume row for reuse.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ConsumeViewHolder {
    TextView creditNoView;
    TextView statusView;
    TextView amountView;
    ImageView detailIcon;
    TextView dateView;
    TextView reasonView;
}
