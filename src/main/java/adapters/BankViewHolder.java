/*
 * Caches the three child views of one bank row so recycled rows skip lookups.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

class BankViewHolder {
    TextView nameView;
    TextView numView;
    ImageView iconView;
}
