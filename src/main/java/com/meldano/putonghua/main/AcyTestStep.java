/*
 * Runs a recorded test in three steps, word, term and essay, each as a fragment placed in
 * R.id.content. It needs record-audio permission and static test data set before launch; otherwise
 * it finishes at once. Each step's listener shows the next step, and the essay step reaches back
 * through StepListenerImpl. Back presses and evaluation errors open dialogs that either finish the
 * activity or resume the current step. All of these branch on currentFragment to find which step
 * is running.
 */
package com.meldano.putonghua.main;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.NavigationBar;

import app.callback.TestStepListener;
import app.callback.TestStepNavListener;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.data.entity.GridPageItem;
import app.data.entity.LyricInfo;
import app.data.entity.TaskListItem;
import app.data.entity.WordItem;
import app.ui.style.StyleBase;
import app.detail.ReadSyllableFragment;
import app.detail.ReadTestFragment;
import app.detail.ReadWordFragment;
import app.ui.ActionDialog;
import app.ui.FinishDialog;
import app.ui.MessageDialog;

public class AcyTestStep extends ViewBindingActivity {

    @BindView(R.id.head_bar)
    private NavigationBar headBar;

    /**
     * Set by showItemFragment together with the matching typed field, so whenever it is a given
     * step type, that step's field is non-null. The dialog code relies on this.
     */
    public Fragment currentFragment;
    /**
     * Each step fragment is created once, when first shown, and reused afterwards. Its listener is
     * set only at creation.
     */
    public ReadSyllableFragment wordFragment;
    public ReadWordFragment termFragment;
    public ReadTestFragment essayFragment;

    /**
     * Built on the first showExitDialog call and reused after that. onPause dismisses it.
     */
    public ActionDialog exitDialog;
    public MessageDialog scoringDialog;

    // The paper (test_start data.content) as JSON text; AcyTestPreview sets it and the essay step
    // stores it with the record.
    public static String paperJson;
    /**
     * The statics outlive any single activity instance, so they are shared by every launch in the
     * process.
     */
    public static String testId;
    public static WordItem wordItem;
    public static GridPageItem termItem;
    public static LyricInfo essayItem;
    /**
     * Only checked for null here, but a missing value still closes the activity.
     */
    public static TaskListItem reviewItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so without permission no layout or step is created.
        if (!ViewBindingActivity.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            finish();
            AppUtils2.showToast("请开启录音权限!");
            return;
        }

        // All of these statics must be set before launch or the activity closes at once. testId
        // is not checked.
        if (TextUtils.isEmpty(paperJson) || wordItem == null || termItem == null
                || essayItem == null || reviewItem == null) {
            finish();
            return;
        }

        setContentView(R.layout.acy_test_step);

        scoringDialog = MessageDialog.create(activity);
        // The text goes on the field and also on the view, since messageView may not exist yet.
        scoringDialog.message = "正在评分中...";
        TextView messageView = scoringDialog.messageView;
        if (messageView != null) {
            messageView.setText("正在评分中...");
        }

        // Navigation bar events go to TestStepNavListener, which is given this activity.
        headBar.setEventListener(new TestStepNavListener(this));

        // Every run starts at the word step.
        showItemFragment(wordItem);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public final void showExitDialog() {

        // pause the running step while the dialog is open
        if (currentFragment != null) {
            if (currentFragment instanceof ReadSyllableFragment) {
                // When the step is recording, the player and its pending handler work keep
                // running. removeCallbacksAndMessages(null) clears every pending runnable and
                // message on that handler.
                if (!wordFragment.isRecording) {
                    wordFragment.player.stop();
                    wordFragment.handler.removeCallbacksAndMessages(null);
                }
            } else if (currentFragment instanceof ReadWordFragment) {
                if (!termFragment.isRecording) {
                    termFragment.player.stop();
                    termFragment.handler.removeCallbacksAndMessages(null);
                }
            } else if (currentFragment instanceof ReadTestFragment) {
                if (!essayFragment.recording) {
                    essayFragment.soundPlayer.stop();
                    essayFragment.handler.removeCallbacksAndMessages(null);
                }
            }
        }

        if (exitDialog == null) {
            exitDialog = ActionDialog.create(activity);
            exitDialog.message = "确认退出考试吗？";
            TextView messageView = exitDialog.messageView;
            if (messageView != null) {
                messageView.setText("确认退出考试吗？");
            }
            // Colors are ARGB ints: 0xFF222222 is an opaque dark grey for the exit label, and
            // white is used for the continue label.
            exitDialog.setPositiveButton("确定退出",
                    0xFF222222, R.drawable.background_btn);
            exitDialog.setNegativeButton("继续测试",
                    Color.WHITE, R.drawable.background_btn_yellow);
            exitDialog.callback = new ActionDialog.ActionCallback(){

                @Override
                public void onButtonClick(int id) {
                    // Id 1 finishes the activity. Any other id, like a cancel, resumes the current
                    // step.
                    if (id == 1) {
                        finish();
                    } else {
                        if (currentFragment != null) {
                            if (currentFragment instanceof ReadSyllableFragment) {
                                wordFragment.restartCountdown();
                            } else if (currentFragment instanceof ReadWordFragment) {
                                termFragment.restartCountdown();
                            } else if (currentFragment instanceof ReadTestFragment) {
                                // The essay step resumes through startCountdown, while the other
                                // two steps use restartCountdown.
                                essayFragment.startCountdown();
                            }
                        }
                    }
                }

                @Override
                public void onCancel() {
                    if (currentFragment != null) {
                        if (currentFragment instanceof ReadSyllableFragment) {
                            wordFragment.restartCountdown();
                        } else if (currentFragment instanceof ReadWordFragment) {
                            termFragment.restartCountdown();
                        } else if (currentFragment instanceof ReadTestFragment) {
                            essayFragment.startCountdown();
                        }
                    }
                }
            };
        }

        // The guard keeps a second back press from showing the dialog again while it is open.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    // The word step is followed by the term step, and the term step by the essay step.
    public ReadSyllableFragment.ReadSyllableListener wordListener = new  ReadSyllableFragment.ReadSyllableListener() {
        @Override
        public void onStepFinished() {
            showItemFragment(termItem);
        }
    };

    public ReadWordFragment.ReadWordListener termListener = new ReadWordFragment.ReadWordListener() {
        @Override
        public void onStepFinished() {
            showItemFragment(essayItem);
        }
    };

    /**
     * A named class rather than an anonymous one, holding the activity in a field.
     */
    public ReadTestFragment.StepListener essayListener = new StepListenerImpl(this);

    /**
     * The essay step's listener: the essay step reaches this activity (its scoring dialog, its
     * activity) through step.
     */
    public static class StepListenerImpl implements ReadTestFragment.StepListener {
        public final AcyTestStep step;

        public StepListenerImpl(AcyTestStep step) {
            this.step = step;
        }
    }

    /**
     * An evaluation error: the scoring dialog closes and the user may end the test or read the
     * current step again (its countdown restarts).
     */
    public static void showErrorWithRetry(final AcyTestStep act, String error) {
        // A finishing activity gets no dialog, and its scoring dialog is left as it is.
        if (act.isFinishing()) {
            return;
        }
        if (act.scoringDialog != null) {
            act.scoringDialog.dismiss();
        }
        // A new dialog is built on every error; unlike exitDialog, it is not cached.
        ActionDialog dialog = ActionDialog.create(act.activity);
        // The fixed prompt and the error text appear on separate lines.
        dialog.message = "评分出错，请重新测试\n" + error;
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(dialog.message);
        }
        dialog.setPositiveButton("退出测试", 0xFF222222, R.drawable.icon_context_close);
        dialog.setNegativeButton("重新测试", 0xFFFFFFFF, R.drawable.icon_context_refresh);
        dialog.callback = new ActionDialog.ActionCallback() {
            @Override
            public void onButtonClick(int id) {
                if (id == 1) {
                    act.finish();
                } else {
                    restart(act);
                }
            }

            @Override
            public void onCancel() {
                restart(act);
            }
        };
        dialog.show();
    }

    /**
     * Does nothing when no step is current, for example after showItemFragment got an unmatched
     * item.
     */
    private static void restart(AcyTestStep act) {
        if (act.currentFragment instanceof ReadSyllableFragment) {
            act.wordFragment.restartCountdown();
        } else if (act.currentFragment instanceof ReadWordFragment) {
            act.termFragment.restartCountdown();
        } else if (act.currentFragment instanceof ReadTestFragment) {
            act.essayFragment.startCountdown();
        }
    }


    public static void showMessageDialog(AcyTestStep act, String content) {

        // Button events of this dialog go to TestStepListener, which is given the activity.
        FinishDialog dialog = FinishDialog.create(act.activity);
        dialog.message = content;
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(content);
        }
        dialog.listener = new TestStepListener(act);
        dialog.show();
    }

    public final void showItemFragment(StyleBase item) {
        // Cleared first, so a TaskListItem or any other unmatched item leaves no current step. The
        // exit and retry code then resumes nothing.
        currentFragment = null;

            if (item instanceof WordItem) {
            if (wordFragment == null) {
                wordFragment = new ReadSyllableFragment();
                wordFragment.listener = wordListener;
            }
            currentFragment = wordFragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whichever step was in R.id.content. The transaction is not added to
            // the back stack, so the back key goes to onBackPressed. The word step is shown
            // without the open transition the later steps use.
            transaction.replace(R.id.content,wordFragment);
            transaction.commit();
        } else if (item instanceof GridPageItem){
            if (termFragment == null) {
                termFragment = new ReadWordFragment();
                termFragment.listener = termListener;
            }
            currentFragment = termFragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.content,termFragment);
            transaction.commit();
        } else if (item instanceof LyricInfo) {
            if (essayFragment == null) {
                essayFragment = new ReadTestFragment();
                essayFragment.listener = essayListener;
            }
            currentFragment = essayFragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.content,essayFragment);
            transaction.commit();
        } else if (item instanceof TaskListItem) {
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly: it always goes through the exit dialog, which also
        // pauses the step.
        showExitDialog();
    }

}
