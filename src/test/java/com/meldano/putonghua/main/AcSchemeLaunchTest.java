package com.meldano.putonghua.main;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meldano.putonghua.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcSchemeLaunchTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static AcSchemeLaunch deliver(Intent view) {
        // Names AcSchemeLaunch explicitly on the intent. setup() runs create, start and resume, so
        // anything started on launch is already recorded when it returns.
        view.setClassName(RuntimeEnvironment.getApplication(), AcSchemeLaunch.class.getName());
        return Robolectric.buildActivity(AcSchemeLaunch.class, view).setup().get();
    }

    /** A putonghua: link from outside names its route in data={"u":...}; the route opens. */
    @Test
    public void anOutsideLinkOpensItsScreen() {
        TestSupport.login("小冯");
        // Uri.encode escapes the JSON so that its quotes and braces, and the inner link's ? and =,
        // survive inside the outer query.
        String data = Uri.encode("{\"u\":\"putonghua://essay/list?id=1\"}");
        AcSchemeLaunch launch = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("putonghua://open?data=" + data)));
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(AcyEssayList.class.getName(), started.getComponent().getClassName());
        // The route's query id=1 becomes the string extra "id" on the started screen.
        assertEquals("1", started.getStringExtra("id"));
        assertTrue(launch.isFinishing());
    }

    /** A push click brings the route as the extra "data". */
    @Test
    public void aPushClickOpensTheRouteInItsExtra() {
        TestSupport.login("小蒋");
        AcSchemeLaunch launch = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("putonghua://push"))
                .putExtra("data", "{\"u\":\"putonghua://rank\"}"));
        assertEquals(AcRanking.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a session the link only starts the app's main screen. */
    @Test
    public void aGuestGetsTheMainScreen() {
        TestSupport.server();
        String data = Uri.encode("{\"u\":\"putonghua://essay/list?id=1\"}");
        AcSchemeLaunch launch = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("putonghua://open?data=" + data)));
        assertEquals(AcyMain.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows the guest gets only the main screen, not the route as
        // well.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.isFinishing());
    }
}
