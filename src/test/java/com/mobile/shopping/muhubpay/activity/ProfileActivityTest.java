/*
 * Opens the QR profile screen from the drawer and checks the user's name and number, then waits
 * for the QR image to load. Download must save a non-empty JPEG under the app's folder on external
 * storage. Share must offer a JPEG through a chooser. With the QR url down, both buttons fall back
 * to the network-error toast and start nothing.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ProfileActivityTest extends AppTest {
    @Test
    public void showsTheUserAndQrAndSavesAndSharesIt() throws Exception {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        Menu menu = ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_qr, 0);
        ProfileActivity profile = next(drawer, ProfileActivity.class);
        assertEquals("Ravi Traders", ((TextView) profile.findViewById(R.id.input_uname)).getText().toString());
        assertEquals(RETAILER, ((TextView) profile.findViewById(R.id.input_unumber)).getText().toString());
        // The QR drawable is set only after it loads, so the test waits until the image view has
        // one.
        awaitTimed(() -> ((ImageView) profile.findViewById(R.id.icon)).getDrawable() != null);

        click(profile.findViewById(R.id.download));
        assertEquals("Qr Code Saved...", toast());
        // The saved file lives under "Android/data/<package>/Files" on external storage, and its
        // size must be above zero.
        File saved = new File(Environment.getExternalStorageDirectory(), "Android/data/" + profile.getPackageName() + "/Files/MyHubPayQR.jpg");
        assertTrue(saved.length() > 0);

        click(profile.findViewById(R.id.share));
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The shared stream is a fixed "/sdcard" URI, not the path of the file checked above.
        assertEquals("file:///sdcard/MyHubPay.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        serverDown("qrCodeUrl", () -> {
            menu.performIdentifierAction(R.id.nav_qr, 0);
            ProfileActivity noQr = next(drawer, ProfileActivity.class);
            // With no usable response, the screen toasts a message containing "End of input";
            // toast() can be null until that happens.
            await(() -> toast() != null && toast().contains("End of input"));
            for (int button : new int[]{R.id.download, R.id.share}) {
                // Toasts are reset so that each button's toast is read on its own.
                ShadowToast.reset();
                click(noQr.findViewById(button));
                assertEquals("Sorry!! Network Error Please Try Again.", toast());
            }
            // Share must not have started any activity while the QR is missing.
            assertNull(shadowOf(noQr).getNextStartedActivity());
        });
    }
}
