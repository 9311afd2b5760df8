/*
 * Click listener that, for each kind from 0 to 3, opens the url of the DescribedCard held as
 * target through Router.openScheme, using the clicked view's context.
 */
package unnamed;

import android.view.View;

import app.common.Router;
import app.data.entity.DescribedCard;

public final class LinkClickListener2 implements View.OnClickListener {
	/**
	 * Must be a DescribedCard for kinds 0 to 3, or the cast fails on click.
	 */
	final public Object target;
	final public int kind;

	public LinkClickListener2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	final public void onClick(View view) {
		switch (kind) {
			case 0:
				Router.openScheme(view.getContext(), ((DescribedCard) target).url);
				break;
			case 1:
				Router.openScheme(view.getContext(), ((DescribedCard) target).url);
				break;
			case 2:
				Router.openScheme(view.getContext(), ((DescribedCard) target).url);
				break;
			case 3:
				Router.openScheme(view.getContext(), ((DescribedCard) target).url);
				break;
			default:
				throw null;
		}
	}
}
