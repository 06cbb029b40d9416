/*
 * Shows invited users as list rows with their name, phone and commission amount. setItems copies
 * the users into a private list. getView binds each AccountInfo through a RewardViewHolder stored
 * in the row tag. The commission goes through the amt_style_big resource and then a shared
 * TextFormatter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.account.AccountInfo;

import format.TextFormatter;

import com.taldatec.mcard.R;

import java.util.ArrayList;

public class RewardListAdapter extends BaseAdapter {

    private TextFormatter amountFormatter = new TextFormatter(null);

    /**
     * Holds AccountInfo objects; it is null before the first non-null setItems call, and getCount
     * reports that as 0 rows.
     */
    private ArrayList items;

    @Override
    public Object getItem(int position) {
        return getInvitedUser(position);
    }

    private LayoutInflater inflater;
    private Context context;

    public RewardListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the given users. A null argument leaves the current contents in place, and no
     * observers are notified.
     */
    public void setItems(ArrayList items) {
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

    public AccountInfo getInvitedUser(int position) {
        // Throws from ArrayList.get for an out-of-range position; it returns null only before any
        // list is set.
        return items != null ? (AccountInfo) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RewardViewHolder holder = null;
        // New rows are inflated and their views looked up once; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_reward, null);
            holder = new RewardViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name);
            holder.phoneView = (TextView) convertView
                    .findViewById(R.id.phone);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.amt);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }
        AccountInfo item = getInvitedUser(position);

        if (item != null) {
            holder.nameView.setText(item.getUserName());
            holder.phoneView.setText(item.getPhone());
            holder.amountView.setText(amountFormatter.format(context.getString(R.string.amt_style_big, item.userCommission)));
        }
        return convertView;
    }

}
