/*
 * Location lookup task tied to the share activity. It turns the locating indicator on before
 * running and off again when it finishes or is cancelled. The result is stored on the activity,
 * even when it is null.
 */
package com.umeng.socialize.view;

import android.location.Location;
import android.widget.Toast;

import location.GetLocationTask;
import location.LocationProvider;

class LocationTask extends GetLocationTask {
    final ShareActivity activity;

    LocationTask(ShareActivity activity, LocationProvider provider) {
        super(provider);
        this.activity = activity;
    }

    protected void onPostExecute(Object obj) {
        onLocationResult((Location) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLocating(true);
    }

    protected void onLocationResult(Location location) {
        super.onPostExecute(location);
        activity.location = location;
        activity.showLocating(false);
        // A null result shows a failure toast, but not while the activity is finishing.
        if (location == null && !activity.isFinishing()) {
            Toast.makeText(activity.context, "获取地理位置失败，请稍候重试.", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onCancelled() {
        super.onCancelled();
        activity.showLocating(false);
    }
}
