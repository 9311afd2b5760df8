/*
 * Reads a notice's id, title, content and link from JSON as strings; json must not be null.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import org.json.JSONObject;

public class NoticeItem extends StyleBase {
  public String id;
  public String title;
  public String content;
  public String url;

  @Override
  public void parseJson(JSONObject json) {
    id = json.optString("id");
    title = json.optString("title");
    content = json.optString("content");
    url = json.optString("url");
  }

}
