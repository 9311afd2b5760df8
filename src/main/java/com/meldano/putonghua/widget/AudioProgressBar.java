/*
 * A compact playback bar that inflates a layout holding a play/pause button, a seek bar, a time
 * label and an optional speed label, and passes user actions to one PlayerListener. The owner
 * pushes playback state in through showPlayIcon, showPauseIcon and updateProgress. It gets play
 * clicks, speed clicks and seek fractions back. The tracking flag is set while the user holds the
 * seek thumb. While it is set, updateProgress ignores incoming positions, so playback updates do
 * not move the thumb under the finger.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.meldano.putonghua.R;

import app.common.AppUtils2;

public class AudioProgressBar extends FrameLayout {

    public Context context;

    /**
     * Set through setEvent; while it is null, clicks and seeks are dropped.
     */
    public PlayerListener listener;

    public View container;
    public ImageView playButton;
    public TextView timeText;
    public TextView speedText;
    public AppCompatSeekBar seekBar;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch.
     */
    public boolean tracking;


    public AudioProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating into this FrameLayout must come before the findViewById calls below, which
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_progressbar, this);

        container = findViewById(R.id.container);
        playButton = findViewById(R.id.iv_play_btn);
        seekBar = findViewById(R.id.seek_bar);
        timeText = findViewById(R.id.time_text);
        speedText = findViewById(R.id.speed);

        if (attrs != null) {
            TypedArray a =  this.context.obtainStyledAttributes(attrs, R.styleable.AudioProgressBar);
            // Attributes are read by index: 0 is the background and 1 hides the speed label.
            // colorPrimaryDark doubles as the "not set" default, so only some other resource
            // replaces the layout's background.
            int bgRes = a.getResourceId(0, R.color.colorPrimaryDark);
            if (bgRes != R.color.colorPrimaryDark) {
                container.setBackgroundResource(bgRes);
            }
            boolean noSpeedBox = a.getBoolean(1, false);
            if (noSpeedBox) {
                speedText.setVisibility(GONE);
                // With the speed label gone, the time text gets a 15dp right padding and keeps its
                // other three paddings.
                timeText.setPadding(timeText.getPaddingLeft(), timeText.getPaddingTop(), AppUtils2.dpToPx(15), timeText.getPaddingBottom());
            }
            a.recycle();
        }

        playButton.setOnClickListener(clickListener);
        speedText.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_play);
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_pause);
    }

    public void updateProgress(float progress, String text) {
        if (tracking) return;
        // Clamps to 0..1 before scaling by the bar's max; for max 100, 0.456 gives 45 and 1.7
        // gives 100.
        progress = progress < 0 ? 0 : (progress > 1.0f ? 1.0f : progress);
        seekBar.setProgress((int) (seekBar.getMax() * progress));
        timeText.setText(text);
    }

    /**
     * Shared by the play button and the speed label, telling them apart by view identity.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == playButton) {
                if (listener != null) {
                    listener.onPlayClick();
                }
            } else if (v == speedText) {
                if (listener != null) {
                    listener.onSpeedClick();
                }
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clears tracking before reporting, then sends the released position as a fraction, so
            // 30 of max 100 gives 0.3.
            tracking = false;
            if (listener != null) {
                listener.onSeek((float) seekBar.getProgress() / seekBar.getMax());
            }
        }
    };

    public void setEvent(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {
        void onPlayClick();
        void onSpeedClick();
        void onSeek(float progress);
    }
}
