/*
 * Provides a recording bar with two stacked states, idle and active, switched by showIdleView and
 * showActiveView. Clicks on four buttons are forwarded to an AudioListener. The record button is
 * gated: a logged-out user is sent to the login screen, and a user without the RECORD_AUDIO
 * permission gets a dialog that either requests the permission or opens app settings.
 * onRecordClick fires only once the permission is held. The myAudioInvalid flag blocks playback of
 * the user's own recording and freezes its icon until setMyAudioInvalid(false) is called. Events
 * reach the host only after setEventListener; with a null listener they are dropped.
 */
package com.meldano.putonghua.layer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import app.common.AppUtils2;
import app.common.Router;
import app.common.ViewBindingActivity;
import app.data.UserSession;
import app.detail.MessageDialog;

import com.meldano.putonghua.R;
import com.meldano.putonghua.main.AcyLogin;
import com.meldano.putonghua.widget.VoiceWave;

public class AudioBar extends FrameLayout {
    /**
     * Kept for the permission check and the dialog. When the permission is missing, it must also
     * be a ViewBindingActivity for the request flow to run.
     */
    public Context context;

    public View idleView;
    public View activeView;
    public VoiceWave leftWave;
    public VoiceWave rightWave;
    public View recordButton;
    public ImageView rightAudioIcon;
    public View playButton;
    public View playMineButton;
    public View stopButton;
    public ImageView myAudioIcon;

    /**
     * Starts true, so tapping "play mine" only toasts until a valid recording is reported.
     */
    public boolean myAudioInvalid = true;

    public AudioListener listener;

    /**
     * One listener is shared by all four buttons and dispatches by comparing view identity.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == recordButton) {

                // The login check comes first, so a logged-out user never reaches the permission
                // dialog.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Router.startActivity(v.getContext(), new Intent(v.getContext(), AcyLogin.class));
                } else {
                    if (ViewBindingActivity.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        // 有权限, 可用
                        if (listener != null) {
                            listener.onRecordClick();
                        }
                    } else {
                        // Requesting the permission and receiving its result need the host
                        // activity. Any other context only gets a toast.
                        if (context instanceof ViewBindingActivity) {
                            ViewBindingActivity bindingActivity = (ViewBindingActivity) context;
                            MessageDialog dialog = MessageDialog.create(context);
                            Runnable dbtnRun = new Runnable() {
                                // 授权操作
                                @Override
                                public void run() {
                                    // On API 23 and above, if the system says a rationale should
                                    // be shown (the user has already denied once), the button
                                    // opens app settings instead of asking again. Below API 23 the
                                    // branch always requests.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bindingActivity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                                        bindingActivity.openAppSettings();
                                    } else {
                                        // 去授权
                                        ViewBindingActivity.PermissionCallback callback = new ViewBindingActivity.PermissionCallback() {
                                            @Override
                                            public void onPermissionResult(String[] permissions, int[] grantResults) {
                                                // Only one permission is requested, so a result
                                                // array of length 1 with PERMISSION_GRANTED counts
                                                // the same as already holding it.
                                                if (1 == grantResults.length && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                                                    // 成功了, 可用了
                                                    if (listener != null) {
                                                        listener.onRecordClick();
                                                    }
                                                } else if (1 == grantResults.length && !ActivityCompat.shouldShowRequestPermissionRationale(bindingActivity, Manifest.permission.RECORD_AUDIO)) {
                                                    // The system no longer asks, so the user is sent to app settings.
                                                    bindingActivity.openAppSettings();
                                                }
                                            }
                                        };
                                        // The callback is stored on the activity before the
                                        // request so the activity's result handling can reach it.
                                        // Each new request replaces the previous callback.
                                        bindingActivity.permissionCallback = callback;
                                        ActivityCompat.requestPermissions(bindingActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                                    }
                                }
                            };
                            dialog.title = "申请授权";
                            dialog.content = "需要获取麦克风权限才能正常使用测试功能";
                            dialog.buttonText = "去授权";
                            dialog.action = dbtnRun;
                            dialog.refreshViews();
                            dialog.show();
                        } else {
                            AppUtils2.showToast("非法操作!");
                        }
                    }
                }



            } else if (v == playButton) {
                if (listener != null) {
                    listener.onPauseClick();
                }
            } else if (v == playMineButton) {
                // Blocked while no valid recording exists, even if a listener is set.
                if (myAudioInvalid) {
                    AppUtils2.showToast("测试后才能听到自己的读音");
                } else if (listener != null) {
                    listener.onPlayClick();
                }
            } else if (v == stopButton) {
                if (listener != null) {
                    listener.onStopClick();
                }
            }
        }
    };

    /**
     * Inflates the layout into this view, hides the active state so the idle state shows first,
     * and attaches the shared click listener to the four buttons.
     */
    public AudioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.audio_bar, this);

        idleView = findViewById(R.id.ylayout);
        activeView = findViewById(R.id.xlayout);
        // INVISIBLE keeps the view's space reserved, so switching states does not shift the
        // layout.
        activeView.setVisibility(INVISIBLE);
        leftWave = findViewById(R.id.vwave);
        rightWave = findViewById(R.id.vwave2);
        recordButton = findViewById(R.id.indicator);
        playButton = findViewById(R.id.pause);
        rightAudioIcon = findViewById(R.id.icon);
        playMineButton = findViewById(R.id.audioBtn);
        myAudioIcon = findViewById(R.id.audioIcon);
        stopButton = findViewById(R.id.overBtn);

        recordButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        playMineButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
    }

    public void showIdleView() {
        idleView.setVisibility(VISIBLE);
        activeView.setVisibility(INVISIBLE);
    }

    public void showActiveView() {
        idleView.setVisibility(INVISIBLE);
        activeView.setVisibility(VISIBLE);
    }

    public void setEventListener(AudioListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the flag and the icon together, so the icon always reflects whether playback is
     * allowed.
     */
    public void setMyAudioInvalid(boolean invalid) {
        myAudioInvalid = invalid;
        if (invalid) {
            myAudioIcon.setImageResource(R.drawable.bs);
        } else {
            myAudioIcon.setImageResource(R.drawable.bs_enable);
        }
    }

    public void setMyAudioPlaying(boolean playing) {
        // Ignored while the recording is invalid, so the disabled icon is not overwritten by a
        // playing or idle state.
        if (myAudioInvalid) return;

        if (playing) {
            myAudioIcon.setImageResource(R.drawable.bs_pressed);
        } else {
            myAudioIcon.setImageResource(R.drawable.bs_enable);
        }
    }

    public void setRightAudioPlaying(boolean playing) {
        if (playing) {
            rightAudioIcon.setImageResource(R.drawable.gp_pressed);
        } else {
            rightAudioIcon.setImageResource(R.drawable.gp);
        }
    }

    /**
     * Callbacks the host implements to react to the bar's four buttons.
     */
    public interface AudioListener {
        void onRecordClick();
        void onPlayClick();
        void onStopClick();
        void onPauseClick();
    }
}
