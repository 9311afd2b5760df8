package com.meldano.putonghua.widget.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.common.ViewInject;
import com.meldano.putonghua.data.entity.MemberEntity;
import com.meldano.putonghua.data.recyclerview.BaseViewHolder;
import com.meldano.putonghua.data.recyclerview.RecyclerItem;
import com.meldano.putonghua.widget.ScaleImageView;

import w0.ImageLoader;

/**
 * View holders for three row kinds of the member list. Each one casts its item to the matching
 * MemberEntity type.
 */
public class MemberHolder {
    public static class Item extends BaseViewHolder {

        @ViewInject(R.id.textView_yang)
        private TextView tvYang;
        @ViewInject(R.id.textView_price)
        private TextView tvPrice;
        @ViewInject(R.id.textView_desc)
        private TextView tvDesc;
        @ViewInject(R.id.textView_tag)
        private TextView tvTag;
        @ViewInject(R.id.button_buy)
        private TextView btnBuy;

        private MemberEntity.Item entity;

        /**
         * clickListener is a field initializer, so it has already run when this body starts.
         * btnBuy must already be bound once super returns.
         */
        public Item(View itemView) {
            super(itemView);
            btnBuy.setOnClickListener(clickListener);
        }

        /**
         * listener is read at click time, so setEvent may be called before or after binding. With
         * no listener set, the click does nothing.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(entity);
                }
            }
        };

        @Override
        public void onBind(RecyclerItem item) {
            // The cast throws if this holder is bound to an item of any other type.
            entity = (MemberEntity.Item) item;
            // The currency mark and the price share one color.
            tvYang.setTextColor(entity.colorPrice);
            tvPrice.setTextColor(entity.colorPrice);
            tvPrice.setText(entity.price);

            tvDesc.setTextColor(entity.colorTitle);
            tvDesc.setText(entity.title);

            // Both branches set visibility so a reused view does not keep the previous item's tag
            // state.
            if (!TextUtils.isEmpty(entity.tag)) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(entity.tag);
            } else {
                tvTag.setVisibility(View.GONE);
            }

            // Background and text color change together, and each branch sets both for the same
            // reason.
            if (entity.uiSelect) {
                btnBuy.setBackgroundResource(R.drawable.bg_orange_btn_add);
                btnBuy.setTextColor(0xFF704812);
            } else {
                btnBuy.setBackgroundResource(R.drawable.bg_orange_btn);
                btnBuy.setTextColor(0xFF666666);
            }
        }


        private Event listener;

        public void setEvent(Event listener) {
            this.listener = listener;
        }

        public interface Event {
            void onClick(MemberEntity.Item item);
        }
    }

    public static class Image extends BaseViewHolder {

        @ViewInject(R.id.imageView_bg)
        private ScaleImageView ivBg;

        private MemberEntity.Image entity;

        public Image(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(RecyclerItem item) {
            entity = (MemberEntity.Image) item;
            // With an empty URL the image view is left as it was.
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoader.load(itemView.getContext(), entity.image, ivBg);
            }
        }
    }

    public static class Record extends BaseViewHolder {

        @ViewInject(R.id.textView_title)
        private TextView tvTitle;
        @ViewInject(R.id.textView_state)
        private TextView tvState;
        @ViewInject(R.id.textView_desc)
        private TextView tvDesc;

        private MemberEntity.Record entity;

        public Record(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(RecyclerItem item) {
            entity = (MemberEntity.Record) item;
            tvTitle.setText(entity.title);

            // An empty state_name hides the label instead of showing it blank.
            if (!TextUtils.isEmpty(entity.state_name)) {
                tvState.setText(entity.state_name);
                tvState.setVisibility(View.VISIBLE);
            } else {
                tvState.setVisibility(View.GONE);
            }

            tvDesc.setText(entity.describe);
        }
    }
}
