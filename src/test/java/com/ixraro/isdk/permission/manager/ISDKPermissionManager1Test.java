/*
 * Checks ISDKPermissionManager1's runtime permission flow in an activity. setPermissions answers
 * success at once when permissions are already held; otherwise it requests them with code 2. A
 * denial either gives error, or shows a dialog whose buttons quit or open the app's settings
 * screen with code 3. onActivityResult for code 3 then checks the permission again. The manager is
 * a shared instance configured by init, and a three-argument init also requests storage and
 * accounts with code 4. The helpers feed results in by hand and idle the main looper, so dialog
 * and button work posted to it has run before each check.
 */
package com.ixraro.isdk.permission.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ixraro.isdk.core.callback.PermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ISDKPermissionManager1Test {

    /**
     * CAMERA and DENIED are passed together as matching one-entry arrays, as
     * onRequestPermissionsResult expects.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private Activity activity;
    /**
     * getInstance returns one shared manager, so each test calls init first to set its own dialog
     * texts and flags.
     */
    private final ISDKPermissionManager1 manager = ISDKPermissionManager1.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void success() {
            calls.add("success");
        }

        @Override
        public void error() {
            calls.add("error");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initWithDialog(boolean showDialog, boolean toSetting) {
        manager.init(activity, "Permission", "The game needs the camera", "Quit", "Settings", showDialog, toSetting);
    }

    /**
     * The looper is idled after the click so work the button posts, such as starting settings or a
     * callback, has run before the test checks it.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Feeds a denial for request code 2 and returns the newest alert dialog, which is the one the
     * denial showed when dialogs are on.
     */
    private AlertDialog deny() {
        manager.onRequestPermissionsResult(2, CAMERA, DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void grantedGivesSuccessAtOnceElsePromptsWithCode2() {
        initWithDialog(true, true);
        // INTERNET is granted beforehand, so setPermissions answers success without requesting
        // anything.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        manager.setPermissions(new String[]{Manifest.permission.INTERNET}, callback);
        assertEquals(List.of("success"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        manager.setPermissions(CAMERA, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        manager.onRequestPermissionsResult(2, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("success", "success"), calls);
    }

    @Test
    public void cancelledRequestIsNoGrant() {
        initWithDialog(false, false);
        manager.setPermissions(CAMERA, callback);
        // Empty arrays, as when the request is cancelled, count as a denial and give error.
        manager.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(List.of("error"), calls);
    }

    @Test
    public void grantedInSettingsGivesOnlySuccess() {
        initWithDialog(true, true);
        manager.setPermissions(CAMERA, callback);
        click(deny(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The manager checks the permission itself: even with RESULT_CANCELED, the grant made in
        // settings gives success and no error.
        manager.onActivityResult(activity, 3, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void denialShowsDialogWhoseButtonsQuitOrOpenSettings() {
        initWithDialog(true, true);
        manager.setPermissions(CAMERA, callback);
        AlertDialog dialog = deny();
        assertEquals("Permission", shadowOf(dialog).getTitle().toString());
        assertEquals("The game needs the camera", shadowOf(dialog).getMessage().toString());

        shadowOf(activity).clearNextStartedActivities();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Settings opens for request code 3 on this app's details page, and no callback has been
        // called yet.
        assertEquals(3, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.zenlanor.gr", settings.intent.getDataString());
        assertTrue(calls.isEmpty());

        // Coming back from settings still without the permission shows a new dialog, and its
        // negative button ends with error.
        manager.onActivityResult(activity, 3, Activity.RESULT_CANCELED, null);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("error"), calls);
    }

    @Test
    public void denialWithoutDialogOrSettingsGivesError() {
        // With showDialog false a denial gives error at once. With toSetting false the positive
        // button gives error instead of opening settings.
        initWithDialog(false, false);
        manager.setPermissions(CAMERA, callback);
        manager.onRequestPermissionsResult(2, CAMERA, DENIED);
        initWithDialog(true, false);
        manager.setPermissions(CAMERA, callback);
        click(deny(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("error", "error"), calls);
    }

    @Test
    public void storageDenialToastsAndStopsUntilInitUnlessBound() {
        // This init requests WRITE_EXTERNAL_STORAGE and GET_ACCOUNTS with code 4, and the text is
        // the toast shown on denial.
        manager.init(activity, "Storage is needed", true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS), List.of(request.requestedPermissions));

        // isBind true in the "isdkSp" preferences suppresses the denial toast.
        activity.getSharedPreferences("isdkSp", Context.MODE_PRIVATE).edit().putBoolean("isBind", true).commit();
        manager.onRequestPermissionsResult(4, request.requestedPermissions, DENIED);
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.getSharedPreferences("isdkSp", Context.MODE_PRIVATE).edit().putBoolean("isBind", false).commit();
        manager.onRequestPermissionsResult(4, request.requestedPermissions, DENIED);
        assertEquals("Storage is needed", ShadowToast.getTextOfLatestToast());
        // The denial ends the init: setPermissions now fails at once.
        manager.setPermissions(CAMERA, callback);
        assertEquals(List.of("error"), calls);
    }
}
