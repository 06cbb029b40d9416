/*
 * A TextView that draws the title of one Board from textList, chosen by selectedIndex, 8 dp from
 * the left with its baseline at 80% of the view height. Until setList supplies items, the list
 * holds a single placeholder Board with id "-1". Redraws can be posted through invalidateRunnable
 * on the view's handler. selectedIndex is public and is not changed inside this class.
 */
package com.taldatec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldatec.mcard.R;

import content.Board;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

/**
 * 垂直滚动显示公告标题的TextView
 * 
 * <p>
 *  提供设置List
 * 
 */
public class VerticalScrollTextView extends TextView {

	private Context context;

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initView();
	}

	/**
	 * Index into textList of the title to draw; -1 or a value past the end draws nothing.
	 */
	public int selectedIndex = 0; // 标注项
	private int size = 0;
	private List textList;
	private Paint paint;
	/**
	 * Bound to the looper of the thread that constructs the view, so posted invalidations run
	 * there.
	 */
	Handler handler = new Handler();
	Runnable invalidateRunnable = new InvalidateRunnable(this);
	private boolean running = true;
	/**
	 * Text baseline, set to 80% of the height in onSizeChanged; e.g. a 50 px high view gives 40.
	 */
	private float baseY;

	private void initView() {
		setFocusable(true);
		// textList is still null when a constructor calls this, so the placeholder is added.
		// setList(null) calls it again with a non-null list, which keeps the current items and
		// only rebuilds the paint.
		if (textList == null) {
			textList = new ArrayList();
			Board board = new Board();
			board.setId("-1");
			board.setTitle("暂时没有公告");
			textList.add(0, board);
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(ToastUtil.dp2px(context, 14));
		paint.setColor(context.getResources().getColor(R.color.font_color_grey));
		paint.setTypeface(Typeface.SERIF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x0efeffff);
		Paint mPaint = paint;
		// An out-of-range index returns after the background is filled, so no title shows.
		if (selectedIndex == -1 || selectedIndex >= textList.size()) {
			return;
		}
		Board board = (Board) textList.get(selectedIndex);
		canvas.drawText(board.getTitle(), ToastUtil.dp2px(context, 8), baseY, mPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		baseY = h * 0.8f;
	}

	/**
	 * Returns the live list, so changes to it show on the next draw.
	 */
	public List getList() {
		return textList;
	}

	/**
	 * @param l
	 *            the textList to set
	 */
	public void setList(List l) {
		if (l == null) {
			initView();
		} else {
			if (textList == null) {
				textList = new ArrayList();

			} else {
				textList.clear();
			}
			// Copies the items into the existing list, so later changes to l do not reach the
			// view; setList itself does not trigger a redraw.
			textList.addAll(l);
		}

	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

}
