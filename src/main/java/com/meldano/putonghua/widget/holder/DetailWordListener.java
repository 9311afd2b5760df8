package com.meldano.putonghua.widget.holder;

import J3.M_2;

import N3.p_2;

import android.app.Activity;
import android.support.v4.media.session.i_2;

import com.meldano.putonghua.data.entity.SYMDetailEntity;
import com.meldano.putonghua.data.entity.TestEntity;

import java.util.ArrayList;

import y3.a_2;

class DetailWordListener implements p_2 {
	final TestHolder.DetailWord detail;

	public DetailWordListener(TestHolder.DetailWord detailWord) {
		this.detail = detailWord;
	}

	@Override
	public void onClick(int i, TestEntity.GridEntity gridEntity) {
		a_2 cell = gridEntity.info;
		if (cell != null && cell.b()) {
			ArrayList<SYMDetailEntity.Word> words = new ArrayList<>();
			SYMDetailEntity.Word selected = null;
			for (int k = 0; k < detail.entity.items.size(); ++k) {
				TestEntity.GridEntity item = detail.entity.items.get(k);
				if (item.info == null || !item.info.b())
					continue;

				SYMDetailEntity.Word tmp = new SYMDetailEntity.Word();
				tmp.id = item.id;
				tmp.title = item.title;
				tmp.pinyin = item.pinyin;
				tmp.mp3 = item.mp3;
				tmp.py_ascii = item.py_ascii;
				tmp.initials = item.initials;
				tmp.info = item.info;
				tmp.collection = item.collection;
				words.add(tmp);

				// Selection compares info.a with the clicked index i, not the entity reference.
				// The first match wins, and selected stays null if nothing matches.
				if (selected == null && item.info.a == i) {
					selected = tmp;
				}
			}

			M_2 collect = new M_2(((Activity) detail.itemView.getContext()));
			collect.d(selected, words);
			collect.l = A0.a_2.e(detail.itemView.getContext()).u(i_2.f,
					detail.entity.xfEntity.i);
			// The callback writes the new collection value back into items, so later clicks build
			// words with the updated value.
			collect.G = (id, add) -> updateCollection(id, add);
			collect.e();
		}
	}

	private void updateCollection(String id, int add) {
		for (TestEntity.GridEntity item : detail.entity.items) {
			if (!item.id.equals(id)) continue;
			item.collection = add;
			break;
		}
	}
}
