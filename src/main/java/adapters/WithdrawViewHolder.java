/*
 * Caches the six child views of one withdrawal row for reuse.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

class WithdrawViewHolder {
    TextView creditNoView;
    TextView statusView;
    TextView amountView;
    ImageView detailIcon;
    TextView dateView;
    TextView reasonView;
}
