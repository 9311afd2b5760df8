/*
 * Title-only holder; TaskListItem fills one for each task.
 */
package app.data.entity;

public class NamedItem {
  public String title;
}
