/*
 * Walks the drawer menu of a logged-in retailer item by item within a single test. Fragment items
 * are checked by the fragment class in the container and by the toolbar title. Items that start
 * activities are checked through the next started intent. Share must open a chooser whose text
 * ends with the store link, and the Logout confirmation must finish the drawer. The arrays items,
 * fragments and titles run in parallel, index for index, as do starters and activities.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.fragments.AboutusFragment;
import com.mobile.shopping.muhubpay.fragments.BankFragment;
import com.mobile.shopping.muhubpay.fragments.ChangePinFragment;
import com.mobile.shopping.muhubpay.fragments.HomeMainFragment;
import com.mobile.shopping.muhubpay.fragments.InformationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationDrawerActivityTest extends AppTest {
    @Test
    public void eachItemOpensItsScreenShareOffersTheLinkAndLogoutLeaves() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        // A dialog with a title view appears after login and is tapped on its image view before
        // the menu is used.
        click(awaitDialog(R.id.tv_title).findViewById(R.id.ImageView));
        Menu menu = ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_bank, R.id.nav_info, R.id.nav_changepin, R.id.nav_about};
        Class<?>[] fragments = {BankFragment.class, InformationFragment.class, ChangePinFragment.class, AboutusFragment.class};
        String[] titles = {"Bank Details", "Information", "Change PIN", "About Us"};
        for (int i = 0; i < items.length; i++) {
            Class<?> fragment = fragments[i];
            menu.performIdentifierAction(items[i], 0);
            // The wait covers fragment transactions that have not yet run; the container
            // fragment's class must match exactly.
            await(() -> fragment == drawer.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(titles[i], drawer.getTextViewToolBarTitle().getText().toString());
            // Only the Information fragment is checked for content: it must show the text
            // "MuhubPay".
            if (fragment == InformationFragment.class)
                assertNotNull(withText(drawer.findViewById(R.id.container), "MuhubPay"));
        }
        int[] starters = {R.id.nav_qr, R.id.nav_wallet, R.id.nav_pay};
        Class<?>[] activities = {ProfileActivity.class, AddwalletActivity.class, PayActivity.class};
        for (int i = 0; i < starters.length; i++) {
            menu.performIdentifierAction(starters[i], 0);
            // getNextStartedActivity takes intents from a queue, so each click is matched with the
            // intent it started.
            assertEquals(activities[i].getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        }

        menu.performIdentifierAction(R.id.nav_Share, 0);
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must end
        // with a space and the store link built from the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=" + drawer.getPackageName()));

        menu.performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
        click(logout.getButton(DialogInterface.BUTTON_POSITIVE));
        // The drawer is finishing but still handles the Home item below.
        assertTrue(drawer.isFinishing());

        // Home last and without idling: its endless news marquee keeps the main looper's frames coming.
        menu.performIdentifierAction(R.id.nav_home, 0);
        // Pending fragment transactions are run directly here instead of waiting for the main
        // looper.
        drawer.getSupportFragmentManager().executePendingTransactions();
        assertEquals(HomeMainFragment.class, drawer.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals("Home", drawer.getTextViewToolBarTitle().getText().toString());
    }
}
