package com.mobile.shopping.muhubpay.moneytransfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;

/** Money transfer as the symbol retailer reaches it: the services grid's Money Transfer tile. */
public abstract class DmtAppTest extends AppTest {
    /** Seed remitters. */
    public static final String VERIFIED = "9800000001", UNVERIFIED = "9800000002", OTHER = "9800000003";

    protected FragmentDMTValidateNew moneyTransfer() {
        NavigationDrawerActivity drawer = login(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD);
        tapService(drawer, 3);
        return next(drawer, FragmentDMTValidateNew.class);
    }

    /** Types the remitter's mobile and proceeds to the money transfer home. */
    protected FragmentDMTGo remitter(FragmentDMTValidateNew start, String mobile) {
        ((EditText) start.findViewById(R.id.dmtedtmobile)).setText(mobile);
        start.findViewById(R.id.dmtbtnproceed).performClick();
        return next(start, FragmentDMTGo.class);
    }

    /** Waits for the beneficiary list and the limits. */
    protected static FragmentDMTGo loaded(FragmentDMTGo home) {
        ListView list = home.findViewById(R.id.lvbenilist);
        await(() -> list.getAdapter().getCount() > 0 && ((TextView) home.findViewById(R.id.msg)).getText().length() > 0);
        return home;
    }

    /** The beneficiary list's row of that name. */
    protected static View row(FragmentDMTGo home, String name) {
        ListView list = home.findViewById(R.id.lvbenilist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.spinnerTarget1).startsWith("Name: " + name + "\n")) return row;
        }
        throw new AssertionError(name + " is not listed");
    }
}
