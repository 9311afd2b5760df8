/*
 * Function1 whose invoke casts its argument to a JSONObject and returns
 * AcSpzActivity2Result.parseSpzRule of it. DEFAULT (kind 0) and ALTERNATE (kind 1) behave the
 * same.
 */
package unnamed;

import com.meldano.putonghua.main.AcSpzActivity2Result;

import org.json.JSONObject;

public final class ResultParser extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	/**
	 * invoke handles only 0 and 1.
	 */
	public final int kind;

	public ResultParser(int kind) {
		super(1);
		this.kind = kind;
	}

	public static final ResultParser DEFAULT = new ResultParser(0);
	public static final ResultParser ALTERNATE = new ResultParser(1);

	@Override
	public Object invoke(Object obj) {
		switch (kind) {
			case 0: {
				JSONObject json = (JSONObject) obj;
				return AcSpzActivity2Result.parseSpzRule(json);
			}
			case 1: {
				JSONObject json = (JSONObject) obj;
				return AcSpzActivity2Result.parseSpzRule(json);
			}
			default:
				throw null;
		}
	}
}
