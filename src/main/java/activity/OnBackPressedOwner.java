package activity;

import androidx.activity.OnBackPressedDispatcher;

import v.q.i;

/**
 * Provides an {@link OnBackPressedDispatcher}.
 */
public interface OnBackPressedOwner extends i {
	/**
	 * The {@link OnBackPressedDispatcher} tied to this {@link OnBackPressedOwner}.
	 */
	OnBackPressedDispatcher getOnBackPressedDispatcher();
}
