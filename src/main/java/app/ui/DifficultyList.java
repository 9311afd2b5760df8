/*
 * Fills a flow layout with one tappable cell per lesson term, each character shown under its
 * pinyin syllable. setData rebuilds all cells from a list, and DifficultyItem binds a cell's views
 * and handles its tap. A tap asks the listener for the detail panel. If the term has a
 * pronunciation error, it opens a playback dialog for the terms with errors; otherwise it plays
 * the term's mp3 through the panel's player via AudioCache. Taps do nothing until setEventListener
 * has been called.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.audiocache.AudioCache;
import app.data.entity.Lesson;
import app.detail.PlaybackDialog;
import app.eval.result.EvalEntity.WordItem;

import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.DifficultyDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DifficultyList extends FlowLayout {

    /**
     * Holds the views of one cell and its term; the cell's root forwards taps to clickListener.
     */
    public class DifficultyItem {

        public View root;
        public View indicator;

        public TextView firstText;
        public TextView secondText;
        public TextView thirdText;

        public TextView charFirst;
        public TextView charSecond;
        public TextView charThird;

        /**
         * Read at tap time, so it must be set right after construction, as setData does.
         */
        public Lesson.Term data;

        public DifficultyItem(View root) {
            this.root = root;
            this.indicator = this.root.findViewById(R.id.indicator);

            this.firstText = this.root.findViewById(R.id.pinyin_first);
            this.secondText = this.root.findViewById(R.id.pinyin_second);
            this.thirdText = this.root.findViewById(R.id.pinyin_third);

            this.charFirst = this.root.findViewById(R.id.char_first);
            this.charSecond = this.root.findViewById(R.id.char_second);
            this.charThird = this.root.findViewById(R.id.char_third);

            // clickListener has a field initializer, which Java runs before this constructor body,
            // so it is not null here.
            this.root.setOnClickListener(clickListener);
        }

        /**
         * Enlarges the three characters to 20 dp with fake bold when selected, and returns them to
         * 16 dp regular otherwise; the pinyin rows are left unchanged.
         */
        public void setHighlighted(boolean selected) {
            if (selected) {
                this.charFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                this.charFirst.getPaint().setFakeBoldText(true);

                this.charSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                this.charSecond.getPaint().setFakeBoldText(true);

                this.charThird.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                this.charThird.getPaint().setFakeBoldText(true);
            } else {
                this.charFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                this.charFirst.getPaint().setFakeBoldText(false);

                this.charSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                this.charSecond.getPaint().setFakeBoldText(false);

                this.charThird.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                this.charThird.getPaint().setFakeBoldText(false);
            }
            // invalidate makes the fake-bold flag set on each paint show at once.
            this.charFirst.invalidate();
            this.charSecond.invalidate();
            this.charThird.invalidate();
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener hands over the detail panel the grid belongs to. Nothing happens when
                // the term has no mp3.
                if (listener != null) {
                    DifficultyDetail panel = listener.getDetail();
                    if(!TextUtils.isEmpty(data.mp3)){
                        if(data.info!=null){
                            // b turns true if any syllable of the tapped term has a pronunciation
                            // error.
                            boolean b=false;
                            for(WordItem item:data.info){
                                if(item.hasPronunciationError()){
                                    b= true;
                                    break;
                                }
                            }
                            if(b){
                                // collect the other words that also have pronunciation errors
                                ArrayList<Lesson.Term> list=new ArrayList<>();
                                // Goes over every word in the panel and keeps those with at least
                                // one syllable in error.
                                for(int i=0;i<panel.words.size();i++){
                                    Lesson.Term t=panel.words.get(i);
                                    if(t.info!=null){
                                        boolean b2=false;
                                        // bounded by this word's own info length
                                        for(int j=0;j<t.info.length;j++){
                                            if(t.info[j].hasPronunciationError()){
                                                b2=true;
                                                break;
                                            }
                                        }
                                        if(b2){
                                            list.add(t);
                                        }
                                    }
                                }
                                // panel.context must be an Activity for this cast; the dialog gets
                                // the tapped term, the error list and the file at the recorder's
                                // record path as its audio.
                                PlaybackDialog playbackDialog=new PlaybackDialog((Activity)panel.context);
                                playbackDialog.setWordList(data,list);
                                playbackDialog.audioUri = Uri.fromFile(new File(panel.recorder.getRecordPath()));
                                playbackDialog.show();
                                return;
                            }
                        }
                        // Plain playback: both playing flags are cleared, and the term's mp3 plays
                        // once at normal speed, from the local cache when present and otherwise
                        // streamed while it downloads.
                        DifficultyDetail detail = panel;
                        detail.leftPlaying=false;
                        detail.rightPlaying=false;
                        detail.player.setUri(AudioCache.getInstance(detail.context).getUri(data.mp3));
                        panel.player.looping = false;
                        panel.player.speed = 1.0f;
                        panel.player.play();
                        if (panel.wordSection != null) {
                            panel.wordSection.selectIndex(-1);
                        }
                    }
                }
            }
        };

    }

    public interface DifficultyListener {
        /** The detail panel whose words, player and recorder a tapped term uses. */
        DifficultyDetail getDetail();
    }

    /**
     * One entry per child view, in the same order as items.
     */
    public ArrayList<DifficultyItem> itemViews = new ArrayList<>();

    public Context context;
    public DifficultyListener listener;

    public List<Lesson.Term> items;

    public DifficultyList(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Drops all old cells and builds one per term; a null list leaves the layout empty.
     */
    public void setData(List<Lesson.Term> items) {
        this.items = items;

        this.itemViews.clear();
        this.removeAllViews();

        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                Lesson.Term item = this.items.get(i);

                // Inflated with attachToRoot false, so the layout params come from this parent;
                // the view is added below.
                View root = LayoutInflater.from(context).inflate(R.layout.item_lesson_difficult, this, false);
                DifficultyItem dItem = new DifficultyItem(root);
                dItem.data = item;

                // pinyin must be non-null and holds syllables separated by |: for example a|b|c
                // fills the three rows, and any other count leaves them blank.
                String[] params = item.pinyin.split("\\|");
                if (params.length == 3) {
                    dItem.firstText.setText(params[0]);
                    dItem.secondText.setText(params[1]);
                    dItem.thirdText.setText(params[2]);
                }

                // The characters are filled in only when the title is exactly three chars long,
                // one char per cell.
                if (item.title != null && item.title.length() == 3) {
                    dItem.charFirst.setText(dItem.data.title.substring(0, 1));
                    dItem.charSecond.setText(dItem.data.title.substring(1, 2));
                    dItem.charThird.setText(dItem.data.title.substring(2));
                }

                this.itemViews.add(dItem);

                this.addView(dItem.root);
            }
        }
    }

    public void setEventListener(DifficultyListener listener) {
        this.listener = listener;
    }
}
