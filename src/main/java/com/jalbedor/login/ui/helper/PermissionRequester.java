/*
 * Requests runtime permissions and reports the granted ones to a callback. When all are already
 * held, the callback fires at once. Otherwise a headless fragment is added to the activity. It
 * asks the system once it starts, collects the grants from the result, reports them and then
 * removes itself.
 */
package com.jalbedor.login.ui.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions and reports the granted ones to a callback, through a headless fragment so
 * the asking screen needs no result handler of its own.
 */
public class PermissionRequester {
    public interface PermissionCallback {
        void onResult(int requestCode, String[] grantedPermissions);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // This shortcut passes the whole requested array, so callers get the same shape as when
        // every permission is granted through the dialog.
        if (missing.isEmpty()) {
            callback.onResult(requestCode, permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        fragment.requestCode = requestCode;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, but
        // the fragment may then be lost if that state is restored.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_requester").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;
        int requestCode;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, requestCode);
                // Cleared after asking, so a later onStart, such as on return from the system
                // dialog, does not ask a second time.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
            List<String> granted = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                }
            }
            if (callback != null) {
                callback.onResult(code, granted.toArray(new String[0]));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
