/*
 * Parses a word group: title, subtitle, number and score as strings, time as an int, and one
 * GridEntity per element of "items". Its toString prints all of these fields.
 */
package app.data.entity;

import app.eval.result.EvalEntity;
import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordItem extends StyleBase {
  public String title;
  public String subtitle;
  public String number;
  public String score;
  /**
   * Created eagerly and only appended to, so parsing twice into one object duplicates the entries.
   */
  public ArrayList<GridEntity> items = new ArrayList<>();
  public int time;
  public EvalEntity xfEntity;
  public boolean uiExpand;

  @Override
  public void parseJson(JSONObject json) {
    title = json.optString("title");
    subtitle = json.optString("subtitle");
    number = json.optString("number");
    score = json.optString("score");
    time = json.optInt("time");
    JSONArray itemArr = json.optJSONArray("items");
    if (itemArr != null && itemArr.length() > 0) {
      for (int i = 0; i < itemArr.length(); i++) {
        // A non-object element still adds an entity with null fields, because GridEntity.parse
        // accepts null.
        JSONObject item = itemArr.optJSONObject(i);
        GridEntity info = new GridEntity();
        info.parse(item);
        items.add(info);
      }
    }
  }

  public WordItem() {
  }

  public WordItem(JSONObject json) {
    parseJson(json);
  }

  @Override
  public String toString() {
    // Lists items through ArrayList's toString, which calls GridEntity.toString on each entry.
    return "Word{" +
        "title='" + title + '\'' +
        ", subtitle='" + subtitle + '\'' +
        ", number='" + number + '\'' +
        ", score='" + score + '\'' +
        ", time=" + time +
        ", items=" + items +
        ", xfEntity=" + xfEntity +
        ", uiExpand=" + uiExpand +
        '}';
  }
}
