/*
 * Base activity that hosts fragments in R.id.container and exposes ButterKnife-bound toolbar and
 * app bar views to subclasses. Those fields are bound only in the two-argument onCreate, after
 * activity_main becomes the content view. showFragment replaces the container's fragment without
 * adding a back stack entry, so back does not return to the previous fragment.
 */
package com.mobile.shopping.muhubpay.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.fragments.LoginFragment;
import com.mobile.shopping.muhubpay.logging.DebugLog;

public class BaseActivity extends AppCompatActivity {

    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;

    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;


    @BindView(R.id.container)
    FrameLayout container;



    @BindView(R.id.imgToolBarBack)
    ImageView imgToolBarBack;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The tag is only logged; it is not given to replace, so the fragment cannot be found by this
     * tag later.
     */
    void showFragment(Fragment fragment, int container, String tag) {

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.replace(container, fragment);

        DebugLog.log("TAG::" + tag);
       transaction.commit();


    }

    public AppBarLayout getAppbarLayout() {
        return appbarLayout;
    }


    public void showLoginFragment() {
        showFragment(new LoginFragment(), R.id.container, LoginFragment.class.getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        Toast.makeText(this,"In navigation",Toast.LENGTH_SHORT).show();
        // Binding must follow setContentView, because the views it looks up come from that layout.
        ButterKnife.bind(this);



    }
}
