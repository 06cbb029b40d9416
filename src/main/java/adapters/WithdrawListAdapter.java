/*
 * Shows withdrawal records as list rows with the masked account number, a colored status, the
 * amount, the creation time and a detail icon for status 3. setItems copies records into a private
 * list, and getView reads them through getWithdrawRecord. Rows are recycled via a
 * WithdrawViewHolder in each row's tag. The rows use the same list_item_consume layout and view
 * ids as consume records.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.WithdrawRecord;

import format.TextFormatter;

import com.taldatec.mcard.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListAdapter extends BaseAdapter {

    private TextFormatter amountFormatter = new TextFormatter(null);

    /**
     * Holds WithdrawRecord objects; it is null until the first non-null setItems call.
     */
    private ArrayList items;

    @Override
    public Object getItem(int position) {
        return getWithdrawRecord(position);
    }

    private LayoutInflater inflater;
    private Context context;

    public WithdrawListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the records. A null argument keeps the old ones, and the list view is not notified
     * here.
     */
    public void setItems(List items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            } else {
                this.items.clear();
            }
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public WithdrawRecord getWithdrawRecord(int position) {
        // Returns null only before any list is set; an out-of-range position throws from
        // ArrayList.get.
        return items != null ? (WithdrawRecord) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WithdrawViewHolder holder = null;
        // Views are looked up only for newly inflated rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_consume, null);
            holder = new WithdrawViewHolder();
            holder.creditNoView = (TextView) convertView
                    .findViewById(R.id.creditNo);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.status);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.amt);
            holder.detailIcon = (ImageView) convertView
                    .findViewById(R.id.detail);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.reasonView = (TextView) convertView.findViewById(R.id.reasion);
            convertView.setTag(holder);
        } else {
            holder = (WithdrawViewHolder) convertView.getTag();
        }
        WithdrawRecord item = getWithdrawRecord(position);

        if (item != null) {
            holder.creditNoView.setText(item.maskedAccountNo);
            // Status 1 maps to trans_status_0 in orange, 2 maps to trans_status_1 in green, and 3
            // maps to trans_status_2 in red with the detail icon shown. Unlike the consume list,
            // statuses 1 and 2 are shown differently here.
            if (item.status == 1) {
                holder.statusView.setText(R.string.trans_status_0);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.trans_status_color_orange));
                holder.detailIcon.setVisibility(View.INVISIBLE);
            } else if (item.status == 2) {
                holder.statusView.setText(R.string.trans_status_1);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.trans_status_color_green));
                holder.detailIcon.setVisibility(View.INVISIBLE);
            } else if (item.status == 3) {
                holder.statusView.setText(R.string.trans_status_2);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.trans_status_color_red));
                holder.detailIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setText(null);
                holder.detailIcon.setVisibility(View.INVISIBLE);
            }
            // The amount is first placed into the amt_style_big resource string, and that text
            // then goes through amountFormatter.
            holder.amountView.setText(amountFormatter.format(context.getString(R.string.amt_style_big, item.amount)));
            holder.dateView.setText(item.createTime);
            // The fail reason is bound, but the view is hidden on every bind.
            holder.reasonView.setText(context.getString(R.string.trans_consume_fail_reason, item.failReason));
            holder.reasonView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
