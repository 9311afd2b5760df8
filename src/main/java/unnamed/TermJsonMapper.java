/*
 * Function1 that turns a JSONObject into a new WordItem filled by fromJson. The three instances,
 * kinds 0, 1 and 2, all map the same way.
 */
package unnamed;

import app.eval.result.EvalEntity.WordItem;

import org.json.JSONObject;

public final class TermJsonMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final int kind;

	public TermJsonMapper(int kind) {
		super(1);
		this.kind = kind;
	}

	public static final TermJsonMapper DEFAULT = new TermJsonMapper(0);
	public static final TermJsonMapper ALTERNATE = new TermJsonMapper(1);
	public static final TermJsonMapper THIRD = new TermJsonMapper(2);

	@Override
	public Object invoke(Object obj) {
		switch (kind) {
			case 0: {
				JSONObject json = (JSONObject) obj;
				// A new WordItem is made on each call, so results from separate calls never share
				// an object.
				WordItem w = new WordItem();
				w.fromJson(json);
				return w;
			}
			case 1: {
				JSONObject json = (JSONObject) obj;
				WordItem w = new WordItem();
				w.fromJson(json);
				return w;
			}
			case 2: {
				JSONObject json = (JSONObject) obj;
				WordItem w = new WordItem();
				w.fromJson(json);
				return w;
			}
			default:
				throw null;
		}
	}
}
