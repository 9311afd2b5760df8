package app.stats.event;

import com.meldano.putonghua.main.App;
import com.umeng.analytics.MobclickAgent;

/**
 * App events: each tracked event is counted in UMeng.
 */
public final class Analytics {
    public static final Tracker tracker = new Tracker();

    private Analytics() {
    }

    public static final class Tracker {
        public void track(String event, Object value) {
            MobclickAgent.onEvent(App.getInstance(), event);
        }
    }
}
