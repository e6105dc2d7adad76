/*
 * Fills BaseActivity's five bound view fields from a source view and sets them back to null on
 * unbind.
 */
package com.mobile.shopping.muhubpay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mobile.shopping.muhubpay.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the source or has another type, and
    // the error names the field.
    target.imgToolBarBack = Utils.findRequiredViewAsType(source, R.id.imgToolBarBack, "field 'imgToolBarBack'", ImageView.class);
    target.textViewToolBarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Nulling target before clearing the fields is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolBarBack = null;
    target.textViewToolBarTitle = null;
    target.toolbar = null;
    target.appbarLayout = null;
    target.container = null;
  }
}
