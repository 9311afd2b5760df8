/*
 * Fills the Router's tables, each keyed by a group name and a path string, and sets the class used
 * for web links. registerActivity entries name Activity classes. registerHandler entries name
 * classes from the schemes package, including one nested class. Routes exist in the Router only
 * after this method has run.
 */
package app.data;

import com.meldano.putonghua.data.schemes.OrderPay;
import com.meldano.putonghua.data.schemes.SchemeBindWX;
import com.meldano.putonghua.data.schemes.SchemeInterceptors;
import com.meldano.putonghua.data.schemes.SchemeJumpMarket;
import com.meldano.putonghua.data.schemes.SchemeJumpOrOpen;
import com.meldano.putonghua.data.schemes.SchemeMainStudy;
import com.meldano.putonghua.data.schemes.SchemeQianDao;
import com.meldano.putonghua.data.schemes.SchemeShare;
import com.meldano.putonghua.main.AcCollect;
import com.meldano.putonghua.main.AcCollectionLianxi;
import com.meldano.putonghua.main.AcInviteGetVip;
import com.meldano.putonghua.main.AcRanking;
import com.meldano.putonghua.main.AcRankingMyReward;
import com.meldano.putonghua.main.AcRankingReward;
import com.meldano.putonghua.main.AcRealTest;
import com.meldano.putonghua.main.AcRealTestDetail;
import com.meldano.putonghua.main.AcSpzMain;
import com.meldano.putonghua.main.AcyAbout;
import com.meldano.putonghua.main.AcyAccount;
import com.meldano.putonghua.main.AcyAccountBindPhone;
import com.meldano.putonghua.main.AcyAccountUpdate;
import com.meldano.putonghua.main.AcyBrowser;
import com.meldano.putonghua.main.AcyCancelAccount;
import com.meldano.putonghua.main.AcyCountDetail;
import com.meldano.putonghua.main.AcyD2YJPractice;
import com.meldano.putonghua.main.AcyDYJPractice;
import com.meldano.putonghua.main.AcyDifficultyDetail;
import com.meldano.putonghua.main.AcyDifficultyList;
import com.meldano.putonghua.main.AcyEssayDetail;
import com.meldano.putonghua.main.AcyEssayList;
import com.meldano.putonghua.main.AcyEssayProposition;
import com.meldano.putonghua.main.AcyEssayReport;
import com.meldano.putonghua.main.AcyFeedBack;
import com.meldano.putonghua.main.AcyLogin;
import com.meldano.putonghua.main.AcyMember;
import com.meldano.putonghua.main.AcySYMDetail;
import com.meldano.putonghua.main.AcySYMList;
import com.meldano.putonghua.main.AcySelf;
import com.meldano.putonghua.main.AcyTestDetail;
import com.meldano.putonghua.main.AcyTestGuide;
import com.meldano.putonghua.main.AcyTestPreview;
import com.meldano.putonghua.main.AcyTestRecord;
import com.meldano.putonghua.main.AcyTestSample;

import app.common.Router;

public class RouteRegistrar {
    public void registerRoutes() {
        String scheme = Router.scheme;

        // Activity used to open web links
        synchronized (Router.class) {
            // The write is made under the Router class lock, the same monitor that any static
            // synchronized Router method uses.
            Router.webActivity = AcyBrowser.class;
        }

        // Paths keep a leading slash while group names have none, and each group and path pair is
        // its own key.
        Router.registerActivity("test", "/record/list", AcyTestRecord.class);
        Router.registerActivity("test", "/record/detail", AcyTestDetail.class);
        Router.registerActivity("test", "/record/sample", AcyTestSample.class);
        Router.registerActivity("test", "/start", AcyTestPreview.class);

        // The special and difficulty groups reuse the same path strings, /list and /detail, so
        // only the group name tells them apart.
        Router.registerActivity("special", "/list", AcySYMList.class);
        Router.registerActivity("special", "/detail", AcySYMDetail.class);
        Router.registerActivity("difficulty", "/list", AcyDifficultyList.class);
        Router.registerActivity("difficulty", "/detail", AcyDifficultyDetail.class);
        Router.registerActivity("syllable", "/single", AcyDYJPractice.class);
        Router.registerActivity("syllable", "/multi", AcyD2YJPractice.class);

        Router.registerActivity("essay", "/list", AcyEssayList.class);
        // Essay detail has two paths, /detail/tractate here and /detail/proposition below, and
        // each maps to a different class.
        Router.registerActivity("essay", "/detail/tractate", AcyEssayDetail.class);
        Router.registerActivity("essay", "/report", AcyEssayReport.class);

        Router.registerActivity("member", "/login", AcyLogin.class);

        Router.registerActivity("essay", "/detail/proposition", AcyEssayProposition.class);
        Router.registerActivity("exam", "/guide", AcyTestGuide.class);

        Router.registerActivity("account", "/security", AcyAccount.class);
        Router.registerActivity("account", "/bindmobile", AcyAccountBindPhone.class);
        Router.registerActivity("account", "/cancel", AcyCancelAccount.class);
        Router.registerActivity("account", "/update", AcyAccountUpdate.class);
        Router.registerActivity("account", "/index", AcySelf.class);
        Router.registerActivity("account", "/security", AcyAccount.class);
        Router.registerActivity("account", "/about", AcyAbout.class);
        Router.registerActivity("account", "/feedback", AcyFeedBack.class);

        Router.registerActivity("account", "/number", AcyCountDetail.class);
        // Registered in the member group, next to /login, although it sits among the account
        // entries here.
        Router.registerActivity("member", "/product", AcyMember.class);

        Router.registerActivity("rank", "/prevWin", AcRankingReward.class);
        Router.registerActivity("rank", "/myreward", AcRankingMyReward.class);
        // An empty path gives the bare rank group its own entry, next to /prevWin and /myreward.
        Router.registerActivity("rank", "", AcRanking.class);

        // The test group is split between this block and the first one, and the two blocks use no
        // path in common.
        Router.registerActivity("test", "/error", AcCollect.class);
        Router.registerActivity("test", "/training", AcCollectionLianxi.class);
        Router.registerActivity("activity", "/memberInvite", AcInviteGetVip.class);
        Router.registerActivity("activity", "/rareWord", AcSpzMain.class);
        // /online and /online/detail are registered as separate strings. /online/audition under
        // the same group goes to a handler further down.
        Router.registerActivity("test", "/online", AcRealTest.class);
        Router.registerActivity("test", "/online/detail", AcRealTestDetail.class);

        // Handlers come after all activities. The study, diversion and share handlers use the
        // empty path, as rank does above.
        Router.registerHandler("account", "/bindweixin", SchemeBindWX.class);
        Router.registerHandler("study", "", SchemeMainStudy.class);
        Router.registerHandler("account", "/qiandao", SchemeQianDao.class);
        Router.registerHandler("market", "/praise", SchemeJumpMarket.class);
        Router.registerHandler("diversion", "", SchemeJumpOrOpen.class);
        Router.registerHandler("order", "/update", OrderPay.class);
        Router.registerHandler("share", "", SchemeShare.class);
        // The class passed here is a nested class of SchemeInterceptors.
        Router.registerHandler("test", "/online/audition", SchemeInterceptors.RealTest.class);
    }
}
