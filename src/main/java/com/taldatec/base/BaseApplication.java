/*
 * Application singleton holding process-wide services. These include preferences for serialized
 * objects and the login record, a lazily built Volley queue and image loader, memory and disk
 * bitmap caches, screen size, and a network-connected flag. onCreate sets the static instance that
 * getInstance and the static local-broadcast helpers rely on. Login state flows through
 * getLoginUser, initLoginUser, checkLogin, setLoginUser and logout, which share loginUser,
 * loginParser and lastUserName.
 */
package com.taldatec.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bugtags.library.Bugtags;
import com.taldatec.mcard.login.LoginActivity;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import android.util.LruCache;
import util.DebugConfig;
import com.jakewharton.disklrucache.DiskLruCache;
import util.ImageMemoryCache;
import util.PrefsHelper;
import util.SerializeUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Application instance
 */
public class BaseApplication extends Application {

    public static final String TAG = BaseApplication.class.getSimpleName();

    /**
     * A singleton instance of the application class for easy access in other
     * places
     */
    private static BaseApplication instance = null;

    private SharedPreferences prefs;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Bitmap memory cache whose size is counted in bytes, set up by initImageCache.
     */
    public LruCache imageCache;
    /**
     * Stays null if opening the disk cache throws.
     */
    public DiskLruCache diskCache;
    private int screenWidth;
    private int screenHeight;
    private String pendingName = null;
    private String pendingValue = null;
    private String pendingToken = null;

    private boolean networkConnected;
    /**
     * Phone of the most recent user. It is set on login and kept through logout.
     */
    public String lastUserName;
    private AccountInfo loginUser;
    private AppDataApi loginParser = new AccountSession();

    @Override
    public void onCreate() {
        super.onCreate();

        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 1);

        // Assigned before the rest of onCreate. Until then getInstance returns null and the static
        // broadcast helpers cannot work.
        instance = this;
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        initImageCache();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Read once at startup, so these values do not follow later rotation.
        this.screenWidth = wm.getDefaultDisplay().getWidth();
        this.screenHeight = wm.getDefaultDisplay().getHeight();

        // 初始化手机网络环境
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo state3G = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo stateWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as connected when either mobile or Wi-Fi is connected. A null NetworkInfo,
        // returned for a network type the device lacks, counts as disconnected.
        if ((state3G == null || !state3G.isConnected())
                && (stateWifi == null || !stateWifi.isConnected())) {
            this.networkConnected = false;
        } else {
            this.networkConnected = true;
        }
    }

    public void onExit() {
        // empty method when exit
    }

    public boolean isLoggedIn() {
        // Requires both a loaded user and its isLimited flag. A user from
        // AccountInfo.getInstance() passes only if that flag is set.
        return loginUser != null && loginUser.isLimited;
    }

    /**
     * 获取手机屏幕宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 获取手机屏幕高度
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 读取本地对象
     */
    public Serializable loadObject(String key) {
        Serializable object = null;
        // Returns null for a missing key, an empty string, or any deserialization error, which is
        // only printed.
        String serial = prefs.getString(key, null);
        if (serial != null) {
            try {
                if (serial.length() > 0) {
                    object = SerializeUtil.deserialize(serial);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * 保存对象到本地
     */
    public boolean saveObject(String key, Serializable serial) {
        boolean flag = false;
        try {
            String object = SerializeUtil.serialize(serial);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, object);
            // commit writes synchronously and its result is returned. A serialization IOException
            // returns false.
            flag = editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 初始化图片缓存
     */
    private void initImageCache() {
        // One eighth of the heap limit, in bytes to match sizeOf in BitmapMemoryCache. For
        // example, a 268435456-byte limit gives 268435456 / 8 = 33554432 bytes.
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        imageCache = new BitmapMemoryCache(this, cacheSize);

        // The version code is passed as the DiskLruCache app version, so entries written under
        // another version code are discarded. The cache holds one value per key and is capped at
        // 10 * 1024 * 1024 bytes.
        try {
            // 获取图片缓存路径
            File cacheDir = getDiskCacheDir(this, "thumb");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // 创建实例
            diskCache = DiskLruCache.open(cacheDir, getVersionCode(this), 1,
                    10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public File getCacheDir() {
        if (DebugConfig.DEBUG) {
            Log.i("getCacheDir", "cache sdcard state: "
                    + Environment.getExternalStorageState());
        }
        // Prefers external storage when it is mounted and the directory exists or can be created;
        // otherwise falls back to the platform's internal cache. getDiskCacheDir's fallback also
        // passes through this override.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File dir = getExternalCacheDir();
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                if (DebugConfig.DEBUG) {
                    Log.i("getCacheDir", "cache dir: " + dir.getAbsolutePath());
                }
                return dir;
            }
        }
        File dir = super.getCacheDir();
        if (DebugConfig.DEBUG) {
            Log.i("getCacheDir", "cache dir: " + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * 获取应用程序版本号
     */
    private int getVersionCode(Context context) {
        try {
            PackageInfo pi = null;
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to 1 when the package cannot be found.
        return 1;
    }

    // 获取磁盘缓存路径
    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Same external-or-internal choice as AppUpdater makes; when called with this application,
        // the fallback runs the overridden getCacheDir above.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File file = new File(cachePath + File.separator + uniqueName);
        return file;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public boolean isNetworkConnected() {
        // Holds the value computed in onCreate until setNetworkConnected changes it.
        return networkConnected;
    }

    public void setNetworkConnected(boolean flag) {
        this.networkConnected = flag;
    }

    /**
     * @return BaseApplication singleton instance
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built lazily on first use, from the application context so the queue does not hold on to
        // an Activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Makes sure requestQueue exists before the loader is built on it. The loader uses its own
        // ImageMemoryCache, not imageCache.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue,
                    new ImageMemoryCache());
        }
        return imageLoader;
    }

    public <T> void addRequest(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelRequests(TAG) can still reach the
        // request.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addRequest(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelRequests(Object tag) {
        // Nothing to cancel before the queue has been created.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public String getVersionName() {
        String version = null;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when package info cannot be read.
        return version;
    }

    /**
     * 发送本地广播
     */
    public static void sendLocalBroadcast(Intent intent) {
        // Uses the singleton, so this and the two receiver helpers work only after onCreate has
        // run.
        LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(intent);
    }

    /**
     * 注册本地广播接收器
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver,
                                             IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(getInstance()).registerReceiver(
                receiver, intentFilter);
    }

    /**
     * 注销本地广播接收器
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getInstance()).unregisterReceiver(
                receiver);
    }

    public AccountInfo getLoginUser() {
        // The first call loads the stored user through initLoginUser.
        if (loginUser == null) {
            initLoginUser();
        }
        return loginUser;
    }

    public void initLoginUser() {
        // A fresh parser is made on every call, even when loginUser is already set.
        loginParser = new AccountSession();
        if (loginUser == null) {
            String data = (String) PrefsHelper.get(prefs,
                    "pref_login_info");
            // With no stored login data the user comes from AccountInfo.getInstance(); otherwise
            // getBankInfo parses the stored string.
            if (data == null) {
                loginUser = AccountInfo.getInstance();
            } else {
                loginUser = loginParser.getBankInfo(data);
            }
        }
    }

    /**
     * 跳转到登录界面
     */
    public AccountInfo checkLogin(Activity activity) {
        if (loginUser == null) {
            initLoginUser();
        }
        // When not logged in, opens LoginActivity from the application context and returns null.
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and activity serves
        // only as the Intent's context.
        if (!isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return null;
        }
        return loginUser;
    }

    public void setLoginUser(AccountInfo mLoginUser) {
        if (mLoginUser != null) {
            loginUser = null;
        }
        loginUser = mLoginUser;
        lastUserName = loginUser.phone;
    }

    public void logout() {
        if (loginUser != null) {
            // The phone is saved before clearInstance so the last user name survives logout; the
            // parser is then told there is no account. Does nothing when no user is loaded.
            lastUserName = loginUser.phone;
            loginUser.clearInstance();
            loginUser = null;
            loginParser.setAccountInfo(loginUser);
        }
    }
}
