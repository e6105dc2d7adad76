/*
 * Fills six of NavigationDrawerActivity's view fields from the inflated layout after the
 * superclass constructor has run on the same target. Each lookup uses findRequiredViewAsType,
 * which throws when the id is absent or the view has a different type, naming the field in its
 * message. progressBar is not bound here; onCreate takes it from the drawer header. The
 * ButterKnife.bind call in onCreate is what leads here.
 */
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
    private NavigationDrawerActivity target;

    public NavigationDrawerActivity_ViewBinding(NavigationDrawerActivity target, View source)
    {
        super(target, source);
        this.target = target;
        target.imgToolBarBack = Utils.findRequiredViewAsType(source, R.id.imgToolBarBack, "field 'imgToolBarBack'", ImageView.class);
        target.textViewToolBarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.tabs1 = Utils.findRequiredViewAsType(source, R.id.tabs1, "field 'tabs1'", TabLayout.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }
}
