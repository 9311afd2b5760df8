/*
 * Copies one exam record's id, position, title, scores, member time and link from JSON; the scores
 * stay strings as sent.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class ExamRecordItem extends StyleBase {

    public String id;
    public int index;
    public String title;
    public String memberTime;
    public String memberScore;
    public String fullScore;
    public String url;

    @Override
    public void parseJson(JSONObject json) {
        id = json.optString("id");
        index = json.optInt("index");
        title = json.optString("title");
        String time = json.optString("time");
        url = json.optString("url");
        fullScore = json.optString("full_score");
        memberTime = json.optString("member_time");
        memberScore = json.optString("member_score");
    }

}
