/*
 * Feeds the picker's entity list to the grid: cell 0 shows the camera button and every other cell
 * shows a thumbnail. A thumbnail comes from the app's memory cache when present. Otherwise a
 * ThumbnailLoadTask builds it through the disk cache, stores it in memory and places it in the
 * cell whose ImageView tag matches the path. Running tasks are kept in loadingTasks so the
 * activity can cancel them on destroy, and the activity flushes the disk cache through
 * releaseCache on pause.
 */
package com.taldatec.mcard.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.taldatec.mcard.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MediaGridAdapter extends BaseAdapter {

    /**
     * Tasks are added here when loadThumbnail starts them and remove themselves in showBitmap.
     */
    Set loadingTasks;
    GridView gridView;
    final MediaPickerActivity activity;

    public MediaGridAdapter(MediaPickerActivity activity,Context context) {
     this.activity = activity;
        // The grid is read only once, here, so the activity must assign gridView before building
        // the adapter, as onCreate does.
        this.gridView = activity.gridView;
        this.loadingTasks = new HashSet();

    }

    public int getCount() {
        return activity.entities.size();
    }

    public Object getItem(int id) {
        return getEntity(id);
    }

    public MediaEntity getEntity(int id) {
        return (MediaEntity) activity.entities.get(id);
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (convertView == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.grid_item_image, null);
        }

        // Each cell fills its column's width and is a third of the screen width tall.
        cell.setLayoutParams(new GridView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, activity.app.getScreenWidth() / 3));
        MediaEntity entity = (MediaEntity) activity.entities.get(position);
        ImageView imageView = (ImageView) cell.findViewById(R.id.image_thumbnail);

        String tag = entity.getPath();
        // The tag lets a finished load find this view by path. A recycled cell receives the new
        // path, so a late result for the old path no longer matches this view.
        imageView.setTag(tag);

        if (position == 0) {
            if (activity.pickMode == 1) {
                imageView.setImageResource(R.drawable.btn_photo_picker);
            }
        } else {
            // Clearing first stops a recycled cell from showing its previous image while the new
            // one loads.
            imageView.setImageBitmap(null);
            loadThumbnail(imageView, tag);
        }

        return cell;
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        // Only the first bitmap stored for a key is kept.
        if (getCachedBitmap(key) == null) {
            activity.app.imageCache.put(key, bitmap);
        }
    }

    public Bitmap getCachedBitmap(String key) {
        return (Bitmap) activity.app.imageCache.get(key);
    }
    
    public void loadThumbnail(ImageView imageView, String path) {

        try {
            Bitmap cachedBitmap = getCachedBitmap(path);
            
            if (cachedBitmap == null) {
                
                ThumbnailLoadTask task = new ThumbnailLoadTask(this);
                loadingTasks.add(task);
                // On a cache miss a background decode starts, and the task fills the view later
                // rather than this method.
                task.execute(new String[] { path });
                
            } else if (imageView != null && cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelLoading() {
        if (loadingTasks != null) {
            Iterator itr = loadingTasks.iterator();

            while (itr.hasNext()) {
                ThumbnailLoadTask task = (ThumbnailLoadTask) itr.next();
                // Passing false lets a decode that is already running finish, and AsyncTask then
                // skips onPostExecute for that task.
                task.cancel(false);
            }
        }
    }

    /** Hashing key of cache. */
    public String md5Hash(String key) {
        // Produces the disk-cache key for a path: the hex MD5 of the path's bytes, or the string
        // hash code when MD5 is unavailable.
        String ret = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(key.getBytes());
            ret = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            ret = String.valueOf(key.hashCode());
        }
        return ret;
    }

    public void releaseCache() {
        if (activity.app.diskCache != null) {
            try {
                // Flushing pushes pending cache writes to storage, so committed thumbnails
                // persist.
                activity.app.diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte positive. A single hex digit is zero-padded,
            // so 0x0A becomes 0a and every byte gives exactly two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
