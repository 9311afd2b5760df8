/*
 * Reads a score record's score, title, creation date and link from JSON, and returns early when
 * json is null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class ScoreRecordItem extends StyleBase {
    public int id;
    public String score;
    public String scoreTitle;
    public String createDate;
    public String url;

    @Override
    public void parseJson(JSONObject json) {
        if (json == null)
            return;
        String id = json.optString("id");
        score = json.optString("score");
        scoreTitle = json.optString("score_title");
        // create_date stays a raw string, because no date parsing happens here.
        createDate = json.optString("create_date");
        url = json.optString("url");
    }
}
