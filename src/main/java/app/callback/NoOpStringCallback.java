/*
 * A shared, stateless ValueCallback2 that ignores every value it is given; use instance rather
 * than creating new objects.
 */
package app.callback;

import app.consumer.ValueCallback2;

public final class NoOpStringCallback implements ValueCallback2 {

    public static final NoOpStringCallback instance = new NoOpStringCallback();

    @Override
    public final void accept(Object object) {
        // no-op
    }
}
