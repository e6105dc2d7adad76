package com.mobile.shopping.muhubpay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.shopping.muhubpay.R;

public class NavigationDrawerActivity_ViewBinding extends BaseNavigationActivity_ViewBinding
{
    private NavigationDrawerActivity target3;

    public NavigationDrawerActivity_ViewBinding(NavigationDrawerActivity paramNavigationDrawerActivity, View paramView)
    {
        super(paramNavigationDrawerActivity, paramView);
        this.target3 = paramNavigationDrawerActivity;
        paramNavigationDrawerActivity.imgToolBarBack = Utils.findRequiredViewAsType(paramView, R.id.imgToolBarBack, "field 'imgToolBarBack'", ImageView.class);
        paramNavigationDrawerActivity.textViewToolBarTitle = Utils.findRequiredViewAsType(paramView, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
        paramNavigationDrawerActivity.tabs = Utils.findRequiredViewAsType(paramView, R.id.tabs, "field 'tabs'", TabLayout.class);
        paramNavigationDrawerActivity.tabs1 = Utils.findRequiredViewAsType(paramView, R.id.tabs1, "field 'tabs1'", TabLayout.class);
        paramNavigationDrawerActivity.navView = Utils.findRequiredViewAsType(paramView, R.id.nav_view, "field 'navView'", NavigationView.class);
        paramNavigationDrawerActivity.drawerLayout = Utils.findRequiredViewAsType(paramView, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }
}
