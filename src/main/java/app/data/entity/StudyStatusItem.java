/*
 * Builds a study status card. After the base style lookup, the "time" object goes to
 * ValueInfoParser and the "signIn" object goes to SignInInfoParser, and each writes straight into
 * this instance.
 */
package app.data.entity;

import java.util.List;

import org.json.JSONObject;

public class StudyStatusItem extends BaseItem {
    public String timeTitle;
    public String timeValue;
    public String maxValue;
    public String signInTitle;
    public List<StatusTip> signInRecords;

    public StudyStatusItem(JSONObject json) {
        super(json);
        if (json == null) {
            return;
        }
        JSONObject timeInfo = json.optJSONObject("time");
        // A parser is created even when its object is missing but is called only when the object
        // is present, so an absent section leaves its fields null.
        ValueInfoParser timeParser = new ValueInfoParser(this);
        if (timeInfo != null)
            timeParser.accept(timeInfo);

        JSONObject signInInfo = json.optJSONObject("signIn");
        SignInInfoParser signInParser = new SignInInfoParser(this);
        if (signInInfo != null)
            signInParser.accept(signInInfo);
    }

    /**
     * One sign-in record; json must not be null, and status is 0 when the key is missing.
     */
    public static class StatusTip {
        public String title;
        public String title2;
        public String title3;
        public String tips;
        public int status;

        public StatusTip(JSONObject json) {
            title = json.optString("title");
            title2 = json.optString("title2");
            title3 = json.optString("title3");
            tips = json.optString("tips");
            status = json.optInt("status");
        }
    }
}
