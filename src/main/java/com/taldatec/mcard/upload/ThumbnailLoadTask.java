/*
 * Builds one grid thumbnail off the main thread. The path is hashed into a disk-cache key. On a
 * miss, the image is decoded at reduced size, JPEG-compressed into a new cache entry and read
 * back. The cached file is then decoded and also put in the memory cache under the raw path. On
 * the main thread, the bitmap goes into whichever grid ImageView still carries that path as its
 * tag, and the task removes itself from the adapter's loadingTasks.
 */
package com.taldatec.mcard.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;

class ThumbnailLoadTask extends AsyncTask {

    private String path;
    final MediaGridAdapter adapter;

    ThumbnailLoadTask(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Bitmap doInBackground(Object... args) {
        return decodeInBackground((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    protected Bitmap decodeInBackground(String... args) {

        // The path is stored in a field because showBitmap runs later and needs it to find the
        // view.
        path = args[0];
        FileDescriptor fileDescriptor = null;
        FileInputStream fileInputStream = null;
        DiskLruCache.Snapshot snapshot;
        Bitmap bitmap = null;

        try {
            String key = adapter.md5Hash(path);

            snapshot = adapter.activity.app.diskCache.get(key);

            if (snapshot == null) {

                DiskLruCache.Editor editor = adapter.activity.app.diskCache.edit(key);

                // edit returns null while another edit of the same key is in progress. In that
                // case nothing is written, and the second get below may still miss.
                if (editor != null) {
                    OutputStream outputStream = editor.newOutputStream(0);
                    // The entry is committed only after a successful compress; otherwise it is
                    // aborted so no partial entry is kept.
                    if (compressBitmap(path, outputStream)) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                    outputStream.close();
                }

                // The entry is read again so a freshly committed thumbnail is decoded the same way
                // as one that was already cached.
                snapshot = adapter.activity.app.diskCache.get(key);

            }
            if (snapshot != null) {
                // The cast relies on the snapshot stream being a file stream, so its descriptor
                // can be decoded directly.
                fileInputStream = (FileInputStream) snapshot.getInputStream(0);
                fileDescriptor = fileInputStream.getFD();
            }

            if (fileDescriptor != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            }
            if (bitmap != null) {
                // The memory cache key is the plain path, which MediaGridAdapter.getCachedBitmap
                // expects, not the hash.
                adapter.cacheBitmap(args[0], bitmap);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // If the cell was recycled for another path, no view carries this tag and the bitmap stays
        // only in the cache.
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(path);

        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);

        }
        adapter.loadingTasks.remove(this);
    }

    /** Compressing thumbnails. */
    private boolean compressBitmap(String filePath, OutputStream outputStream) {
        Bitmap bitmap = null;
        // Only pickMode 1 decodes an image; other modes return false, and the cache edit is then
        // aborted.
        switch (adapter.activity.pickMode) {
            case 1:
                bitmap = BitmapUtils.decodeSampledBitmap(filePath, 100, 100);
                break;

        }

        if (bitmap == null) {
            return false;
        }

        // The thumbnail is stored at full JPEG quality, because the size reduction comes from
        // sampling.
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    }
}
