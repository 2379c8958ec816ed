/*
 * Runs the same permission flow for PromptActivity, but asks for coarse and fine location together
 * under request code 1. requestLocationPermission reports a grant, shows the activity's rationale,
 * or opens the system dialog. PromptActivity has to pass its onRequestPermissionsResult into
 * onPermissionResult to learn the outcome. The rationale callback keeps only a weak reference to
 * the activity.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PromptPermissions {
    // onRequestPermissionsResult
    private static final int REQUEST_LOCATION = 1;
    /**
     * Both entries must be granted for the flow to count as granted. For example, with coarse
     * granted and fine denied, verifyPermissions fails and the denied branch runs.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    static void requestLocationPermission(PromptActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            // The activity shows its explanation first. The callback either asks again or calls
            // onPermissionDenied.
            target.showRationale(new PromptPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    static void onPermissionResult(PromptActivity target, int requestCode, int[] grantResults) {
        // A result with request code 0, or any value other than 1, is ignored here.
        if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onPermissionGranted();
            } else {
                // If the user turns on the "Never ask again" option.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onPermissionNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
            }
        }
    }

    private static final class PromptPermissionCallback implements PermissionRequest {
        private final WeakReference<PromptActivity> activityRef;

        private PromptPermissionCallback(PromptActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            // If the activity was collected while its rationale was showing, the request is
            // dropped silently.
            PromptActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }

        @Override
        public void cancel() {
            PromptActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onPermissionDenied();
        }
    }
}
