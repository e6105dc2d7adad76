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
        paramNavigationDrawerActivity.imgToolBarBack = Utils.a(paramView, R.id.imgToolBarBack, "field 'imgToolBarBack'", ImageView.class);
        paramNavigationDrawerActivity.textViewToolBarTitle = Utils.a(paramView, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
        paramNavigationDrawerActivity.tabs = Utils.a(paramView, R.id.tabs, "field 'tabs'", TabLayout.class);
        paramNavigationDrawerActivity.tabs1 = Utils.a(paramView, R.id.tabs1, "field 'tabs1'", TabLayout.class);
        paramNavigationDrawerActivity.navView = Utils.a(paramView, R.id.nav_view, "field 'navView'", NavigationView.class);
        paramNavigationDrawerActivity.drawerLayout = Utils.a(paramView, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }
}
