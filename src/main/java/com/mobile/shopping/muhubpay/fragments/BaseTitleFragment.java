/*
 * Base for fragments that set the toolbar; onActivityCreated calls updateToolbar once the hosting
 * activity exists.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.os.Bundle;

public abstract class BaseTitleFragment extends androidx.fragment.app.Fragment {
	/**
	 * Override me for custom toolbar title.
	 */
	public abstract void updateToolbar();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateToolbar();
	}
}
