/*
 * Handles taps on a DialogWrong2, chosen by kind: 0 and 1 step the position back and forward, 2
 * calls addToCollection with the current item, and 3 controls playback. The dialog's mode picks
 * the list that is read: singleItems for mode 1, multiItems for modes 2 and 3. Paging and playback
 * both check the shared player returned by DialogWrong2.getCache, so what a tap does depends on
 * that player's state.
 */
package unnamed;

import android.view.View;

import app.audiocache.VideoPlayer;
import app.eval.result.EvalEntity.WordItem;

import com.meldano.putonghua.layer.DialogWrong2;

public final class PlayerClickListener implements View.OnClickListener {
	final public int kind;
	final public Object target;

	public PlayerClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	final public void onClick(View view) {
		switch (kind) {
			case 0:
				DialogWrong2 dialog = (DialogWrong2) target;
				// Paging is ignored while audio plays, and the position never drops below 0.
				if (DialogWrong2.getCache(dialog).state != VideoPlayer.PlayerState.PLAYING && dialog.position > 0) {
					dialog.setPosition(dialog.position - 1);
					DialogWrong2.notifySelected(dialog);
				}
				break;
			case 1:
				dialog = (DialogWrong2) target;
				// The upper bound is getItemCount() - 1, so with 5 items the position stops at 4.
				if (DialogWrong2.getCache(dialog).state != VideoPlayer.PlayerState.PLAYING && dialog.position < dialog.getItemCount() - 1) {
					dialog.setPosition(dialog.position + 1);
					DialogWrong2.notifySelected(dialog);
				}
				break;
			case 2:
				dialog = (DialogWrong2) target;
				// Mode 1 passes its item as the second argument and modes 2 and 3 as the third,
				// with the other left null; a null list skips the call.
				if (dialog.mode == 1) {
					if (dialog.singleItems != null) {
						DialogWrong2.addToCollection(dialog, dialog.singleItems.get(dialog.position), null);
					}
				}

				if (dialog.mode == 2) {
					if (dialog.multiItems != null) {
						DialogWrong2.addToCollection(dialog, null, dialog.multiItems.get(dialog.position));
					}
				}

				if (dialog.mode == 3) {
					if (dialog.multiItems != null) {
						DialogWrong2.addToCollection(dialog, null, dialog.multiItems.get(dialog.position));
					}

				}
				break;
			case 3:
				dialog = (DialogWrong2) target;
				// With an answer present and the player not released, the tap only stops playback;
				// otherwise it clears hasAnswer, sets isLoading, then pauses, resumes or starts a
				// new segment depending on the player state.
				if (dialog.hasAnswer && DialogWrong2.getCache(dialog).state != VideoPlayer.PlayerState.RELEASE) {
					DialogWrong2.getCache(dialog).stop();
				} else {
					dialog.hasAnswer = false;
					dialog.isLoading = true;

					if (DialogWrong2.getCache(dialog).state == VideoPlayer.PlayerState.PLAYING) {
						DialogWrong2.getCache(dialog).pause();
					} else {
						if (DialogWrong2.getCache(dialog).state == VideoPlayer.PlayerState.PAUSE) {
							DialogWrong2.getCache(dialog).resume();
						} else {
							// A fresh start sets the uri, turns looping off and resets speed to
							// 1.0 before playSegment, so settings from earlier playback don't
							// carry over.
							if (dialog.mode == 1) {
								if (dialog.singleItems != null) {
									if (dialog.uri != null) {
										WordItem info = dialog.singleItems.get(dialog.position).info;
										DialogWrong2.getCache(dialog).setUri(dialog.uri);
										DialogWrong2.getCache(dialog).looping = false;
										DialogWrong2.getCache(dialog).speed = 1.0f;
										// Positions are multiplied by ten, so begPos 12 and endPos
										// 30 play from 120 to 300.
										DialogWrong2.getCache(dialog).playSegment(info.begPos * 10, info.endPos * 10);
									}
								}
							}

							// plays from the first begin position to the largest end position
							if (dialog.mode == 2) {
								if (dialog.multiItems != null) {
									if (dialog.uri != null) {
										WordItem[] infos = dialog.multiItems.get(dialog.position).info;
										// Mode 2 needs at least two entries and mode 3 at least
										// three; otherwise the tap does nothing. For begPos 0, 15,
										// 30 and endPos 14, 29, 45 this plays 0 to 450.
										if (infos != null && infos.length > 1) {
											// i starts at -1 as an unset marker and takes the
											// first item's scaled begPos; end starts at 0 and only
											// grows.
											int i = -1, end = 0;
											for (WordItem item : infos) {
												if (i < 0) {
													i = item.begPos * 10;
												}
												if (item.endPos * 10 > end) {
													end = item.endPos * 10;
												}
											}

											DialogWrong2.getCache(dialog).setUri(dialog.uri);
											DialogWrong2.getCache(dialog).looping = false;
											DialogWrong2.getCache(dialog).speed = 1.0f;
											DialogWrong2.getCache(dialog).playSegment(i, end);
										}
									}
								}
							}

							if (dialog.mode == 3) {
								if (dialog.multiItems != null) {
									if (dialog.uri != null) {
										WordItem[] infos = dialog.multiItems.get(dialog.position).info;
										// Same span calculation as mode 2, but it needs more than
										// two entries.
										if (infos != null && infos.length > 2) {
											int i = -1, end = 0;
											for (WordItem item : infos) {
												if (i < 0) {
													i = item.begPos * 10;
												}
												if (item.endPos * 10 > end) {
													end = item.endPos * 10;
												}
											}

											DialogWrong2.getCache(dialog).setUri(dialog.uri);
											DialogWrong2.getCache(dialog).looping = false;
											DialogWrong2.getCache(dialog).speed = 1.0f;
											DialogWrong2.getCache(dialog).playSegment(i, end);
										}
									}
								}
							}
						}
					}
				}
				break;
			default:
				throw null;
		}
	}
}
