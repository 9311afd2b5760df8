/*
 * Opens a playback dialog when a tapped word cell has a pronunciation error, listing every
 * mistaken word of the bound DetailWord holder. Collection changes reported by the dialog are
 * written back onto the matching grid entity.
 */
package com.meldano.putonghua.widget.holder;

import android.app.Activity;

import com.meldano.putonghua.widget.GridWordPY;

import app.audiocache.AudioCache;
import app.data.entity.GridEntity;
import app.data.entity.Lesson;
import app.data.entity.WrongEntity;
import app.detail.PlaybackDialog;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;

import java.util.ArrayList;

class DetailWordListener implements GridWordPY.EventListener {
	final TestHolder.DetailWord detail;

	public DetailWordListener(TestHolder.DetailWord detailWord) {
		this.detail = detailWord;
	}

	@Override
	public void onClick(int i, GridEntity gridEntity) {
		// Taps on cells with no info, or with no pronunciation error, do nothing.
		EvalEntity.WordItem cell = gridEntity.info;
		if (cell != null && cell.hasPronunciationError()) {
			ArrayList<Lesson.Word> words = new ArrayList<>();
			Lesson.Word selected = null;
			// Builds one word per item with an error, in grid order. Example: items A (error,
			// index 0), B (no error) and C (error, index 2) with a tap where i is 2 give words [A,
			// C], with C selected.
			for (int k = 0; k < detail.entity.items.size(); ++k) {
				GridEntity item = detail.entity.items.get(k);
				if (item.info == null || !item.info.hasPronunciationError())
					continue;

				Lesson.Word tmp = new WrongEntity.Word(item);
				words.add(tmp);

				// Selection compares info.index with the clicked index i, not the entity reference.
				// The first match wins, and selected stays null if nothing matches.
				if (selected == null && item.info.index == i) {
					selected = tmp;
				}
			}

			PlaybackDialog collect = new PlaybackDialog(((Activity) detail.itemView.getContext()));
			collect.setItemList(selected, words);
			collect.audioUri = AudioCache.getInstance(detail.itemView.getContext()).resolve(ViewUtils.audioDir,
					detail.entity.xfEntity == null ? null : detail.entity.xfEntity.label);
			collect.selectListener = (id, add) -> updateCollection(id, add);
			collect.show();
		}
	}

	/**
	 * Entities without an id are skipped, and only the first entity with a matching id takes the
	 * new value.
	 */
	private void updateCollection(String id, int add) {
		for (GridEntity item : detail.entity.items) {
			if (item.id == null || !item.id.equals(id)) continue;
			item.collection = add;
			break;
		}
	}
}
