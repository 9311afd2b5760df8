package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The practice methods: the lists and lessons of special sounds and difficult words
 * (pronunciation_list, pronunciation_detail), the syllable drills (syllable_detail), and each
 * user's wrong-word book and collection (test.recordCollection, collection.add, collection.index,
 * collection.getPageContent, collection.clear, collection.training). Content comes from
 * data/practice/lexicon.json and pronunciation.json; the groups a user is shown, the books and the
 * pages are kept here per user. Every word and term is served with its audio under
 * /files/audio/practice/.
 */
final class PracticeApi {
    /** Characters per lesson group and per drill, terms per group. */
    static final int WORDS_PER_GROUP = 4;
    static final int TERMS_PER_GROUP = 3;
    /** Entries per page of the wrong-word book and of its training. */
    static final int BOOK_PAGE = 6;

    /** One user's books: ids of wrongly read and of collected words and terms, oldest first. */
    static final class Book {
        final LinkedHashSet<String> wrong = new LinkedHashSet<>();
        final LinkedHashSet<String> collected = new LinkedHashSet<>();

        LinkedHashSet<String> of(int type) {
            return type == 1 ? wrong : collected;
        }
    }

    private final StubServer server;
    private final JSONObject words;
    private final JSONObject terms;
    private final JSONObject content;
    private final Map<String, Book> books = new HashMap<>();
    /** Which group of a lesson, difficulty or drill a user (or guest) sees next: key user|what. */
    private final Map<String, Integer> groups = new HashMap<>();

    private PracticeApi(StubServer server) throws JSONException {
        this.server = server;
        JSONObject lexicon = DataFiles.object("practice/lexicon.json");
        words = lexicon.getJSONObject("words");
        terms = lexicon.getJSONObject("terms");
        content = DataFiles.object("practice/pronunciation.json");
    }

    /** This server's practice state: the groups each user is shown and the books. */
    static PracticeApi of(StubServer server) {
        return server.state(PracticeApi.class, () -> {
            try {
                return new PracticeApi(server);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer server) {
        PracticeApi api = of(server);
        server.register("pronunciation_list", api::list);
        server.register("pronunciation_detail", api::detail);
        server.register("syllable_detail", api::syllables);
        server.register("test.recordCollection", api::recordWrong);
        server.register("collection.add", api::collect);
        server.register("collection.index", api::bookIndex);
        server.register("collection.getPageContent", api::bookPage);
        server.register("collection.clear", api::clearWrong);
        server.register("collection.training", api::training);
    }

    // ------------------------------------------------------------------ lists and lessons

    private Object list(StubServer.Call call) throws Exception {
        String id = call.params.optString("id");
        JSONObject list = content.getJSONObject("lists").optJSONObject(id);
        if (list == null) throw new StubServer.ApiError(404, "列表不存在");
        JSONArray rows = new JSONArray();
        JSONArray defs = list.getJSONArray("rows");
        for (int i = 0; i < defs.length(); i++) {
            JSONObject row = defs.optJSONObject(i);
            if (row == null) {
                // a difficulty: one row that opens its detail
                String did = defs.getString(i);
                JSONObject d = content.getJSONObject("difficulties").getJSONObject(did);
                rows.put(new JSONObject().put("style", "difficulty_item").put("id", did)
                        .put("title", d.getString("title")).put("content", d.getString("content"))
                        .put("url", "putonghua://difficulty/detail?id=" + did + "&type=" + id));
                continue;
            }
            JSONArray cells = new JSONArray();
            JSONArray lessons = row.getJSONArray("lessons");
            for (int k = 0; k < lessons.length(); k++) {
                String lid = lessons.getString(k);
                cells.put(new JSONObject().put("title", lesson(lid).getString("title"))
                        .put("url", "putonghua://special/detail?id=" + lid + "&type=" + id));
            }
            rows.put(new JSONObject().put("style", row.getString("style")).put("title", row.getString("title")).put("items", cells));
        }
        return new JSONObject().put("title", list.getString("title")).put("content", rows);
    }

    private JSONObject lesson(String id) throws JSONException {
        return content.getJSONObject("lessons").optJSONObject(id);
    }

    private Object detail(StubServer.Call call) throws Exception {
        String id = call.params.optString("id");
        Store.User user = call.user();
        JSONObject difficulty = content.getJSONObject("difficulties").optJSONObject(id);
        if (difficulty != null) {
            // each request of a difficulty brings its next group of terms
            JSONArray group = group(difficulty.getJSONArray("terms"), TERMS_PER_GROUP, next(user, "d" + id, true));
            return new JSONObject().put("title", difficulty.getString("title"))
                    .put("content", new JSONObject().put("title", difficulty.getString("title")).put("terms", entries(group, user)));
        }
        JSONObject lesson = lesson(id);
        if (lesson == null) throw new StubServer.ApiError(404, "课程不存在");
        String refresh = call.params.optString("refresh");
        // refresh 1: the next group of characters, 10: the next group of terms
        int wordGroup = next(user, "w" + id, "1".equals(refresh));
        int termGroup = next(user, "t" + id, "10".equals(refresh));
        JSONArray items = new JSONArray();
        String list = lesson.getString("list");
        for (String lid : orderedKeys(content.getJSONObject("lessons"))) {
            if (lesson(lid).getString("list").equals(list)) {
                items.put(new JSONObject().put("id", lid).put("title", lesson(lid).getString("title")));
            }
        }
        JSONObject c = new JSONObject()
                .put("title", lesson.getString("title"))
                .put("content", lesson.getString("content"))
                .put("mp3", audio("lesson" + id))
                .put("items", items)
                .put("words", entries(group(lesson.getJSONArray("words"), WORDS_PER_GROUP, wordGroup), user))
                .put("terms", entries(group(lesson.getJSONArray("terms"), TERMS_PER_GROUP, termGroup), user));
        return new JSONObject().put("title", lesson.getString("title")).put("content", c);
    }

    private Object syllables(StubServer.Call call) throws Exception {
        String id = call.params.optString("id");
        JSONObject drill = content.getJSONObject("drills").optJSONObject(id);
        if (drill == null) throw new StubServer.ApiError(404, "练习不存在");
        boolean single = drill.has("words");
        JSONArray all = drill.getJSONArray(single ? "words" : "terms");
        // each request brings the drill's next group
        JSONArray group = group(all, single ? WORDS_PER_GROUP : TERMS_PER_GROUP, next(call.user(), "s" + id, true));
        return new JSONObject().put("title", drill.getString("title"))
                .put("content", new JSONObject().put("title", drill.getString("title")).put("items", entries(group, call.user())));
    }

    /** The index of the group to show now; with advance, the group after the one shown last. */
    private int next(Store.User user, String what, boolean advance) {
        String key = (user == null ? "" : user.id) + "|" + what;
        Integer shown = groups.get(key);
        int now = shown == null ? 0 : advance ? shown + 1 : shown;
        groups.put(key, now);
        return now;
    }

    /** Group number [index] (cycling) of [size] ids out of [ids]. */
    private static JSONArray group(JSONArray ids, int size, int index) throws JSONException {
        int groups = Math.max(1, (ids.length() + size - 1) / size);
        int start = (index % groups) * size;
        JSONArray out = new JSONArray();
        for (int i = start; i < Math.min(ids.length(), start + size); i++) out.put(ids.get(i));
        return out;
    }

    // ------------------------------------------------------------------ words and terms

    /** The word or term [id] as the app reads it, with its audio and the user's collected flag. */
    private JSONObject entry(String id, Store.User user) throws JSONException {
        JSONObject e = words.optJSONObject(id);
        if (e == null) e = terms.optJSONObject(id);
        if (e == null) return null;
        Book book = user == null ? null : books.get(user.id);
        return new JSONObject(e.toString()).put("id", id).put("mp3", audio(id))
                .put("collection", book != null && book.collected.contains(id) ? 1 : 0);
    }

    private JSONArray entries(JSONArray ids, Store.User user) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject e = entry(ids.getString(i), user);
            if (e != null) out.put(e);
        }
        return out;
    }

    private String audio(String name) {
        return server.origin() + "/files/audio/practice/" + name + ".wav";
    }

    private static List<String> orderedKeys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
        keys.sort(null);
        return keys;
    }

    // ------------------------------------------------------------------ the books

    private Book book(Store.User user) {
        return books.computeIfAbsent(user.id, k -> new Book());
    }

    /** Red (wrongly read) cells of a practice screen: "id,id,..." go to the wrong-word book. */
    private Object recordWrong(StubServer.Call call) throws Exception {
        Book book = book(call.requireUser());
        for (String id : call.params.optString("words").split(",")) {
            id = id.trim();
            if (words.has(id) || terms.has(id)) {
                book.wrong.remove(id);
                book.wrong.add(id);
            }
        }
        return null;
    }

    /** type 1 adds [id] to the collection, 0 takes it out. */
    private Object collect(StubServer.Call call) throws Exception {
        Book book = book(call.requireUser());
        String id = call.params.optString("id");
        if (!words.has(id) && !terms.has(id)) throw new StubServer.ApiError(404, "字词不存在");
        if (call.params.optInt("type") == 1) {
            book.collected.add(id);
        } else {
            book.collected.remove(id);
        }
        return null;
    }

    /** How many characters (kind 1) or terms (kind 2) [user]'s wrong-word book holds; none for a guest. */
    int wrongCount(Store.User user, int kind) {
        Book book = user == null ? null : books.get(user.id);
        return book == null ? 0 : ids(book, 1, kind).size();
    }

    /** Ids of the book [type] (1 wrong, 2 collected) of one kind (1 characters, 2 terms), newest first. */
    private List<String> ids(Book book, int type, int kind) {
        List<String> out = new ArrayList<>();
        for (String id : book.of(type)) {
            if (kind == 1 ? words.has(id) : terms.has(id)) out.add(0, id);
        }
        return out;
    }

    /** Page [page] (from 1) of [ids]: the entries and the number of the next page, 0 after the last. */
    private JSONObject bookPage(List<String> ids, int page, Store.User user) throws JSONException {
        JSONArray items = new JSONArray();
        int from = (Math.max(1, page) - 1) * BOOK_PAGE;
        for (int i = from; i < Math.min(ids.size(), from + BOOK_PAGE); i++) items.put(entry(ids.get(i), user));
        return new JSONObject().put("items", items).put("nextPage", from + BOOK_PAGE < ids.size() ? Math.max(1, page) + 1 : 0);
    }

    private Object bookIndex(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        int type = call.params.optInt("type", 1);
        Book book = book(user);
        String what = type == 1 ? "读错" : "收藏";
        JSONArray sections = new JSONArray();
        for (int kind = 1; kind <= 2; kind++) {
            List<String> ids = ids(book, type, kind);
            if (ids.isEmpty()) continue;
            JSONObject first = bookPage(ids, 1, user);
            sections.put(new JSONObject()
                    .put("style", kind == 1 ? "collect_item_word" : "collect_item_words")
                    .put("title", what + (kind == 1 ? "的字" : "的词语"))
                    .put("color", kind == 1 ? "#FF6B6B" : "#FFB020")
                    .put("count", ids.size() + (kind == 1 ? "个" : "组"))
                    .put("wordType", String.valueOf(kind))
                    .put("items", first.getJSONArray("items"))
                    .put("nextPage", first.getInt("nextPage")));
        }
        JSONObject data = new JSONObject().put("content", sections);
        if (sections.length() > 0) {
            data.put("button", new JSONObject().put("title", "强化训练").put("url", "putonghua://test/training?type=" + type));
        }
        return data;
    }

    private Object bookPage(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        List<String> ids = ids(book(user), call.params.optInt("type", 1), call.params.optInt("wordType", 1));
        return bookPage(ids, call.params.optInt("page_index", 1), user);
    }

    /** Empties the wrong-word book; the collection stays. */
    private Object clearWrong(StubServer.Call call) throws Exception {
        book(call.requireUser()).wrong.clear();
        return null;
    }

    /**
     * A page of the book to practise: word 1 characters, 2 terms; nextPage starts over at 1 after
     * the last page. The first request of a screen (first 1) also brings the first page of terms.
     */
    private Object training(StubServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        int type = call.params.optInt("type", 1);
        int kind = call.params.optInt("word", 1);
        Book book = book(user);
        List<String> ids = ids(book, type, kind);
        int pages = Math.max(1, (ids.size() + BOOK_PAGE - 1) / BOOK_PAGE);
        int page = (Math.max(1, call.params.optInt("page", 1)) - 1) % pages + 1;
        JSONObject data = bookPage(ids, page, user);
        data.put("content", data.remove("items")).put("nextPage", page % pages + 1);
        if (call.params.optInt("first") == 1 && kind == 1) {
            List<String> termIds = ids(book, type, 2);
            JSONObject termPage = bookPage(termIds, 1, user);
            int termPages = Math.max(1, (termIds.size() + BOOK_PAGE - 1) / BOOK_PAGE);
            data.put("words", new JSONObject().put("content", termPage.getJSONArray("items")).put("nextPage", 1 % termPages + 1));
        }
        return data;
    }
}
