/*
 * Looks up BaseNavigationActivity's six bound views in a source view and sets them to null on
 * unbind. The lookups match the @BindView ids declared in that class.
 */
package com.mobile.shopping.muhubpay.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.shopping.muhubpay.R;

public class BaseNavigationActivity_ViewBinding implements Unbinder {
  private BaseNavigationActivity target;

  public BaseNavigationActivity_ViewBinding(BaseNavigationActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another type, throws with the field's
    // name. The layout must therefore contain the title, both tab layouts, the toolbar, the
    // navigation view and the drawer.
    target.textViewToolBarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs1 = Utils.findRequiredViewAsType(source, R.id.tabs1, "field 'tabs1'", TabLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    BaseNavigationActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewToolBarTitle = null;
    target.tabs = null;
    target.toolbar = null;
    target.tabs1 = null;
    target.navView = null;
    target.drawerLayout = null;
  }
}
