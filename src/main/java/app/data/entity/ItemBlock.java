package app.data.entity;

import java.util.List;

import org.json.JSONObject;

public class ItemBlock extends BaseItem {
    public List<DescribedCard> items;

    /**
     * There is no early return, so jo reaches parseList even when null.
     */
    public ItemBlock(JSONObject jo) {
        super(jo);

        items = parseList(jo, "items", DescribedCard::new);
    }

}
