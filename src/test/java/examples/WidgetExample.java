/*
 * Puts four custom widgets in one vertical column on an Activity and drives each in turn, printing
 * what happens. A full pull triggers a refresh that finishes at once, the notice view is stepped
 * through two board titles, the pager is asked to take a touch while paging is off, and the scroll
 * view reports its states while the main looper is advanced. The widgets are driven in sequence
 * and do not share state.
 */
package examples;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.widget.NoScrollViewPager;
import com.taldatec.widget.PullToRefreshListView;
import com.taldatec.widget.ScrollListenerHorizontalScrollView;
import com.taldatec.widget.VerticalScrollTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import content.Board;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the widgets on one screen: a pull to refresh, notices scrolled one by one, a pager
 * whose paging is switched off, and a scroll view telling its scroll states.
 * Run with: mvn -q test -Dtest=WidgetExample
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetExample {

    /**
     * Unlike the WidgetTest helper, this one sets both coordinates, because the scroll view is
     * moved horizontally.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void run() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(screen);
        column.setOrientation(LinearLayout.VERTICAL);
        PullToRefreshListView list = new PullToRefreshListView(screen);
        VerticalScrollTextView notices = new VerticalScrollTextView(screen, null);
        NoScrollViewPager pager = new NoScrollViewPager(screen, null);
        ScrollListenerHorizontalScrollView scroll = new ScrollListenerHorizontalScrollView(screen, null);
        scroll.addView(new TextView(screen));
        column.addView(list);
        column.addView(notices);
        column.addView(pager);
        column.addView(scroll);
        screen.setContentView(column);

        list.setOnRefreshListener(() -> {
            System.out.println("pull to refresh: refreshing");
            // The listener completes the refresh at once, so the header returns to its pull state
            // inside the same gesture.
            list.refreshComplete();
        });
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 20));
        // A small move starts the pull, and the jump to 1000 goes far past the release threshold,
        // so the following release calls the listener.
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 1000));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 1000));

        List<Board> boards = new ArrayList<Board>();
        for (String title : new String[] { "信用卡消费费率下调", "邀请好友可得佣金奖励" }) {
            Board board = new Board();
            board.setTitle(title);
            boards.add(board);
        }
        notices.setList(boards);
        for (int i = 0; i < boards.size(); i++) {
            // Sets the shown index directly and redraws, then prints the title at that same index
            // from the view's list.
            notices.selectedIndex = i;
            notices.invalidate();
            System.out.println("scroll text shows: " + ((Board) notices.getList().get(i)).getTitle());
        }

        pager.setScanScroll(false);
        // While paging is off, the printed result is the touch handler's refusal.
        System.out.println("pager takes a swipe while off: " + pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0)));

        scroll.setHandler(new Handler(Looper.getMainLooper()));
        scroll.setOnScrollStateChangedListener(state -> System.out.println("scroll view: " + state));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 0));
        scroll.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 0));
        // The 200 ms advance of the main looper lets the queued work run, so the state listener
        // prints the states that follow the move and release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
