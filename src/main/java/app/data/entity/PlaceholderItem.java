/*
 * A subclass with no members that adds nothing to StyleBase.
 */
package app.data.entity;

import app.ui.style.StyleBase;

public class PlaceholderItem extends StyleBase {
}
