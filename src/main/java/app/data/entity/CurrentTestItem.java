/*
 * Reads the current-test card: string fields for the test's title, number, unit and level and for
 * two title/link pairs, plus a numbers list built from NumberItem objects through parseList.
 */
package app.data.entity;

import java.util.List;

import org.json.JSONObject;

public class CurrentTestItem extends BaseItem {
    public String title;
    public String currentTestTitle;
    public String currentTestNumber;
    public String currentTestUnit;
    public String currentTestLevel;
    public String testRecordTitle;
    public String testRecordUrl;
    public String testStartTitle;
    public String testStartUrl;
    public List<NumberItem> numbers;
    public StudyStatusItem signIn;

    public CurrentTestItem(JSONObject json) {
        super(json);
        // With null json every field here stays null and styleIndex stays -1.
        if (json == null)
            return;
        title = json.optString("title");
        currentTestTitle = json.optString("current_test_title");
        currentTestNumber = json.optString("current_test_number");
        currentTestUnit = json.optString("current_test_unit");
        currentTestLevel = json.optString("current_test_level");
        testRecordTitle = json.optString("test_record_title");
        testRecordUrl = json.optString("test_record_url");
        testStartTitle = json.optString("test_start_title");
        testStartUrl = json.optString("test_start_url");
        // Null when "numbers" is absent and empty for an empty array; each element becomes a
        // NumberItem that also resolves its own style index.
        numbers = BaseItem.parseList(json, "numbers", NumberItem::new);
    }
}
