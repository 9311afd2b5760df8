package com.meldano.putonghua.widget.holder;

import G2.a_2;
import G2.e_2;
import G2.i_2;
import G2.k_2;

import N3.o;
import N3.p_2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.common.ViewInject;
import com.meldano.putonghua.common.s_2;
import com.meldano.putonghua.data.entity.TestEntity;
import com.meldano.putonghua.data.recyclerview.b_2;
import com.meldano.putonghua.data.recyclerview.f_2;
import com.meldano.putonghua.widget.AudioProgressBar;
import com.meldano.putonghua.widget.GridPinyinText;
import com.meldano.putonghua.widget.GridWord;
import com.meldano.putonghua.widget.GridWordPY;
import com.meldano.putonghua.widget.LeftSlideContainer;

import java.util.ArrayList;

import w4.d_2;
import w4.l_2;

/**
 * Recycler holders for test records and reports. Each onBind acts only when the data has its
 * expected TestEntity type. Any other data leaves the views as they were last bound.
 */
public class TestHolder {
	public static class RecordListHead extends b_2 {
		@ViewInject(R.id.tv_score)
		private TextView tvScore;
		@ViewInject(R.id.tv_level)
		private TextView tvLevel;
		@ViewInject(R.id.tv_number)
		private TextView tvNumber;

		private TestEntity.Average entity;

		public RecordListHead(View itemView) {
			super(itemView);
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Average) {
				entity = (TestEntity.Average) data;
				// A bare int given to setText would be read as a resource id, so the value is
				// turned into a String first.
				tvNumber.setText(String.valueOf(entity.number));
				tvScore.setText(entity.average);
				tvLevel.setText(entity.score_title);
			}
		}
	}

	/**
	 * The item view must itself be a LeftSlideContainer, because the constructor casts it. Offsets
	 * from the slide callbacks are clamped in slideX.
	 */
	public static class RecordListItem extends b_2 implements f_2 {
		@ViewInject(R.id.tv_score)
		private TextView tvScore;
		@ViewInject(R.id.tv_level)
		private TextView tvLevel;
		@ViewInject(R.id.tv_date)
		private TextView tvDate;
		@ViewInject(R.id.btn_del)
		private View btnDel;

		private TestEntity.ListItem entity;

		private LeftSlideContainer container;

		public RecordListItem(View itemView) {
			super(itemView);
			this.container = (LeftSlideContainer) itemView;
			// Field initializers run right after super(), so clickListener is already set when it
			// is attached here.
			itemView.setOnClickListener(clickListener);
			btnDel.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both taps read entity from the last onBind, and it is null until a ListItem is
				// bound. A row tap opens entity.url. A btnDel tap only posts a command carrying
				// dbID as a string under "id".
				if (v == itemView) {
					s_2.d(v.getContext(), entity.url);
				} else if (v == btnDel) {
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(entity.dbID));
					com.meldano.putonghua.common.f_2.a(v.getContext(), "cmd_delete_test_record", bundle);
				}
			}
		};

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			// 确保 view holder 是初始状态
			container.scrollTo(0, 0);
			if (data instanceof TestEntity.ListItem) {
				entity = (TestEntity.ListItem) data;
				tvScore.setText(entity.score);
				tvLevel.setText(entity.score_title);
				tvDate.setText(entity.create_date);
			}
		}

		@Override
		public void slideX(int offset) {
			// Scroll stays within 0..container.b. With b 120 and scrollX 100, an offset of 50 ends
			// at 120 and an offset of -150 ends at 0.
			container.scrollBy(offset, 0);
			if (container.getScrollX() < 0) container.scrollTo(0, 0);
			else if (container.getScrollX() > container.b)
				container.scrollTo(container.b, 0);
		}

		@Override
		public void onTouchOver() {
			container.a();
		}

		@Override
		public void slideToEdge(boolean isOpen) {
			container.c(isOpen);
		}
	}

	public static class Head extends b_2 {
		@ViewInject(R.id.tv_content)
		private TextView tvContent;

		private TestEntity.Head entity;

		public Head(View itemView) {
			super(itemView);
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Head) {
				entity = (TestEntity.Head) data;
				tvContent.setText(entity.describe);
			}
		}
	}

	public static class DetailHead extends b_2 {
		@ViewInject(R.id.ly_ranking)
		private View lyRanking;
		@ViewInject(R.id.tv_ranking_num)
		private TextView tvRankingNum;
		@ViewInject(R.id.progress_bar)
		private View progressBar;
		@ViewInject(R.id.iv_arrow)
		private ImageView ivArrow;

		@ViewInject(R.id.tv_score)
		private TextView tvScore;
		@ViewInject(R.id.tv_level)
		private TextView tvLeve;

		@ViewInject(R.id.tv_dyj_word)
		private TextView tvDyjWord;
		@ViewInject(R.id.tv_dyj_term)
		private TextView tvDyjTerm;
		@ViewInject(R.id.tv_dyj_essay)
		private TextView tvDyjEssay;
		@ViewInject(R.id.tv_dyj_mtsh)
		private TextView tvDyjMtsh;

		@ViewInject(R.id.tv_score_sy)
		private TextView tvScoreSy;
		@ViewInject(R.id.tv_score_dx)
		private TextView tvScoreDx;
		@ViewInject(R.id.tv_score_lcd)
		private TextView tvScoreLcd;
		@ViewInject(R.id.tv_score_wzd)
		private TextView tvScoreWzd;
		@ViewInject(R.id.iv_avatar)
		private ShapeableImageView ivAvatar;
		@ViewInject(R.id.tv_name)
		private TextView tvName;

		private TestEntity.DetailHead entity;

		public DetailHead(View itemView) {
			super(itemView);
			// The arrow stays hidden until onBind finds a non-empty rankingUrl.
			ivArrow.setVisibility(View.GONE);
			lyRanking.setOnClickListener(v -> {
				// Taps before binding, or with no rankingUrl, do nothing and log no event. The
				// event is sent only together with the navigation.
				if (entity == null || TextUtils.isEmpty(entity.rankingUrl))
					return;
				MobclickAgent.onEvent(v.getContext(), "truetest_report_PK");
				s_2.d(v.getContext(), entity.rankingUrl);
			});
			// 头像四角统一圆角
			ShapeableImageView ivAvatar = this.ivAvatar;
			i_2 topLeftCorner = new i_2();
			i_2 topRightCorner = new i_2();
			i_2 bottomRightCorner = new i_2();
			i_2 bottomLeftCorner = new i_2();
			e_2 topEdge = new e_2(0);
			e_2 rightEdge = new e_2(0);
			e_2 bottomEdge = new e_2(0);
			e_2 leftEdge = new e_2(0);
			// One radius is used for all four corners and computed once per holder. Every edge
			// slot gets a plain e_2(0).
			float radius = l_2.a(20f);
			a_2 topLeftSize = new a_2(radius);
			a_2 topRightSize = new a_2(radius);
			a_2 bottomRightSize = new a_2(radius);
			a_2 bottomLeftSize = new a_2(radius);
			k_2 shape = new k_2(0);
			shape.a = topLeftCorner;
			shape.b = topRightCorner;
			shape.c = bottomRightCorner;
			shape.d = bottomLeftCorner;
			shape.e = topLeftSize;
			shape.f = topRightSize;
			shape.g = bottomRightSize;
			shape.h = bottomLeftSize;
			shape.i = topEdge;
			shape.j = rightEdge;
			shape.k = bottomEdge;
			shape.l = leftEdge;
			// The shape is set in the constructor, so it survives rebinds and onBind only swaps
			// the image.
			ivAvatar.setShapeAppearanceModel(shape);
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.DetailHead) {
				entity = (TestEntity.DetailHead) data;
				tvLeve.setText(entity.score_title);
				tvScore.setText(entity.score);
				tvDyjWord.setText(entity.single_word);
				tvDyjTerm.setText(entity.single_term);
				tvDyjEssay.setText(entity.single_essay);
				tvDyjMtsh.setText(entity.single_proposition);
				tvScoreSy.setText(entity.tone_phonologyd);
				tvScoreDx.setText(entity.tone_tone);
				tvScoreLcd.setText(entity.tone_fluency);
				tvScoreWzd.setText(entity.tone_completion);

				com.bumptech.glide.i_2 request = com.bumptech.glide.b_2.f(ivAvatar).l(entity.avatar);
				request.i(R.drawable.person_default).e(R.drawable.person_default);
				request.y(ivAvatar);
				tvName.setText(entity.nickName);

				// Only the exact string "-1" shows progressBar and hides the number. Any other
				// value, null included, shows tvRankingNum instead. Both lines use the same test
				// so exactly one of the two is visible.
				progressBar.setVisibility(
						TextUtils.equals(entity.ranking, "-1") ? View.VISIBLE : View.GONE);
				tvRankingNum.setVisibility(
						TextUtils.equals(entity.ranking, "-1") ? View.GONE : View.VISIBLE);
				tvRankingNum.setText(entity.ranking);
				ivArrow.setVisibility(
						TextUtils.isEmpty(entity.rankingUrl) ? View.GONE : View.VISIBLE);

			}
		}
	}

	public static class Word extends b_2 {
		@ViewInject(R.id.btn_expand)
		private View btnExpand;
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;
		@ViewInject(R.id.tv_expand)
		private TextView tvExpand;
		@ViewInject(R.id.v_Expand)
		private View vExpand;

		@ViewInject(2131231731)
		private GridWord vContent;

		private TestEntity.Word entity;

		public Word(View itemView) {
			super(itemView);
			btnExpand.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expansion state lives on the entity, not the holder, so a recycled holder
				// restores it on the next onBind.
				entity.uiExpand = !entity.uiExpand;
				triggerExpand();
			}
		};

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {

			if (data instanceof TestEntity.Word) {
				entity = (TestEntity.Word) data;
				tvTitle.setText(entity.title);
				triggerExpand();
			}
		}

		/**
		 * Expanded shows every item. Collapsed with more than 30 items shows the first 30, so 45
		 * items show indices 0..29. subList is a view over items, not a copy.
		 */
		private void triggerExpand() {
			if (entity.uiExpand) {
				tvExpand.setText("收起");
				vExpand.setBackgroundResource(R.drawable.expand_dn);
				vContent.setData(entity.items);
			} else {
				tvExpand.setText("展开全部");
				vExpand.setBackgroundResource(R.drawable.expand_up);
				if (entity.items.size() > 30)
					vContent.setData(entity.items.subList(0, 30));
			}
		}
	}

	public static class Term extends b_2 {
		@ViewInject(R.id.btn_expand)
		private View btnExpand;
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;
		@ViewInject(R.id.tv_expand)
		private TextView tvExpand;
		@ViewInject(R.id.v_Expand)
		private View vExpand;

		@ViewInject(2131231731)
		private GridWord vContent;

		private TestEntity.Term entity;

		public Term(View itemView) {
			super(itemView);
			btnExpand.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same expansion scheme as Word. The collapsed cap here is 15, so 40 items show
				// the first 15.
				entity.uiExpand = !entity.uiExpand;
				triggerExpand();
			}
		};

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Term) {
				entity = (TestEntity.Term) data;
				tvTitle.setText(entity.title);
				triggerExpand();
			}
		}

		private void triggerExpand() {
			if (entity.uiExpand) {
				tvExpand.setText("收起");
				vExpand.setBackgroundResource(R.drawable.expand_dn);
				vContent.setData(entity.items);
			} else {
				tvExpand.setText("展开全部");
				vExpand.setBackgroundResource(R.drawable.expand_up);
				if (entity.items.size() > 15)
					vContent.setData(entity.items.subList(0, 15));
			}
		}
	}

	public static class Essay extends b_2 {
		@ViewInject(R.id.btn_expand)
		private View btnExpand;
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;
		@ViewInject(R.id.tv_content)
		private TextView tvContent;
		@ViewInject(R.id.tv_expand)
		private TextView tvExpand;
		@ViewInject(R.id.v_Expand)
		private View vExpand;

		private TestEntity.Essay entity;

		public Essay(View itemView) {
			super(itemView);
			btnExpand.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle is stored on the entity, so a rebind keeps the line limit chosen by
				// the user.
				entity.uiExpand = !entity.uiExpand;
				triggerExpand();
			}
		};

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {

			if (data instanceof TestEntity.Essay) {
				entity = (TestEntity.Essay) data;
				tvTitle.setText(entity.title);
				tvContent.setText(entity.eContent3);
				triggerExpand();
			}
		}

		/**
		 * Collapsed limits tvContent to 4 lines. Expanded lifts the limit with Integer.MAX_VALUE.
		 */
		private void triggerExpand() {
			if (entity.uiExpand) {
				tvExpand.setText("收起");
				vExpand.setBackgroundResource(R.drawable.expand_dn);
				tvContent.setMaxLines(Integer.MAX_VALUE);
			} else {
				tvExpand.setText("展开全部");
				vExpand.setBackgroundResource(R.drawable.expand_up);
				tvContent.setMaxLines(4);
			}
			tvContent.forceLayout();
		}
	}

	public static class Proposition extends b_2 {
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;

		@ViewInject(R.id.container)
		private LinearLayout container;

		private TestEntity.Proposition entity;

		public Proposition(View itemView) {
			super(itemView);
		}

		private View createItem(Context context, int index,
								TestEntity.PropositionItem item) {
			TextView view = new TextView(context);
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			// The 0xFF prefix is full alpha. Without it the ARGB value would be fully transparent.
			view.setTextColor(0xFF222222);
			// Numbering is 1-based, so index 0 with title "A" reads "1.A".
			view.setText((index + 1) + "." + item.title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Only rows after the first get a top margin, so space appears between rows but not
			// above the first.
			if (index > 0) params.topMargin = l_2.b(20);
			view.setLayoutParams(params);
			return view;
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Proposition) {
				entity = (TestEntity.Proposition) data;
				tvTitle.setText(entity.title);

				// Rows are rebuilt on every bind. Without clearing, a recycled holder would keep
				// the previous entity's rows and append the new ones below.
				container.removeAllViews();
				for (int i = 0; i < entity.items.size(); ++i) {
					TestEntity.PropositionItem item = entity.items.get(i);
					final View view = createItem(container.getContext(), i, item);
					container.addView(view);
				}
			}
		}
	}

	public static class DetailWord extends b_2 {
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;

		@ViewInject(R.id.v_content)
		private GridWordPY vContent;

		TestEntity.Word entity;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.uiExpand = !entity.uiExpand;
			}
		};

		/**
		 * DetailWordListener only stores this holder. It reads entity at click time, which needs
		 * onBind to have run.
		 */
		private p_2 textEventListener = new DetailWordListener(this);

		@ViewInject(R.id.audio_bar)
		private AudioProgressBar audioBar;

		private L3.b_2 audioEventListener = new
				L3.b_2() {
					@Override
					public void onPlaying() {
						audioBar.a();
					}

					@Override
					public void onPause() {
						audioBar.b();
					}

					@Override
					public void onProgress(long curPosition, long totalDuration) {
						// This is the fraction played: 30000 of 120000 gives 0.25. The division is
						// in double, so a totalDuration of 0 yields NaN or Infinity instead of
						// throwing.
						float per = (float) (((double) curPosition) / totalDuration);
						audioBar.c(per,
								d_2.e((int) curPosition));
					}

					@Override
					public void onReadingIndex(int index) {
					}

					@Override
					public void onStop() {
						audioBar.b();
						// Stopping resets the bar to the start with the label "00:00".
						audioBar.c(0f, "00:00");
					}
				};

		private N3.b_2 audioBarListener = new
				N3.b_2() {
					@Override
					public void onPlayClick() {
						playOrPause();
					}

					@Override
					public void onSeekProgress(float per) {
						// Seeking needs k at 2 or 3 and l not -1. The target is per times l, so
						// per 0.5 with l 90000 seeks to 45000. In any other state the bar is reset
						// instead.
						if (audioManager.k == 2 &&
								audioManager.l != -1) { // 播放中
							audioManager.g((int) ((double) per * audioManager.l));
						} else if (audioManager.k == 3 &&
								audioManager.l != -1) { // 暂停中
							audioManager.g((int) ((double) per * audioManager.l));
						} else {
							audioBar.c(0f, "00:00");
						}
					}

					@Override
					public void onBackClick() {

					}
				};

		private L3.d_2 audioManager;

		public DetailWord(View itemView) {
			super(itemView);

			// 显示拼音
			if (!vContent.x) {
				vContent.x = true;
				vContent.invalidate();
			}
			vContent.setEvent(textEventListener);

			// Each holder owns one L3.d_2, built with the itemView context and reused for every
			// entity bound later.
			audioManager = new L3.d_2(itemView.getContext());
			audioManager.i = audioEventListener;
			audioManager.e = true;

			audioBar.setEvent(audioBarListener);
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Word) {
				entity = (TestEntity.Word) data;
				tvTitle.setText(entity.title);
				vContent.setData(entity.items);
			}
		}

		@Override
		public void onAcyPause() {
			pause();
		}

		@Override
		public void onDetached() {
			stop();
		}

		public void stop() {
			audioManager.e();
		}

		public void pause() {
			if (audioManager.k == 2) {
				audioManager.b();
			}
		}

		public void playOrPause() {
			// When k is 3 this calls f, and when k is 2 it calls b. Any other value resolves a
			// fresh url from entity.xfEntity.i and starts over. That branch needs a bound entity
			// with a non-null xfEntity.
			if (audioManager.k == 3) {
				audioManager.f();
			} else if (audioManager.k == 2) {
				audioManager.b();
			} else {
				String url = A0.a_2.e(itemView.getContext()).u(android.support.v4.media.session.i_2.f,
						entity.xfEntity.i);
				audioManager.i(url);
				audioManager.d = false;
				audioManager.c();
			}
		}
	}

	/**
	 * Audio handling matches DetailWord. Only the data type and the cell listener differ.
	 */
	public static class DetailTerm extends b_2 {
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;

		@ViewInject(R.id.v_content)
		private GridWordPY vContent;

		TestEntity.Term entity;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.uiExpand = !entity.uiExpand;
			}
		};

		private p_2 textEventListener = new DetailTermListener(this);

		@ViewInject(R.id.audio_bar)
		private AudioProgressBar audioBar;

		private L3.b_2 audioEventListener = new
				L3.b_2() {
					@Override
					public void onPlaying() {
						audioBar.a();
					}

					@Override
					public void onPause() {
						audioBar.b();
					}

					@Override
					public void onProgress(long curPosition, long totalDuration) {
						float per = (float) (((double) curPosition) / totalDuration);
						audioBar.c(per,
								d_2.e((int) curPosition));
					}

					@Override
					public void onReadingIndex(int index) {
					}

					@Override
					public void onStop() {
						audioBar.b();
						audioBar.c(0f, "00:00");
					}
				};

		private N3.b_2 audioBarListener = new
				N3.b_2() {
					@Override
					public void onPlayClick() {
						playOrPause();
					}

					@Override
					public void onSeekProgress(float per) {
						if (audioManager.k == 2 && audioManager.l != -1) { // 播放
							audioManager.g((int) ((double) per * audioManager.l));
						} else if (audioManager.k == 3 && audioManager.l != -1) { // 暂停中
							audioManager.g((int) ((double) per * audioManager.l));
						} else {
							audioBar.c(0f, "00:00");
						}
					}

					@Override
					public void onBackClick() {

					}
				};

		private L3.d_2 audioManager;

		public DetailTerm(View itemView) {
			super(itemView);

			// 显示拼音
			if (!vContent.x) {
				vContent.x = true;
				vContent.invalidate();
			}
			vContent.setEvent(textEventListener);

			audioManager = new L3.d_2(itemView.getContext());
			audioManager.i = audioEventListener;
			audioManager.e = true;

			audioBar.setEvent(audioBarListener);
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Term) {
				entity = (TestEntity.Term) data;
				tvTitle.setText(entity.title);
				vContent.setData(entity.items);
			}
		}

		@Override
		public void onAcyPause() {
			pause();
		}

		@Override
		public void onDetached() {
			stop();
		}

		public void stop() {
			audioManager.e();
		}

		public void pause() {
			if (audioManager.k == 2) {
				audioManager.b();
			}
		}

		public void playOrPause() {
			if (audioManager.k == 3) {
				audioManager.f();
			} else if (audioManager.k == 2) {
				audioManager.b();
			} else {
				String url = A0.a_2.e(itemView.getContext()).u(android.support.v4.media.session.i_2.f, entity.xfEntity.i);
				audioManager.i(url);
				audioManager.d = false;
				audioManager.c();
			}
		}
	}

	/**
	 * Same audio handling as DetailWord, but the text comes from eLrc and cell clicks are ignored.
	 */
	public static class DetailEssay extends b_2 {
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;

		@ViewInject(R.id.v_content)
		private GridPinyinText vContent;

		private TestEntity.Essay entity;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.uiExpand = !entity.uiExpand;
			}
		};

		/**
		 * An empty listener is still installed, so a cell click here does nothing.
		 */
		private o textEventListener = new o() {
			public void onClickCell(y3.a_2 cell, ArrayList<y3.a_2> errorList) {

			}
		};

		@ViewInject(R.id.audio_bar)
		private AudioProgressBar audioBar;

		private L3.b_2 audioEventListener = new
				L3.b_2() {
					@Override
					public void onPlaying() {
						audioBar.a();
					}

					@Override
					public void onPause() {
						audioBar.b();
					}

					@Override
					public void onProgress(long curPosition, long totalDuration) {
						float per = (float) (((double) curPosition) / totalDuration);
						audioBar.c(per,
								d_2.e((int) curPosition));
					}

					@Override
					public void onReadingIndex(int index) {
					}

					@Override
					public void onStop() {
						audioBar.b();
						audioBar.c(0f, "00:00");
					}
				};

		private N3.b_2 audioBarListener = new
				N3.b_2() {
					@Override
					public void onPlayClick() {
						playOrPause();
					}

					@Override
					public void onSeekProgress(float per) {
						if (audioManager.k == 2 &&
								audioManager.l != -1) { // 播放中
							audioManager.g((int) ((double) per * audioManager.l));
						} else if (audioManager.k == 3 &&
								audioManager.l != -1) { // 暂停中
							audioManager.g((int) ((double) per * audioManager.l));
						} else {
							audioBar.c(0f, "00:00");
						}
					}

					@Override
					public void onBackClick() {

					}
				};

		private L3.d_2 audioManager;

		public DetailEssay(View itemView) {
			super(itemView);
			// 显示拼音
			if (!vContent.u) {
				vContent.u = true;
				vContent.invalidate();
			}
			vContent.setListener(textEventListener);

			audioManager = new L3.d_2(itemView.getContext());
			audioManager.i = audioEventListener;
			audioManager.e = true;

			audioBar.setEvent(audioBarListener);
		}

		@Override
		public void onBind(com.meldano.putonghua.data.recyclerview.a_2 data) {
			if (data instanceof TestEntity.Essay) {
				entity = (TestEntity.Essay) data;
				tvTitle.setText(entity.title);
				vContent.setContent(entity.eLrc);

				// When xfEntity or its j is null, only the text is set and
				// setErrorListMapOriginContent is skipped.
				if (entity.xfEntity != null && entity.xfEntity.j != null) {
					vContent.setErrorListMapOriginContent(entity.xfEntity.j);
				}
			}
		}

		@Override
		public void onAcyPause() {
			pause();
		}

		@Override
		public void onDetached() {
			stop();
		}

		public void stop() {
			audioManager.e();
		}

		public void pause() {
			if (audioManager.k == 2) {
				audioManager.b();
			}
		}

		public void playOrPause() {
			if (audioManager.k == 3) {
				audioManager.f();
			} else if (audioManager.k == 2) {
				audioManager.b();
			} else {
				String url = A0.a_2.e(itemView.getContext())
						.u(android.support.v4.media.session.i_2.f,
								entity.xfEntity.i);
				audioManager.i(url);
				audioManager.d = false;
				audioManager.c();
			}
		}
	}
}
