/*
 * Reads a link's title, description, target and icon as strings, each empty when its key is
 * missing; json must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class LinkItem extends StyleBase {
  public String title;
  public String describe;
  public String url;
  public String icon;

  @Override
  public void parseJson(JSONObject json) {
    title = json.optString("title");
    describe = json.optString("describe");
    url = json.optString("url");
    icon = json.optString("icon");
  }
}
