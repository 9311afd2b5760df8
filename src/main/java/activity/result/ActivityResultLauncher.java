package activity.result;

import android.annotation.SuppressLint;

/**
 * @param <I> the type of the input required to launch.
 */
public abstract class ActivityResultLauncher<I> {
	/**
	 * @param input the input to launch with.
	 */
	public abstract void launch(@SuppressLint("UnknownNullness") I input, v.j.b.c options);

	/**
	 * Unregisters this launcher.
	 */
	public abstract void unregister();
}
