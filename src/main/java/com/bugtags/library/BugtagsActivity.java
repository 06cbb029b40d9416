/*
 * Hosts a fragment stack that shows the url page or the main page, asks for runtime permissions,
 * and closes itself when the stack empties. On first creation the intent's "type" extra picks the
 * start fragment. On Android M and later, askPermission collects the permissions that are not yet
 * granted and requests them together, guarded by a flag in PermissionHelper that is set before
 * asking. onRequestPermissionsResult answers only that request: a granted location permission
 * starts LocationHelper, and a granted phone-state permission is reported to PermissionHelper.
 */
package com.bugtags.library;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bugtags.library.activity.FragmentStackActivity;
import com.bugtags.library.base.BaseFragment;
import com.bugtags.library.biz.LocationHelper;
import com.bugtags.library.biz.PermissionHelper;
import com.bugtags.library.fragment.MainFragment;
import com.bugtags.library.fragment.UrlFragment;

import java.util.ArrayList;
import java.util.List;

public class BugtagsActivity extends FragmentStackActivity {

    private static final boolean DEBUG = true;

    /**
     * Request code that ties onRequestPermissionsResult to the request made in askPermission;
     * results with any other code are ignored.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Appends the permission only when it is not granted yet, so the request dialog lists just the
     * missing ones; checkSelfPermission exists only from API 23, and this is called only inside
     * askPermission's version check.
     */
    private void addPermission(List<String> permissions, String permissionToAdd) {
        if (checkSelfPermission(permissionToAdd) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permissionToAdd);
        }
    }

    private void askPermission() {

        // The flag is set before the list is built, so later onCreate calls do not ask again
        // whatever the user answers or even when nothing turns out to be missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionHelper.isPermissionRequested()) {

            PermissionHelper.setPermissionRequested(true);
            List<String> permissionsList = new ArrayList<String>();

            // The same PermissionHelper check gates the location handling in
            // onRequestPermissionsResult.
            if(PermissionHelper.isLocationPermissionNeeded()){
                addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION);
                addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION);
            }

            addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE);
            addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // When every permission is already granted no request is made, and so no result
            // callback follows.
            if(permissionsList.size() > 0){
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btg_activity);

        // The start fragment is pushed only on a fresh start, not when the activity is recreated
        // with saved state; a missing extra counts as 100, and types other than 100 and 300 push
        // nothing.
        if (savedInstanceState == null && getIntent() != null ) {
            // type 100 opens the url page, type 300 the main page
            int type = getIntent().getIntExtra("type", 100);
            if (type == 100) {
                // The url page receives the whole extras bundle, while the main page gets no
                // arguments.
                pushFragmentToPushStack(UrlFragment.class,getIntent().getExtras(),false,0);
            } else if (type == 300){
                pushFragmentToPushStack(MainFragment.class,null,false,0);
            }
        }
        // Runs on every creation, including recreation; the requested flag limits it to one
        // request.
        askPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // permissions and grantResults are parallel arrays read by the same index; when
                // both coarse and fine location are granted, startLocating is called once for
                // each.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if(PermissionHelper.isLocationPermissionNeeded()) {
                        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                                && grantResult == PackageManager.PERMISSION_GRANTED)
                            LocationHelper.getInstance().startLocating();
                        else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                                && grantResult == PackageManager.PERMISSION_GRANTED) {
                            LocationHelper.getInstance().startLocating();
                        }
                    }
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)
                            && grantResult == PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.onPhoneStatePermissionGranted();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStackEmpty(BaseFragment completedFragment) {
        super.onStackEmpty(completedFragment);
        // Popping the last fragment closes the activity.
        finish();
    }
}
