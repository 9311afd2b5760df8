/*
 * Robolectric tests checking that push registration reports a token and a numeric channel for a
 * logged-in user, with the channel chosen by the device brand set through ShadowBuild. tokenOf
 * waits until the stub server's ShellState holds a token for the user and returns it. One test
 * reaches registration by launching AcyMain. The other calls PushRegistrar.registerPush directly
 * twice, changing the brand and the user between the calls.
 */
package app.common;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcyMain;
import com.vivo.push.PushClient;
import stubs.server.ShellState;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static ShellState.PushToken tokenOf(Store.User user) {
        ShellState state = ShellState.of(TestSupport.server());
        // Registration reports asynchronously, so this polls until the server holds the user's
        // entry instead of reading it once.
        TestSupport.await(() -> state.pushTokens.get(user.id) != null);
        return state.pushTokens.get(user.id);
    }

    /** The main screen of a logged-in user on a vivo phone reports vivo's registration id. */
    @Test
    public void theMainScreenReportsTheVendorsToken() {
        // The brand is set before AcyMain is built, so the registration started by the main screen
        // sees it.
        ShadowBuild.setBrand("vivo");
        Store.User user = TestSupport.login("小谢");
        Robolectric.buildActivity(AcyMain.class).setup();
        ShellState.PushToken token = tokenOf(user);
        assertEquals(105, token.channel);
        // The reported token must equal the registration id that the brand's own push client
        // returns for this application.
        assertEquals(PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId(), token.token);
    }

    /** An Honor phone uses Huawei's push (101), a realme phone OPPO's (104); each token is the device's own. */
    @Test
    public void subBrandsUseTheirVendorsChannel() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("HONOR");
        Store.User honor = TestSupport.login("小韩");
        // Registers without any activity. The second login below gives a different user id, so the
        // two tokens sit under separate keys in pushTokens.
        PushRegistrar.registerPush(app);
        ShellState.PushToken huawei = tokenOf(honor);
        assertEquals(101, huawei.channel);
        assertTrue(huawei.token.startsWith("hms_"));

        ShadowBuild.setBrand("realme");
        Store.User realme = TestSupport.login("小唐");
        PushRegistrar.registerPush(app);
        ShellState.PushToken oppo = tokenOf(realme);
        assertEquals(104, oppo.channel);
        assertTrue(oppo.token.startsWith("oppo_"));
    }
}
