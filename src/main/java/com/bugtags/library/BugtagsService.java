/*
 * Long-running started service that takes commands through the "start_type" intent extra and
 * drives a floating button and a shake detector. mEvent chooses the invocation mode: 1 listens for
 * shakes, 2 shows the button, and 99 is a temporary mode that remembers the previous one.
 * onStartCommand either switches the mode through setEvent or forwards resume, pause, reset, lock,
 * unlock and progress commands, each of which acts according to the current mode. setEvent pauses
 * the button and stops the detector before switching, and onReset in mode 99 switches back to the
 * remembered mode.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.bugtags.library.biz.PermissionHelper;
import com.bugtags.library.fab.FloatingButton;
import com.bugtags.library.utils.LogUtils;
import com.bugtags.library.utils.ContextHelper;
import com.bugtags.library.utils.ShakeListener;
import com.bugtags.library.utils.ShakeDetector;

public class BugtagsService extends Service implements ShakeListener {

    public static final String INVOCATION_EVENT_START_TYPE_KEY = "invocation_event_start_type";
    public static final String INVOCATION_EVENT_TYPE_KEY = "invocation_event_type";

    /**
     * Values of the start_type extra; any other value, including the default 0 when the extra is
     * missing, matches no branch in onStartCommand.
     */
    public static final int START_TYPE_HIDE_PROGRESS = 7;
    public static final int START_TYPE_SHOW_PROGRESS = 6;
    public static final int START_TYPE_PAUSE = 2;
    public static final int START_TYPE_RESET = 3;
    public static final int START_TYPE_RESUME = 1;
    public static final int START_TYPE_LOCK = 4;
    public static final int START_TYPE_UNLOCK = 5;
    public static final int START_TYPE_SET_INVOCATION = 9;
    public static final int START_TYPE_URL = 100;
    public static final String START_TYPE_KEY = "start_type";
    public static final String URL_KEY = "url";

    private static final int EVENT_ILLEGAL = -1;
    /**
     * Starts at 0, which matches no mode branch, so resume, pause, lock, unlock and reset do
     * nothing until setEvent is called.
     */
    private int mEvent;
    /**
     * Mode to restore when mode 99 is reset; EVENT_ILLEGAL means there is nothing to restore.
     */
    private int mPreviousEvent = EVENT_ILLEGAL;

    private FloatingButton mFab;
    private SensorManager mSensorManager;
    /**
     * Created lazily by the first resume in mode 1 and reused afterwards.
     */
    private ShakeDetector mShakeDetector;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is driven only through start intents.
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The context helper is re-attached before the button re-lays itself out for the new
        // configuration.
        ContextHelper.attach(this);
        mFab.onConfigChanged();
        LogUtils.log("config: ", newConfig);
        if (newConfig.locale != null) {
            PermissionHelper.setLocale(newConfig.locale.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The button is created here, so it exists before the first onStartCommand uses it.
        mFab = new FloatingButton(this);
    }

    @Override
    public void onDestroy() {
        // The detector exists only if mode 1 was resumed at some point.
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            int type = intent.getIntExtra(START_TYPE_KEY, 0);
            LogUtils.log("onStartCommand type is: " + type);
            // After showing the url, type 100 still reaches the switch below, where it matches no
            // case.
            if (type == START_TYPE_URL) {
                if (intent.getStringExtra(URL_KEY) != null) {
                    mFab.showUrl(intent.getStringExtra(URL_KEY));
                }
            }
            // A type 9 command without the event extra also falls to the switch and does nothing.
            if (type == START_TYPE_SET_INVOCATION && intent.hasExtra(INVOCATION_EVENT_TYPE_KEY)) {
                // A missing start flag reads as false, so the new mode is resumed at once.
                setEvent(intent.getIntExtra(INVOCATION_EVENT_TYPE_KEY, EVENT_ILLEGAL), intent.getBooleanExtra(INVOCATION_EVENT_START_TYPE_KEY, false));
            } else {
                switch (type) {
                    case START_TYPE_RESUME:
                        onResume();
                        break;
                    case START_TYPE_PAUSE:
                        onPause();
                        break;
                    case START_TYPE_RESET:
                        onReset();
                        break;
                    case START_TYPE_LOCK:
                        onLock();
                        break;
                    case START_TYPE_UNLOCK:
                        onUnlock();
                        break;
                    case START_TYPE_SHOW_PROGRESS:
                        mFab.setProgressVisible(true);
                        break;
                    case START_TYPE_HIDE_PROGRESS:
                        mFab.setProgressVisible(false);
                        break;
                }
            }
        }
        // The service is not recreated after being killed, so commands have to be sent again.
        return START_NOT_STICKY;
    }

    public void setEvent(int event, boolean fromStart) {
        LogUtils.log("setEvent :" + event + " fromStart:" + fromStart);
        // The old mode is captured before being overwritten so that mode 99 can remember it.
        int previousEvent = mEvent;
        mEvent = event;
        // Both inputs are stopped first so the old mode's listener does not keep running under the
        // new mode.
        if (mFab != null) {
            mFab.pause();
        }
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        // With fromStart true everything stays paused until a START_TYPE_RESUME command arrives.
        if (!fromStart) {
            onResume();
        }
        // event 99 is temporary; onReset restores the previous event
        if (event == 99) {
            mPreviousEvent = previousEvent;
            if (mFab != null) {
                mFab.setInvocation(true);
            }
        }
    }

    // event 1 listens for shakes, event 2 shows the floating button
    private void onResume() {
        // The detector is started on every resume, but the button is resumed only if already
        // attached, so mode 1 does not show the button by itself.
        if (mEvent == 1) {
            if (mShakeDetector == null) {
                mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                mShakeDetector = new ShakeDetector(this);
            }
            mShakeDetector.start(mSensorManager);
            if (mFab != null && mFab.isAttached()) {
                mFab.resume();
            }
        } else if (mEvent == 2) {
            if (mFab != null) {
                // Any pending url is cleared before the button is shown in its normal state.
                if (mFab.hasUrl()) {
                    mFab.clearUrl();
                }
                mFab.resume();
            }
        } else if (mEvent == 99) {
            if (mFab != null) {
                if (mFab.hasUrl()) {
                    mFab.clearUrl();
                }
                if (mFab != null && mFab.isAttached()) {
                    mFab.resume();
                }
            }
        }

    }

    private void onPause() {
        // Only mode 1 has a detector to stop; the other modes just pause the button.
        if (mEvent == 1) {
            if (mShakeDetector != null) {
                mShakeDetector.stop();
            }
            if (mFab != null) {
                mFab.pause();
            }
        } else if (mEvent == 2) {
            if (mFab != null) {
                mFab.pause();
            }
        } else if (mEvent == 99) {
            if (mFab != null) {
                mFab.pause();
            }
        }
    }

    /**
     * Mode 2 always forwards to the button, mode 1 only while the button is visible, and mode 99
     * only when isVisibleForEvent is true; onUnlock and onReset follow the same pattern.
     */
    private void onLock() {
        if (mEvent == 2) {
            mFab.lock();
        } else if (mEvent == 1) {
            if (mFab.isVisible()) {
                mFab.lock();
            }
        } else if (mEvent == 99) {
            if (mFab.isVisibleForEvent()) {
                mFab.lock();
            }
        }
    }

    private void onUnlock() {
        if (mEvent == 2) {
            mFab.unlock();
        } else if (mEvent == 1) {
            if (mFab.isVisible()) {
                mFab.unlock();
            }
        } else if (mEvent == 99) {
            if (mFab.isVisibleForEvent()) {
                mFab.unlock();
            }
        }
    }

    private void onReset() {
        if (mEvent == 2) {
            mFab.reset();
        } else if (mEvent == 1) {
            if (mFab.isVisible()) {
                mFab.reset();
            }
        } else if (mEvent == 99) {
            if (mFab.isVisibleForEvent()) {
                mFab.reset();
            }
            // Example: in mode 1, setEvent(99, false) stores 1; a later reset calls setEvent(1,
            // false), which restarts the shake detector, and then clears the stored value so a
            // second reset restores nothing.
            if (mPreviousEvent != EVENT_ILLEGAL) {
                setEvent(mPreviousEvent, false);
                mPreviousEvent = EVENT_ILLEGAL;
            }
        }
    }

    @Override
    public void hearShake() {
        // Called through the ShakeListener interface by the ShakeDetector, which was built with
        // this service; each shake toggles the button.
        mFab.toggleFromShake(true);
    }
}
