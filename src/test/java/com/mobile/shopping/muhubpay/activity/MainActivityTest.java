/*
 * Checks how MainActivity asks for runtime permissions at start, using Robolectric shadows to
 * grant, deny and flag a rationale. When everything is already granted, nothing is requested and
 * no dialog shows. refuseOnce denies storage and camera, starts the app and checks which
 * permissions it asks for. It then marks both as due a rationale and answers the request with two
 * denials. The tests walk the "Permission needed" and "Permission Request" dialogs that follow.
 * dialog fetches the latest dialog and asserts that it is showing with the given title.
 */
package com.mobile.shopping.muhubpay.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    /**
     * The Robolectric application whose shadow grants and denies permissions for every test in
     * this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedAsksNothing() {
        MainActivity main = startApp();
        // A null last request means the activity asked for nothing.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedOnceExplainsAndAsksAgain() {
        MainActivity main = refuseOnce();
        AlertDialog needed = dialog("Permission needed");
        // Kept so that the new request can be detected by object identity.
        PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        // The positive button on the rationale asks again, and the rationale dialog must be gone
        // afterwards.
        needed.getButton(BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(main).getLastRequestedPermission() != first);
        assertFalse(needed.isShowing());
        PermissionsRequest again = shadowOf(main).getLastRequestedPermission();

        // Write storage is granted in the shadow while the result reports the camera denied; this
        // mixed answer must lead to the "Permission Request" dialog rather than another rationale.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        AlertDialog request = dialog("Permission Request");
        assertEquals("You haven't allowed all permission requested by " + main.getString(R.string.app_name),
                ((TextView) request.findViewById(android.R.id.message)).getText().toString());
        // The negative button on "Permission Request" closes the activity.
        request.getButton(BUTTON_NEGATIVE).performClick();
        await(main::isFinishing);
    }

    @Test
    public void rationaleCancelLeavesAndAllowAsksAgain() {
        MainActivity main = refuseOnce();
        // Cancelling the rationale finishes the activity, yet a "Permission Request" dialog must
        // still be showing.
        dialog("Permission needed").getButton(BUTTON_NEGATIVE).performClick();
        await(main::isFinishing);
        PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        // Its positive button starts a fresh permission request.
        dialog("Permission Request").getButton(BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(main).getLastRequestedPermission() != before);
    }

    /** Starts the app without storage and camera, and refuses both once with a rationale due. */
    private MainActivity refuseOnce() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        MainActivity main = startApp();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Read storage is denied but not asked for: the request holds only write storage and
        // camera, in that order.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, asked.requestedPermissions);
        // The rationale flags are set before the result is delivered, so the activity sees a
        // rationale as due when it handles the denials.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        return main;
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read through the alertTitle view, so a dialog without it would fail here.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }
}
