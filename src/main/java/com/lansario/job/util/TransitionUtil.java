/*
 * Builds a two-stage 3D flip of a view around its centre as one AnimationSet. FlipDirection
 * supplies the angle range for the first stage, and its opposite direction supplies the range for
 * the second. The two stages have the same duration, and the second is delayed by that duration,
 * so the whole flip takes twice the given time.
 */
package com.lansario.job.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;

public class TransitionUtil {
	
	/**
	 * 
	 * @param view
	 * @param dir
	 * @param duration
	 * @param interpolator
	 * 			默认为AccelerateInterpolator()
	 * @param distanceZ
	 */
	public Animation flipAnimation(View view, FlipDirection dir, long duration, Interpolator interpolator, float distanceZ) {

		// Taken from the view's current size; before layout the width and height are 0, so the
		// pivot would be (0, 0).
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		AnimationSet set = null;

		Animation first = new Rotate3dAnimation(dir.getStartDegreeForFirstView(), dir.getEndDegreeForFirstView(), centerX, centerY, distanceZ, false);
		first.setDuration(duration);
		first.setFillAfter(true);
		// A null interpolator gets a fresh AccelerateInterpolator for each stage.
		first.setInterpolator(interpolator == null ? new AccelerateInterpolator() : interpolator);

		set = new AnimationSet(true);
		set.addAnimation(first);

		// For LEFT_RIGHT, the first rotation goes from 0 to 180 degrees and this one from 0 to
		// -180. Both have the same duration in one set; the second starts once the first has ended.
		Animation second = new Rotate3dAnimation(dir.theOtherDirection().getStartDegreeForFirstView(), dir.theOtherDirection().getEndDegreeForFirstView(), centerX, centerY, distanceZ, false);
		second.setDuration(duration);
		// The delay equals the first stage's length. For duration 300 the first stage runs 0–300
		// ms and the second runs 300–600 ms.
		second.setStartOffset(duration);
		// Keeps the final rotation applied once the stage ends, rather than snapping back.
		second.setFillAfter(true);
		second.setInterpolator(interpolator == null ? new AccelerateInterpolator() : interpolator);

		set.addAnimation(second);

		return set;
	}

	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT;

		/**
		 * Both directions start at 0; the end angle's sign decides which way the view turns.
		 */
		public float getStartDegreeForFirstView() {
			switch (this) {
			case LEFT_RIGHT:
				return 0;
			case RIGHT_LEFT:
				return 0;
			}
			// Needed only because the compiler requires a return after a switch on an enum; with
			// two constants it is never reached.
			return 0;
		}

		public float getEndDegreeForFirstView() {
			switch (this) {
			case LEFT_RIGHT:
				return 180;
			case RIGHT_LEFT:
				return -180;
			}
			return 0;
		}

		/**
		 * Mirrors the first-view range: the view starts at the opposite half-turn and returns to
		 * 0.
		 */
		public float getStartDegreeForSecondView() {
			switch (this) {
			case LEFT_RIGHT:
				return -180;
			case RIGHT_LEFT:
				return 180;
			}
			return 0;
		}

		public float getEndDegreeForSecondView() {
			switch (this) {
			case LEFT_RIGHT:
				return 0;
			case RIGHT_LEFT:
				return 0;
			}
			return 0;
		}

		/**
		 * Each constant maps to the other. flipAnimation uses this to take the second stage's
		 * angles from the opposite direction's first-view range.
		 */
		public FlipDirection theOtherDirection() {
			switch (this) {
			case LEFT_RIGHT:
				return RIGHT_LEFT;
			case RIGHT_LEFT:
				return LEFT_RIGHT;
			}

			return null;
		}
	}

}
