/*
 * Robolectric tests of the usage check that runs when AcyTestPreview's start button is tapped,
 * played against the in-process StubServer. For a logged-in user, each of the first two starts
 * opens AcyTestStep and records a type 1 use on the server. The third start opens nothing and
 * shows VipPopupDialog, whose VIP button starts AcyMember. A guest gets the dialog without a VIP
 * button; its confirm button closes the dialog and opens AcyLogin.
 */
package app.account;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.detail.VipPopupDialog;
import app.ui.binding.ListPageBinding2;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcyLogin;
import com.meldano.putonghua.main.AcyTestPreview;
import com.meldano.putonghua.main.AcyTestStep;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The usage check before a full mock test (AcyTestPreview's start button, type 1: two free a day). */
@RunWith(RobolectricTestRunner.class)
public class AccountUpdaterTest {

    @After
    public void tearDown() {
        // Resets shared process state after each test, so a login, server or dialog from one test
        // does not carry into the next.
        TestSupport.resetProcess();
    }

    private static AcyTestPreview preview() {
        // Grants RECORD_AUDIO to the application before the activity is built, so the screen
        // starts with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(AcyTestPreview.class).setup().get();
    }

    /** Taps start (past the button's tap throttle, which reads the wall clock) and waits for the check's answer. */
    private static void start(AcyTestPreview preview) throws InterruptedException {
        // Waits 600 ms of real time so that back-to-back taps fall outside the button's throttle
        // window; without it, the second tap in the loop could be ignored.
        Thread.sleep(600);
        ((ListPageBinding2) preview.binding).textView.performClick();
        // Returns as soon as either outcome exists. The started activity is only peeked, not
        // consumed, so the caller can still read it.
        TestSupport.await(() -> shadowOf(preview).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void theFreeUsesRunThenTheVipOfferShows() throws InterruptedException {
        StubServer server = TestSupport.server();
        Store.User user = TestSupport.login("限次用户");
        AcyTestPreview preview = preview();
        // Each of the two free uses must start the test step screen.
        for (int i = 0; i < 2; i++) {
            start(preview);
            Intent step = shadowOf(preview).getNextStartedActivity();
            assertEquals(AcyTestStep.class.getName(), step.getComponent().getClassName());
        }
        // The server must have recorded exactly two type 1 uses for this user.
        assertEquals(2, server.store.uses.stream().filter(u -> u.userId.equals(user.id) && u.type == 1).count());

        start(preview);
        // getNextStartedActivity consumes intents, and both earlier ones were read, so null means
        // the third start opened no screen.
        assertNull(shadowOf(preview).getNextStartedActivity());
        VipPopupDialog offer = (VipPopupDialog) ShadowDialog.getLatestDialog();
        assertEquals("今日免费次数已用完", offer.titleView.getText().toString());
        assertEquals("明天再来", offer.confirmButton.getText().toString());
        assertEquals(View.VISIBLE, offer.vipButton.getVisibility());
        // Still two uses for the user in total, so the refused start recorded nothing.
        assertEquals(2, server.store.uses.stream().filter(u -> u.userId.equals(user.id)).count());
        offer.vipButton.performClick();
        // The VIP button starts AcyMember from the preview activity.
        assertEquals("com.meldano.putonghua.main.AcyMember", shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** A guest's offer has one button (log in): no VIP button, and no crash in the Kotlin callback. */
    @Test
    public void aGuestGetsTheOneButtonOffer() throws InterruptedException {
        StubServer server = TestSupport.server();
        AcyTestPreview preview = preview();
        // No login happened, so the check runs as a guest.
        start(preview);
        VipPopupDialog offer = (VipPopupDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录后即可使用", offer.titleView.getText().toString());
        assertEquals(View.GONE, offer.vipButton.getVisibility());
        offer.confirmButton.performClick();
        // Confirm both dismisses the dialog and starts AcyLogin.
        assertTrue(!offer.isShowing());
        assertEquals(AcyLogin.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
