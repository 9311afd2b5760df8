/*
 * Builds 300 ms AnimatorSets that slide a view vertically by its own height: SLIDE_IN moves
 * translationY from getHeight() to 0, and SLIDE_OUT moves it from 0 to getHeight().
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

// lambda class
public final class SlideAnimatorFactory implements Function1<View, AnimatorSet> {
	public final int kind;

	public SlideAnimatorFactory(int kind) {
		this.kind = kind;
	}

	public static final SlideAnimatorFactory SLIDE_IN = new SlideAnimatorFactory(0);
	public static final SlideAnimatorFactory SLIDE_OUT = new SlideAnimatorFactory(1);

	@Override
	public AnimatorSet invoke(View view) {
		switch (kind) {
			case 0:
				AnimatorSet animatorSet = new AnimatorSet();
				// The height is read when invoke runs, so a 200px view starts 200px lower, while a
				// view not yet laid out has height 0 and does not move.
				animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f));
				animatorSet.setDuration(300L);
				return animatorSet;
			case 1:
				AnimatorSet animatorSet2 = new AnimatorSet();
				animatorSet2.play(ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight()));
				animatorSet2.setDuration(300L);
				return animatorSet2;
			default:
				throw new IllegalStateException("kind " + kind);
		}
	}
}
