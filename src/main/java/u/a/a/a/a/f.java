/*
 * Empty interface; c.a implements it so the weak controller holder can be typed as f.
 */
package u.a.a.a.a;

public interface f {
}
