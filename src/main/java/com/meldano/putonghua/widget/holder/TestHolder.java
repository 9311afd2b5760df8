/*
 * Binds test-record lists and exam-report sections into recycler rows. The @BindView fields are
 * used right after super(itemView), so they are filled in there. Expandable sections keep their
 * open flag on the bound entity, so a rebound row shows the same state. The three detail holders
 * each own a VideoPlayer that is tied both ways to an AudioProgressBar. Bar taps and seeks drive
 * the player, player callbacks redraw the bar, onAcyPause pauses playback and onDetached stops it.
 */
package com.meldano.putonghua.widget.holder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.adapter.AdapterTestPreview;
import com.meldano.putonghua.widget.AudioProgressBar;
import com.meldano.putonghua.widget.GridPinyinText;
import com.meldano.putonghua.widget.GridWord;
import com.meldano.putonghua.widget.GridWordPY;
import com.meldano.putonghua.widget.LeftSlideContainer;

import app.audiocache.AudioCache;
import app.audiocache.VideoPlayer;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.CommandBus;
import app.common.Router;
import app.data.entity.ExamResult;
import app.data.entity.GridPageItem;
import app.data.entity.LyricInfo;
import app.data.entity.NamedItem;
import app.data.entity.ScoreRecordItem;
import app.data.entity.ScoreSummary;
import app.data.entity.TaskListItem;
import app.data.entity.WordItem;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;
import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;
import app.ui.style.SwipeTouchListener;

import java.util.ArrayList;

/**
 * Recycler holders for test records and reports. Each onBind acts only when the data has its
 * expected entity type. Any other data leaves the views as they were last bound.
 */
public class TestHolder {
	/**
	 * Summary header showing the record count, the average score and its level title.
	 */
	public static class RecordListHead extends InjectViewHolder {
		@BindView(R.id.tv_score)
		private TextView tvScore;
		@BindView(R.id.tv_level)
		private TextView tvLevel;
		@BindView(R.id.tv_number)
		private TextView tvNumber;

		private ScoreSummary entity;

		public RecordListHead(View itemView) {
			super(itemView);
		}

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof ScoreSummary) {
				entity = (ScoreSummary) data;
				tvNumber.setText(String.valueOf(entity.number));
				tvScore.setText(entity.average);
				tvLevel.setText(entity.scoreTitle);
			}
		}
	}

	/**
	 * Record row that slides left to reveal a delete button; a SwipeTouchListener drives the slide
	 * through the SwipeCallback methods.
	 */
	public static class RecordListItem extends InjectViewHolder implements SwipeTouchListener.SwipeCallback {
		@BindView(R.id.tv_score)
		private TextView tvScore;
		@BindView(R.id.tv_level)
		private TextView tvLevel;
		@BindView(R.id.tv_date)
		private TextView tvDate;
		@BindView(R.id.btn_del)
		private View btnDel;

		private ScoreRecordItem entity;

		private LeftSlideContainer container;

		public RecordListItem(View itemView) {
			super(itemView);
			// The layout's root view must be a LeftSlideContainer, or this cast throws.
			this.container = (LeftSlideContainer) itemView;
			// One listener serves both the row and the delete button and tells them apart by view
			// reference.
			itemView.setOnClickListener(clickListener);
			btnDel.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both taps read entity from the last onBind, and it is null until a ListItem is
				// bound. A row tap opens entity.url. A btnDel tap only posts a command carrying
				// the row id as a string under "id".
				if (v == itemView) {
					Router.openScheme(v.getContext(), entity.url);
				} else if (v == btnDel) {
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(entity.id));
					CommandBus.send(v.getContext(), "cmd_delete_test_record", bundle);
				}
			}
		};

		/**
		 * The scroll reset runs before the type check, so a recycled row that was left slid open
		 * starts closed even when the data is not a ScoreRecordItem.
		 */
		@Override
		public void onBind(StyleBase data) {
			// 确保 view holder 是初始状态
			container.scrollTo(0, 0);
			if (data instanceof ScoreRecordItem) {
				entity = (ScoreRecordItem) data;
				tvScore.setText(entity.score);
				tvLevel.setText(entity.scoreTitle);
				tvDate.setText(entity.createDate);
			}
		}

		@Override
		public void slideX(int offset) {
			// Scroll stays within 0..container.getMaxScroll(). With 120 and scrollX 100, an offset
			// of 50 ends at 120 and an offset of -150 ends at 0.
			container.scrollBy(offset, 0);
			if (container.getScrollX() < 0) container.scrollTo(0, 0);
			else if (container.getScrollX() > container.getMaxScroll())
				container.scrollTo(container.getMaxScroll(), 0);
		}

		/**
		 * When the touch ends, the container decides where the slide comes to rest.
		 */
		@Override
		public void onTouchOver() {
			container.settle();
		}

		/**
		 * Completes the slide open or closed as the swipe listener decides.
		 */
		@Override
		public void slideToEdge(boolean isOpen) {
			container.finishSlide(isOpen);
		}
	}

	/**
	 * Preview header showing one line of description text.
	 */
	public static class Head extends InjectViewHolder {
		@BindView(R.id.tv_content)
		private TextView tvContent;

		private AdapterTestPreview.Entity.Head entity;

		public Head(View itemView) {
			super(itemView);
		}

		@Override
		public void onBind(StyleBase data) {
			// The preview's head item (not a StyleBase, so a bound style never matches).
			Object item = data;
			if (item instanceof AdapterTestPreview.Entity.Head) {
				entity = (AdapterTestPreview.Entity.Head) item;
				tvContent.setText(entity.getDescribe());
			}
		}
	}

	/**
	 * Report header showing the total and per-section scores, the four tone sub-scores, the user's
	 * avatar and name, and a ranking entry.
	 */
	public static class DetailHead extends InjectViewHolder {
		@BindView(R.id.ly_ranking)
		private View lyRanking;
		@BindView(R.id.tv_ranking_num)
		private TextView tvRankingNum;
		@BindView(R.id.progress_bar)
		private View progressBar;
		@BindView(R.id.iv_arrow)
		private ImageView ivArrow;

		@BindView(R.id.tv_score)
		private TextView tvScore;
		@BindView(R.id.tv_level)
		private TextView tvLeve;

		@BindView(R.id.tv_dyj_word)
		private TextView tvDyjWord;
		@BindView(R.id.tv_dyj_term)
		private TextView tvDyjTerm;
		@BindView(R.id.tv_dyj_essay)
		private TextView tvDyjEssay;
		@BindView(R.id.tv_dyj_mtsh)
		private TextView tvDyjMtsh;

		@BindView(R.id.tv_score_sy)
		private TextView tvScoreSy;
		@BindView(R.id.tv_score_dx)
		private TextView tvScoreDx;
		@BindView(R.id.tv_score_lcd)
		private TextView tvScoreLcd;
		@BindView(R.id.tv_score_wzd)
		private TextView tvScoreWzd;
		@BindView(R.id.iv_avatar)
		private ShapeableImageView ivAvatar;
		@BindView(R.id.tv_name)
		private TextView tvName;

		private ExamResult entity;

		public DetailHead(View itemView) {
			super(itemView);
			// The arrow stays hidden until a bind finds a non-empty rankingUrl.
			ivArrow.setVisibility(View.GONE);
			// The tap is ignored before the first bind or when there is no ranking url. Otherwise
			// it logs an analytics event and then opens the url.
			lyRanking.setOnClickListener(v -> {
				if (entity == null || TextUtils.isEmpty(entity.rankingUrl))
					return;
				MobclickAgent.onEvent(v.getContext(), "truetest_report_PK");
				Router.openScheme(v.getContext(), entity.rankingUrl);
			});
			// 头像四角统一圆角
			ShapeableImageView ivAvatar = this.ivAvatar;
			// One radius is used for all four (rounded) corners and computed once per holder; the
			// edges stay plain.
			float radius = ViewUtils.dp(20f);
			ShapeAppearanceModel shape = ShapeAppearanceModel.builder()
					.setAllCorners(CornerFamily.ROUNDED, radius)
					.build();
			ivAvatar.setShapeAppearanceModel(shape);
		}

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof ExamResult) {
				entity = (ExamResult) data;
				tvLeve.setText(entity.scoreTitle);
				tvScore.setText(entity.score);
				tvDyjWord.setText(entity.singleWord);
				tvDyjTerm.setText(entity.singleTerm);
				tvDyjEssay.setText(entity.singleEssay);
				tvDyjMtsh.setText(entity.singleProposition);
				tvScoreSy.setText(entity.tonePhonology);
				tvScoreDx.setText(entity.toneTone);
				tvScoreLcd.setText(entity.toneFluency);
				tvScoreWzd.setText(entity.toneCompletion);

				// The same default drawable serves as placeholder and error image, so a missing or
				// failed avatar shows the default person.
				Glide.with(ivAvatar).load(entity.avatar)
						.placeholder(R.drawable.person_default).error(R.drawable.person_default)
						.into(ivAvatar);
				tvName.setText(entity.name);

				// A rank of "-1" shows the progress bar in place of the number. Any other value,
				// null included, shows tvRankingNum with that text.
				progressBar.setVisibility(
						TextUtils.equals(entity.rank, "-1") ? View.VISIBLE : View.GONE);
				tvRankingNum.setVisibility(
						TextUtils.equals(entity.rank, "-1") ? View.GONE : View.VISIBLE);
				tvRankingNum.setText(entity.rank);
				// The arrow appears exactly when the ranking tap would open something, matching
				// the click guard.
				ivArrow.setVisibility(
						TextUtils.isEmpty(entity.rankingUrl) ? View.GONE : View.VISIBLE);

			}
		}
	}

	/**
	 * Single-word section whose grid collapses to its first 30 items.
	 */
	public static class Word extends InjectViewHolder {
		@BindView(R.id.btn_expand)
		private View btnExpand;
		@BindView(R.id.tv_title)
		private TextView tvTitle;
		@BindView(R.id.tv_expand)
		private TextView tvExpand;
		@BindView(R.id.v_Expand)
		private View vExpand;

		@BindView(2131231731)
		private GridWord vContent;

		private WordItem entity;

		public Word(View itemView) {
			super(itemView);
			btnExpand.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag lives on the entity, not the holder, so the choice survives scrolling
				// away and rebinding.
				entity.uiExpand = !entity.uiExpand;
				triggerExpand();
			}
		};

		@Override
		public void onBind(StyleBase data) {

			if (data instanceof WordItem) {
				entity = (WordItem) data;
				tvTitle.setText(entity.title);
				triggerExpand();
			}
		}

		/**
		 * Example: with 45 items, the collapsed grid gets subList(0, 30) and the expanded one gets
		 * all 45; with 20 items, both states show all 20.
		 */
		private void triggerExpand() {
			if (entity.uiExpand) {
				// The label reads "collapse" while expanded and "expand all" while collapsed; the
				// arrow drawable switches with it.
				tvExpand.setText("收起");
				vExpand.setBackgroundResource(R.drawable.expand_dn);
				vContent.setData(entity.items);
			} else {
				tvExpand.setText("展开全部");
				vExpand.setBackgroundResource(R.drawable.expand_up);
				if (entity.items.size() > 30)
					vContent.setData(entity.items.subList(0, 30));
				else
					vContent.setData(entity.items);
			}
		}
	}

	/**
	 * Term section built like Word, but its collapsed grid keeps only the first 15 entities.
	 */
	public static class Term extends InjectViewHolder {
		@BindView(R.id.btn_expand)
		private View btnExpand;
		@BindView(R.id.tv_title)
		private TextView tvTitle;
		@BindView(R.id.tv_expand)
		private TextView tvExpand;
		@BindView(R.id.v_Expand)
		private View vExpand;

		@BindView(2131231731)
		private GridWord vContent;

		private GridPageItem entity;

		public Term(View itemView) {
			super(itemView);
			btnExpand.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.uiExpand = !entity.uiExpand;
				triggerExpand();
			}
		};

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof GridPageItem) {
				entity = (GridPageItem) data;
				tvTitle.setText(entity.title);
				triggerExpand();
			}
		}

		private void triggerExpand() {
			if (entity.uiExpand) {
				tvExpand.setText("收起");
				vExpand.setBackgroundResource(R.drawable.expand_dn);
				vContent.setData(entity.entities);
			} else {
				tvExpand.setText("展开全部");
				vExpand.setBackgroundResource(R.drawable.expand_up);
				// Example: 40 entities collapse to the first 15, while 12 entities are shown in
				// full.
				if (entity.entities.size() > 15)
					vContent.setData(entity.entities.subList(0, 15));
				else
					vContent.setData(entity.entities);
			}
		}
	}

	/**
	 * Passage section whose text is clamped to 4 lines until expanded.
	 */
	public static class Essay extends InjectViewHolder {
		@BindView(R.id.btn_expand)
		private View btnExpand;
		@BindView(R.id.tv_title)
		private TextView tvTitle;
		@BindView(R.id.tv_content)
		private TextView tvContent;
		@BindView(R.id.tv_expand)
		private TextView tvExpand;
		@BindView(R.id.v_Expand)
		private View vExpand;

		private LyricInfo entity;

		public Essay(View itemView) {
			super(itemView);
			btnExpand.setOnClickListener(clickListener);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.expanded = !entity.expanded;
				triggerExpand();
			}
		};

		@Override
		public void onBind(StyleBase data) {

			if (data instanceof LyricInfo) {
				entity = (LyricInfo) data;
				tvTitle.setText(entity.title);
				tvContent.setText(entity.formattedContent);
				triggerExpand();
			}
		}

		/**
		 * Integer.MAX_VALUE lifts the line limit when expanded; collapsing returns to 4 lines.
		 */
		private void triggerExpand() {
			if (entity.expanded) {
				tvExpand.setText("收起");
				vExpand.setBackgroundResource(R.drawable.expand_dn);
				tvContent.setMaxLines(Integer.MAX_VALUE);
			} else {
				tvExpand.setText("展开全部");
				vExpand.setBackgroundResource(R.drawable.expand_up);
				tvContent.setMaxLines(4);
			}
			// Flags tvContent so its next layout pass measures it again with the new line limit.
			tvContent.forceLayout();
		}
	}

	/**
	 * Numbered list of the task titles, rebuilt on each bind.
	 */
	public static class Proposition extends InjectViewHolder {
		@BindView(R.id.tv_title)
		private TextView tvTitle;

		@BindView(R.id.container)
		private LinearLayout container;

		private TaskListItem entity;

		public Proposition(View itemView) {
			super(itemView);
		}

		/**
		 * Labels are 1-based and only rows after the first get a 20dp top margin. Example: index 0
		 * gives "1.title" with no margin, and index 2 gives "3.title" with a 20dp margin.
		 */
		private View createItem(Context context, int index,
								NamedItem item) {
			TextView view = new TextView(context);
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			view.setTextColor(0xFF222222);
			view.setText((index + 1) + "." + item.title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (index > 0) params.topMargin = AppUtils2.dpToPx(20);
			view.setLayoutParams(params);
			return view;
		}

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof TaskListItem) {
				entity = (TaskListItem) data;
				tvTitle.setText(entity.title);

				// The holder is reused, so earlier rows are cleared first; without this, each bind
				// would append another full list.
				container.removeAllViews();
				for (int i = 0; i < entity.tasks.size(); ++i) {
					NamedItem item = entity.tasks.get(i);
					final View view = createItem(container.getContext(), i, item);
					container.addView(view);
				}
			}
		}
	}

	/**
	 * Word report grid that draws pronunciation errors and plays the recorded audio; cell taps go
	 * to DetailWordListener.
	 */
	public static class DetailWord extends InjectViewHolder {
		@BindView(R.id.tv_title)
		private TextView tvTitle;

		@BindView(R.id.v_content)
		private GridWordPY vContent;

		/**
		 * Package-private so DetailWordListener can read the bound items and xfEntity when a cell
		 * is tapped.
		 */
		WordItem entity;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.uiExpand = !entity.uiExpand;
			}
		};

		/**
		 * Built during field setup with this holder; it reads entity only when a tap arrives.
		 */
		private GridWordPY.EventListener textEventListener = new DetailWordListener(this);

		@BindView(R.id.audio_bar)
		private AudioProgressBar audioBar;

		private VideoPlayer.PlayerListener audioEventListener = new
				VideoPlayer.PlayerListener() {
					@Override
					public void onPlaying() {
						audioBar.showPauseIcon();
					}

					@Override
					public void onPaused() {
						audioBar.showPlayIcon();
					}

					@Override
					public void onProgress(long curPosition, long totalDuration) {
						// Example: 1500 ms of 6000 gives a fraction of 0.25, and the label shows
						// 1500 ms formatted as a duration.
						float per = (float) (((double) curPosition) / totalDuration);
						audioBar.updateProgress(per,
								AppUtils.formatDuration((int) curPosition));
					}

					@Override
					public void onBuffered(int windowIndex) {
					}

					// After release the bar returns to the play icon at zero, ready for
					// playOrPause to start a fresh play.
					@Override
					public void onReleased() {
						audioBar.showPlayIcon();
						audioBar.updateProgress(0f, "00:00");
					}
				};

		private AudioProgressBar.PlayerListener audioBarListener = new
				AudioProgressBar.PlayerListener() {
					@Override
					public void onPlayClick() {
						playOrPause();
					}

					// Seeks only while playing or paused and when duration is not -1. Example: per
					// 0.5 with duration 8000 seeks to 4000. In any other state the bar snaps back
					// to 0.
					@Override
					public void onSeek(float per) {
						if (audioManager.state == VideoPlayer.PlayerState.PLAYING &&
								audioManager.duration != -1) { // 播放中
							audioManager.seekTo((int) ((double) per * audioManager.duration));
						} else if (audioManager.state == VideoPlayer.PlayerState.PAUSE &&
								audioManager.duration != -1) { // 暂停中
							audioManager.seekTo((int) ((double) per * audioManager.duration));
						} else {
							audioBar.updateProgress(0f, "00:00");
						}
					}

					@Override
					public void onSpeedClick() {

					}
				};

		private VideoPlayer audioManager;

		/**
		 * Error display is switched on once, at construction, and redrawn only if it was off.
		 */
		public DetailWord(View itemView) {
			super(itemView);

			// 显示拼音
			if (!vContent.getShowErrors()) {
				vContent.setShowErrors(true);
				vContent.invalidate();
			}
			vContent.setEvent(textEventListener);

			// Each holder owns one VideoPlayer, built with the itemView context and reused for every
			// entity bound later.
			audioManager = new VideoPlayer(itemView.getContext());
			audioManager.listener = audioEventListener;
			audioManager.progressEnabled = true;

			// Hooked up last, after audioManager exists, because bar events call straight into it.
			audioBar.setEvent(audioBarListener);
		}

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof WordItem) {
				entity = (WordItem) data;
				tvTitle.setText(entity.title);
				vContent.setData(entity.items);
			}
		}

		/**
		 * Pauses only a playing player.
		 */
		@Override
		public void onAcyPause() {
			pause();
		}

		/**
		 * Stops playback once the row leaves the list, so a recycled row's audio does not keep
		 * running.
		 */
		@Override
		public void onDetached() {
			stop();
		}

		public void stop() {
			audioManager.stop();
		}

		/**
		 * In any state other than PLAYING this does nothing.
		 */
		public void pause() {
			if (audioManager.state == VideoPlayer.PlayerState.PLAYING) {
				audioManager.pause();
			}
		}

		public void playOrPause() {
			// A paused player resumes and a playing one pauses. Any other state resolves a
			// fresh url from entity.xfEntity.label and starts over. That branch needs a bound entity
			// with a non-null xfEntity.
			if (audioManager.state == VideoPlayer.PlayerState.PAUSE) {
				audioManager.resume();
			} else if (audioManager.state == VideoPlayer.PlayerState.PLAYING) {
				audioManager.pause();
			} else {
				Uri url = AudioCache.getInstance(itemView.getContext()).resolve(ViewUtils.audioDir,
						entity.xfEntity.label);
				audioManager.setUri(url);
				audioManager.looping = false;
				audioManager.play();
			}
		}
	}

	/**
	 * Term report grid with error display and its own audio player; cell taps go to
	 * DetailTermListener.
	 */
	public static class DetailTerm extends InjectViewHolder {
		@BindView(R.id.tv_title)
		private TextView tvTitle;

		@BindView(R.id.v_content)
		private GridWordPY vContent;

		/**
		 * Package-private so DetailTermListener can read and update the bound entities.
		 */
		GridPageItem entity;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.uiExpand = !entity.uiExpand;
			}
		};

		/**
		 * Same setup order as DetailWord: the listener holds this holder and reads entity only at
		 * tap time.
		 */
		private GridWordPY.EventListener textEventListener = new DetailTermListener(this);

		@BindView(R.id.audio_bar)
		private AudioProgressBar audioBar;

		private VideoPlayer.PlayerListener audioEventListener = new
				VideoPlayer.PlayerListener() {
					@Override
					public void onPlaying() {
						audioBar.showPauseIcon();
					}

					@Override
					public void onPaused() {
						audioBar.showPlayIcon();
					}

					@Override
					public void onProgress(long curPosition, long totalDuration) {
						float per = (float) (((double) curPosition) / totalDuration);
						audioBar.updateProgress(per,
								AppUtils.formatDuration((int) curPosition));
					}

					@Override
					public void onBuffered(int windowIndex) {
					}

					@Override
					public void onReleased() {
						audioBar.showPlayIcon();
						audioBar.updateProgress(0f, "00:00");
					}
				};

		private AudioProgressBar.PlayerListener audioBarListener = new
				AudioProgressBar.PlayerListener() {
					@Override
					public void onPlayClick() {
						playOrPause();
					}

					@Override
					public void onSeek(float per) {
						// Example: per 0.25 with duration 12000 seeks to 3000; without a known
						// duration, or when neither playing nor paused, the bar resets to zero.
						if (audioManager.state == VideoPlayer.PlayerState.PLAYING && audioManager.duration != -1) { // 播放
							audioManager.seekTo((int) ((double) per * audioManager.duration));
						} else if (audioManager.state == VideoPlayer.PlayerState.PAUSE && audioManager.duration != -1) { // 暂停中
							audioManager.seekTo((int) ((double) per * audioManager.duration));
						} else {
							audioBar.updateProgress(0f, "00:00");
						}
					}

					@Override
					public void onSpeedClick() {

					}
				};

		private VideoPlayer audioManager;

		/**
		 * Same wiring as DetailWord: error display on, grid taps to the listener, one player per
		 * holder, then the bar events.
		 */
		public DetailTerm(View itemView) {
			super(itemView);

			// 显示拼音
			if (!vContent.getShowErrors()) {
				vContent.setShowErrors(true);
				vContent.invalidate();
			}
			vContent.setEvent(textEventListener);

			audioManager = new VideoPlayer(itemView.getContext());
			audioManager.listener = audioEventListener;
			audioManager.progressEnabled = true;

			audioBar.setEvent(audioBarListener);
		}

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof GridPageItem) {
				entity = (GridPageItem) data;
				tvTitle.setText(entity.title);
				vContent.setData(entity.entities);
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
			audioManager.stop();
		}

		public void pause() {
			if (audioManager.state == VideoPlayer.PlayerState.PLAYING) {
				audioManager.pause();
			}
		}

		/**
		 * Same three-way toggle as DetailWord; a fresh start needs entity.xfEntity to be set.
		 */
		public void playOrPause() {
			if (audioManager.state == VideoPlayer.PlayerState.PAUSE) {
				audioManager.resume();
			} else if (audioManager.state == VideoPlayer.PlayerState.PLAYING) {
				audioManager.pause();
			} else {
				Uri url = AudioCache.getInstance(itemView.getContext()).resolve(ViewUtils.audioDir, entity.xfEntity.label);
				audioManager.setUri(url);
				audioManager.looping = false;
				audioManager.play();
			}
		}
	}

	/**
	 * Passage report with pinyin text that marks evaluated errors, plus an audio player.
	 */
	public static class DetailEssay extends InjectViewHolder {
		@BindView(R.id.tv_title)
		private TextView tvTitle;

		@BindView(R.id.v_content)
		private GridPinyinText vContent;

		private LyricInfo entity;

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.expanded = !entity.expanded;
			}
		};

		/**
		 * Taps on text cells do nothing here.
		 */
		private GridPinyinText.TextListener textEventListener = new GridPinyinText.TextListener() {
			public void onClickCell(EvalEntity.WordItem cell, ArrayList<EvalEntity.WordItem> errorList) {

			}
		};

		@BindView(R.id.audio_bar)
		private AudioProgressBar audioBar;

		private VideoPlayer.PlayerListener audioEventListener = new
				VideoPlayer.PlayerListener() {
					@Override
					public void onPlaying() {
						audioBar.showPauseIcon();
					}

					@Override
					public void onPaused() {
						audioBar.showPlayIcon();
					}

					@Override
					public void onProgress(long curPosition, long totalDuration) {
						float per = (float) (((double) curPosition) / totalDuration);
						audioBar.updateProgress(per,
								AppUtils.formatDuration((int) curPosition));
					}

					@Override
					public void onBuffered(int windowIndex) {
					}

					@Override
					public void onReleased() {
						audioBar.showPlayIcon();
						audioBar.updateProgress(0f, "00:00");
					}
				};

		private AudioProgressBar.PlayerListener audioBarListener = new
				AudioProgressBar.PlayerListener() {
					@Override
					public void onPlayClick() {
						playOrPause();
					}

					@Override
					public void onSeek(float per) {
						if (audioManager.state == VideoPlayer.PlayerState.PLAYING &&
								audioManager.duration != -1) { // 播放中
							audioManager.seekTo((int) ((double) per * audioManager.duration));
						} else if (audioManager.state == VideoPlayer.PlayerState.PAUSE &&
								audioManager.duration != -1) { // 暂停中
							audioManager.seekTo((int) ((double) per * audioManager.duration));
						} else {
							audioBar.updateProgress(0f, "00:00");
						}
					}

					@Override
					public void onSpeedClick() {

					}
				};

		private VideoPlayer audioManager;

		/**
		 * The error flag is a field on GridPinyinText here rather than a setter, but the effect
		 * matches the grid holders.
		 */
		public DetailEssay(View itemView) {
			super(itemView);
			// 显示拼音
			if (!vContent.showErrors) {
				vContent.showErrors = true;
				vContent.invalidate();
			}
			vContent.setListener(textEventListener);

			audioManager = new VideoPlayer(itemView.getContext());
			audioManager.listener = audioEventListener;
			audioManager.progressEnabled = true;

			audioBar.setEvent(audioBarListener);
		}

		@Override
		public void onBind(StyleBase data) {
			if (data instanceof LyricInfo) {
				entity = (LyricInfo) data;
				tvTitle.setText(entity.title);
				// The text is set first, and the evaluated items are then applied to it.
				vContent.setContent(entity.lrc);

				// When evalEntity or its items are null, only the text is set and
				// setErrorListMapOriginContent is skipped.
				if (entity.evalEntity != null && entity.evalEntity.items != null) {
					vContent.setErrorListMapOriginContent(entity.evalEntity.items);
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
			audioManager.stop();
		}

		public void pause() {
			if (audioManager.state == VideoPlayer.PlayerState.PLAYING) {
				audioManager.pause();
			}
		}

		/**
		 * Unlike the grid holders, a fresh start takes the audio label from evalEntity and returns
		 * without playing when evalEntity is null.
		 */
		public void playOrPause() {
			if (audioManager.state == VideoPlayer.PlayerState.PAUSE) {
				audioManager.resume();
			} else if (audioManager.state == VideoPlayer.PlayerState.PLAYING) {
				audioManager.pause();
			} else {
				if (entity.evalEntity == null) return;
				Uri url = AudioCache.getInstance(itemView.getContext())
						.resolve(ViewUtils.audioDir,
								entity.evalEntity.label);
				audioManager.setUri(url);
				audioManager.looping = false;
				audioManager.play();
			}
		}
	}
}
