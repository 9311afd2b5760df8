/*
 * Robolectric tests of AcyMain's account tab. openMine selects the fourth tab and waits until the
 * fragment's adapter has rows; style reads a row's view type, and shown finds a view in the list
 * by its text and fails if it is absent. A guest sees three rows: the header opens AcyLogin and
 * the about entry opens AcyAbout. After a login and a cmd_login command, the adapter reloads to
 * six rows showing the user's name, id, sign-in streak and test count.
 */
package app.find;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import app.common.CommandBus;
import app.index.adapter.AccountAdapter;
import com.meldano.putonghua.ShellTests;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcyAbout;
import com.meldano.putonghua.main.AcyLogin;
import com.meldano.putonghua.main.AcyMain;
import com.meldano.putonghua.main.AcyTestRecord;
import com.meldano.putonghua.main.Screens;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The w360dp-h1600dp qualifier gives a tall screen, so the rows the tests look up by text are laid
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountFragmentTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static AccountFragment openMine(AcyMain main) {
        // Tab index 3 is the account tab. The wait covers both the fragment being attached and its
        // first rows arriving.
        main.binding.tabLayout.getTabAt(3).select();
        TestSupport.await(() -> main.mineFragment != null && main.mineFragment.getAdapter().getItems().size() > 0);
        return main.mineFragment;
    }

    private static Enum<?> style(AccountFragment mine, int row) {
        return mine.getAdapter().getItems().get(row).getItemViewType();
    }

    private static View shown(AccountFragment mine, String text) {
        View found = Screens.text(mine.getBinding().rv, text);
        // Fails with a message naming the missing text.
        assertNotNull("shows " + text, found);
        return found;
    }

    /** A guest gets the sign-in header, the offer and the settings; the header opens the login. */
    @Test
    public void aGuestSeesTheSignInRows() {
        TestSupport.server();
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        AccountFragment mine = openMine(main);
        assertEquals(3, mine.getAdapter().getItems().size());
        assertEquals(AccountAdapter.ViewType.account_top_login, style(mine, 0));
        assertEquals(AccountAdapter.ViewType.account_index_novip, style(mine, 1));
        assertEquals(AccountAdapter.ViewType.account_index_setting, style(mine, 2));

        shown(mine, "登录/注册");
        // Clicks the whole header row at adapter position 0.
        mine.getBinding().rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AcyLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((View) shown(mine, "关于我们").getParent()).performClick();
        // The click above goes to the about label's parent, the clickable row, and that row opens
        // AcyAbout.
        assertEquals(AcyAbout.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a login (cmd_login) the rows are the user's: name and id, sign-in days, test count. */
    @Test
    public void aLoginReloadsTheUsersRows() {
        TestSupport.server();
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        AccountFragment mine = openMine(main);

        // The login and the store data are both in place before the reload below, so the reloaded
        // rows reflect them.
        Store.User user = TestSupport.login("小孙");
        Store store = TestSupport.server().store;
        // Locks the store while writing, because the stub server reads it from its own request
        // handling.
        synchronized (store) {
            // A single sign-in dated today gives a streak of one day.
            store.signIns.put(user.id, new ArrayList<>(Collections.singletonList(LocalDate.now().toString())));
            // Two results for the user give the count of two shown below.
            store.testResults.add(new Store.TestResult(user.id, "模拟测试", 81f, 1L));
            store.testResults.add(new Store.TestResult(user.id, "模拟测试", 85f, 2L));
        }
        // Sends cmd_login through CommandBus and blocks until the adapter has reloaded.
        ShellTests.reloadAndWait(mine.getAdapter(), () -> CommandBus.send(main, "cmd_login", null));
        assertEquals(6, mine.getAdapter().getItems().size());
        assertEquals(AccountAdapter.ViewType.account_top, style(mine, 0));
        assertEquals(AccountAdapter.ViewType.index_check, style(mine, 2));
        shown(mine, "小孙");
        shown(mine, "ID: " + user.id);
        shown(mine, "已连续签到1天");
        ((View) shown(mine, "共2次").getParent()).performClick();
        // The click on the count's parent row above opens AcyTestRecord.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AcyTestRecord.class.getName(), started.getComponent().getClassName());
    }
}
