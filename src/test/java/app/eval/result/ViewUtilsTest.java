/*
 * Robolectric tests of ViewUtils.request, which sends a named method with JSON params to the API.
 * It answers through one of two callbacks: success with an ApiResponse, or failure with a message
 * string. The tests cover a stub method that echoes what it received, a method the stub server
 * does not know, and a base address with nothing listening.
 */
package app.eval.result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.common.ApiResponse;
import app.data.UserSession;
import com.meldano.putonghua.TestSupport;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
        // Runs after the reset, so the stub server is in place again when the next test starts.
        TestSupport.server();
    }

    @Test
    public void aCallCarriesMethodParamsAndSessionAndAnswersOnSuccess() throws Exception {
        StubServer server = TestSupport.server();
        // The handler returns the word param and the call's session token, so one response shows
        // that both reached the server.
        server.register("test.echo", call -> new JSONObject().put("seen", call.params.optString("word")).put("token", call.token));
        UserSession.getInstance().setToken("tk-1");
        AtomicReference<ApiResponse> ok = new AtomicReference<>();
        // The failure callback throws, so any failure fails the test; only success fills ok.
        ViewUtils.request("test.echo", new JSONObject().put("word", "普"), ok::set, msg -> { throw new AssertionError(msg); });
        TestSupport.await(() -> ok.get() != null);
        assertEquals(200, ok.get().code);
        assertEquals("普", ok.get().data.optString("seen"));
        // The token set on UserSession before the call is the one the server received.
        assertEquals("tk-1", ok.get().data.optString("token"));
    }

    @Test
    public void aRefusedCallReachesTheFailureWithTheServersMessage() {
        TestSupport.server();
        AtomicReference<String> failed = new AtomicReference<>();
        ViewUtils.request("no.such.method", new JSONObject(), r -> { throw new AssertionError("succeeded"); }, failed::set);
        TestSupport.await(() -> failed.get() != null);
        // The failure message must name the refused method. It also serves as the assertion's
        // label, so a failing run prints it.
        assertTrue(failed.get(), failed.get().contains("no.such.method"));
    }

    @Test
    public void noServerIsAFailureNotACrash() {
        // Points api.base, read as a system property, at port 1 on loopback, where nothing
        // listens, so the connection fails.
        System.setProperty("api.base", "http://127.0.0.1:1/m/v1.0/");
        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<ApiResponse> ok = new AtomicReference<>();
        ViewUtils.request("index.index", new JSONObject(), ok::set, failed::set);
        TestSupport.await(() -> failed.get() != null);
        assertNull(ok.get());
        // Either of two network-error messages passes, since the wording can differ with the way
        // the connection failed.
        assertTrue(failed.get(), failed.get().startsWith("网络故障") || failed.get().startsWith("你的手机没有连接到网络"));
    }
}
