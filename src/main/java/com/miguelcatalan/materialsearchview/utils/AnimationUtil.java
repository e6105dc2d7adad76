package com.miguelcatalan.materialsearchview.utils;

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
 * Animation helpers driven by an AnimationListener. The duration constants are not read by the
 * methods in this class.
 */
public class AnimationUtil {

	public static int ANIMATION_DURATION_SHORT = 150;
	public static int ANIMATION_DURATION_MEDIUM = 400;
	public static int ANIMATION_DURATION_LONG = 800;

	/**
	 * Callback for the animations below. The fade only honours the boolean results of
	 * onAnimationStart and onAnimationEnd. The circular reveal ignores every result.
	 */
	public interface AnimationListener {

		boolean onAnimationStart(View view);

		boolean onAnimationEnd(View view);

		boolean onAnimationCancel(View view);
	}


	/**
	 * Fades the view in from fully transparent. Visibility and alpha are set first so the fade
	 * starts at alpha 0. A null callback passes a null listener, which clears any listener left on
	 * the view's animator, and the drawing cache is not touched.
	 */
	public static void fadeInView(final View viewToAnimate, int duration, final AnimationListener callback) {
		viewToAnimate.setVisibility(View.VISIBLE);
		viewToAnimate.setAlpha(0.0f);

		ViewPropertyAnimatorListener listener = null;
		if (callback != null) {
			listener = new ViewPropertyAnimatorListener() {
				@Override
				public void onAnimationStart(View view) {

					// the drawing cache is switched on unless the callback returns true
					if (!callback.onAnimationStart(view)) {
						view.setDrawingCacheEnabled(true);
					}
				}

				@Override
				public void onAnimationEnd(View view) {

					// the drawing cache is switched off unless the callback returns true
					if (!callback.onAnimationEnd(view)) {
						view.setDrawingCacheEnabled(false);
					}
				}

				@Override
				public void onAnimationCancel(View view) {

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
	public static void reveal(final View view, final AnimationListener callback) {

		// Reveal centre is 24dp in from the right edge, vertically centred. At density 3 on a
		// 1080x168 px view: delta 72, cx 1008, cy 84, radius 1080. A view that has not been laid
		// out has width and height 0, which gives a zero radius.
		int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics());
		int cx = view.getWidth() - delta;
		int cy = view.getHeight() / 2;
		int finalRadious = Math.max(view.getWidth(), view.getHeight());

		Animator reveal = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadious);
		view.setVisibility(View.VISIBLE);
		reveal.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationCancel(Animator animation) {
				callback.onAnimationCancel(view);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				callback.onAnimationEnd(view);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {
				callback.onAnimationStart(view);
			}
		});

		reveal.start();

	}

}
