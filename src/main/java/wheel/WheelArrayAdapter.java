/*
 * Supplies a wheel's rows from a fixed array: getItem takes a row from getEmptyItem, which builds
 * a centered single-line TextView or blanks a recycled one, then writes String.valueOf of the item
 * into it. Observers register and unregister through a DataSetObservable.
 */
package wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a WheelView, each shown as a text line of its toString.
 */
public class WheelArrayAdapter<T> {

	private final Context context;
	private final T[] items;
	private final DataSetObservable observable = new DataSetObservable();

	public WheelArrayAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getEmptyItem(convertView, parent);
		// String.valueOf shows a null item as "null"; an index outside 0..getItemsCount()-1
		// throws.
		view.setText(String.valueOf(items[index]));
		return view;
	}

	public TextView getEmptyItem(View convertView, ViewGroup parent) {
		// A recycled view must be a TextView, or this cast throws ClassCastException.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(18);
			view.setPadding(0, 12, 0, 12);
			view.setSingleLine();
		}
		view.setText("");
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
