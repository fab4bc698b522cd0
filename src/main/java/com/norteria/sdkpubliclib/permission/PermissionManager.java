/*
 * Asks for one runtime permission and reports the user's answer to a PermissionCallBack. If the
 * permission is already held, the callback accepts at once. Otherwise a new RequestFragment is
 * attached to the activity, is given the permission and callback, and makes the request. When the
 * answer comes back, the fragment sorts it into accept, reject or alwaysReject and then removes
 * itself. The Fragment overloads only pass on their host activity.
 */
package com.norteria.sdkpubliclib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the system for a permission. A headless Fragment added to the asking Activity receives the
 * user's answer, so the app needn't forward onRequestPermissionsResult.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private static final String TAG = "PermissionManager";
    /**
     * Each fragment sends only one request, so onRequestPermissionsResult never checks this code.
     */
    private static final int REQUEST_CODE = 1;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(android.support.v4.app.Fragment fragment, String permission, PermissionCallBack callBack) {
        requestPermissions(fragment.getActivity(), permission, callBack);
    }

    public void requestPermissions(Fragment fragment, String permission, PermissionCallBack callBack) {
        requestPermissions(fragment.getActivity(), permission, callBack);
    }

    /**
     * callBack may be null: the request is still made, and nobody is told.
     */
    public void requestPermissions(Activity activity, String permission, PermissionCallBack callBack) {
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) callBack.accept(permission);
            return;
        }
        RequestFragment request = new RequestFragment();
        request.permission = permission;
        request.callBack = callBack;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(request, TAG).commit();
        // The add above is only queued. Running it now attaches the fragment, which matters
        // because Fragment.requestPermissions throws IllegalStateException on a fragment that has
        // no host.
        fm.executePendingTransactions();
        request.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        private String permission;
        private PermissionCallBack callBack;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A fragment that the system recreates starts with null fields, and this check covers
            // that case too.
            if (callBack != null) {
                // Only the first result is read, since one permission was asked for. Empty results
                // mean the request was interrupted, and they count as a reject, the same as a
                // denial the system would still explain.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callBack.accept(permission);
                } else if (grantResults.length == 0
                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    callBack.reject(permission);
                } else {
                    // Denied, and the system will no longer ask: "don't ask again" was chosen.
                    callBack.alwaysReject(permission);
                }
            }
            // commitAllowingStateLoss lets the fragment remove itself even after the activity's
            // state has been saved, where commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
