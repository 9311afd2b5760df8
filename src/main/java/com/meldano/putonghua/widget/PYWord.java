/*
 * Lays out lesson words in a flowing row, each item a pinyin label over a word label, and lets the
 * host highlight one, hide the pinyin, and colour words by their evaluation info. setData must run
 * first. It rebuilds wordViews in the order of the list it is given, and select, markCollected and
 * setPinyinVisible all work by position over wordViews. A tap on an item passes that item's word
 * to the listener given to setEventListener. When marking, markCollected sends the ids of the
 * words with pronunciation errors in a single request.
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

public class PYWord extends FlowLayout {
    public Context context;
    public List<Lesson.Word> words;
    public ArrayList<PYWordItem> wordViews = new ArrayList<>();
    public PYWordClickListener eventListener;

    public final PYWordItem createItem(Lesson.Word item) {
        // The view is inflated with attachToRoot false, so it takes layout params from this parent
        // but is only added as a child when setData calls addView.
        View root = LayoutInflater.from(context).inflate(2131427543, this, false);
        PYWordItem node = new PYWordItem(root);
        node.word = item;
        node.pinyinView.setText(item.pinyin);
        node.wordView.setText(node.word.title);
        return node;
    }

    /**
     * An index of -1, or any index outside the list, clears every highlight because no position
     * matches it. Any valid index highlights only that item. Example: with three items, select(1)
     * enlarges and bolds item 1 and resets items 0 and 2.
     */
    public void select(int index) {
        if (index == -1) {
            // 取消所有选中
            for (int i = 0; i<wordViews.size(); i++) {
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
     * When add is true, items whose word has no info are skipped and keep their current look. The
     * DpMessage check comes first, so a word that has both a DpMessage and a pronunciation error
     * turns grey, not red, and its id is not sent. When add is false, every item goes back to dark
     * text and the default background, and no request is made.
     */
    public void markCollected(boolean add) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i<wordViews.size(); i++) {
            PYWordItem item = wordViews.get(i);
            if (add) {
                if (item.word.info == null) continue;
                if (item.word.info.hasDpMessage()) {
                    item.pinyinView.setTextColor(0xFF999999);
                    item.wordView.setTextColor(0xFF999999);
                    item.wordView.setBackgroundResource(2131165497);
                } else if (item.word.info.hasPronunciationError()) {
                    item.pinyinView.setTextColor(Color.RED);
                    item.wordView.setTextColor(Color.RED);
                    item.wordView.setBackgroundResource(2131165498);
                    ids.add(item.word.id);
                } else {
                    item.pinyinView.setTextColor(0xFF333333);
                    item.wordView.setTextColor(0xFF333333);
                    item.wordView.setBackgroundResource(2131165496);
                }
            } else {
                item.pinyinView.setTextColor(0xFF333333);
                item.wordView.setTextColor(0xFF333333);
                item.wordView.setBackgroundResource(2131165496);
            }
        }

        // The request runs only if at least one word is red. Example: ids a and b are joined as
        // "a,b" and sent under the key "words" in one call, with the reply going to a new
        // NoOpPushCallbackA.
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
            } catch (JSONException e) {}

            ViewUtils.request(url, "test.recordCollection", params, new NoOpPushCallbackA());
        }
    }

    /**
     * INVISIBLE keeps each pinyin label's space, so the word labels stay in the same place when
     * pinyin is toggled.
     */
    public void setPinyinVisible(boolean show) {
        for (int i = 0; i<wordViews.size(); i++) {
            wordViews.get(i).pinyinView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Old items and child views are removed before the rebuild, so calling this again replaces the
     * content instead of adding to it. A null list leaves the widget empty.
     */
    public void setData(List<Lesson.Word> d) {
        words = d;
        wordViews.clear();
        removeAllViews();
        if (words != null) {
            for (int i = 0; i<words.size(); i++) {
                PYWordItem node = createItem(words.get(i));
                wordViews.add(node);
                addView(node.root);
            }
        }
    }

    public void setEventListener(PYWordClickListener listener) {
        eventListener = listener;
    }

    public PYWord(Context context) {
        super(context);
        this.context = context;
    }

    public PYWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public interface PYWordClickListener {
        void onWordClick(Lesson.Word word);
    }

    /**
     * PYWordItem is an inner class, so its click handler reads the outer eventListener at the
     * moment of the click. A listener set after setData still receives clicks.
     */
    public class PYWordItem {
        public View root;
        public Lesson.Word word;
        public TextView pinyinView;
        public TextView wordView;
        public PYWordItem(View root) {
            this.root = root;
            pinyinView = this.root.findViewById(R.id.puthng_py_word_py);
            wordView = this.root.findViewById(R.id.puthng_py_word_word);
            this.root.setOnClickListener(clickListener);
        }

        /**
         * Field initializers run before the constructor body, so clickListener already exists when
         * the constructor registers it on root.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onWordClick(word);
                }
            }
        };

        /**
         * Highlighted text is 20dip with fake bold and normal text is 16dip. Fake bold is a paint
         * flag, so invalidate is needed for the label to redraw.
         */
        public void setHighlight(boolean highlight) {
            if (highlight) {
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                wordView.getPaint().setFakeBoldText(true);
            } else {
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                wordView.getPaint().setFakeBoldText(false);
            }
            wordView.invalidate();
        }
    }
}
