package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks that pressing back on the services home asks before exiting. Cancel closes the dialog and
 * keeps the activity. A second back press builds a new dialog whose OK finishes the drawer
 * activity.
 */
public class BaseNavigationActivityTest extends AppTest {
    @Test
    public void backOnTheServicesHomeAsksToExit() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        tap(drawer.findViewById(R.id.bottom_navigation), "Services");
        // Back is pressed only once the services content, recognised by its "Money Transfer"
        // entry, is in the container.
        await(() -> withText(drawer.findViewById(R.id.container), "Money Transfer") != null);
        drawer.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to Exit?", ((TextView) exit.findViewById(R.id.textViewmsg1)).getText().toString());
        // Cancel must close the dialog without finishing the activity.
        click(exit.findViewById(R.id.BTN_CANCEL1));
        assertFalse(exit.isShowing());
        assertFalse(drawer.isFinishing());

        drawer.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // The second back press shows a new exit dialog, so its OK button is looked up again.
        click(again.findViewById(R.id.BTN_OK1));
        assertTrue(drawer.isFinishing());
    }
}
