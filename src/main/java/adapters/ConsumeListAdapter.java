/*
 * Adapts consume order records to list rows showing the masked card number, a colored status, the
 * amount, the creation time and a detail icon. The icon is visible only for statuses other than 1,
 * 2 and 3. setItems copies records into a private list, and getView reads them through getRecord.
 * Rows are recycled through a ConsumeViewHolder kept in each row's tag. The amount is first placed
 * into the amt_style_big string resource and then passed through a shared TextFormatter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ConsumeOrderItem;

import util.Logger;

import format.TextFormatter;

import com.taldatec.mcard.R;

import java.util.ArrayList;
import java.util.List;

public class ConsumeListAdapter extends BaseAdapter {

    private TextFormatter amountFormatter = new TextFormatter(null);

    /**
     * Holds ConsumeOrderItem objects; it is null until the first non-null setItems call.
     */
    private ArrayList items;

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    private LayoutInflater inflater;
    private Context context;

    public ConsumeListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the contents with a copy of the given records, and null leaves the old records
     * shown. No change notification is sent, so callers refresh the list themselves.
     */
    public void setItems(List items) {
        Logger.info("ConsumeAdapter", "setDate 1");
        if (items != null) {
            Logger.info("ConsumeAdapter", "setDate 2");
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
        // Both a null list and an empty list give 0 rows.
        if (items == null || items.size() == 0) return 0;
        return items.size();
    }

    /**
     * Returns null when no records are held. Otherwise it returns the cast record at that
     * position, and ArrayList.get throws for an out-of-range position.
     */
    public ConsumeOrderItem getRecord(int position) {
        Logger.debug("TEST", "getItem position" + position);
        if (items == null || items.size() == 0)
            return null;
        return (ConsumeOrderItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConsumeViewHolder holder = null;
        // Inflates a row and looks up its child views only when no recycled row is given. Recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_consume, null);
            holder = new ConsumeViewHolder();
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
            holder = (ConsumeViewHolder) convertView.getTag();
        }
        ConsumeOrderItem item = getRecord(position);

        if (item != null) {
            holder.creditNoView.setText(item.maskedCardNo);
            // Status 1 and 2 both map to trans_status_0 in orange, and 3 maps to trans_status_1 in
            // green. Any other value, including 0, maps to trans_status_2 in red with the detail
            // icon shown. Each branch sets the text, color and icon visibility, so a recycled row
            // keeps nothing from its previous record.
            if (item.status == 1 || item.status == 2) {
                holder.statusView.setText(R.string.trans_status_0);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.trans_status_color_orange));
                holder.detailIcon.setVisibility(View.INVISIBLE);
            } else if (item.status == 3) {
                holder.statusView.setText(R.string.trans_status_1);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.trans_status_color_green));
                holder.detailIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.statusView.setText(R.string.trans_status_2);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.trans_status_color_red));
                holder.detailIcon.setVisibility(View.VISIBLE);
            }
            // Example: an amount of 12.5 is first formatted by the amt_style_big string resource,
            // and that text then goes through amountFormatter.
            holder.amountView.setText(amountFormatter.format(context.getString(R.string.amt_style_big, item.amount)));
            holder.dateView.setText(item.createTime);
            // The reason text is filled in, but the view is hidden on every bind.
            holder.reasonView.setText(context.getString(R.string.trans_consume_fail_reason, item.failReason));
            holder.reasonView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
