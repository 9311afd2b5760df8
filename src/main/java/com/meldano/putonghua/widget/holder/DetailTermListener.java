package com.meldano.putonghua.widget.holder;

import android.net.Uri;

import com.meldano.putonghua.layer.DialogWrong2;
import com.meldano.putonghua.widget.GridWordPY;

import app.audiocache.AudioCache;
import app.data.entity.GridEntity;
import app.data.entity.Lesson;
import app.data.entity.WrongEntity;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;

import java.util.ArrayList;

import kotlin.Unit;

class DetailTermListener implements GridWordPY.EventListener {
	final TestHolder.DetailTerm detail;

	public DetailTermListener(TestHolder.DetailTerm detailTerm) {
		this.detail = detailTerm;
	}

	@Override
	public void onClick(int i, GridEntity gridEntity) {
		// The dialog opens only if the clicked entity has a cell with a pronunciation error. The
		// outer break opens it once even when several cells have one.
		if (gridEntity.infos != null) {
			for (EvalEntity.WordItem cell : gridEntity.infos) {
				if (cell == null || !cell.hasPronunciationError()) continue;

				ArrayList<Lesson.Term> terms = new ArrayList<>();
				Lesson.Term selected = null;
				for (int k = 0; k < detail.entity.entities.size(); ++k) {
					GridEntity item = detail.entity.entities.get(k);
					if (item.infos == null) continue;
					for (EvalEntity.WordItem itemCell : item.infos) {
						if (itemCell == null || !itemCell.hasPronunciationError()) continue;
						Lesson.Term term = new WrongEntity.Term(item);
						terms.add(term);

						// selected is matched by reference. If gridEntity is not in the entries,
						// it stays null.
						if (selected == null && item == gridEntity) {
							selected = term;
						}

						// Each item adds at most one term, stopping at its first marked cell.
						break;
					}
				}

				Uri audio = AudioCache.getInstance(detail.itemView.getContext())
						.resolve(ViewUtils.audioDir, detail.entity.xfEntity == null ? null : detail.entity.xfEntity.label);
				DialogWrong2 collect = new DialogWrong2(detail.itemView.getContext(), audio, false);
				collect.multiItems = terms;
				int position = Math.max(0, terms.indexOf(selected));
				String title = terms.isEmpty() ? null : terms.get(position).title;
				collect.mode = title == null ? 0 : title.length();
				collect.getVb().container.removeAllViews();
				if (collect.mode == 2) {
					collect.setDoubleAdapter(new DialogWrong2.DoubleTermHolder(collect.getVb().container));
				} else if (collect.mode == 3) {
					collect.setTripleAdapter(new DialogWrong2.TripleTermHolder(collect.getVb().container));
				}
				collect.setPosition(position);
				collect.notifySelected();
				// The callback writes the new collection value back into the entries, so later
				// clicks build terms with the updated value.
				collect.setOnSelected((id, add) -> {
					updateCollection(id, add);
					return Unit.INSTANCE;
				});
				collect.show();

				break;
			}
		}
	}

	private void updateCollection(String id, int add) {
		for (GridEntity item : detail.entity.entities) {
			// Entries without an id are skipped. Only the first match is updated.
			if (item.id == null || !item.id.equals(id)) continue;
			item.collection = add;
			break;
		}
	}
}
