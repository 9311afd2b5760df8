/*
 * Holds three row holders for record and ranking lists, each binding one entity type from
 * StyleBase data and returning early on any other type. HolderHeader shows a StatisticsItem's
 * describe and statistics and has no click action. HolderItem shows an exam record with fixed
 * prefixes before time and full score and colors the score. HolderItemProposition shows a ranked
 * item with its suggested time and word count. Both of these keep the bound entity in a field that
 * their click listener reads, and both open its url through Router on a tap.
 */
package com.meldano.putonghua.widget.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldano.putonghua.R;
import app.common.BindView;
import app.common.Router;
import app.data.entity.ExamRecordItem;
import app.data.entity.RankItem;
import app.data.entity.StatisticsItem;
import app.ui.style.StyleBase;
import app.ui.style.InjectViewHolder;

public class EssayHolder {

    public static class HolderHeader extends InjectViewHolder {
        @BindView(R.id.tvTitle)
        private TextView tvTitle;
        @BindView(R.id.tvDesc)
        private TextView tvDesc;
        private StatisticsItem entity;

        public HolderHeader(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(StyleBase data) {
            if (!(data instanceof StatisticsItem)) {
                return;
            }

            this.entity = (StatisticsItem) data;

            this.tvTitle.setText(entity.describe);
            this.tvDesc.setText(entity.statistics);
        }
    }

    public static class HolderItem extends InjectViewHolder {
        @BindView(R.id.tvIndex)
        private TextView tvIndex;
        @BindView(R.id.tvTitle)
        private TextView tvTitle;
        @BindView(R.id.tvTime)
        private TextView tvTime;
        @BindView(R.id.tvTime2)
        private TextView tvTime2;
        @BindView(R.id.tvScore)
        private TextView tvScore;
        private ExamRecordItem entity;

        /**
         * Set once in the constructor, but entity is read only at tap time, so the url always
         * comes from the latest bind.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.openScheme(itemView.getContext(), entity.url);
            }
        };

        public HolderItem(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(StyleBase data) {
            if (!(data instanceof ExamRecordItem)) {
                return;
            }

            this.entity = (ExamRecordItem) data;

            // String.valueOf turns index into its text form before it is displayed.
            this.tvIndex.setText(String.valueOf(this.entity.index));
            this.tvTitle.setText(this.entity.title);
            // The prefixes are joined by plain string concatenation, so a null memberTime or
            // fullScore shows as the word null after its prefix.
            this.tvTime.setText("用时：" + this.entity.memberTime);
            this.tvTime2.setText("满分：" + this.entity.fullScore);
            this.tvScore.setText(this.entity.memberScore);
            // memberScore must not be null here, since contains is called on it. Any score with a
            // "-" in it turns gray, and any other score turns blue.
            this.tvScore.setTextColor(Color.parseColor(this.entity.memberScore.contains("-") ? "#666666" : "#0A84FF"));
        }

    }

    public static class HolderItemProposition extends InjectViewHolder {
        @BindView(R.id.tvIndex)
        private TextView tvIndex;
        @BindView(R.id.tvTitle)
        private TextView tvTitle;
        @BindView(R.id.tvTime)
        private TextView tvTime;
        @BindView(R.id.tvNumber)
        private TextView tvNumber;
        private RankItem entity;

        /**
         * Like HolderItem's listener, this reads entity at tap time and opens the url of the
         * latest bound RankItem.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.openScheme(itemView.getContext(), entity.url);
            }
        };


        public HolderItemProposition(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(StyleBase data) {
            if (!(data instanceof RankItem)) {
                return;
            }

            this.entity = (RankItem) data;

            // Index goes through String.valueOf as in HolderItem. Time and number follow their
            // fixed prefixes by concatenation, so null values appear as the word null.
            this.tvIndex.setText(String.valueOf(this.entity.index));
            this.tvTitle.setText(this.entity.title);
            this.tvTime.setText("建议用时：" + this.entity.time);
            this.tvNumber.setText("字数：" + this.entity.number);
        }

    }

}
