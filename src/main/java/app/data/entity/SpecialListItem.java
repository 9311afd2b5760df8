/*
 * Splits the "items" array by each element's style. "index_special_special_v2" elements become
 * BannerEntity objects in specialItems, and "index_special_basis" elements become StyledCard
 * objects in basisItems. Any other style is dropped.
 */
package app.data.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialListItem extends BaseItem {
    public String title;
    public List<StyledCard> basisItems;
    public List<BannerEntity> specialItems;

    public SpecialListItem(JSONObject json) {
        super(json);
        if (json == null)
            return;
        title = json.optString("title");
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    String style = item.optString("style");
                    // A missing style reads as an empty string, which matches neither branch.
                    if (style.equals("index_special_special_v2")) {
                        BannerEntity bannerEntity = new BannerEntity(item);
                        // Each list is created on its first match, so a list with no matching
                        // elements stays null.
                        if (specialItems == null)
                            specialItems = new ArrayList<>();
                        specialItems.add(bannerEntity);
                    } else if (style.equals("index_special_basis")) {
                        StyledCard styledCard = new StyledCard(item);
                        if (basisItems == null)
                            basisItems = new ArrayList<>();
                        basisItems.add(styledCard);
                    }
                }
            }
        }
    }

}
