/*
 * Draws a vertical picker: item views from a WheelArrayAdapter live in an off-screen LinearLayout
 * that onDraw paints shifted, so the current item sits in a centre band framed by two grey lines.
 * Touches go to WheelScroller. scrollBy adds pixels to scrollOffset, turns whole items passed into
 * setCurrentItem and keeps the remainder for drawing. buildItems fills the layout for a range
 * around the current item through a ViewRecycler, and the row height is measured lazily from the
 * first built view.
 */
package com.taldatec.mcard.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wheel.WheelArrayAdapter;

/**
 * A vertical wheel of items: shows visibleItems of them around the current one, scrolls by touch
 * or fling through WheelScroller and settles on the item nearest the centre.
 */
public class WheelView extends View {

	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;

	private WheelArrayAdapter viewAdapter;
	private LinearLayout itemsLayout;
	/** Index of the item that itemsLayout shows first. */
	private int firstItem;

	WheelScroller scroller;
	boolean scrolling;
	/**
	 * Pixels the rows are drawn below their rest place; a positive value shows earlier items.
	 * setCurrentItem zeroes it when the item changes.
	 */
	int scrollOffset;

	private final ViewRecycler recycler = new ViewRecycler(this);
	private final WheelDataObserver dataObserver = new WheelDataObserver(this);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint centerPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelScroller(context, new WheelScrollListener(this));
		centerPaint.setColor(Color.GRAY);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public WheelArrayAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelArrayAdapter adapter) {
		// Detaching from the old adapter stops its data changes reaching this wheel; the caches
		// are cleared because their views came from it.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public boolean isCyclic() {
		return false;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		addChangingListener(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	void notifyScrollStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	void notifyScrollFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item, clamped to the list, and tells the listeners when it changed.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// No adapter or no items make count - 1 equal -1, so any index clamps to 0; 12 with 10
		// items becomes 9.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	/**
	 * Rebuilds the items on the next draw; clearCaches also drops the recycled views.
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycler.clearAll();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollOffset = 0;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Scrolls by a distance in pixels; whole items passed become the current item.
	 */
	void scrollBy(int distance) {
		scrollOffset += distance;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int height = getItemHeight();
		// Truncates towards zero, then a remainder over half a row rounds one further: height 40,
		// current 5, offset 0 and distance 70 give passed 1 and remainder 30 > 20, so passed is 2
		// and the target is 3.
		int passed = scrollOffset / height;
		if (Math.abs(scrollOffset % height) > height / 2) {
			passed += scrollOffset > 0 ? 1 : -1;
		}
		int target = Math.max(0, Math.min(currentItem - passed, count - 1));
		int moved = currentItem - target;
		// Saved because setCurrentItem zeroes scrollOffset on a change; the remainder becomes 70 -
		// 2 * 40 = -10. Where the clamp keeps the item, moved is 0 and the whole offset stays.
		int offset = scrollOffset;
		setCurrentItem(target);
		scrollOffset = offset - moved * height;
		invalidate();
	}

	private int getItemHeight() {
		// Builds the layout first so a row exists to measure. A zero result falls back to an equal
		// share of the view's height, at least 1 so scrollBy never divides by zero, and is not
		// cached.
		if (itemHeight == 0) {
			buildItems();
			if (itemsLayout.getChildCount() > 0) {
				View item = itemsLayout.getChildAt(0);
				item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				itemHeight = item.getMeasuredHeight();
			}
			if (itemHeight == 0) {
				return Math.max(1, getHeight() / visibleItems);
			}
		}
		return itemHeight;
	}

	private ItemRange getItemsRange() {
		int half = visibleItems / 2 + 1;
		int shift = itemHeight == 0 ? 0 : scrollOffset / itemHeight;
		// With 5 visible, current 10 and no offset, half is 3 and the range begins at 6; starts
		// below 0 become empty rows.
		return new ItemRange(currentItem - half - shift - 1, visibleItems + 4);
	}

	/**
	 * Fills itemsLayout with the views of the items in range, reusing those that went out of it.
	 */
	private void buildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		if (viewAdapter == null) {
			return;
		}
		ItemRange range = getItemsRange();
		firstItem = recycler.recycleOutOfRange(itemsLayout, firstItem, range);
		if (itemsLayout.getChildCount() == 0) {
			firstItem = range.getStart();
		}
		while (firstItem > range.getStart()) {
			firstItem--;
			itemsLayout.addView(getItemView(firstItem), 0);
		}
		while (firstItem + itemsLayout.getChildCount() <= range.getEnd()) {
			itemsLayout.addView(getItemView(firstItem + itemsLayout.getChildCount()));
		}
	}

	private View getItemView(int index) {
		// Indices outside the adapter, negative ones too, get empty rows, so the space above the
		// first item and below the last is filled with blank rows.
		if (index >= 0 && index < viewAdapter.getItemsCount()) {
			return viewAdapter.getItem(index, recycler.getRecycledItem(), itemsLayout);
		}
		return viewAdapter.getEmptyItem(recycler.getRecycledEmptyItem(), itemsLayout);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is visibleItems rows unless the parent gives an exact height: 40-pixel rows
		// and 5 visible make 200.
		int height = getItemHeight() * visibleItems;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		buildItems();
		int height = getItemHeight();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.UNSPECIFIED);
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		canvas.save();
		// The current row's offset inside itemsLayout, less the space above the band: rows of 40,
		// a view of 200, current 10 and firstItem 6 give 4 * 40 - 80 = 80, so the shift places row
		// 10 at 80 to 120.
		int top = (currentItem - firstItem) * height - (getHeight() - height) / 2;
		canvas.translate(0, scrollOffset - top);
		itemsLayout.draw(canvas);
		canvas.restore();
		int center = getHeight() / 2;
		// A centre of 100 with 40-pixel rows draws lines at 80 and 120, the edges of that band.
		canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, centerPaint);
		canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, centerPaint);
	}

	/** Drags and flings go to the scroller. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		return scroller.onTouchEvent(event);
	}
}
