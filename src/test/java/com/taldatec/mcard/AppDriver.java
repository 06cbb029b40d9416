package com.taldatec.mcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.account.AccountInfo;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: starts the stub server on the app's server setting, opens the
 * screens the app starts, types, taps and waits for the server's replies on the main looper.
 */
public class AppDriver {

    /** Starts the server for a test, after clearing what the app keeps in statics between tests. */
    public static StubServer startServer() throws Exception {
        AccountInfo.getInstance().clearInstance();
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        StubServer server = new StubServer(URI.create(url).getPort());
        server.start();
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by a few milliseconds, as real time would. */
    public static void pass() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        Thread.sleep(10);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            pass();
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last, or fails when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return open(expected, intent);
    }

    /** Starts the app from its launcher and follows the screens it opens by itself. */
    public static Activity launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Starts the app and logs the user in from the login screen; returns the home screen. */
    public static HomeActivity logIn(String phone, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.name, phone);
        type(login, R.id.pwd, password);
        click(login, R.id.login_btn);
        waitFor(() -> login.isFinishing());
        HomeActivity home = follow(login, HomeActivity.class);
        waitFor(() -> !BaseApplication.getInstance().getLoginUser().getUserId().isEmpty()
                && ((TextView) home.findViewById(R.id.news1)).getText().length() > 0);
        return home;
    }

    /** Lets the replies of the screens arrive for a while. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            pass();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types key by key at the end of the field, as a keyboard does. */
    public static void typeKeys(Activity activity, int id, String keys) {
        EditText field = (EditText) activity.findViewById(id);
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the visible view showing the given text. */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** A finger put down on the view and lifted, for views that act on raw touches. */
    public static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The texts shown on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
