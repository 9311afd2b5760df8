package com.meldano.putonghua.widget.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldano.putonghua.R;
import com.meldano.putonghua.common.ViewInject;
import com.meldano.putonghua.common.Navigator;
import com.meldano.putonghua.data.entity.DifficultyEntity;
import com.meldano.putonghua.data.recyclerview.BaseEntity;
import com.meldano.putonghua.data.recyclerview.BaseViewHolder;

public class DifficultyHolder {

    /**
     * The whole row is clickable and opens the url of the bound item.
     */
    public static class HolderDifficultyListItem extends BaseViewHolder {
        @ViewInject(R.id.tvIndex)
        private TextView tvIndex;
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvDesc)
        private TextView tvDesc;

        private DifficultyEntity.DifficultyItem entityDifficulty;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the entity from the latest bind; a click before any bind finds
                // entityDifficulty null.
                Navigator.openUrl(itemView.getContext(), entityDifficulty.url);
            }
        };

        public HolderDifficultyListItem(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(BaseEntity data) {
            // Data of another type is ignored, leaving the row's previous text in place.
            if (!(data instanceof DifficultyEntity.DifficultyItem)) {
                return;
            }
            this.entityDifficulty = (DifficultyEntity.DifficultyItem) data;
            this.tvIndex.setText(this.entityDifficulty.id);
            this.tvTitle.setText(this.entityDifficulty.title);
            this.tvDesc.setText(this.entityDifficulty.content);
        }

    }

}
