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
    private MainActivity target2;

    public MainActivity_ViewBinding(MainActivity paramMainActivity, View paramView)
    {
        super(paramMainActivity, paramView);
        this.target2 = paramMainActivity;
        paramMainActivity.imgToolBarBack = Utils.findRequiredViewAsType(paramView, R.id.imgToolBarBack, "field 'imgToolBarBack'", ImageView.class);
        paramMainActivity.textViewToolBarTitle = Utils.findRequiredViewAsType(paramView, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
        paramMainActivity.toolbar = Utils.findRequiredViewAsType(paramView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        paramMainActivity.appbarLayout = Utils.findRequiredViewAsType(paramView, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        paramMainActivity.container = Utils.findRequiredViewAsType(paramView, R.id.container, "field 'container'", FrameLayout.class);
    }
}
