/*
 * Parses a test card: a title and description, the current-test fields and two title/link pairs
 * copied as strings, and a numbers list of title/number pairs from the "numbers" array.
 */
package app.data.entity;

import app.ui.style.StyleBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestCardItem extends StyleBase {
    public String title;
    public String describe;
    public ArrayList<TestNumberItem> numbers;
    public String currentTestTitle;
    public String currentTestNumber;
    public String currentTestUnit;
    public String currentTestLevel;
    public String testRecordTitle;
    public String testRecordUrl;
    public String testStartTitle;
    public String testStartUrl;

    @Override
    public void parseJson(JSONObject json) {
        title = json.optString("title");
        describe = json.optString("describe");
        currentTestTitle = json.optString("current_test_title");
        currentTestNumber = json.optString("current_test_number");
        currentTestUnit = json.optString("current_test_unit");
        currentTestLevel = json.optString("current_test_level");
        testRecordTitle = json.optString("test_record_title");
        testRecordUrl = json.optString("test_record_url");
        testStartTitle = json.optString("test_start_title");
        testStartUrl = json.optString("test_start_url");
        JSONArray groupArr = json.optJSONArray("numbers");
        // numbers stays null when the array is missing or empty, unlike CurrentTestItem, where an
        // empty array gives an empty list.
        if (groupArr != null && groupArr.length() > 0) {
            numbers = new ArrayList<>();
            for (int i = 0; i < groupArr.length(); i++) {
                JSONObject group = groupArr.optJSONObject(i);
                // Non-object elements are skipped.
                if (group != null) {
                    TestNumberItem item = new TestNumberItem();
                    item.title = group.optString("title");
                    item.number = group.optString("number");
                    numbers.add(item);
                }
            }
        }
    }

    /**
     * A plain title and number pair, both strings and each empty when its key is missing.
     */
    public static class TestNumberItem {
        public String title;
        public String number;
    }
}
