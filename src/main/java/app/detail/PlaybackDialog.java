/*
 * Shows a full-screen dialog that walks through a list of single characters or of two- or
 * three-character terms. For the current item it plays the reference audio, or a slice of a
 * separate recording, and colours each character's status slots from its evaluation results.
 * Callers first pass a list to setItemList or setWordList, which fix mode and itemIndex, and then
 * call show, which builds the views, the player and the one row helper that matches the mode.
 * After that, a single click listener reads and writes itemIndex, the two playing flags and the
 * player, while the player listener repaints the two play icons from those flags. The row helpers
 * turn each item's info results into red or green slots, and collect sends a collection request
 * for the current item.
 */
package app.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.audiocache.VideoPlayer.PlayerState;
import app.data.entity.Lesson;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;

import com.meldano.putonghua.R;
import com.meldano.putonghua.main.App;
import com.meldano.putonghua.widget.PyError;
import com.meldano.putonghua.widget.VoiceWave;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 回放对话框
public class PlaybackDialog {

    // 接口

    public interface SelectListener {

        void onSelect(String target, int position);
    }

    // 类成员

    public SelectListener selectListener;

    /**
     * 弹窗
     */
    public androidx.appcompat.app.AppCompatDialog dialog;

    /**
     * 活动对象
     */
    public Activity activity;

    /**
     * 点击事件监听器
     */
    public OnClickListener clickListener;

    /**
     * Set when the play button starts the current item's own audio, so the player listener
     * repaints playIcon. The next button and onReleased clear it. Each play path sets one flag and
     * clears the other, and onReleased clears both, so the two flags are never true together.
     */
    public boolean isPlayingFirst;

    /**
     * Set when the next button plays a slice of audioUri, so the player listener repaints nextIcon
     * instead of playIcon.
     */
    public boolean isPlayingSecond;

    /**
     * 音频Uri
     */
    public Uri audioUri;

    /**
     * 音频播放器
     */
    public VideoPlayer player;

    /**
     * 播放器状态监听器
     */
    public VideoPlayer.PlayerListener playerListener;

    /**
     * Terms for modes 2 and 3, filled by setWordList. Mode 1 reads singleItems instead, and every
     * branch of the click handler picks its list from mode.
     */
    public List<Lesson.Term> wordItems;    //词组列表
    /**
     * Filled by setItemList and read only when mode is 1.
     */
    public List<Lesson.Word> singleItems;   //单字列表
    /**
     * Index of the shown item in whichever list mode selects. The list setters reset it to 0 or to
     * the position of the given item. Prev and repeat move it by one, and their bounds checks keep
     * it between 0 and the last index.
     */
    public int itemIndex;
    /**
     * When true, each row is cleared right after it is bound, so no evaluation colours or slot
     * icons are visible. show also hides the next button and drops the play button's right margin.
     */
    public Boolean autoPlay = false;
    /**
     * setWordList starts from 0 and keeps 0 when the first term's title is neither two nor three
     * characters long. With mode 0, show builds no row and no click path loads audio or steps
     * through a list.
     */
    public int mode;    //模式：1单字，2双字词，3三字词
    public ImageView playIcon;
    public ImageView nextIcon;
    public View rootView;
    public LinearLayout rowContainer;
    /**
     * Only the helper that matches mode is created, inside show. Until then these stay null, and
     * the click listener that uses them is also attached there.
     */
    public SingleWordRow singleRow;
    public DoubleSyllableRow doubleRow;
    public TripleSyllableRow tripleRow;
    /**
     * Wired to clickListener in show. The handler tells these buttons apart by object reference,
     * not by view id.
     */
    public View playButton;
    public View nextButton;
    public View prevButton;
    public View repeatButton;
    public View collectButton;
    public View hintButton;
    public View shareButton;
    /**
     * Backgrounds and labels that setPrevEnabled and setNextEnabled recolour to show whether a
     * step in that direction is possible.
     */
    public View prevBackground;
    public View nextBackground;
    public TextView prevLabel;
    public TextView nextLabel;
    public ImageView collectIcon;

    /**
     * Only stores the activity and builds the two listeners. No view or player exists yet, and
     * both listeners read fields that show fills in later.
     */
    public PlaybackDialog(Activity activity) {
        // 保存
        this.activity = activity;

        // 点击事件监听
        clickListener = new OnClickListener() {
            // Dispatches on the clicked view. Prev steps back and repeat steps forward. Play
            // starts, pauses or resumes the item's reference audio, and next does the same for a
            // slice of audioUri. Collect sends a collection request. Clicks on the hint and share
            // buttons match no branch and do nothing.
            @Override
            public void onClick(View v) {
                // Stepping is refused while audio is playing. A paused player is stopped first, so
                // a later play tap loads the new item instead of resuming the previous item's
                // audio.
                if (((v == prevButton) || (v == repeatButton))) {
                    if ((player.state == PlayerState.PLAYING)) {
                        return;
                    }
                    if ((player.state == PlayerState.PAUSE)) {
                        player.stop();
                    }

                    // Mode 1 steps through singleItems, and the bounds check runs before the
                    // change. With five items, prev at index 0 and repeat at index 4 both return
                    // without touching anything. With an empty list, size minus one is -1, so both
                    // return as well.
                    if ((mode == 1)) {
                        if ((v == prevButton)) {
                            if ((itemIndex <= 0)) {
                                return;
                            }

                            itemIndex--;
                        } else {
                            if ((itemIndex >= (singleItems.size() - 1))) {
                                return;
                            }

                            itemIndex++;
                        }

                        // Recomputes both button looks from the new index. With five items,
                        // stepping from 1 to 0 disables prev and enables next. Stepping from 3 to
                        // 2 lands in the middle branch and enables both.
                        if (((itemIndex <= 0) || (itemIndex >= (singleItems.size() - 1)))) {
                            if ((itemIndex == 0)) {
                                setPrevEnabled(false);
                            } else {
                                setPrevEnabled(true);
                            }
                            if (itemIndex == singleItems.size() - 1) {
                                setNextEnabled(false);
                            } else {
                                setNextEnabled(true);
                            }
                        } else {
                            setPrevEnabled(true);
                            setNextEnabled(true);
                        }

                        // Rebinding reuses the same row views with the new item. With autoPlay on,
                        // the fresh result colours are cleared straight away.
                        singleRow.bind(singleItems.get(itemIndex));
                        if (autoPlay) {
                            singleRow.unbind();
                        }
                        // The collect button and its icon follow the newly shown item's id and
                        // collection value.
                        updateTitle(singleItems.get(itemIndex).collection, singleItems.get(itemIndex).id);
                        return;
                    }

                    // Modes 2 and 3 apply the same stepping rules to wordItems and differ only in
                    // which row helper is rebound.
                    if ((mode == 2)) {
                        if ((v == prevButton)) {
                            if ((itemIndex <= 0)) {
                                return;
                            }
                            itemIndex--;
                        } else {
                            if ((itemIndex >= wordItems.size() - 1)) {
                                return;
                            }
                            itemIndex++;
                        }

                        // Same enable rules as mode 1, with the test written the other way round.
                        // An index strictly inside the list enables both buttons; otherwise each
                        // end is checked separately, so a one-item list disables both.
                        if (itemIndex > 0 && itemIndex < wordItems.size() - 1) {
                            setPrevEnabled(true);
                            setNextEnabled(true);
                        } else {
                            if (itemIndex == 0) {
                                setPrevEnabled(false);
                            } else {
                                setPrevEnabled(true);
                            }
                            if (itemIndex == wordItems.size() - 1) {
                                setNextEnabled(false);
                            } else {
                                setNextEnabled(true);
                            }
                        }
                        doubleRow.bind(wordItems.get(itemIndex));
                        if (autoPlay) {
                            doubleRow.unbind();
                        }
                        updateTitle(wordItems.get(itemIndex).collection, wordItems.get(itemIndex).id);
                        return;
                    }

                    // Three-character terms rebind tripleRow, which show built with three row
                    // views.
                    if ((mode == 3)) {
                        if ((v == prevButton)) {
                            if ((itemIndex <= 0)) {
                                return;
                            }
                            itemIndex--;
                        } else {
                            if ((itemIndex >= wordItems.size() - 1)) {
                                return;
                            }
                            itemIndex++;
                        }

                        if (itemIndex > 0 && itemIndex < wordItems.size() - 1) {
                            setPrevEnabled(true);
                            setNextEnabled(true);
                        } else {
                            if (itemIndex == 0) {
                                setPrevEnabled(false);
                            } else {
                                setPrevEnabled(true);
                            }
                            if (itemIndex == wordItems.size() - 1) {
                                setNextEnabled(false);
                            } else {
                                setNextEnabled(true);
                            }
                        }
                        tripleRow.bind(wordItems.get(itemIndex));
                        if (autoPlay) {
                            tripleRow.unbind();
                        }
                        updateTitle(wordItems.get(itemIndex).collection, wordItems.get(itemIndex).id);
                        return;
                    }

                    // Reached in mode 0, where no list is stepped.
                    return;
                }

                // The play button owns the reference audio. If the next button's recording is
                // still active, this tap only stops the player, and a second tap is needed to
                // start the reference audio.
                if (v == playButton) {

                    if ((isPlayingSecond && (player.state != PlayerState.RELEASE))) {
                        player.stop();
                        return;
                    }

                    // The first flag is claimed before any player call, so onPlaying and onPaused
                    // repaint playIcon rather than nextIcon.
                    isPlayingFirst = true;
                    isPlayingSecond = false;
                    // A tap while playing pauses and a tap while paused resumes, so the button
                    // toggles without reloading the source.
                    if ((player.state == PlayerState.PLAYING)) {
                        player.pause();
                        return;
                    }

                    if ((player.state == PlayerState.PAUSE)) {
                        player.resume();
                    } else {
                        // In any other state, the current item's mp3 is turned into a Uri through
                        // AudioCache.getInstance(activity).getUri and played from the start.
                        if (mode == 1 && singleItems != null) {
                            player.setUri(AudioCache.getInstance(activity).getUri(singleItems.get(itemIndex).mp3));
                            // Speed and looping are reset before every start, so values left
                            // by other uses of the player do not carry over.
                            player.speed = 1F;
                            player.looping = false;
                            player.play();
                            return;
                        }
                        // Modes 2 and 3 load the current term's mp3 the same way as mode 1.
                        if (mode == 2 && wordItems != null) {
                            player.setUri(AudioCache.getInstance(activity).getUri(wordItems.get(itemIndex).mp3));
                            player.looping = false;
                            player.speed = 1F;
                            player.play();
                            return;
                        }
                        if (mode == 3 && wordItems != null) {
                            player.setUri(AudioCache.getInstance(activity).getUri(wordItems.get(itemIndex).mp3));
                            player.looping = false;
                            player.speed = 1F;
                            player.play();
                            return;
                        }
                        // Reached when mode is 0 or the list for the mode is null, so no audio
                        // starts.
                        return;
                    }
                    return;
                }

                // The next button plays part of the separate recording at audioUri. Like the play
                // button, if the reference audio is still active, this tap only stops the player.
                if (v == nextButton) {

                    if ((isPlayingFirst && (player.state != PlayerState.RELEASE))) {
                        player.stop();
                        return;
                    }

                    // Claiming the second flag makes the player listener repaint nextIcon. Pause
                    // and resume then toggle exactly as they do for the play button.
                    isPlayingFirst = false;
                    isPlayingSecond = true;
                    if ((player.state == PlayerState.PLAYING)) {
                        player.pause();
                        return;
                    }

                    if ((player.state == PlayerState.PAUSE)) {
                        player.resume();
                        return;
                    }

                    // A fresh start needs both audioUri and the item's info. Without either, the
                    // tap changes only the flags set above.
                    if (mode == 1 && singleItems != null) {

                        if (audioUri == null) {
                            return;
                        }

                        Lesson.Word singleWord = singleItems.get(itemIndex);
                        if (singleWord.info == null) {
                            return;
                        }
                        player.setUri(audioUri);
                        player.looping = false;
                        player.speed = 1F;
                        // The slice bounds are the single result's begPos and endPos, each
                        // multiplied by ten. For example, begPos 12 and endPos 30 play from 120 to
                        // 300.
                        player.playSegment(singleWord.info.begPos * 10, singleWord.info.endPos * 10);
                        return;
                    }
                    if (mode == 2 && wordItems != null) {

                        if (audioUri == null) {
                            return;
                        }

                        Lesson.Term term = wordItems.get(itemIndex);
                        // A two-character term needs at least two results before its slice is
                        // played. With fewer results, or with null info, the tap ends without
                        // playing.
                        if (term.info != null && term.info.length > 1) {
                            // min starts at -1 to mark it as not yet set and max starts at 0, so
                            // one pass over the results fills both.
                            int min = -1;
                            int max = 0;
                            for (int i = 0; i < term.info.length; i++) {
                                EvalEntity.WordItem info = term.info[i];
                                // min takes the first begPos in array order, not the
                                // smallest one, while max takes the largest endPos. Both are
                                // scaled by ten. For begPos {0, 12, 30} and endPos {12, 30, 45},
                                // the result is min 0 and max 450.
                                if (min < 0) {
                                    min = info.begPos * 10;
                                }
                                if ((info.endPos * 10) > max) {
                                    max = info.endPos * 10;
                                }
                            }
                            player.setUri(audioUri);
                            player.looping = false;
                            player.speed = 1F;
                            player.playSegment(min, max);
                            return;
                        }
                    }
                    if (mode == 3 && wordItems != null) {

                        if (audioUri == null) {
                            return;
                        }

                        Lesson.Term term = wordItems.get(itemIndex);
                        // A three-character term needs more than two results. Otherwise the tap
                        // ends without playing.
                        if (term.info != null && term.info.length > 2) {
                            // Same -1 marker for the start and 0 floor for the end as in the
                            // two-character case.
                            int min = -1;
                            int max = 0;
                            for (int i = 0; i < term.info.length; i++) {
                                EvalEntity.WordItem info = term.info[i];
                                // This uses the same rule as the two-syllable case: the first
                                // begPos times ten gives the start, and the largest
                                // endPos times ten gives the end. For begPos {0, 8, 20, 31} this
                                // yields a start of 0.
                                if (min < 0) {
                                    min = info.begPos * 10;
                                }
                                if ((info.endPos * 10) > max) {
                                    max = info.endPos * 10;
                                }
                            }
                            player.setUri(audioUri);
                            player.looping = false;
                            player.speed = 1F;
                            player.playSegment(min, max);
                            return;
                        }
                    }
                } else if (v == collectButton) {
                    if (mode == 1 && singleItems != null) {
                        collect(singleItems.get(itemIndex), null);
                    }
                    if (mode == 2 && wordItems != null) {
                        collect(null, wordItems.get(itemIndex));
                    }
                    if (mode == 3 && wordItems != null) {
                        collect(null, wordItems.get(itemIndex));
                    }
                }
            }
        };

        // 播放器状态监听
        playerListener = new VideoPlayer.PlayerListener() {
            // The flags decide which icon changes. If neither flag is set, nothing is repainted.
            @Override
            public void onPlaying() {
                if (isPlayingFirst) {
                    playIcon.setImageResource(R.drawable.ic_playback_pause);
                } else if (isPlayingSecond) {
                    nextIcon.setImageResource(R.drawable.ic_playback_pause_orange);
                }
            }

            // Pausing returns whichever button owns the playback to its play drawable.
            @Override
            public void onPaused() {
                if (isPlayingFirst) {
                    playIcon.setImageResource(R.drawable.ic_playback_play);
                } else if (isPlayingSecond) {
                    nextIcon.setImageResource(R.drawable.ic_playback_play_orange);
                }
            }

            // On release, the owning button's icon returns to its play drawable and both flags
            // clear. The next play or next tap then starts its own source instead of first
            // stopping the other one.
            @Override
            public void onReleased() {
                if (isPlayingFirst) {
                    playIcon.setImageResource(R.drawable.ic_playback_play);
                } else if (isPlayingSecond) {
                    nextIcon.setImageResource(R.drawable.ic_playback_play_orange);
                }
                isPlayingFirst = false;
                isPlayingSecond = false;
            }

            // Buffering and progress reports are not handled; the icons follow only play, pause
            // and release.
            @Override
            public void onBuffered(int windowIndex) {

            }

            @Override
            public void onProgress(long position, long duration) {
            }
        };
    }

    /**
     * 收藏
     *
     * @param item 子项
     * @param term 词组
     */
    private void collect(final Lesson.Word item, final Lesson.Term term) {

        // The id comes from whichever argument is non-null, and item wins when both are given.
        // With both null, target stays null.
        String target = null;

        if (item != null) {
            target = item.id;
        } else if (term != null) {
            target = term.id;
        }

        final String finalTarget = target;

        // The current collection value decides the requested type: 0 becomes type 1 and any other
        // value becomes type 0. For a term with collection 0, params carry its id and type 1.
        final int collection = (item != null) ? item.collection : ((term != null) ? term.collection : 0);
        final int position = (collection == 0) ? 1 : 0;

        final ArrayList keys = new ArrayList();
        final ArrayList values = new ArrayList();
        JSONObject params = new JSONObject();

        // A JSONException from put is caught and ignored, so a failed put only leaves that key out
        // of params.
        try {
            params.put("id", target);
            keys.add("id");
            values.add(target);
        } catch (JSONException ex) {

        }
        try {
            params.put("type", position);
            keys.add("type");
            values.add(position);
        } catch (JSONException ex) {

        }

        // The request name is collection.add for both types. SelectCallback receives this dialog,
        // both arguments, the type and the id, and request errors go to App::handleRequestError.
        ViewUtils.request("collection.add", params, new SelectCallback(this, item, position, term, finalTarget), App::handleRequestError);
    }

    /**
     * 更新收藏按钮
     *
     * @param collection 收藏值
     * @param number     编号
     */
    public final void updateTitle(int collection, String number) {
        // An item with a null or empty id gets no collect button, because TextUtils.isEmpty treats
        // null as empty.
        collectButton.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
        // Collection 0 shows the plain collection icon; any other value shows ic_tip_red.
        collectIcon.setImageResource((collection == 0) ? R.drawable.ic_collection : R.drawable.ic_tip_red);
    }

    /**
     * 填充词项列表
     *
     * @param item 当前单项
     * @param list 单词列表
     */
    public void setItemList(Lesson.Word item, List<Lesson.Word> list) {
        // Must run before show, which reads mode, the list and itemIndex to build the row. Mode 1
        // and index 0 are set first, so a null list or a null item leaves the dialog on the first
        // entry.
        mode = 1;
        singleItems = list;
        itemIndex = 0;
        if ((singleItems == null) || (item == null)) {
            return;
        }

        // Matches by reference, not by equals. An item that is not the same object as any list
        // entry leaves the index at 0.
        for (int i = 0; i < singleItems.size(); i++) {
            if (item == singleItems.get(i)) {
                itemIndex = i;
                break;
            }
        }
    }

    /**
     * 填充词组列表
     *
     * @param word 当前词
     * @param list 单词列表
     */
    public void setWordList(Lesson.Term word, List<Lesson.Term> list) {
        // Mode and index are reset before anything else, so a null list leaves mode 0 and show
        // builds no row.
        mode = 0;
        wordItems = list;
        itemIndex = 0;
        if ((wordItems == null)) {
            return;
        }

        // Only the first term's title length picks the mode, so the list is expected to be
        // non-empty and to hold terms of one length. A list that starts with a two-character title
        // shows every term in two rows.
        Lesson.Term word0 = wordItems.get(0);
        if (word0.title.length() == 2) {
            mode = 2;
        } else if (word0.title.length() == 3) {
            mode = 3;
        }

        // A null word keeps index 0 but still keeps the mode found above.
        if ((word == null)) {
            return;
        }

        // Matches by reference, as in setItemList.
        for (int i = 0; i < wordItems.size(); i++) {
            if (word == wordItems.get(i)) {
                itemIndex = i;
                break;
            }
        }
    }

    /**
     * Builds a new dialog, a new player and a new row helper on each call, all from the current
     * mode, lists and itemIndex. The list setters therefore have to run first.
     */
    public void show() {
        // 创建弹窗
        dialog = new androidx.appcompat.app.AppCompatDialog(activity, R.style.AppTheme_Shade);

        Window window = dialog.getWindow();
        // The layout flags let content extend under the status bar, which is made transparent. The
        // decor background is removed, and the window is set to match its parent in both
        // directions.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(0x80000000);
        window.setStatusBarColor(Color.TRANSPARENT);
        dialog.getWindow().getDecorView().setBackground(null);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Touching outside the dialog or pressing back dismisses it, and the dismiss listener
        // stops the player so playback ends with the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_playback);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (player != null) {
                    player.stop();
                }
            }
        });

        dialog.show();

        // The constructor's player listener is attached to this new player, so icon updates follow
        // it from here on.
        player = new VideoPlayer(activity);
        player.listener = playerListener;

        rootView = dialog.findViewById(R.id.rootView);

        if (rootView != null) {
            // Clicks on the root view go to a DismissOnClick built with this dialog.
            rootView.setOnClickListener(new DismissOnClick(this));

            rowContainer = rootView.findViewById(R.id.rowContainer);
            playButton = rootView.findViewById(R.id.play_button);
            nextButton = rootView.findViewById(R.id.next_button);
            playIcon = rootView.findViewById(R.id.play_icon);
            nextIcon = rootView.findViewById(R.id.next_icon);
            prevButton = rootView.findViewById(R.id.prev_button);
            repeatButton = rootView.findViewById(R.id.repeat_button);
            prevBackground = rootView.findViewById(R.id.prev_background);
            prevLabel = rootView.findViewById(R.id.prev_label);
            nextBackground = rootView.findViewById(R.id.next_background);
            nextLabel = rootView.findViewById(R.id.next_label);
            collectButton = rootView.findViewById(R.id.collect_button);
            collectIcon = rootView.findViewById(R.id.collect_icon);
            hintButton = rootView.findViewById(R.id.hint_button);
            shareButton = rootView.findViewById(R.id.share_button);
            VoiceWave voiceView = rootView.findViewById(R.id.voiceView);

            // 绑定事件
            collectButton.setOnClickListener(clickListener);
            playButton.setOnClickListener(clickListener);
            nextButton.setOnClickListener(clickListener);
            prevButton.setOnClickListener(clickListener);
            repeatButton.setOnClickListener(clickListener);
            hintButton.setOnClickListener(clickListener);
            shareButton.setOnClickListener(clickListener);

            // The hint and share buttons are hidden, and although they carry the click listener,
            // the handler has no branch for them.
            hintButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);

            // The initial button looks follow the same end rules as a step: index 0 disables prev
            // and the last index disables next, so a one-item list disables both.
            if (mode == 1 && singleItems != null) {
                if (itemIndex == 0) {
                    setPrevEnabled(false);
                } else {
                    setPrevEnabled(true);
                }
                if (itemIndex == (singleItems.size() - 1)) {
                    setNextEnabled(false);
                } else {
                    setNextEnabled(true);
                }
            } else if (mode == 2 && wordItems != null) {
                if (itemIndex == 0) {
                    setPrevEnabled(false);
                } else {
                    setPrevEnabled(true);
                }
                if (itemIndex == (wordItems.size() - 1)) {
                    setNextEnabled(false);
                } else {
                    setNextEnabled(true);
                }
            } else if (mode == 3 && wordItems != null) {
                if (itemIndex == 0) {
                    setPrevEnabled(false);
                } else {
                    setPrevEnabled(true);
                }
                if (itemIndex == (wordItems.size() - 1)) {
                    setNextEnabled(false);
                } else {
                    setNextEnabled(true);
                }
            }
            // Only the helper for the current mode is built. Its constructor inflates views
            // against rowContainer, so it must run after rowContainer is looked up.
            if (mode == 1 && singleItems != null) {
                singleRow = new SingleWordRow();
                singleRow.bind(singleItems.get(itemIndex));
                if (autoPlay) {
                    singleRow.unbind();
                }
                rowContainer.addView(singleRow.rowView);
                updateTitle(singleItems.get(itemIndex).collection, singleItems.get(itemIndex).id);
            } else if (mode == 2 && wordItems != null) {
                // Two row views are added in title order, one per character.
                doubleRow = new DoubleSyllableRow();
                doubleRow.bind(wordItems.get(itemIndex));
                if (autoPlay) {
                    doubleRow.unbind();
                }
                rowContainer.addView(doubleRow.rowView);
                rowContainer.addView(doubleRow.rowView2);
                updateTitle(wordItems.get(itemIndex).collection, wordItems.get(itemIndex).id);
            } else if (mode == 3 && wordItems != null) {
                // Three row views are added in title order, one per character.
                tripleRow = new TripleSyllableRow();
                tripleRow.bind(wordItems.get(itemIndex));
                if (autoPlay) {
                    tripleRow.unbind();
                }
                rowContainer.addView(tripleRow.rowView);
                rowContainer.addView(tripleRow.rowView2);
                rowContainer.addView(tripleRow.rowView3);
                updateTitle(wordItems.get(itemIndex).collection, wordItems.get(itemIndex).id);
            }
        }

        // In autoPlay mode the next button is hidden and the play button's right margin is set to
        // 0 on its existing layout params.
        if (autoPlay) {
            hintButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playButton.getLayoutParams();
            params.rightMargin = 0;
        }
    }

    /**
     * Shows a three-character term as three row views, one per character, each with a pinyin view,
     * the character and three status slots. bind paints the slots from the term's info results,
     * and unbind returns every slot to a neutral look.
     */
    public class TripleSyllableRow {

        public Lesson.Term item;

        public View rowView;

        public PyError pinyinView;

        public TextView hanziText;

        public View toneBgFirst;

        public View toneIconFirst;

        public TextView toneTextFirst;

        public View toneBgSecond;

        public View toneIconSecond;

        public TextView toneTextSecond;

        public View toneBgThird;

        public View toneIconThird;

        public TextView toneTextThird;

        public View rowView2;

        public PyError pinyinView2;

        public TextView hanziText2;

        public View toneBgFirst2;

        public View toneIconFirst2;

        public TextView toneTextFirst2;

        public View toneBgSecond2;

        public View toneIconSecond2;

        public TextView toneTextSecond2;

        public View toneBgThird2;

        public View toneIconThird2;

        public TextView toneTextThird2;

        public View rowView3;

        public PyError pinyinView3;

        public TextView hanziText3;

        public View toneBgFirst3;

        public View toneIconFirst3;

        public TextView toneTextFirst3;

        public View toneBgSecond3;

        public View toneIconSecond3;

        public TextView toneTextSecond3;

        public View toneBgThird3;

        public View toneIconThird3;

        public TextView toneTextThird3;

        public TripleSyllableRow() {
            // Inflates row_playback with rowContainer as the parent only for layout params. Attach
            // is false, so show adds the view itself; the same holds for the two inflations below.
            rowView = LayoutInflater.from(activity).inflate(R.layout.row_playback, rowContainer, false);
            pinyinView = rowView.findViewById(R.id.pinyin_view);
            hanziText = rowView.findViewById(R.id.hanzi_text);
            toneBgFirst = rowView.findViewById(R.id.tone_bg_first);
            toneIconFirst = rowView.findViewById(R.id.tone_icon_first);
            toneTextFirst = rowView.findViewById(R.id.tone_text_first);
            toneBgSecond = rowView.findViewById(R.id.tone_bg_second);
            toneIconSecond = rowView.findViewById(R.id.tone_icon_second);
            toneTextSecond = rowView.findViewById(R.id.tone_text_second);
            toneBgThird = rowView.findViewById(R.id.tone_bg_third);
            toneIconThird = rowView.findViewById(R.id.tone_icon_third);
            toneTextThird = rowView.findViewById(R.id.tone_text_third);
            rowView2 = LayoutInflater.from(activity).inflate(R.layout.row_playback, rowContainer, false);
            pinyinView2 = rowView2.findViewById(R.id.pinyin_view);
            hanziText2 = rowView2.findViewById(R.id.hanzi_text);
            toneBgFirst2 = rowView2.findViewById(R.id.tone_bg_first);
            toneIconFirst2 = rowView2.findViewById(R.id.tone_icon_first);
            toneTextFirst2 = rowView2.findViewById(R.id.tone_text_first);
            toneBgSecond2 = rowView2.findViewById(R.id.tone_bg_second);
            toneIconSecond2 = rowView2.findViewById(R.id.tone_icon_second);
            toneTextSecond2 = rowView2.findViewById(R.id.tone_text_second);
            toneBgThird2 = rowView2.findViewById(R.id.tone_bg_third);
            toneIconThird2 = rowView2.findViewById(R.id.tone_icon_third);
            toneTextThird2 = rowView2.findViewById(R.id.tone_text_third);
            rowView3 = LayoutInflater.from(activity).inflate(R.layout.row_playback, rowContainer, false);
            pinyinView3 = rowView3.findViewById(R.id.pinyin_view);
            hanziText3 = rowView3.findViewById(R.id.hanzi_text);
            toneBgFirst3 = rowView3.findViewById(R.id.tone_bg_first);
            toneIconFirst3 = rowView3.findViewById(R.id.tone_icon_first);
            toneTextFirst3 = rowView3.findViewById(R.id.tone_text_first);
            toneBgSecond3 = rowView3.findViewById(R.id.tone_bg_second);
            toneIconSecond3 = rowView3.findViewById(R.id.tone_icon_second);
            toneTextSecond3 = rowView3.findViewById(R.id.tone_text_second);
            toneBgThird3 = rowView3.findViewById(R.id.tone_bg_third);
            toneIconThird3 = rowView3.findViewById(R.id.tone_icon_third);
            toneTextThird3 = rowView3.findViewById(R.id.tone_text_third);
        }

        public void bind(Lesson.Term item) {
            this.item = item;
            // Pinyin and initials hold one entry per character separated by '|'. split takes a
            // regex, so the bar is escaped; "a|b|c" gives three entries.
            String[] pinyins = this.item.pinyin.split("\\|");
            String[] initials = this.item.initials.split("\\|");

            // When either array is empty or the lengths differ, bind returns before touching any
            // view. The rows then keep what they showed before, including icons hidden by an
            // earlier unbind.
            if (pinyins.length == 0 || initials.length == 0 || pinyins.length != initials.length) {
                return;
            }

            // Character k takes pinyins[k], initials[k] and the k-th character of the title, so
            // the title needs at least as many characters as there are pinyin entries.
            if (pinyins.length > 0) {
                pinyinView.setTexts(pinyins[0], initials[0]);
                hanziText.setText(String.valueOf(this.item.title.charAt(0)));
            }

            // The checks run in a fixed order, and only the first three can paint green. Initial
            // error drives slot one, omission slot two and insertion slot three. Substitution then
            // turns slots two and three red, and a dp message turns all three red. With omission
            // false and substitution true, slot two is painted green and then red.
            if (item.info != null && item.info[0] != null && pinyins.length > 0) {
                if (item.info[0].hasInitialError()) {
                    toneBgFirst.setBackgroundResource(R.color.bg_red);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst.setTextColor(Color.RED);
                    pinyinView.setErrorS(true);
                } else {
                    toneBgFirst.setBackgroundResource(R.color.bg_green);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextFirst.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView.setErrorS(false);
                }

                if (item.info[0].isOmission()) {
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    pinyinView.setErrorY(true);
                } else {
                    toneBgSecond.setBackgroundResource(R.color.bg_green);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextSecond.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView.setErrorY(false);
                }

                if (item.info[0].isInsertion()) {
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                } else {
                    toneBgThird.setBackgroundResource(R.color.bg_green);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextThird.setTextColor(Color.rgb(10, 132, 255));
                }

                if (item.info[0].isSubstitution()) {
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                    pinyinView.setErrorY(true);
                }

                // Runs last, so a dp message turns all three slots red whatever the earlier checks
                // set.
                if (item.info[0].hasDpMessage()) {
                    toneBgFirst.setBackgroundResource(R.color.bg_red);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst.setTextColor(Color.RED);
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                    pinyinView.setErrorS(true);
                    pinyinView.setErrorY(true);

                }
            }

            if (pinyins.length > 1) {
                pinyinView2.setTexts(pinyins[1], initials[1]);
                hanziText2.setText(String.valueOf(this.item.title.charAt(1)));
            }

            // The second character also needs info to hold at least two entries. With a single
            // result, row two keeps its previous colours.
            if (item.info != null && item.info.length > 1 && item.info[1] != null && pinyins.length > 1) {
                if (item.info[1].hasInitialError()) {
                    toneBgFirst2.setBackgroundResource(R.color.bg_red);
                    toneIconFirst2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst2.setTextColor(Color.RED);
                    pinyinView2.setErrorS(true);
                } else {
                    toneBgFirst2.setBackgroundResource(R.color.bg_green);
                    toneIconFirst2.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextFirst2.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView2.setErrorS(false);
                }

                if (item.info[1].isOmission()) {
                    toneBgSecond2.setBackgroundResource(R.color.bg_red);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond2.setTextColor(Color.RED);
                    pinyinView2.setErrorY(true);
                } else {
                    toneBgSecond2.setBackgroundResource(R.color.bg_green);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextSecond2.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView2.setErrorY(false);
                }

                if (item.info[1].isInsertion()) {
                    toneBgThird2.setBackgroundResource(R.color.bg_red);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird2.setTextColor(Color.RED);
                } else {
                    toneBgThird2.setBackgroundResource(R.color.bg_green);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextThird2.setTextColor(Color.rgb(10, 132, 255));
                }

                if (item.info[1].isSubstitution()) {
                    toneBgSecond2.setBackgroundResource(R.color.bg_red);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond2.setTextColor(Color.RED);
                    toneBgThird2.setBackgroundResource(R.color.bg_red);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird2.setTextColor(Color.RED);
                    pinyinView2.setErrorY(true);
                }

                if (item.info[1].hasDpMessage()) {
                    toneBgFirst2.setBackgroundResource(R.color.bg_red);
                    toneIconFirst2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst2.setTextColor(Color.RED);
                    toneBgSecond2.setBackgroundResource(R.color.bg_red);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond2.setTextColor(Color.RED);
                    toneBgThird2.setBackgroundResource(R.color.bg_red);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird2.setTextColor(Color.RED);
                    pinyinView2.setErrorS(true);
                    pinyinView2.setErrorY(true);

                }
            }

            if (pinyins.length > 2) {
                pinyinView3.setTexts(pinyins[2], initials[2]);
                hanziText3.setText(String.valueOf(this.item.title.charAt(2)));
            }

            // The third character needs at least three results; otherwise row three keeps its
            // previous colours.
            if (item.info != null && item.info.length > 2 && item.info[2] != null && pinyins.length > 2) {
                if (item.info[2].hasInitialError()) {
                    toneBgFirst3.setBackgroundResource(R.color.bg_red);
                    toneIconFirst3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst3.setTextColor(Color.RED);
                    pinyinView3.setErrorS(true);
                } else {
                    toneBgFirst3.setBackgroundResource(R.color.bg_green);
                    toneIconFirst3.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextFirst3.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView3.setErrorS(false);
                }

                if (item.info[2].isOmission()) {
                    toneBgSecond3.setBackgroundResource(R.color.bg_red);
                    toneIconSecond3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond3.setTextColor(Color.RED);
                    pinyinView3.setErrorY(true);
                } else {
                    toneBgSecond3.setBackgroundResource(R.color.bg_green);
                    toneIconSecond3.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextSecond3.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView3.setErrorY(false);
                }

                if (item.info[2].isInsertion()) {
                    toneBgThird3.setBackgroundResource(R.color.bg_red);
                    toneIconThird3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird3.setTextColor(Color.RED);
                } else {
                    toneBgThird3.setBackgroundResource(R.color.bg_green);
                    toneIconThird3.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextThird3.setTextColor(Color.rgb(10, 132, 255));
                }

                if (item.info[2].isSubstitution()) {
                    toneBgSecond3.setBackgroundResource(R.color.bg_red);
                    toneIconSecond3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond3.setTextColor(Color.RED);
                    toneBgThird3.setBackgroundResource(R.color.bg_red);
                    toneIconThird3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird3.setTextColor(Color.RED);
                    pinyinView3.setErrorY(true);
                }

                if (item.info[2].hasDpMessage()) {
                    toneBgFirst3.setBackgroundResource(R.color.bg_red);
                    toneIconFirst3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst3.setTextColor(Color.RED);
                    toneBgSecond3.setBackgroundResource(R.color.bg_red);
                    toneIconSecond3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond3.setTextColor(Color.RED);
                    toneBgThird3.setBackgroundResource(R.color.bg_red);
                    toneIconThird3.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird3.setTextColor(Color.RED);
                    pinyinView3.setErrorS(true);
                    pinyinView3.setErrorY(true);
                }
            }

            // All nine icons are made visible at the end, whether or not info was present, so a
            // completed bind always undoes the hiding done by unbind.
            toneIconFirst.setVisibility(View.VISIBLE);
            toneIconSecond.setVisibility(View.VISIBLE);
            toneIconThird.setVisibility(View.VISIBLE);
            toneIconFirst2.setVisibility(View.VISIBLE);
            toneIconSecond2.setVisibility(View.VISIBLE);
            toneIconThird2.setVisibility(View.VISIBLE);
            toneIconFirst3.setVisibility(View.VISIBLE);
            toneIconSecond3.setVisibility(View.VISIBLE);
            toneIconThird3.setVisibility(View.VISIBLE);
        }

        /**
         * Sets every slot to a green background, blue text and a hidden icon, and calls resetColor
         * on each pinyin view. Texts and the bound item stay, so the characters remain on screen.
         */
        public void unbind() {
            pinyinView.resetColor();
            toneBgFirst.setBackgroundResource(R.color.bg_green);
            toneIconFirst.setVisibility(View.GONE);
            toneTextFirst.setTextColor(Color.rgb(10, 132, 255));
            toneBgSecond.setBackgroundResource(R.color.bg_green);
            toneIconSecond.setVisibility(View.GONE);
            toneTextSecond.setTextColor(Color.rgb(10, 132, 255));
            toneBgThird.setBackgroundResource(R.color.bg_green);
            toneIconThird.setVisibility(View.GONE);
            toneTextThird.setTextColor(Color.rgb(10, 132, 255));
            pinyinView2.resetColor();
            toneBgFirst2.setBackgroundResource(R.color.bg_green);
            toneIconFirst2.setVisibility(View.GONE);
            toneTextFirst2.setTextColor(Color.rgb(10, 132, 255));
            toneBgSecond2.setBackgroundResource(R.color.bg_green);
            toneIconSecond2.setVisibility(View.GONE);
            toneTextSecond2.setTextColor(Color.rgb(10, 132, 255));
            toneBgThird2.setBackgroundResource(R.color.bg_green);
            toneIconThird2.setVisibility(View.GONE);
            toneTextThird2.setTextColor(Color.rgb(10, 132, 255));
            pinyinView3.resetColor();
            toneBgFirst3.setBackgroundResource(R.color.bg_green);
            toneIconFirst3.setVisibility(View.GONE);
            toneTextFirst3.setTextColor(Color.rgb(10, 132, 255));
            toneBgSecond3.setBackgroundResource(R.color.bg_green);
            toneIconSecond3.setVisibility(View.GONE);
            toneTextSecond3.setTextColor(Color.rgb(10, 132, 255));
            toneBgThird3.setBackgroundResource(R.color.bg_green);
            toneIconThird3.setVisibility(View.GONE);
            toneTextThird3.setTextColor(Color.rgb(10, 132, 255));
        }
    }

    /**
     * Same layout and colouring rules as TripleSyllableRow, for two characters. It holds two row
     * views, and each one still has three status slots.
     */
    public class DoubleSyllableRow {

        public Lesson.Term item;

        public View rowView;

        public PyError pinyinView;

        public TextView hanziText;

        public View toneBgFirst;

        public View toneIconFirst;

        public TextView toneTextFirst;

        public View toneBgSecond;

        public View toneIconSecond;

        public TextView toneTextSecond;

        public View toneBgThird;

        public View toneIconThird;

        public TextView toneTextThird;

        public View rowView2;

        public PyError pinyinView2;

        public TextView hanziText2;

        public View toneBgFirst2;

        public View toneIconFirst2;

        public TextView toneTextFirst2;

        public View toneBgSecond2;

        public View toneIconSecond2;

        public TextView toneTextSecond2;

        public View toneBgThird2;

        public View toneIconThird2;

        public TextView toneTextThird2;

        public DoubleSyllableRow() {

            // Each row view is inflated with rowContainer only for layout params; show attaches
            // the views.
            rowView = LayoutInflater.from(activity).inflate(R.layout.row_playback, rowContainer, false);
            pinyinView = rowView.findViewById(R.id.pinyin_view);
            hanziText = rowView.findViewById(R.id.hanzi_text);
            toneBgFirst = rowView.findViewById(R.id.tone_bg_first);
            toneIconFirst = rowView.findViewById(R.id.tone_icon_first);
            toneTextFirst = rowView.findViewById(R.id.tone_text_first);
            toneBgSecond = rowView.findViewById(R.id.tone_bg_second);
            toneIconSecond = rowView.findViewById(R.id.tone_icon_second);
            toneTextSecond = rowView.findViewById(R.id.tone_text_second);
            toneBgThird = rowView.findViewById(R.id.tone_bg_third);
            toneIconThird = rowView.findViewById(R.id.tone_icon_third);
            toneTextThird = rowView.findViewById(R.id.tone_text_third);
            rowView2 = LayoutInflater.from(activity).inflate(R.layout.row_playback, rowContainer, false);
            pinyinView2 = rowView2.findViewById(R.id.pinyin_view);
            hanziText2 = rowView2.findViewById(R.id.hanzi_text);
            toneBgFirst2 = rowView2.findViewById(R.id.tone_bg_first);
            toneIconFirst2 = rowView2.findViewById(R.id.tone_icon_first);
            toneTextFirst2 = rowView2.findViewById(R.id.tone_text_first);
            toneBgSecond2 = rowView2.findViewById(R.id.tone_bg_second);
            toneIconSecond2 = rowView2.findViewById(R.id.tone_icon_second);
            toneTextSecond2 = rowView2.findViewById(R.id.tone_text_second);
            toneBgThird2 = rowView2.findViewById(R.id.tone_bg_third);
            toneIconThird2 = rowView2.findViewById(R.id.tone_icon_third);
            toneTextThird2 = rowView2.findViewById(R.id.tone_text_third);
        }


        public void bind(Lesson.Term item) {
            this.item = item;
            // Pinyin and initials are split on an escaped '|', one entry per character.
            String[] pinyins = this.item.pinyin.split("\\|");
            String[] initials = this.item.initials.split("\\|");

            // Mismatched or empty arrays end bind before any view changes, leaving both rows as
            // they were.
            if (pinyins.length == 0 || initials.length == 0 || pinyins.length != initials.length) {
                return;
            }

            if (pinyins.length > 0) {
                pinyinView.setTexts(pinyins[0], initials[0]);
                hanziText.setText(String.valueOf(this.item.title.charAt(0)));
            }

            // Same check order as the triple rows: initial, omission and insertion can paint
            // green, while substitution and a dp message only add red.
            if (item.info != null && item.info[0] != null && pinyins.length > 0) {
                if (item.info[0].hasInitialError()) {
                    toneBgFirst.setBackgroundResource(R.color.bg_red);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst.setTextColor(Color.RED);
                    pinyinView.setErrorS(true);
                } else {
                    toneBgFirst.setBackgroundResource(R.color.bg_green);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextFirst.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView.setErrorS(false);
                }

                if (item.info[0].isOmission()) {
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    pinyinView.setErrorY(true);
                } else {
                    toneBgSecond.setBackgroundResource(R.color.bg_green);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextSecond.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView.setErrorY(false);
                }

                if (item.info[0].isInsertion()) {
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                } else {
                    toneBgThird.setBackgroundResource(R.color.bg_green);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextThird.setTextColor(Color.rgb(10, 132, 255));
                }

                if (item.info[0].isSubstitution()) {
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                    pinyinView.setErrorY(true);
                }

                if (item.info[0].hasDpMessage()) {
                    toneBgFirst.setBackgroundResource(R.color.bg_red);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst.setTextColor(Color.RED);
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                    pinyinView.setErrorS(true);
                    pinyinView.setErrorY(true);

                }
            }

            if (pinyins.length > 1) {
                pinyinView2.setTexts(pinyins[1], initials[1]);
                hanziText2.setText(String.valueOf(this.item.title.charAt(1)));
            }

            // Row two needs at least two results; with fewer, it keeps its previous colours.
            if (item.info != null && item.info.length > 1 && item.info[1] != null && pinyins.length > 1) {
                if (item.info[1].hasInitialError()) {
                    toneBgFirst2.setBackgroundResource(R.color.bg_red);
                    toneIconFirst2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst2.setTextColor(Color.RED);
                    pinyinView2.setErrorS(true);
                } else {
                    toneBgFirst2.setBackgroundResource(R.color.bg_green);
                    toneIconFirst2.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextFirst2.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView2.setErrorS(false);
                }

                if (item.info[1].isOmission()) {
                    toneBgSecond2.setBackgroundResource(R.color.bg_red);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond2.setTextColor(Color.RED);
                    pinyinView2.setErrorY(true);
                } else {
                    toneBgSecond2.setBackgroundResource(R.color.bg_green);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextSecond2.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView2.setErrorY(false);
                }

                if (item.info[1].isInsertion()) {
                    toneBgThird2.setBackgroundResource(R.color.bg_red);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird2.setTextColor(Color.RED);
                } else {
                    toneBgThird2.setBackgroundResource(R.color.bg_green);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextThird2.setTextColor(Color.rgb(10, 132, 255));
                }

                if (item.info[1].isSubstitution()) {
                    toneBgSecond2.setBackgroundResource(R.color.bg_red);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond2.setTextColor(Color.RED);
                    toneBgThird2.setBackgroundResource(R.color.bg_red);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird2.setTextColor(Color.RED);
                    pinyinView2.setErrorY(true);
                }

                if (item.info[1].hasDpMessage()) {
                    toneBgFirst2.setBackgroundResource(R.color.bg_red);
                    toneIconFirst2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst2.setTextColor(Color.RED);
                    toneBgSecond2.setBackgroundResource(R.color.bg_red);
                    toneIconSecond2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond2.setTextColor(Color.RED);
                    toneBgThird2.setBackgroundResource(R.color.bg_red);
                    toneIconThird2.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird2.setTextColor(Color.RED);
                    pinyinView2.setErrorS(true);
                    pinyinView2.setErrorY(true);

                }
            }
            // All six icons are made visible, undoing the hiding done by unbind.
            toneIconFirst.setVisibility(View.VISIBLE);
            toneIconSecond.setVisibility(View.VISIBLE);
            toneIconThird.setVisibility(View.VISIBLE);
            toneIconFirst2.setVisibility(View.VISIBLE);
            toneIconSecond2.setVisibility(View.VISIBLE);
            toneIconThird2.setVisibility(View.VISIBLE);
        }

        /**
         * Returns both rows to green backgrounds, blue text and hidden icons, and keeps texts and
         * the bound item.
         */
        public void unbind() {
            pinyinView.resetColor();
            toneBgFirst.setBackgroundResource(R.color.bg_green);
            toneIconFirst.setVisibility(View.GONE);
            toneTextFirst.setTextColor(Color.rgb(10, 132, 255));
            toneBgSecond.setBackgroundResource(R.color.bg_green);
            toneIconSecond.setVisibility(View.GONE);
            toneTextSecond.setTextColor(Color.rgb(10, 132, 255));
            toneBgThird.setBackgroundResource(R.color.bg_green);
            toneIconThird.setVisibility(View.GONE);
            toneTextThird.setTextColor(Color.rgb(10, 132, 255));
            pinyinView2.resetColor();
            toneBgFirst2.setBackgroundResource(R.color.bg_green);
            toneIconFirst2.setVisibility(View.GONE);
            toneTextFirst2.setTextColor(Color.rgb(10, 132, 255));
            toneBgSecond2.setBackgroundResource(R.color.bg_green);
            toneIconSecond2.setVisibility(View.GONE);
            toneTextSecond2.setTextColor(Color.rgb(10, 132, 255));
            toneBgThird2.setBackgroundResource(R.color.bg_green);
            toneIconThird2.setVisibility(View.GONE);
            toneTextThird2.setTextColor(Color.rgb(10, 132, 255));
        }
    }

    /**
     * Shows one character in one row view. Its item carries a single info result rather than an
     * array.
     */
    public class SingleWordRow {
        public View rowView;
        public PyError pinyinView;
        public TextView hanziText;
        public View toneBgFirst;
        public View toneIconFirst;
        public TextView toneTextFirst;
        public View toneBgSecond;
        public View toneIconSecond;
        public TextView toneTextSecond;
        public View toneBgThird;
        public View toneIconThird;
        public TextView toneTextThird;
        public Lesson.Word item;

        public SingleWordRow() {
            // Inflated with rowContainer only for layout params, and show adds it to the
            // container.
            rowView = LayoutInflater.from(activity).inflate(R.layout.row_playback, rowContainer, false);
            pinyinView = rowView.findViewById(R.id.pinyin_view);
            hanziText = rowView.findViewById(R.id.hanzi_text);
            toneBgFirst = rowView.findViewById(R.id.tone_bg_first);
            toneIconFirst = rowView.findViewById(R.id.tone_icon_first);
            toneTextFirst = rowView.findViewById(R.id.tone_text_first);
            toneBgSecond = rowView.findViewById(R.id.tone_bg_second);
            toneIconSecond = rowView.findViewById(R.id.tone_icon_second);
            toneTextSecond = rowView.findViewById(R.id.tone_text_second);
            toneBgThird = rowView.findViewById(R.id.tone_bg_third);
            toneIconThird = rowView.findViewById(R.id.tone_icon_third);
            toneTextThird = rowView.findViewById(R.id.tone_text_third);
        }


        public void bind(Lesson.Word item) {
            this.item = item;
            // Pinyin, initials and the whole title are used as they are, with no split.
            pinyinView.setTexts(this.item.pinyin, this.item.initials);
            hanziText.setText(this.item.title);

            // Same order of checks as the term rows but without the dp message step, so
            // substitution is the last check that can turn slots red. With null info, no slot is
            // recoloured.
            if (this.item.info != null) {
                if (this.item.info.hasInitialError()) {
                    toneBgFirst.setBackgroundResource(R.color.bg_red);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextFirst.setTextColor(Color.RED);
                    pinyinView.setErrorS(true);
                } else {
                    toneBgFirst.setBackgroundResource(R.color.bg_green);
                    toneIconFirst.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextFirst.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView.setErrorS(false);
                }

                if (this.item.info.isOmission()) {
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    pinyinView.setErrorY(true);
                } else {
                    toneBgSecond.setBackgroundResource(R.color.bg_green);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextSecond.setTextColor(Color.rgb(10, 132, 255));
                    pinyinView.setErrorY(false);
                }

                if (this.item.info.isInsertion()) {
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                } else {
                    toneBgThird.setBackgroundResource(R.color.bg_green);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_correct);
                    toneTextThird.setTextColor(Color.rgb(10, 132, 255));
                }

                if (this.item.info.isSubstitution()) {
                    toneBgSecond.setBackgroundResource(R.color.bg_red);
                    toneIconSecond.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextSecond.setTextColor(Color.RED);
                    toneBgThird.setBackgroundResource(R.color.bg_red);
                    toneIconThird.setBackgroundResource(R.drawable.ic_playback_close);
                    toneTextThird.setTextColor(Color.RED);
                    pinyinView.setErrorY(true);
                }
            }

            // The three icons are made visible whether or not info was present.
            toneIconFirst.setVisibility(View.VISIBLE);
            toneIconSecond.setVisibility(View.VISIBLE);
            toneIconThird.setVisibility(View.VISIBLE);
        }

        /**
         * Returns the row to green backgrounds, blue text and hidden icons, and keeps the texts.
         */
        public void unbind() {
            pinyinView.resetColor();
            toneBgFirst.setBackgroundResource(R.color.bg_green);
            toneIconFirst.setVisibility(View.GONE);
            toneTextFirst.setTextColor(Color.rgb(10, 132, 255));
            toneBgSecond.setBackgroundResource(R.color.bg_green);
            toneIconSecond.setVisibility(View.GONE);
            toneTextSecond.setTextColor(Color.rgb(10, 132, 255));
            toneBgThird.setBackgroundResource(R.color.bg_green);
            toneIconThird.setVisibility(View.GONE);
            toneTextThird.setTextColor(Color.rgb(10, 132, 255));
        }
    }

    /**
     * Only the look changes. The button keeps its listener and stays clickable, and the click
     * handler's own bounds check stops a backward step at index 0.
     */
    public final void setPrevEnabled(boolean value) {
        if (value) {
            prevBackground.setBackgroundResource(R.drawable.ic_playback_choose_prev);
            prevLabel.setTextColor(Color.rgb(10, 132, 255));
        } else {
            prevBackground.setBackgroundResource(R.drawable.ic_playback_choose_prev_invalid);
            prevLabel.setTextColor(Color.rgb(153, 153, 153));
        }
    }

    /**
     * Only the look changes. A forward step is stopped at the last index by the click handler's
     * own bounds check, not by this method.
     */
    public final void setNextEnabled(boolean value) {
        if (value) {
            nextBackground.setBackgroundResource(R.drawable.ic_playback_choose_next);
            nextLabel.setTextColor(Color.rgb(10, 132, 255));
        } else {
            nextBackground.setBackgroundResource(R.drawable.ic_playback_choose_next_invalid);
            nextLabel.setTextColor(Color.rgb(153, 153, 153));
        }
    }
}
