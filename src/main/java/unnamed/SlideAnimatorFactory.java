package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

// lambda class
public final class SlideAnimatorFactory extends w.n.c.k implements w.n.b.l {
	public final int kind;

	public SlideAnimatorFactory(int kind) {
		super(1);
		this.kind = kind;
	}

	public static final SlideAnimatorFactory DEFAULT = new SlideAnimatorFactory(0);
	public static final SlideAnimatorFactory ALTERNATE = new SlideAnimatorFactory(1);

	@Override
	public Object k(Object obj) {
		// Kind 0 slides the view up from one full height below into place, and kind 1 slides it
		// down by its height. Both take 300 ms. Height is read at call time, so an unmeasured view
		// does not move.
		switch (kind) {
			case 0:
				View view = (View) obj;
				w.n.c.j.d(view, "it");
				w.n.c.j.d(view, "view");
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f));
				animatorSet.setDuration(300L);
				return animatorSet;
			case 1:
				View view2 = (View) obj;
				w.n.c.j.d(view2, "it");
				w.n.c.j.d(view2, "view");
				AnimatorSet animatorSet2 = new AnimatorSet();
				animatorSet2.play(ObjectAnimator.ofFloat(view2, "translationY", 0.0f, view2.getHeight()));
				animatorSet2.setDuration(300L);
				return animatorSet2;
			default:
				throw null;
		}
	}
}
