/*
 * Covers the news shown after login and the bottom navigation. The retailer's news appears both in
 * a dialog and in a selected marquee text, and the home, SMS and setting tabs swap the content
 * between the slider, the recharge report and money transfer. One test holds background calls,
 * destroys the drawer before releasing them and expects no news dialog. Another checks that each
 * user type gets its own text, the admin getting a welcome line and no dialog.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.MainActivity;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

public class HomeMainFragmentTest extends AppTest {
    @Test
    public void retailerNewsScrollsAndShowsInDialogAndBottomNavigationSwapsScreens() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        String news = "Retailers: earn 2.5% on Airtel recharges this week.";
        Dialog dialog = awaitDialog(R.id.tv_title);
        assertEquals(news, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView marquee = drawer.findViewById(R.id.tv_new);
        assertTrue(marquee.getText().toString().startsWith(news));
        // Marquee text in Android scrolls only while its view is selected, which is why selection
        // is asserted.
        assertTrue(marquee.isSelected());
        click(dialog.findViewById(R.id.ImageView));
        assertFalse(dialog.isShowing());

        click(drawer.findViewById(R.id.navigation_sms));
        // A null pager means the home content has left the view tree, not merely been hidden.
        assertNull(drawer.findViewById(R.id.pager));
        assertNotNull(withText(drawer.getWindow().getDecorView(), "Recharge Report"));
        click(drawer.findViewById(R.id.navigation_setting));
        assertNotNull(withText(drawer.getWindow().getDecorView(), "Money Transfer"));
        click(drawer.findViewById(R.id.navigation_home));
        assertNotNull(drawer.findViewById(R.id.pager));
    }

    @Test
    public void leavingBeforeTheNewsComesShowsNothing() {
        MainActivity main = startApp();
        type(main, R.id.login_email, RETAILER);
        type(main, R.id.login_password, RETAILER_PASSWORD);
        click(main.findViewById(R.id.Login_btn));
        // Waits until login has queued the drawer launch; the drawer is then built by hand from
        // that intent so it can be destroyed before its news request is answered.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Background calls made from here on are held until answer releases them.
        PausedExecutorService background = holdBackgroundCalls();
        ActivityController<NavigationDrawerActivity> drawer = Robolectric.buildActivity(NavigationDrawerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        drawer.pause().stop().destroy();
        answer(background);
        // The shared flag stays false because the answer arrives only after the drawer is
        // destroyed.
        assertFalse(AppUtils.dialogShown);
    }

    @Test
    public void eachUserTypeGetsItsNewsOnceAndAdminGetsWelcome() {
        login(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        Dialog dialog = awaitDialog(R.id.tv_title);
        assertEquals("Distributors: fund transfers to retailers are free until month end.",
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog.findViewById(R.id.ImageView));

        // This account gets a welcome text in the marquee instead of news.
        NavigationDrawerActivity admin = login("9000000001", "admin123");
        TextView marquee = admin.findViewById(R.id.tv_new);
        await(() -> marquee.getText().toString().startsWith("Welcome"));
        // The latest dialog is still the distributor's, closed above, so no news dialog was opened
        // for the admin.
        assertFalse("the news dialog shows once", ShadowDialog.getLatestDialog().isShowing());
    }
}
