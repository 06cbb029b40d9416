/*
 * Screen for choosing an image. On creation it loads every image the media store returns into
 * entities, newest first, behind a camera cell at index 0, and shows them in a grid. Taps go to
 * ItemClickListener, which either returns the chosen path or starts the camera. The camera result
 * arrives in onActivityResult and is returned under the same extra key. tempFilePath is shared
 * with the click listener and saved across recreation; the adapter's disk cache is flushed on
 * pause and its loads are cancelled on destroy.
 */
package com.taldatec.mcard.upload;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import java.util.ArrayList;
import java.util.Collections;

public class MediaPickerActivity extends BaseActivity {

    private final String imageExtension = ".jpg";
    private Cursor cursor;
    private MediaGridAdapter adapter = null;
    int pickMode;
    ArrayList entities = new ArrayList();
    BaseApplication app;
    private String uploadTitle = null;
    String tempFilePath = null;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This is set early because the adapter and listeners reach the caches, the screen width
        // and the cache directory through it.
        app = BaseApplication.getInstance();
        // pickMode must be set before setupMode, which loads images only for the value 1.
        pickMode = 1;
        // Images load on the main thread before the layout exists, so entities is filled before
        // the adapter reads its size.
        setupMode();
        setContentView(R.layout.activity_mediapicker);
        uploadTitle = intent.getStringExtra("extra_upload_title");

        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.bar_title)).setText(uploadTitle);

        gridView = (GridView) findViewById(R.id.picker_grid_view);
        adapter = new MediaGridAdapter(this, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flushes the thumbnail disk cache each time the screen leaves the foreground.
        adapter.releaseCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cancelLoading();
    }

    private void setupMode() {
        switch (pickMode) {
        case 1:
            loadImages();
            break;
        }
    }

    private void loadImages() {
        entities = new ArrayList();
        // This placeholder holds index 0 so that position 0 is always the camera cell. Its path is
        // not a real file.
        MediaEntity firstItem = new MediaEntity("first_item", "first_item", pickMode);
        entities.add(firstItem);

        String[] projection = new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN
        };

        // With no selection and no sort order, all image rows are returned; they are sorted below.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int dataTakenIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);

            ArrayList items = new ArrayList();

            // An empty result leaves only the placeholder in entities.
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(columnIndex);
                    String label = cursor.getString(nameIndex);
                    long dateTaken = cursor.getLong(dataTakenIndex);

                    MediaEntity entity = new MediaEntity(label, path, pickMode);
                    entity.setDateTaken(dateTaken);
                    items.add(entity);

                } while (cursor.moveToNext());

                // Only the queried items are sorted, newest first through MediaEntity.compareTo,
                // so the placeholder stays at index 0.
                Collections.sort(items);
                entities.addAll(items);
            }
            cursor.close();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera output path saved below, so a photo taken while the activity was
        // recreated can still be returned.
        tempFilePath = savedInstanceState.getString("temp_file_path");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("temp_file_path", tempFilePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            // Request code 2 comes from the camera launch in ItemClickListener.
            if (requestCode == 2) {

                Intent intent = new Intent();
                intent.putExtra("temp_file_path", tempFilePath);
                setResult(RESULT_OK, intent);
                finish();

            }
        }
    }
}
