/*
 * Holds one grid cell's word data read from JSON. parse fills only the string fields and leaves
 * collection and the single and array evaluation word items untouched.
 */
package app.data.entity;

import app.eval.result.EvalEntity;

import java.util.Arrays;

import org.json.JSONObject;

public class GridEntity {
  public String id;
  public String title;
  public String pinyin;
  public String pyAscii;
  public String initials;
  public String mp3;
  public int collection;
  public EvalEntity.WordItem info;
  public EvalEntity.WordItem[] infos;

  public void parse(JSONObject item) {
    // A null item is accepted and leaves every field at its default, so callers can pass array
    // elements without checking them.
    if (item != null) {
      id = item.optString("id");
      title = item.optString("title");
      pinyin = item.optString("pinyin");
      pyAscii = item.optString("py_ascii");
      initials = item.optString("initials");
      mp3 = item.optString("mp3");
    }
  }

  @Override
  public String toString() {
    // Arrays.toString prints "null" when infos has not been assigned.
    return "GridEntity{" +
        "id='" + id + '\'' +
        ", title='" + title + '\'' +
        ", pinyin='" + pinyin + '\'' +
        ", py_ascii='" + pyAscii + '\'' +
        ", initials='" + initials + '\'' +
        ", mp3='" + mp3 + '\'' +
        ", collection=" + collection +
        ", info=" + info +
        ", infos=" + Arrays.toString(infos) +
        '}';
  }
}
