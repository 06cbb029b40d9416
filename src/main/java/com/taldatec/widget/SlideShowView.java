/*
 * A banner slideshow. setData turns a list of Banner items into image views loaded through the
 * application's Volley ImageLoader, adds one indicator dot per image, and gives the pager a new
 * adapter and page listener. A single-thread scheduler runs AutoSlideTask every four seconds after
 * one second; the task advances currentIndex and messages SlideHandler, which moves the pager on
 * the main thread. Helper classes in the package read imageViews, imageList, currentIndex,
 * viewPager, handler and clickListener directly.
 */
package com.taldatec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import content.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告图片自动轮播控件
 */
@SuppressLint("HandlerLeak")
public class SlideShowView extends FrameLayout {
	/**
	 * One ImageView per banner, in imageList order; the adapter pages over it and AutoSlideTask
	 * wraps currentIndex by its size.
	 */
	List<ImageView> imageViews;// 滚动图片右下角指示视图列表
	private List<ImageView> pointViews;
	/**
	 * Shut down in onDetachedFromWindow and replaced by startAutoScroll on reattach.
	 */
	private ScheduledExecutorService scheduler;
	/** 轮播栏位置点的布局 */
	private LinearLayout pointLayout;
	/** 图片滚动当前图片下标 */
	int currentIndex = 0;
	/**
	 * Also the lock AutoSlideTask holds while it advances currentIndex.
	 */
	ViewPager viewPager;
	/** @forexample List<Banner> */
	ArrayList imageList;
	/** 在主线程切换到当前下标的图片 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SlideHandler(this);

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		if (imageList.size() > 0) {
			setData(imageList, context);
		}
		// Starts ticking before any data is set; AutoSlideTask skips ticks while imageViews is
		// empty.
		startAutoScroll();
	}

	private void initView(Context context) {
		imageViews = new ArrayList<ImageView>();
		pointViews = new ArrayList<ImageView>();
		imageList = new ArrayList();
		LayoutInflater.from(context).inflate(R.layout.mobo_layout_slideshow, this, true);
		pointLayout = (LinearLayout) findViewById(R.id.linearlayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	/** @param imageCycleResource:列表内容 */
	public void setData(final List imageCycleResource, final Context context) {
		// 清除已有的视图
		if (imageCycleResource == null || imageCycleResource.size() == 0) {
			// Null or empty input leaves the current slides untouched.
			return;
		}
		if (imageList != null) {
			imageList.clear();
		} else {
			imageList = new ArrayList();
		}
		imageList.addAll(imageCycleResource);
		if (pointLayout != null) {
			pointLayout.removeAllViews();
		}
		if (pointViews != null) {
			pointViews.clear();
		}
		imageViews.clear();
		// 导航点布局
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each dot gets a 5 px left margin, and all dots share this one LayoutParams object.
		l.setMargins(5, 0, 0, 0);
		for (int i = 0; i < imageList.size(); i++) {

			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.placeholder);
			// Every element must be a Banner; any other type fails this cast.
			Banner banner = (Banner) imageList.get(i);

			// 图片加载器
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, 0, 0);
			// Volley fetches banner.path asynchronously and the listener sets the image when it
			// arrives; the resource ids 0 mean no default or error image.
			BaseApplication.getInstance().getImageLoader().get(banner.path, imageListener);
			imageView.setClickable(true);
			// The Banner travels as the view's tag, so the click listener can tell which banner
			// was tapped.
			imageView.setTag(banner);
			imageView.setOnClickListener(new SlideClickListener(this));
			imageViews.add(imageView);

			ImageView pointView = new ImageView(getContext());
			// The first dot starts highlighted, matching the pager's first page.
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.mobo_index_pag_h);
			} else {
				pointView.setBackgroundResource(R.drawable.mobo_index_pag);
			}
			pointView.setLayoutParams(l);
			pointViews.add(pointView);
			SlideShowView.this.pointLayout.addView(pointView);
		}
		viewPager.setFocusable(true);
		viewPager.setAdapter(new SlidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
	}

	/**
	 * 开始轮播功能
	 */
	private void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 每隔4秒钟切换一张图片
		scheduler.scheduleAtFixedRate(new AutoSlideTask(this), 1, 4, TimeUnit.SECONDS);
	}

	/** The scroll thread ends with the view's window and starts again if the view returns. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scheduler.isShutdown()) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops further ticks; onAttachedToWindow checks isShutdown before it builds a new
		// scheduler.
		scheduler.shutdown();
	}

	/**
	 * 滑动图片时释放右下角当前点
	 * 
	 * @param selectItems
	 *            新的图片下标
	 */
	final void setImageBackground(int selectItems) {
		// E.g. with 4 dots and selectItems 2, dot 2 gets the highlighted drawable and dots 0, 1
		// and 3 the normal one; an index outside the range leaves none highlighted.
		for (int i = 0; i < pointViews.size(); i++) {
			if (i == selectItems) {
				((ImageView)pointViews.get(i)).setBackgroundResource(R.drawable.mobo_index_pag_h);
			} else {
				((ImageView)pointViews.get(i)).setBackgroundResource(R.drawable.mobo_index_pag);
			}
		}
	}

	/** 广告的点击事件 */
	OnSlideClickListener clickListener;

	/**
	 * 自定义图片点击后的策略，使用方通过实现onItemClick方法来处理自定义逻辑
	 * 
	 * @param clickListener
	 *            广告图片点击监听器
	 */
	public void setClickListener(OnSlideClickListener clickListener) {
		// Read by SlideClickListener at click time, so it can be set before or after setData.
		this.clickListener = clickListener;
	}
}
