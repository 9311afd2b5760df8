/*
 * Handles the response to a collection change. It writes the new state into the word and term it
 * was built with. It refreshes the PlaybackDialog's title when the changed item is the one on
 * screen, then reports the id and state to the dialog's selectListener. The response itself is not
 * read.
 */
package app.detail;

import app.common.ApiResponse;
import app.consumer.ValueCallback2;
import app.data.entity.Lesson;

import java.util.List;

public final class SelectCallback implements ValueCallback2<ApiResponse> {

    public final PlaybackDialog dialog;

    public final Lesson.Word word;

    /**
     * The new collection value, copied to each non-null item and passed on to updateTitle and
     * onSelect.
     */
    public final int state;

    public final Lesson.Term term;

    public final String itemId;

    public SelectCallback(final PlaybackDialog playbackDialog, final Lesson.Word word, final int state, final Lesson.Term term, final String itemId) {
        this.dialog = playbackDialog;
        this.word = word;
        this.state = state;
        this.term = term;
        this.itemId = itemId;
    }

    @Override
    public final void accept(final ApiResponse obj) {
        PlaybackDialog dialog = this.dialog;
        if (word != null) {
            word.collection = state;
        }
        if (term != null) {
            term.collection = state;
        }
        // Refresh the dialog only when the changed item is the one currently shown.
        if (dialog.mode == 1) {
            // Mode 1 shows words from singleItems, while modes 2 and 3 both show terms from
            // wordItems. For any other mode no title is refreshed.
            List<Lesson.Word> words = dialog.singleItems;
            // itemIndex must be a valid index into the list or get throws. The item's id must
            // be non-null, since equals is called on it.
            if (words != null && words.get(dialog.itemIndex).id.equals(itemId)) {
                dialog.updateTitle(state, itemId);
            }
        }
        if (dialog.mode == 2) {
            List<Lesson.Term> terms = dialog.wordItems;
            if (terms != null && terms.get(dialog.itemIndex).id.equals(itemId)) {
                dialog.updateTitle(state, itemId);
            }
        }
        if (dialog.mode == 3) {
            List<Lesson.Term> terms = dialog.wordItems;
            if (terms != null && terms.get(dialog.itemIndex).id.equals(itemId)) {
                dialog.updateTitle(state, itemId);
            }
        }
        // The listener is told even when no shown item matched.
        PlaybackDialog.SelectListener listener = dialog.selectListener;
        if (listener != null) {
            listener.onSelect(itemId, state);
        }
    }
}
