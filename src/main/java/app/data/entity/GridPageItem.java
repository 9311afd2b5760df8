/*
 * Parses a grid page: title, subtitle, time as an int, and one GridEntity per element of "items",
 * appended to a list that is created at construction.
 */
package app.data.entity;

import app.eval.result.EvalEntity;
import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridPageItem extends StyleBase {
  public String title;
  public String subtitle;
  /**
   * The list is created eagerly and only appended to, so calling parseJson twice on one object
   * doubles the entries.
   */
  public ArrayList<GridEntity> entities = new ArrayList<>();
  public int time;
  public EvalEntity xfEntity;
  public boolean uiExpand;

  @Override
  public void parseJson(JSONObject json) {
    title = json.optString("title");
    subtitle = json.optString("subtitle");
    String number = json.optString("number");
    String score = json.optString("score");
    time = json.optInt("time");
    JSONArray itemArr = json.optJSONArray("items");
    if (itemArr != null && itemArr.length() > 0) {
      for (int i = 0; i < itemArr.length(); i++) {
        // A non-object element still adds an entity, left with null fields, because
        // GridEntity.parse accepts null.
        JSONObject item = itemArr.optJSONObject(i);
        GridEntity entity = new GridEntity();
        entity.parse(item);
        entities.add(entity);
      }
    }
  }

  public GridPageItem() {
  }

  public GridPageItem(JSONObject json) {
    parseJson(json);
  }
}
