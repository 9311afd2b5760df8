/*
 * Builds a titled block list from JSON; each entry of the "items" array becomes a ThemedBlock
 * through parseList, after the base constructor.
 */
package app.data.entity;

import java.util.List;

import org.json.JSONObject;

public class BlockList extends BaseItem {
    public String title;
    public List<ThemedBlock> blocks; // parsed from "items"

    public BlockList(JSONObject jo) {
        super(jo);
        // A null object stops here and leaves title and blocks null.
        if (jo == null) { return; }

        title = jo.optString("title");
        blocks = parseList(jo, "items", ThemedBlock::new);
    }

}
