/*
 * Checks PermissionActivity, which asks for contacts and call log and goes on to MainActivity
 * whatever the answer. Results are delivered by calling onRequestPermissionsResult directly with
 * request code 200. When a refusal comes with a rationale due, an alert explains this, and its
 * positive button asks again for the same pair.
 */
package com.mobile.shopping.muhubpay.activity;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.shopping.muhubpay.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

public class PermissionActivityTest extends AppTest {
    /**
     * The order matters, because assertArrayEquals compares position by position with the request
     * the activity makes.
     */
    private static final String[] ASKED = {READ_CONTACTS, READ_CALL_LOG};

    @Test
    public void grantedOpensMain() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Setting up the activity must already have requested both permissions.
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(200, ASKED, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        next(activity, MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void alreadyAllowedOpensMainWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // With both already granted, no request is recorded at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        next(activity, MainActivity.class);
    }

    @Test
    public void refusedOpensMainAndExplainsWhenDue() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // One denial with no rationale flagged still opens Main and shows no dialog.
        activity.onRequestPermissionsResult(200, ASKED, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        next(activity, MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Flagging the rationale for contacts alone is enough to make the next refusal explain
        // itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        // Kept so that the renewed request can be detected by identity.
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(200, ASKED, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // The second result starts Main again as well, and the rationale alert is then the latest
        // dialog.
        next(activity, MainActivity.class);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to all the permissions",
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).getLastRequestedPermission() != first);
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
