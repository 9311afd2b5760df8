package com.meldano.putonghua.widget.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldano.putonghua.R;
import com.meldano.putonghua.common.ViewInject;
import com.meldano.putonghua.common.Navigator;
import com.meldano.putonghua.data.entity.EssayEntity;
import com.meldano.putonghua.data.recyclerview.BaseEntity;
import com.meldano.putonghua.data.recyclerview.BaseViewHolder;

public class EssayHolder {

    /**
     * Header row with no click action.
     */
    public static class HolderHeader extends BaseViewHolder {
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvDesc)
        private TextView tvDesc;
        private EssayEntity.EssayListHead entity;

        public HolderHeader(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof EssayEntity.EssayListHead)) {
                return;
            }

            this.entity = (EssayEntity.EssayListHead) data;

            // The title view shows describe and the description view shows statistics.
            this.tvTitle.setText(entity.describe);
            this.tvDesc.setText(entity.statistics);
        }
    }

    /**
     * Scored essay row; tapping anywhere on it opens the bound item's url.
     */
    public static class HolderItem extends BaseViewHolder {
        @ViewInject(R.id.tvIndex)
        private TextView tvIndex;
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.tvTime2)
        private TextView tvTime2;
        @ViewInject(R.id.tvScore)
        private TextView tvScore;
        private EssayEntity.EssayListItem entity;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl(itemView.getContext(), entity.url);
            }
        };

        public HolderItem(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof EssayEntity.EssayListItem)) {
                return;
            }

            this.entity = (EssayEntity.EssayListItem) data;

            // String.valueOf stops setText from treating an int as a string resource id.
            this.tvIndex.setText(String.valueOf(this.entity.index));
            this.tvTitle.setText(this.entity.title);
            // The labels are fixed prefixes; a null value is appended as the text "null".
            this.tvTime.setText("用时：" + this.entity.member_time);
            this.tvTime2.setText("满分：" + this.entity.full_score);
            this.tvScore.setText(this.entity.member_score);
            // member_score must not be null here, since contains is called on it. Any score with a
            // "-" in it turns gray, and any other score turns blue.
            this.tvScore.setTextColor(Color.parseColor(this.entity.member_score.contains("-") ? "#666666" : "#0A84FF"));
        }

    }

    /**
     * Like HolderItem, but shows the time and number fields instead of a score.
     */
    public static class HolderItemProposition extends BaseViewHolder {
        @ViewInject(R.id.tvIndex)
        private TextView tvIndex;
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.tvNumber)
        private TextView tvNumber;
        private EssayEntity.EssayListItemProposition entity;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl(itemView.getContext(), entity.url);
            }
        };


        public HolderItemProposition(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof EssayEntity.EssayListItemProposition)) {
                return;
            }

            this.entity = (EssayEntity.EssayListItemProposition) data;

            this.tvIndex.setText(String.valueOf(this.entity.index));
            this.tvTitle.setText(this.entity.title);
            this.tvTime.setText("建议用时：" + this.entity.time);
            this.tvNumber.setText("字数：" + this.entity.number);
        }

    }

}
