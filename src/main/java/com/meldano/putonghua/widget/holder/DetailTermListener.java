package com.meldano.putonghua.widget.holder;

import J3.M_2;

import N3.p_2;

import android.app.Activity;
import android.support.v4.media.session.i_2;

import com.meldano.putonghua.data.entity.SYMDetailEntity;
import com.meldano.putonghua.data.entity.TestEntity;

import java.util.ArrayList;

import y3.a_2;

class DetailTermListener implements p_2 {
	final TestHolder.DetailTerm detail;

	public DetailTermListener(TestHolder.DetailTerm detailTerm) {
		this.detail = detailTerm;
	}

	@Override
	public void onClick(int i, TestEntity.GridEntity gridEntity) {
		// The dialog opens only if the clicked entity has a cell passing b(). The outer break
		// opens it once even when several cells pass.
		if (gridEntity.infos != null) {
			for (a_2 cell : gridEntity.infos) {
				if (!cell.b()) continue;

				ArrayList<SYMDetailEntity.Term> terms = new ArrayList<>();
				SYMDetailEntity.Term selected = null;
				for (int k = 0; k < detail.entity.items.size(); ++k) {
					TestEntity.GridEntity item = detail.entity.items.get(k);
					if (item.infos == null) continue;
					for (a_2 itemCell : item.infos) {
						if (!itemCell.b()) continue;
						SYMDetailEntity.Term term = new SYMDetailEntity.Term();
						term.id = item.id;
						term.title = item.title;
						term.pinyin = item.pinyin;
						term.mp3 = item.mp3;
						term.py_ascii = item.py_ascii;
						term.initials = item.initials;
						term.info = item.infos;
						term.collection = item.collection;
						terms.add(term);

						// selected is matched by reference. If gridEntity is not in items, it
						// stays null.
						if (selected == null && item == gridEntity) {
							selected = term;
						}

						// Each item adds at most one term, stopping at its first passing cell.
						break;
					}
				}

				M_2 collect = new M_2(((Activity) detail.itemView.getContext()));
				collect.c(selected, terms);
				collect.l = A0.a_2.e(detail.itemView.getContext()).u(i_2.f, detail.entity.xfEntity.i);
				collect.G = (id, add) -> updateCollection(id, add);
				collect.e();

				break;
			}
		}
	}

	private void updateCollection(String id, int add) {
		for (TestEntity.GridEntity item : detail.entity.items) {
			// Every item needs a non-null id. Only the first match is updated.
			if (!item.id.equals(id)) continue;
			item.collection = add;
			break;
		}
	}
}
