/*
 * Binds a numbered notice row from a NoticeItem into index, title and body text, and opens the
 * item's url through Router when the row is tapped.
 */
package com.meldano.putonghua.widget.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldano.putonghua.R;
import app.common.BindView;
import app.common.Router;
import app.data.entity.NoticeItem;
import app.ui.style.StyleBase;
import app.ui.style.InjectViewHolder;

public class DifficultyHolder {

    public static class HolderDifficultyListItem extends InjectViewHolder {
        @BindView(R.id.tvIndex)
        private TextView tvIndex;
        @BindView(R.id.tvTitle)
        private TextView tvTitle;
        @BindView(R.id.tvDesc)
        private TextView tvDesc;

        /**
         * Replaced on each matching bind and read by the click listener only when tapped.
         */
        private NoticeItem entityDifficulty;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.openScheme(itemView.getContext(), entityDifficulty.url);
            }
        };

        public HolderDifficultyListItem(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(StyleBase data) {
            // Any other StyleBase type is ignored, and the previous text stays in place.
            if (!(data instanceof NoticeItem)) {
                return;
            }
            this.entityDifficulty = (NoticeItem) data;
            this.tvIndex.setText(this.entityDifficulty.id);
            this.tvTitle.setText(this.entityDifficulty.title);
            this.tvDesc.setText(this.entityDifficulty.content);
        }

    }

}
