package com.bugtags.library.fab;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bugtags.library.BugtagsActivity;

/**
 * Stand-in for the Bugtags SDK's floating report button: a small overlay that shows while
 * resumed, hides while paused, is toggled by a shake, and carries a url and a progress state. A
 * tap opens the report screen: the url page (type 100) while it carries a url, else the main page
 * (type 300). It is not dragged, so locking it in place does nothing here.
 */
public class FloatingButton implements View.OnClickListener {

    private final Context context;
    private final TextView view;
    private boolean attached;
    private boolean invocation;
    private String url;

    public FloatingButton(Context context) {
        this.context = context;
        view = new TextView(context);
        view.setText("Bug");
        view.setVisibility(View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BugtagsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (url != null) {
            intent.putExtra("type", 100).putExtra("url", url);
        } else {
            intent.putExtra("type", 300);
        }
        context.startActivity(intent);
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isVisible() {
        return attached && view.getVisibility() == View.VISIBLE;
    }

    /** Visible while a temporary invocation (event 99) is on. */
    public boolean isVisibleForEvent() {
        return invocation && isVisible();
    }

    public void resume() {
        if (!attached) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            attached = true;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void pause() {
        view.setVisibility(View.GONE);
    }

    public void toggleFromShake(boolean fromShake) {
        if (isVisible()) {
            pause();
        } else {
            resume();
        }
    }

    public void lock() {
    }

    public void unlock() {
    }

    /** Back to its place: without url. */
    public void reset() {
        url = null;
    }

    public void setInvocation(boolean invocation) {
        this.invocation = invocation;
    }

    public void showUrl(String url) {
        this.url = url;
        resume();
    }

    public boolean hasUrl() {
        return url != null;
    }

    public void clearUrl() {
        url = null;
    }

    public void setProgressVisible(boolean visible) {
        view.setText(visible ? "…" : "Bug");
    }

    public void onConfigChanged() {
        if (attached) {
            view.requestLayout();
        }
    }
}
