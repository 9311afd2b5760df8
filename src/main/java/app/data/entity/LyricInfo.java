/*
 * Parses a passage card. Title, subtitle and time come from the top level, and lrc and content
 * come from the first item. Two cleaned forms of content are then derived from it.
 */
package app.data.entity;

import android.text.TextUtils;

import app.eval.result.EvalEntity;
import app.ui.style.StyleBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class LyricInfo extends StyleBase {
  public String title;
  public String subtitle;
  public int time;
  public String lrc;
  public String content;
  public String plainContent;
  public String formattedContent;
  public EvalEntity evalEntity;
  public boolean expanded;

  @Override
  public void parseJson(JSONObject json) {
    title = json.optString("title");
    subtitle = json.optString("subtitle");
    String number = json.optString("number");
    String score = json.optString("score");
    time = json.optInt("time");
    JSONArray array = json.optJSONArray("items");
    if (array != null && array.length() > 0) {
      // only the first item is read
      for (int i = 0; i < array.length(); i++) {
        // The first element must be an object, because item is used without a null check.
        JSONObject item = array.optJSONObject(i);
        String id = item.optString("id");
        String s_title = item.optString("title");
        String s_time = item.optString("time");
        String s_number = item.optString("number");
        lrc = item.optString("lrc");
        content = item.optString("content");
        String mp3 = item.optString("mp3");
        break;
      }
    }
    // Skipped when content is null or empty, which leaves both derived fields null.
    if (!TextUtils.isEmpty(content)) {
      // The replaced sequences are literal backslash-t and backslash-n pairs, not tab or newline
      // characters, so "a\tb@c" as raw text becomes "abc".
      plainContent = content.replace("\\t", "").replace("\\n", "").replace("@", "");
      formattedContent = content.replace("@", "").replace("\\t", "\u3000").replace("\\n", "\n");
    }
  }

  public LyricInfo() {
  }

  public LyricInfo(JSONObject json) {
    parseJson(json);
  }
}
