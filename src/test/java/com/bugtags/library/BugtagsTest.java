/*
 * Drives the bug-report service with the intents it receives, each carrying a start type under
 * START_TYPE_KEY, and reads its private floating button by reflection to see whether it shows.
 * Helpers build the service, send start types or invocation events, and tap the button to see
 * which report screen opens. Other tests round-trip BugtagsOptions through its JSON writer and
 * reader and open the report screen directly.
 */
package com.bugtags.library;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.bugtags.library.fab.FloatingButton;
import com.bugtags.library.issue.JsonValueWriter;
import com.bugtags.library.utils.JsonReader;
import com.taldatec.mcard.AppDriver;
import com.taldatec.mcard.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bug reporting: the service driven by start types, the options JSON and the report screen. */
@RunWith(RobolectricTestRunner.class)
public class BugtagsTest {

    private BugtagsService service;
    private FloatingButton fab;

    private void startService() throws Exception {
        // create() runs onCreate, which must have set mFab; the field is found by name, so
        // renaming it breaks every test that calls startService.
        service = Robolectric.buildService(BugtagsService.class).create().get();
        Field field = BugtagsService.class.getDeclaredField("mFab");
        field.setAccessible(true);
        fab = (FloatingButton) field.get(service);
    }

    private void send(int type) {
        service.onStartCommand(new Intent().putExtra(BugtagsService.START_TYPE_KEY, type), 0, 1);
    }

    private void event(int event) {
        service.onStartCommand(new Intent()
                .putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_SET_INVOCATION)
                .putExtra(BugtagsService.INVOCATION_EVENT_TYPE_KEY, event), 0, 1);
    }

    /** Taps the button on the screen and returns what it started. */
    private Intent tap() {
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The view added last to the window manager is taken as the floating button; with no views
        // this throws IndexOutOfBoundsException.
        views.get(views.size() - 1).performClick();
        // Reading the start removes it from the application's queue, so each tap sees only its own
        // start; with none, getComponent throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BugtagsActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void appStartAndScreensDriveTheService() throws Exception {
        // Before the test starts anything, the app's startup has already queued a SET_INVOCATION
        // start with event 1; building the splash screen then queues a RESUME start.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BugtagsService.START_TYPE_SET_INVOCATION, start.getIntExtra(BugtagsService.START_TYPE_KEY, 0));
        assertEquals(1, start.getIntExtra(BugtagsService.INVOCATION_EVENT_TYPE_KEY, 0));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BugtagsService.START_TYPE_RESUME, resume.getIntExtra(BugtagsService.START_TYPE_KEY, 0));

        startService();
        // Replaying the app's own intent on a fresh service: under event 1 the button stays hidden
        // until hearShake is called.
        service.onStartCommand(start, 0, 1);
        assertFalse(fab.isVisible());
        service.hearShake();
        assertTrue(fab.isVisible());
    }

    @Test
    public void floatingButtonFollowsResumeAndPauseAndOpensTheReportScreen() throws Exception {
        startService();
        event(2);
        assertTrue(fab.isVisible());
        send(BugtagsService.START_TYPE_PAUSE);
        assertFalse(fab.isVisible());
        send(BugtagsService.START_TYPE_RESUME);
        assertTrue(fab.isVisible());
        // A URL start makes the next tap open the report screen with type 100 and that URL; after
        // a RESUME the next tap opens type 300 instead.
        service.onStartCommand(new Intent().putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_URL)
                .putExtra(BugtagsService.URL_KEY, "http://127.0.0.1/issue"), 0, 1);
        Intent report = tap();
        assertEquals(100, report.getIntExtra("type", 0));
        assertEquals("http://127.0.0.1/issue", report.getStringExtra("url"));
        send(BugtagsService.START_TYPE_RESUME);
        assertEquals(300, tap().getIntExtra("type", 0));
    }

    @Test
    public void temporaryEventIsUndoneByReset() throws Exception {
        startService();
        // The true flag makes event 2 the one RESET returns to; event 99 leaves the button hidden
        // until the reset.
        service.setEvent(2, true);
        event(99);
        assertFalse(fab.isVisible());
        send(BugtagsService.START_TYPE_RESET);
        assertTrue("event 2 is back: the button shows", fab.isVisible());
    }

    @Test
    public void optionsSurviveTheirJson() throws Exception {
        BugtagsOptions options = new BugtagsOptions.Builder().trackingConsoleLog(false)
                .trackingLocation(false).versionName("1.0.0").versionCode(7).build();
        StringWriter json = new StringWriter();
        options.toStream(new JsonValueWriter(json));
        BugtagsOptions parsed = new BugtagsOptions();
        parsed.parse(new JsonReader(json.toString()));
        assertFalse(parsed.isTrackingConsoleLog());
        assertFalse(parsed.isTrackingLocation());
        // Options left unset on the builder come back true, while the ones turned off stay false.
        assertTrue(parsed.isTrackingUserSteps());
        assertTrue(parsed.isTrackingCrashLog());
        assertEquals("1.0.0", parsed.getVersionName());
        assertEquals(Integer.valueOf(7), parsed.getVersionCode());

        // With nothing set, the JSON has no version key at all, and parsing it gives a null
        // version name and code, which getVersionCode can return because it is an Integer.
        StringWriter bare = new StringWriter();
        new BugtagsOptions.Builder().build().toStream(new JsonValueWriter(bare));
        assertFalse(bare.toString().contains("version"));
        BugtagsOptions fresh = new BugtagsOptions();
        fresh.parse(new JsonReader(bare.toString()));
        assertNull(fresh.getVersionName());
        assertNull(fresh.getVersionCode());
    }

    @Test
    public void reportScreenShowsThePageOfItsTypeAndClosesWhenEmpty() throws Exception {
        // The type extra picks the page: 100 shows the given URL, 300 a main page with a Bugtags
        // entry.
        BugtagsActivity url = Robolectric.buildActivity(BugtagsActivity.class,
                new Intent().putExtra("type", 100).putExtra("url", "http://127.0.0.1/issue")).setup().get();
        assertTrue(AppDriver.texts(url).contains("http://127.0.0.1/issue"));
        BugtagsActivity main = Robolectric.buildActivity(BugtagsActivity.class,
                new Intent().putExtra("type", 300)).setup().get();
        assertTrue(AppDriver.texts(main).contains("Bugtags"));
        // Tapping that entry and draining the main looper must finish the screen.
        AppDriver.clickText(main, "Bugtags");
        AppDriver.idle();
        assertTrue(main.isFinishing());
    }
}
