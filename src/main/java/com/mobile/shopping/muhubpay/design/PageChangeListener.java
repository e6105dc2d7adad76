/*
 * Declares an empty listener type that inherits ViewPager's page-change callbacks unchanged.
 */
package com.mobile.shopping.muhubpay.design;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
