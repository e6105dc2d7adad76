package com.mobile.shopping.muhubpay.fragments;

import android.os.Bundle;

public abstract class BaseTitleFragment extends androidx.e.a.d {
	/**
	 * Override me for custom toolbar title.
	 */
	public abstract void updateToolbar();

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		updateToolbar();
	}
}
