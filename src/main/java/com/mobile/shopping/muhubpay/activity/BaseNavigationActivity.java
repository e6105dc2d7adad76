/*
 * Base activity with a navigation drawer, two tab layouts and a toolbar. Subclasses switch screens
 * by replacing the fragment in R.id.container through the show…Fragment helpers. Each switch hides
 * the keyboard, animates and pushes a back stack entry, so back steps through earlier screens.
 * When the shared AppUtils.counter equals 2, back shows an exit confirmation instead; any other
 * value falls through to normal back handling. Views are bound by ButterKnife in onCreate after
 * the drawer layout is set.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.fragments.AboutusFragment;
import com.mobile.shopping.muhubpay.fragments.BankFragment;
import com.mobile.shopping.muhubpay.fragments.ChangePinFragment;
import com.mobile.shopping.muhubpay.fragments.HomeMainFragment;
import com.mobile.shopping.muhubpay.fragments.InformationFragment;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.DebugLog;

import java.util.ArrayList;

public class BaseNavigationActivity extends AppCompatActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.nav_view)
    NavigationView navView;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.tabs1)
    TabLayout tabs1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;

    String logTag = "BaseNavigationActivity";

    private String[] tabTitles = new String[]{};
    private Integer[] tabIcons = new Integer[]{

    };

    private final Integer[] serviceIcons = {
            R.drawable.airteldigitel,
            R.drawable.airteldigitel,
            R.drawable.dishtv,
            R.drawable.dishtv,
            R.drawable.tatasky,
            R.drawable.tatasky,
            R.drawable.videocond2h,
            R.drawable.videocond2h,

    };

    private ArrayList<Object> primaryItems = new ArrayList<Object>();
    private ArrayList<Object> secondaryItems = new ArrayList<Object>();

    String currentTitle = "";

    /**
     * The dialog is not cancelable, so only its buttons close it. Exit dismisses it, finishes this
     * activity and the ones below it in the task through finishAffinity, then moves the task to
     * the back.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        txtmsg.setText("Are you sure want to Exit?");
        txtmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        Button alldialogBTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
        alldialogBTN_OK.setText("Exit");
        alldialogBTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();


                finish();

                finishAffinity();
                moveTaskToBack(true);


            }
        });
        Button alldialogBTN_Cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        alldialogBTN_Cancel.setText("Cancel");
        alldialogBTN_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * The keyboard is hidden first so it does not stay over the new screen. setCustomAnimations
     * must come before replace, because animations apply only to operations added after the call.
     */
    void showFragment(Fragment fragment, int container, String tag) {
        hideKeyboard();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        //Add Animation
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);


        transaction.replace(container, fragment);

        DebugLog.log("TAG::" + tag);
       // The back stack entry is named by the fragment's toString, not by tag; tag is only logged.
       transaction.addToBackStack(fragment.toString());
        transaction.commit();

    }


    public TextView getTextViewToolBarTitle() {
        return textViewToolBarTitle;
    }

    public TabLayout getTabs() {
        return tabs;
    }

    public TabLayout getTabs1() {
        return tabs1;
    }


    /**
     * AppUtils.counter is shared state set outside this class. When it equals 2, back shows the
     * exit dialog; any other value pops the fragment back stack or finishes as usual.
     */
    @Override
    public void onBackPressed() {
        Log.e(logTag, "postion : " + AppUtils.counter);

        if (AppUtils.counter == 2) {
            Log.e(logTag, "in if : ");
            showExitDialog();
        } else {

            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);


    }


    /**
     * Uses the focused view's window token. With no focused view there is nothing to hide, and the
     * call does nothing.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }



    /**
     * Each helper builds a new fragment instance, so returning to a screen does not bring back its
     * earlier fragment object.
     */
    public void showHomeFragment() {
        showFragment(new HomeMainFragment(), R.id.container, HomeMainFragment.class.getName());
    }

    public void showBankFragment() {
        showFragment(new BankFragment(), R.id.container,
                BankFragment.class.getName());
    }

    public void showInformationFragment() {
        showFragment(new InformationFragment(), R.id.container,
                InformationFragment.class.getName());
    }

    public void showChangePinFragment() {
        showFragment(new ChangePinFragment(), R.id.container,
                ChangePinFragment.class.getName());
    }

    public void showAboutusFragment() {
        showFragment(new AboutusFragment(), R.id.container,
                AboutusFragment.class.getName());
    }

   }
