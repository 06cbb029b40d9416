/*
 * Feeds a list widget with one row per credit card, showing the card name, the masked card number
 * and an icon chosen from the card name. setItems copies the given cards into the adapter's own
 * list. getCount, getItem and getView then read that list. getView reuses recycled rows through a
 * BankViewHolder stored in each row's tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.CreditCard;

import com.taldatec.mcard.R;

import java.util.ArrayList;
import java.util.List;

import util.BankIconResolver;

public class BankListAdapter extends BaseAdapter {
    /**
     * Raw list of CreditCard objects. It stays null until the first setItems call with a non-null
     * list, and getCount reports 0 rows until then.
     */
    private ArrayList items;

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }

    private LayoutInflater inflater;
    private Context context;

    public BankListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the cards rather than keeping the caller's list, and a null argument leaves the
     * current contents unchanged. No observers are notified here, so the caller must refresh the
     * list view.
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

    public CreditCard getBank(int position) {
        // Returns null only when no list has been set; an out-of-range position throws from
        // ArrayList.get.
        return items != null ? (CreditCard) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BankViewHolder holder = null;
        // A new row is inflated and its child views looked up once. Recycled rows get those views
        // back from their tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_bank, null);
            holder = new BankViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.bank_name);
            holder.numView = (TextView) convertView
                    .findViewById(R.id.bank_num);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.bank_pic);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }
        CreditCard item = getBank(position);

        if (item != null) {
            holder.nameView.setText(item.getCardName());
            holder.numView.setText(item.getMaskedCardNo());
            holder.iconView.setImageResource(BankIconResolver.resolveIcon(item.getCardName()));
        }
        return convertView;
    }

}
