/*
 * Same widget as the single-label word row, but for two-syllable terms: each item stacks two
 * syllables, each with its own pinyin, joined by a divider. Each syllable is coloured separately
 * from its own info entry. setData rebuilds wordViews in list order, and select, markCollected and
 * setPinyinVisible work by position over that list. Taps pass the item's term to the listener, and
 * markCollected sends the ids of terms with errors in one request.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.R;

import app.eval.result.ViewUtils;
import app.common.NoOpPushCallbackA;
import app.data.AppConfig;
import app.data.entity.Lesson;
import app.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PYWord2 extends FlowLayout {
    public Context context;
    public List<Lesson.Term> words;
    public ArrayList<PYWord2Item> wordViews = new ArrayList<>();
    public PYWord2ClickListener eventListener;

    public final PYWord2Item createItem(Lesson.Term item) {
        View root = LayoutInflater.from(context).inflate(2131427544, this, false);
        PYWord2Item node = new PYWord2Item(root);
        node.word = item;
        // pinyin is expected to be non-null and written as "top|bottom"; the pipe is escaped
        // because split takes a regex. Example: "ni|hao" gives "ni" and "hao". Any other number of
        // parts leaves both pinyin labels as the layout sets them.
        String[] split = item.pinyin.split("\\|");
        if (split.length == 2) {
            node.pinyinTop.setText(split[0]);
            node.pinyinBottom.setText(split[1]);
        }
        // Only titles exactly two chars long are split. Example: "你好" gives "你" on top and "好" at
        // the bottom. Because length counts UTF-16 units, a character outside the Basic
        // Multilingual Plane would count as two.
        if (node.word.title != null && node.word.title.length() == 2) {
            node.wordTop.setText(node.word.title.substring(0, 1));
            node.wordBottom.setText(node.word.title.substring(1));
        }
        return node;
    }

    public void select(int index) {
        if (index == -1) {
            for (int i = 0; i < wordViews.size(); i++) {
                wordViews.get(i).setHighlight(false);
            }
        } else {
            for (int i = 0; i < wordViews.size(); i++) {
                if (index == i) {
                    wordViews.get(i).setHighlight(true);
                } else {
                    wordViews.get(i).setHighlight(false);
                }
            }
        }
    }

    /**
     * Each term's info array is used by position. Entry 0 colours the top syllable, entry 1 the
     * bottom one, and any further entries are ignored. The id is added once for each syllable with
     * an error, so a term with two bad syllables appears twice in the joined string. Example: top
     * has a DpMessage and bottom has an error, so top turns grey, bottom turns red, the divider
     * turns red, and the id is added once.
     */
    public void markCollected(boolean add) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < wordViews.size(); i++) {
            PYWord2Item item = wordViews.get(i);
            boolean markTopError = false;
            boolean markTopDpMsg = false;
            boolean markBottomError = false;
            boolean markBottomDpMsg = false;
            if (add) {
                // A term with no info array is skipped and keeps its previous colours.
                if (item.word.info == null) continue;
                for (int j = 0; j < item.word.info.length; j++) {

                    if (j == 0) {
                        if (item.word.info[0].hasDpMessage()) {
                            item.pinyinTop.setTextColor(0xFF999999);
                            item.wordTop.setTextColor(0xFF999999);
                            markTopDpMsg = true;
                        } else if (item.word.info[0].hasPronunciationError()) {
                            item.pinyinTop.setTextColor(Color.RED);
                            item.wordTop.setTextColor(Color.RED);
                            markTopError = true;
                            ids.add(item.word.id);
                        } else {
                            item.pinyinTop.setTextColor(0xFF333333);
                            item.wordTop.setTextColor(0xFF333333);
                        }
                    } else if (j == 1) {
                        if (item.word.info[1].hasDpMessage()) {
                            item.pinyinBottom.setTextColor(0xFF999999);
                            item.wordBottom.setTextColor(0xFF999999);
                            markBottomDpMsg = true;
                        } else if (item.word.info[1].hasPronunciationError()) {
                            item.pinyinBottom.setTextColor(Color.RED);
                            item.wordBottom.setTextColor(Color.RED);
                            markBottomError = true;
                            ids.add(item.word.id);
                        } else {
                            item.pinyinBottom.setTextColor(0xFF333333);
                            item.wordBottom.setTextColor(0xFF333333);
                        }
                    }
                    // The divider is set again on every pass, and the last pass decides it. It is
                    // grey only when both syllables have DpMessages, so a term with a single info
                    // entry can never get a grey divider. Either error makes it red; otherwise it
                    // gets the default background.
                    if (markTopDpMsg && markBottomDpMsg) {
                        item.divider.setBackgroundResource(2131165497);
                    } else if (markTopError || markBottomError) {
                        item.divider.setBackgroundResource(2131165498);
                    } else {
                        item.divider.setBackgroundResource(2131165496);
                    }
                }

            } else {
                // Unmarking resets both syllables and the divider without looking at info, so it
                // also resets terms whose info is null.
                item.pinyinTop.setTextColor(0xFF333333);
                item.wordTop.setTextColor(0xFF333333);
                item.pinyinBottom.setTextColor(0xFF333333);
                item.wordBottom.setTextColor(0xFF333333);
                item.divider.setBackgroundResource(2131165496);
            }
        }

        // The ids are joined with commas and sent under the key "words", once per call, only if
        // some syllable was red.
        if (!ids.isEmpty()) {
            final String AppVersionName = AppConfig.versionName;
            final String url = "https://api.example/m/v1.0/";
            List<String> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            final JSONObject params = new JSONObject();
            final String allIds = TextUtils.join(",", ids);
            try {
                params.put("words", allIds);
                keys.add("words");
                values.add(allIds);
            } catch (JSONException e) {
            }

            ViewUtils.request(url, "test.recordCollection", params, new NoOpPushCallbackA());
        }
    }

    /**
     * INVISIBLE keeps the space of both pinyin labels, so the stacked syllables do not move when
     * pinyin is hidden.
     */
    public void setPinyinVisible(boolean show) {
        for (int i = 0; i<wordViews.size(); i++) {
            PYWord2Item item = wordViews.get(i);
            if (show) {
                item.pinyinTop.setVisibility(View.VISIBLE);
                item.pinyinBottom.setVisibility(View.VISIBLE);
            } else {
                item.pinyinTop.setVisibility(View.INVISIBLE);
                item.pinyinBottom.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the old items and child views before rebuilding. A null list leaves the widget empty.
     */
    public void setData(List<Lesson.Term> d) {
        words = d;
        wordViews.clear();
        removeAllViews();
        if (words != null) {
            for (int i = 0; i<words.size(); i++) {
                PYWord2Item node = createItem(words.get(i));
                wordViews.add(node);
                addView(node.root);
            }
        }
    }

    public void setEventListener(PYWord2ClickListener listener) {
        eventListener = listener;
    }

    public PYWord2(Context context) {
        super(context);
        this.context = context;
    }

    public PYWord2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public interface PYWord2ClickListener {
        void onWordClick(Lesson.Term word);
    }

    /**
     * Inner class, so its click handler reads the outer eventListener at click time. The divider
     * is looked up as a plain View because only its background is changed.
     */
    public class PYWord2Item {
        public View root;
        public View divider;
        public Lesson.Term word;
        public TextView pinyinTop;
        public TextView pinyinBottom;
        public TextView wordTop;
        public TextView wordBottom;
        public PYWord2Item(View root) {
            this.root = root;
            this.divider = this.root.findViewById(R.id.puthng_py_word_divider);
            this.pinyinTop = this.root.findViewById(R.id.puthng_py_word_py_top);
            this.pinyinBottom = this.root.findViewById(R.id.puthng_py_word_py_bottom);
            this.wordTop = this.root.findViewById(R.id.puthng_py_word_top);
            this.wordBottom = this.root.findViewById(R.id.puthng_py_word_bottom);
            this.root.setOnClickListener(clickListener);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onWordClick(word);
                }
            }
        };

        /**
         * Both syllables grow and shrink together, 20dip bold or 16dip normal. Each label is
         * invalidated because fake bold is only a paint flag.
         */
        public void setHighlight(boolean highlight) {
            if (highlight) {
                wordTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                wordTop.getPaint().setFakeBoldText(true);
                wordBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                wordBottom.getPaint().setFakeBoldText(true);
            } else {
                wordTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                wordTop.getPaint().setFakeBoldText(false);
                wordBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                wordBottom.getPaint().setFakeBoldText(false);
            }
            wordTop.invalidate();
            wordBottom.invalidate();
        }
    }
}
