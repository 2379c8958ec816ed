/*
 * Drives the fine-location permission flow for DeviceListActivity by hand, in the shape
 * PermissionsDispatcher helpers use. requestLocationPermission does one of three things: it
 * reports a grant at once, hands the activity a rationale callback, or asks the system with
 * request code 0. The activity must forward its onRequestPermissionsResult to onPermissionResult,
 * which turns the answer into a granted, denied or never-ask-again call. The rationale callback
 * reaches the activity only through a weak reference.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DeviceListPermissions {

    // onRequestPermissionsResult
    private static final int REQUEST_LOCATION = 0;
    private static final String[] LOCATION_PERMISSIONS =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * If the permission is already granted, no dialog appears. After an earlier denial without
     * "never ask again", the activity's explanation comes first. Otherwise the system dialog opens
     * directly.
     */
    static void requestLocationPermission(DeviceListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            target.showRationale(new PermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    static void onPermissionResult(DeviceListActivity target, int requestCode, int[] grantResults) {
        // Results carrying any other request code are ignored.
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

    private static final class PermissionCallback implements PermissionRequest {

        /**
         * The reference is weak so a rationale dialog left open does not keep a destroyed activity
         * reachable. Once the activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<DeviceListActivity> activityRef;

        private PermissionCallback(DeviceListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            DeviceListActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }

        @Override
        public void cancel() {
            DeviceListActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onPermissionDenied();
        }
    }
}
