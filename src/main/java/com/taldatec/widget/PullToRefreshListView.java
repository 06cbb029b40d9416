/*
 * A ListView with a hidden header that is pulled down to refresh, and a footer for loading more
 * rows. The header is measured at construction and hidden by a negative top padding equal to its
 * height. onTouchEvent moves a state machine (DONE, PULL, REFRESH, REFRESHING) from the finger's
 * travel, and updateHeader redraws the header for each state. Releasing in REFRESH calls the
 * refresh listener, and the caller ends the refresh with refreshComplete. Pull handling stays off
 * until setOnRefreshListener is called.
 */
package com.taldatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldatec.mcard.R;

import java.util.Date;

/**
 * 下拉刷新上拉加载更多ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 当前滑动状态 */
	private int state;
	/** 松开刷新 */
	private final static int REFRESH = 0;
	private final static int LOAD = 4;
	/** 正在刷新 */
	private final static int REFRESHING = 2;
	/** 下拉刷新完成 */
	private final static int DONE = 3;
	/** 下拉中 */
	private final static int PULL = 1;
	/** 箭头图标是否旋转 */
	private boolean isArrowRotated;
	/**
	 * Top padding slides it in and out: -headHeight hides it, 0 shows all of it.
	 */
	private LinearLayout headView;
	private ProgressBar progressBar;
	/** 下拉头部可见部分的高度 */
	private int headHeight;
	/** 下拉头部可见部分的宽度 */
	private int headWidth;
	/** 下拉头部刷新提示文字 */
	private TextView tipsTextView;
	/** 最近更新时间 */
	private TextView lastUpdatedTextView;
	/** 下拉头部箭头图标 */
	private ImageView arrowImageView;
	/** 底部加载更多 */
	private View footerView;

	/** 头部向上旋转 */
	private RotateAnimation rotateUpAnimation;
	/** 头部向下旋转 */
	private RotateAnimation rotateDownAnimation;

	/** 是否记录过手指点下位置 */
	private boolean isPulling;
	/** 按下时获取手指在屏幕上的纵坐标 */
	private int startY;
	/** 当前显示的第一个条目的索引 */
	private int firstVisibleItem;
	/** 当前显示的最后一个条目的索引 */
	private int lastVisibleItem = 0;
	/** 当前一共拥有的条目的总数 */
	private int totalItemCount = 0;
	/** 是否允许刷新 */
	private boolean refreshable;
	/** 刷新监听器 */
	private OnRefreshListener refreshListener;
	/** 加载更多监听器 */
	private OnLoadListener loadListener;
	private LayoutInflater inflater;

	public PullToRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so it has no layout params; measureView then assumes
		// match-parent width and wrap-content height.
		headView = (LinearLayout) inflater.inflate(R.layout.mobo_refresh_list_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is not laid out yet, so it is measured by hand to get headHeight.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		// E.g. a 60 px header gets top padding -60, which puts it fully out of view.
		headView.setPadding(0, -1 * headHeight, 0, 0);// 设置上内边距，把头部隐藏
		headView.invalidate();
		this.addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// setAdapter removes this footer again, and load-more is only reported while some footer
		// is attached.
		footerView = inflater.inflate(R.layout.mobo_refresh_list_simple_load_more, null);
		this.addFooterView(footerView);

		// 逆时针旋转180度
		rotateUpAnimation = new RotateAnimation(0.0f,-180.0f,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		// 顺时针旋转180度(恢复到之前的位置)
		rotateDownAnimation = new RotateAnimation(-180.0f,0.0f,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		// DONE at rest, so the first downward move enters PULL.
		state = DONE;
		refreshable = false;
	}

	/**
	 * lastVisibleItem is one past the last visible position, so it equals totalItemCount exactly
	 * when the last row is on screen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// E.g. 20 rows with rows 12 to 19 visible: 12 + 8 = 20, so stopping here asks for more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && totalItemCount == lastVisibleItem) {
			if (getFooterViewsCount() != 0) {
				notifyLoadMore();
			}
		}
	}

	/**
	 * The pull distance is a third of the finger's travel; once it reaches headHeight, PULL
	 * becomes REFRESH. The event is passed on to ListView in every case, so normal scrolling still
	 * works.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshable) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A pull only starts with the header row at the top, so scrolling further down
					// is not taken as a pull.
					if (firstVisibleItem == 0 && !isPulling) {
						isPulling = true;// 下拉
						startY = (int) event.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:// 拖动中
					int currentY = (int) event.getY();
					// 防止在拖动屏幕之前，手指位于已经下拉的屏幕上，并没有触发ACTION_DOWN事件，这种情况需要记录初始坐标
					if (!isPulling && firstVisibleItem == 0) {
						isPulling = true;// 下拉
						startY = currentY;
					}
					// 正在刷新时则不处理
					if (state != REFRESHING && isPulling && state != LOAD) {
						// 下拉到可以进入刷新状态
						if (state == REFRESH) {
							this.setSelection(0);
							// E.g. with headHeight 60, a 150 px drag gives 50, which is under 60,
							// so the state falls back to PULL; a drag of 180 px or more keeps
							// REFRESH.
							if (((currentY - startY) / 3 < headHeight) && (currentY - startY) > 0) {
								state = PULL;
								updateHeader();
							} else if (currentY - startY <= 0) {// 下拉到可以进入DONE状态
								state = DONE;
								updateHeader();
							}
						}
						if (state == PULL) {// 还没有到达刷新节点，再次回到原始下拉状态
							this.setSelection(0);
							if (((currentY - startY) / 3) >= headHeight) {
								state = REFRESH;
								// Lets a later drop back to PULL play the reverse arrow rotation.
								isArrowRotated = true;
								updateHeader();
							} else if (currentY - startY <= 0) {// 下拉到可以进入DONE状态
								state = DONE;
								updateHeader();
							}
						}
						// done状态下
						if (state == DONE) {
							if ((currentY - startY) > 0) {
								state = PULL;
								updateHeader();
							}
						}

						// 更新headView的padding
						if (state == PULL) {
							// E.g. headHeight 60 and a 90 px drag give -60 + 30 = -30, so half the
							// header shows.
							headView.setPadding(0, -1 * headHeight + (currentY - startY) / 3, 0, 0);
						}
						if (state == REFRESH) {
							// Past the threshold the padding is positive, pushing the header
							// further down; a 240 px drag with headHeight 60 gives 20.
							headView.setPadding(0, (currentY - startY) / 3 - headHeight, 0, 0);
						}
					}
					break;
				case MotionEvent.ACTION_UP:

					// Short of the threshold the header hides again; past it the refresh starts
					// and the listener is called once.
					if (state != REFRESHING && state != LOAD) {
						if (state == PULL) {
							state = DONE;
							updateHeader();
						}
						if (state == REFRESH) {
							state = REFRESHING;
							updateHeader();
							notifyRefresh();
						}
					}
					// Cleared so the next gesture records a new start point.
					isPulling = false;
					isArrowRotated = false;
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		// Shows the refreshing header without calling the listener; end it with refreshComplete.
		state = REFRESHING;
		updateHeader();
	}

	/**
	 * 更新头
	 */
	private void updateHeader() {
		// Only REFRESHING and DONE set the padding; in PULL and REFRESH the padding is left to
		// onTouchEvent.
		switch (state) {
			case REFRESH:
				//松开刷新
				arrowImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateUpAnimation);
				tipsTextView.setText(R.string.loosen_refresh);
				break;
			case PULL:
				//下拉刷新
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				// The reverse rotation plays only when coming back from REFRESH.
				if (isArrowRotated) {
					isArrowRotated = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(rotateDownAnimation);
					tipsTextView.setText(R.string.down_refresh);
				} else {
					tipsTextView.setText(R.string.down_refresh);
				}
				break;
			case REFRESHING:
				headView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextView.setText(R.string.refreshing);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
			case DONE:
				headView.setPadding(0, -1 * headHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(R.drawable.mobo_refresh_list_arrow);
				tipsTextView.setText(R.string.down_refresh);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 以实现的方式设置刷新监听器
	 * 
	 * @param refreshListener
	 *            刷新监听器
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// Setting a listener, even null, enables pull handling; with null, notifyRefresh does
		// nothing.
		this.refreshListener = refreshListener;
		refreshable = true;
	}

	/**
	 * @return the loadListener
	 */
	public OnLoadListener getLoadListener() {
		return loadListener;
	}

	/**
	 * @param loadListener
	 *            the loadListener to set
	 */
	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * 刷新完毕，重新初始化
	 */
	public void refreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		updateHeader();
	}

	/**
	 * 通知外界刷新
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 通知外界加载更多
	 */
	private void notifyLoadMore() {
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	/**
	 * 测量View的大小
	 * 
	 * @param child
	 *            要测量的View
	 */
	private void measureView(View child) {
		// Width comes from the layout params with no parent size. Height is exact for a positive
		// fixed height and unspecified otherwise, so a wrap-content header reports its natural
		// height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each new adapter stamps the update time and removes the load-more footer.
		super.setAdapter(adapter);
		lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		removeFooterView(footerView);
	}
}
