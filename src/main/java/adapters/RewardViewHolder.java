/*
 * Caches the name, phone and amount views of one reward row.
 */
package adapters;

import android.widget.TextView;

class RewardViewHolder {
    TextView nameView;
    TextView phoneView;
    TextView amountView;
}
