/*
 * Turns evaluator codes into Chinese display names. errorTypes covers dp_message error codes and
 * silenceNames covers silence or noise phone symbols; both maps are filled once when the class
 * loads.
 */
package app.eval.result;

import java.util.HashMap;

public class EvalLabels {
    public static final int PERR_OK = 0; // 正常
    public static final int PERR_LOSE_PRONUNCE = 16; // 漏读
    public static final int PERR_ADD_PRONUNCE = 32; // 增读
    public static final int PERR_BACK_PRONUNCE = 64; // 回读
    public static final int PERR_REPLACE_PRONUNCE = 128; // 替换

    public static HashMap<Integer, String> errorTypes;
    public static HashMap<String, String> silenceNames;

    static {
        errorTypes = new HashMap<>();
        errorTypes.put(PERR_OK, "正常");
        errorTypes.put(PERR_LOSE_PRONUNCE, "漏读");
        errorTypes.put(PERR_ADD_PRONUNCE, "增读");
        errorTypes.put(PERR_BACK_PRONUNCE, "回读");
        errorTypes.put(PERR_REPLACE_PRONUNCE, "替换");

        silenceNames = new HashMap<>();
        silenceNames.put("sil", "静音");
        silenceNames.put("silv", "静音");
        silenceNames.put("fil", "噪音");
    }

    public static String getErrorName(int dpMessage) {
        // Returns null for any code not in the map, for example 48.
        return errorTypes.get(dpMessage);
    }

    public static String translatePhoneme(String symbol) {
        String name = silenceNames.get(symbol);
        // Any symbol that is not a silence or noise marker comes back unchanged, so "sil" gives 静音
        // and "aa" gives "aa".
        return name != null ? name : symbol;
    }
}
