package app.stats.event;

import app.recycler.EventBus;

/**
 * App events: track hands an event to the screens observing it on the app's event bus (e.g. the
 * real-test detail reloads on PaySuc).
 */
public final class Analytics {
    public static final Tracker tracker = new Tracker();

    private Analytics() {
    }

    public static final class Tracker {
        public void track(String event, Object value) {
            EventBus.post(event, value);
        }
    }
}
