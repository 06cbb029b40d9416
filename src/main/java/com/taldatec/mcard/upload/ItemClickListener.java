/*
 * Handles taps on the picker grid. The first cell launches the camera to write a new photo into
 * the app cache, and any other cell returns the tapped image's path to the caller. Both routes act
 * only when pickMode is 1.
 */
package com.taldatec.mcard.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {

    private final MediaPickerActivity activity;

    ItemClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View cellView, int pos, long id) {
        if (pos == 0) {
            if (activity.pickMode == 1) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis()).append(".jpg");
                // The file name is the current time in milliseconds plus .jpg. The same path is
                // kept in tempFilePath so onActivityResult can hand it back once the camera
                // finishes.
                Uri uri = Uri.fromFile(new File(activity.app.getCacheDir(), sb.toString()));
                activity.tempFilePath = activity.app.getCacheDir() + "/" + sb.toString();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 2 is the code that MediaPickerActivity.onActivityResult checks.
                activity.startActivityForResult(intent, 2);
            }
        } else {
            if (activity.pickMode == 1) {
                Intent intent = new Intent();
                // This uses the same extra key as the camera route, so the caller reads both kinds
                // of result the same way.
                intent.putExtra("temp_file_path", ((MediaEntity) activity.entities.get(pos)).getPath());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
