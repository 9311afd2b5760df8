/*
 * Reads app-wide flags and saved test reports from one SharedPreferences store. getInstance opens
 * that store on first use and keeps it in a static field, and both readers use that field, so
 * getInstance must run before either of them.
 */
package app.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldano.putonghua.main.AcyTestDetail;
import com.meldano.putonghua.main.App;

import org.json.JSONObject;

public class AppSettings {
    public static SharedPreferences preferences;
    public static AppSettings instance;
    public Boolean agreePrivacy;

    public static AppSettings getInstance() {
        if (preferences == null) {
            preferences = App.appContext.getSharedPreferences("putonghua", 0);
        }
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public boolean isPrivacyAgreed() {
        if (agreePrivacy == null) {
            // Cached after the first read, so later writes to the stored key are not seen here.
            agreePrivacy = AppSettings.preferences.getBoolean("agree_private", false);
        }
        return agreePrivacy;
    }

    public AcyTestDetail.ScoreSaveEntity getTestReport(String id) {
        try {
            String content = AppSettings.preferences.getString("test_report_" + id, "");
            // A missing key and JSON that fails to parse both end in null.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            JSONObject result = new JSONObject(content);
            return AcyTestDetail.ScoreSaveEntity.parse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
