/*
 * Fills MainActivity's five view fields from the inflated layout after the superclass constructor
 * has run on the same target. Each lookup uses findRequiredViewAsType, which throws when the id is
 * absent or the view has a different type, naming the field in its message. The ButterKnife.bind
 * call in MainActivity.onCreate is what leads here.
 */
package com.mobile.shopping.muhubpay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mobile.shopping.muhubpay.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source)
    {
        super(target, source);
        this.target = target;
        target.imgToolBarBack = Utils.findRequiredViewAsType(source, R.id.imgToolBarBack, "field 'imgToolBarBack'", ImageView.class);
        target.textViewToolBarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }
}
