package com.meldano.putonghua.main;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import app.core.base.data.entity.WordItem;
import app.ui.style.StyleBase;
import app.detail.ReadSyllableFragment;
import app.detail.ReadTestFragment;
import app.detail.ReadWordFragment;
import app.ui.ActionDialog;
import app.ui.FinishDialog;
import app.ui.MessageDialog;

import v.o.b.y_2;

public class AcyTestStep extends ViewBindingActivity {

    @BindView(R.id.head_bar)
    private NavigationBar headBar;

    public Fragment currentFragment;
    public ReadSyllableFragment wordFragment;
    public ReadWordFragment termFragment;
    public ReadTestFragment essayFragment;

    public ActionDialog exitDialog;
    public MessageDialog scoringDialog;

    public static String userId;
    public static String sessionId;
    public static WordItem wordItem;
    public static GridPageItem termItem;
    public static LyricInfo essayItem;
    public static TaskListItem reviewItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the record audio permission the activity closes before any layout or dialog is
        // made.
        if (!ViewBindingActivity.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            finish();
            AppUtils2.showToast("请开启录音权限!");
            return;
        }

        // All of these statics must be set before launch or the activity closes at once. sessionId
        // is not checked.
        if (TextUtils.isEmpty(userId) || wordItem == null || termItem == null
                || essayItem == null || reviewItem == null) {
            finish();
            return;
        }

        setContentView(R.layout.acy_test_step);

        scoringDialog = MessageDialog.create(activity);
        // The message is kept in the field as well, since messageView may be null at this point.
        scoringDialog.message = "正在评分中...";
        TextView messageView = scoringDialog.messageView;
        if (messageView != null) {
            messageView.setText("正在评分中...");
        }

        headBar.setEventListener(new TestStepNavListener(this));

        // The test always starts with the word step.
        showItemFragment(wordItem);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The exit dialog is dismissed when the activity pauses.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public final void showExitDialog() {

        // pause the running step while the dialog is open
        if (currentFragment != null) {
            // The typed fields are used because currentFragment is always assigned from one of
            // them.
            if (currentFragment instanceof ReadSyllableFragment) {
                // A step that is recording is left running; only idle playback and pending handler
                // messages are stopped.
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

        // Built once and reused; later calls only show it again.
        if (exitDialog == null) {
            exitDialog = ActionDialog.create(activity);
            exitDialog.message = "确认退出考试吗？";
            TextView messageView = exitDialog.messageView;
            if (messageView != null) {
                messageView.setText("确认退出考试吗？");
            }
            exitDialog.setPositiveButton("确定退出",
                    0xFF222222, R.drawable.background_btn);
            exitDialog.setNegativeButton("继续测试",
                    Color.WHITE, R.drawable.background_btn_yellow);
            exitDialog.callback = new ActionDialog.ActionCallback(){

                @Override
                public void onButtonClick(int id) {
                    // Id 1 ends the test; any other id resumes the current step's countdown.
                    if (id == 1) {
                        finish();
                    } else {
                        if (currentFragment != null) {
                            if (currentFragment instanceof ReadSyllableFragment) {
                                wordFragment.restartCountdown();
                            } else if (currentFragment instanceof ReadWordFragment) {
                                termFragment.restartCountdown();
                            } else if (currentFragment instanceof ReadTestFragment) {
                                // The essay step calls startCountdown where the other steps call
                                // restartCountdown.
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

        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public ReadSyllableFragment.ReadSyllableListener wordListener = new  ReadSyllableFragment.ReadSyllableListener() {
    };

    public ReadWordFragment.ReadWordListener termListener = new ReadWordFragment.ReadWordListener() {
    };

    public ReadTestFragment.StepListener essayListener = new ReadTestFragment.StepListener() {
    };


    public static void showMessageDialog(AcyTestStep act, String content) {

        FinishDialog dialog = FinishDialog.create(act.activity);
        dialog.message = content;
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(content);
        }
        dialog.callback = new TestStepListener(act);
        dialog.show();
    }

    public final void showItemFragment(StyleBase item) {
        // Cleared first, so a TaskListItem or any other type leaves no current step, and the exit
        // dialog then touches no fragment.
        currentFragment = null;

            if (item instanceof WordItem) {
            // Each step fragment is made once and reused when its step is shown again.
            if (wordFragment == null) {
                wordFragment = new ReadSyllableFragment();
                wordFragment.listener = wordListener;
            }
            currentFragment = wordFragment;

            y_2 fragmentManager = getSupportFragmentManager();
            v.o.b.a transaction = new v.o.b.a(fragmentManager);
            transaction.h(R.id.content,wordFragment);
            transaction.e();
        } else if (item instanceof GridPageItem){
            if (termFragment == null) {
                termFragment = new ReadWordFragment();
                termFragment.listener = termListener;
            }
            currentFragment = termFragment;

            y_2 fragmentManager = getSupportFragmentManager();
            v.o.b.a transaction = new v.o.b.a(fragmentManager);
            transaction.f = 4097;
            transaction.h(R.id.content,termFragment);
            transaction.e();
        } else if (item instanceof LyricInfo) {
            if (essayFragment == null) {
                essayFragment = new ReadTestFragment();
                essayFragment.listener = essayListener;
            }
            currentFragment = essayFragment;

            y_2 fragmentManager = getSupportFragmentManager();
            v.o.b.a transaction = new v.o.b.a(fragmentManager);
            transaction.f = 4097;
            transaction.h(R.id.content,essayFragment);
            transaction.e();
        } else if (item instanceof TaskListItem) {
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

}
