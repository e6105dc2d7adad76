package com.miguelcatalan.materialsearchview.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Animation helpers driven by an a_3 callback. The fields a, b and c are not read by the methods
 * in this class.
 */
public class a_2 {

	public static int a = 150;
	public static int b = 400;
	public static int c = 800;

	/**
	 * Callback for the animations below. The fade only honours the boolean results of a and b. The
	 * circular reveal ignores every result.
	 */
	public interface a_3 {

		boolean a(View view);

		boolean b(View view);

		boolean c(View view);
	}


	/**
	 * Fades the view in from fully transparent. Visibility and alpha are set first so the fade
	 * starts at alpha 0. A null callback passes a null listener, which clears any listener left on
	 * the view's animator, and the drawing cache is not touched.
	 */
	public static void a(final View viewToAnimate, int duration, final a_3 callback) {
		viewToAnimate.setVisibility(View.VISIBLE);
		viewToAnimate.setAlpha(0.0f);

		ViewPropertyAnimatorListener listener = null;
		if (callback != null) {
			listener = new ViewPropertyAnimatorListener() {
				@Override
				public void onAnimationStart(View view) {

					// the drawing cache is switched on unless the callback returns true
					if (!callback.a(view)) {
						view.setDrawingCacheEnabled(true);
					}
				}

				@Override
				public void onAnimationEnd(View view) {

					// the drawing cache is switched off unless the callback returns true
					if (!callback.b(view)) {
						view.setDrawingCacheEnabled(false);
					}
				}

				@Override
				public void onAnimationCancel(View arg0) {

				}
			};
		}

		ViewCompat.animate(viewToAnimate)
				.alpha(1.0f)
				.setDuration(duration)
				.setListener(listener);

	}

	/**
	 * Needs API 21 for createCircularReveal. callback must be non-null because it is called
	 * without a check.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void a(final View anchor, final a_3 callback) {

		final View view = anchor;
		// Reveal centre is 24dp in from the right edge, vertically centred. At density 3 on a
		// 1080x168 px view: delta 72, cx 1008, cy 84, radius 1080. A view that has not been laid
		// out has width and height 0, which gives a zero radius.
		int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, anchor.getResources().getDisplayMetrics());
		int cx = view.getWidth() - delta;
		int cy = view.getHeight() / 2;
		int finalRadious = Math.max(view.getWidth(), view.getHeight());

		Animator reveal = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadious);
		view.setVisibility(View.VISIBLE);
		reveal.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationCancel(Animator animation) {
				callback.c(view);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				callback.b(view);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {
				callback.a(view);
			}
		});

		reveal.start();

	}

}
