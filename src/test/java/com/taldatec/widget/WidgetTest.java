/*
 * Checks the state changes of the custom widgets under Robolectric. Each test builds a bare
 * Activity, creates a widget directly and feeds it synthetic MotionEvents from touch() or calls
 * its scroll callbacks by hand. It then checks the header tip text, counts of listener calls kept
 * in one-element arrays, the pager's touch return values and the order of scroll states. None of
 * the widgets is added to the activity's layout.
 */
package com.taldatec.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.mcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widgets' state changes: pull to refresh, scroll text, paging switch and scroll states. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Both downTime and eventTime are 0, x is fixed at 10 and metaState is 0. Only the action and
     * the vertical position vary, since the pull gestures move vertically.
     */
    static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    /**
     * Reads the pull header's tip label, which shows the pull state as text.
     */
    private static String tips(PullToRefreshListView list) {
        return ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString();
    }

    @Test
    public void fullPullRefreshesAndShortPullDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        // A one-element array lets the lambda raise the count, because captured locals must be
        // effectively final.
        final int[] refreshed = { 0 };
        list.setOnRefreshListener(() -> refreshed[0]++);
        // This distance is meant to be well past the release threshold. The first gesture shows
        // that a 30-pixel move alone stays in the pull state.
        int pull = 3 * list.findViewById(R.id.head_tipsTextView).getRootView().getMeasuredHeight() + 30;

        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
        assertEquals("下拉刷新", tips(list));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 30));
        // Releasing a short pull calls no listener.
        assertEquals(0, refreshed[0]);

        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, pull));
        // After moving the full distance, the tip switches to the release-to-refresh text.
        assertEquals("松开刷新", tips(list));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, pull));
        // Releasing after a full pull calls the refresh listener exactly once, and the tip shows
        // the refreshing text until refreshComplete resets it.
        assertEquals(1, refreshed[0]);
        assertEquals("正在刷新…", tips(list));
        list.refreshComplete();
        assertEquals("下拉刷新", tips(list));
    }

    @Test
    public void stoppingAtTheEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        final int[] loads = { 0 };
        list.setOnLoadListener(() -> loads[0]++);
        // First visible 0 with 3 visible of 4 items puts the last visible at index 2, short of the
        // end, so going idle loads nothing.
        list.onScroll(list, 0, 3, 4);
        list.onScrollStateChanged(list, PullToRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);
        // First visible 1 with 3 visible reaches 1 + 3 = 4, the total, so the next idle state
        // triggers one load.
        list.onScroll(list, 1, 3, 4);
        list.onScrollStateChanged(list, PullToRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void pagingIsRefusedWhileScrollingIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollViewPager pager = new NoScrollViewPager(activity, null);
        pager.setScanScroll(false);
        // While scrolling is switched off, both the intercept and the touch handler return false,
        // so the pager takes no touch.
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 0)));
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0)));
        pager.setScanScroll(true);
        // ViewPager refuses touches when it has no adapter or an empty one, so a two-page adapter
        // is needed before onTouchEvent can return true.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity comparison matches
                // a view with its object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0)));
    }

    @Test
    public void scrollListenerHearsTouchFlingAndStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollListenerHorizontalScrollView scroll = new ScrollListenerHorizontalScrollView(activity, null);
        LinearLayout row = new LinearLayout(activity);
        scroll.addView(row);
        // A handler on the main looper, the same looper that idleFor advances below.
        scroll.setHandler(new Handler(Looper.getMainLooper()));
        final List<ScrollState> states = new ArrayList<ScrollState>();
        // Adds each reported state to the list in the order it is reported.
        scroll.setOnScrollStateChangedListener(states::add);
        scroll.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        // Advances the main looper by 200 ms so work it has queued runs and the final state is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ScrollState.TOUCH_SCROLL, states.get(0));
        assertEquals(ScrollState.FLING, states.get(1));
        assertEquals(ScrollState.IDLE, states.get(states.size() - 1));
        // The exact sequence is touch scroll, then fling, then idle, with no repeats.
        assertEquals(3, states.size());
    }
}
