/*
 * Binds three row kinds to views. Item shows a Product's price, title and optional tag, plus a buy
 * button whose look depends on visible. Image loads one picture, and Record shows a title, an
 * optional state label and a description. Item keeps the last bound Product so that a buy click
 * can pass it to whatever Event was set through setEvent.
 */
package com.meldano.putonghua.widget.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.ScaleImageView;

import app.common.BindView;
import app.data.entity.ImageItem;
import app.data.entity.Product;
import app.data.entity.StateInfo;
import app.eval.result.ViewUtils;
import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;

/**
 * View holders for three row kinds of the member list. Each one casts its item to the matching
 * entity type (Product, ImageItem, StateInfo).
 */
public class MemberHolder {
    /**
     * Row holder whose buy button reports the bound Product to an Event listener.
     */
    public static class Item extends InjectViewHolder {

        @BindView(R.id.textView_yang)
        private TextView tvYang;
        @BindView(R.id.textView_price)
        private TextView tvPrice;
        @BindView(R.id.textView_desc)
        private TextView tvDesc;
        @BindView(R.id.textView_tag)
        private TextView tvTag;
        @BindView(R.id.button_buy)
        private TextView btnBuy;

        /**
         * Last bound Product; onClick hands this to the listener, so it always reflects the most
         * recent onBind.
         */
        private Product entity;

        public Item(View itemView) {
            super(itemView);
            // clickListener is already assigned here although it is declared below, because Java
            // runs field initializers right after super returns and before this line. btnBuy must
            // be injected by super, or this call throws NullPointerException.
            btnBuy.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setEvent is called with a non-null Event, a buy click does nothing.
                if (listener != null) {
                    listener.onClick(entity);
                }
            }
        };

        @Override
        public void onBind(StyleBase item) {
            entity = (Product) item;
            // tvYang only gets the price color; its text is never changed here, so only tvPrice's
            // text varies per row.
            tvYang.setTextColor(entity.priceColorValue);
            tvPrice.setTextColor(entity.priceColorValue);
            tvPrice.setText(entity.price);

            tvDesc.setTextColor(entity.titleColorValue);
            tvDesc.setText(entity.title);

            // A null or empty tag hides the label with GONE so it takes no space; both branches
            // set visibility because a reused view may carry the other state.
            if (!TextUtils.isEmpty(entity.tag)) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(entity.tag);
            } else {
                tvTag.setVisibility(View.GONE);
            }

            // visible chooses between two backgrounds and two text colors, and each branch sets
            // both so a recycled button never mixes the two looks.
            if (entity.visible) {
                btnBuy.setBackgroundResource(R.drawable.bg_orange_btn_add);
                btnBuy.setTextColor(0xFF704812);
            } else {
                btnBuy.setBackgroundResource(R.drawable.bg_orange_btn);
                btnBuy.setTextColor(0xFF666666);
            }
        }


        /**
         * Receiver for buy clicks; null until setEvent is called.
         */
        private Event listener;

        public void setEvent(Event listener) {
            this.listener = listener;
        }

        public interface Event {
            void onClick(Product item);
        }

        /** What the member screen hands to setEvent: the buy button's click. */
        public interface EventListener extends Event {
        }
    }

    public static class Image extends InjectViewHolder {

        @BindView(R.id.imageView_bg)
        private ScaleImageView ivBg;

        private ImageItem entity;

        public Image(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(StyleBase item) {
            entity = (ImageItem) item;
            // With an empty URL the image view is cleared so a reused view shows no old picture.
            if (!TextUtils.isEmpty(entity.image)) {
                ViewUtils.loadImage(itemView.getContext(), entity.image, ivBg);
            } else {
                ivBg.setImageDrawable(null);
            }
        }
    }

    /**
     * Status row; tvTitle and tvDesc are never hidden here and are set even when their text is
     * empty.
     */
    public static class Record extends InjectViewHolder {

        @BindView(R.id.textView_title)
        private TextView tvTitle;
        @BindView(R.id.textView_state)
        private TextView tvState;
        @BindView(R.id.textView_desc)
        private TextView tvDesc;

        private StateInfo entity;

        public Record(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(StyleBase item) {
            entity = (StateInfo) item;
            tvTitle.setText(entity.title);

            // An empty stateName hides the label but leaves its old text in place, unseen.
            if (!TextUtils.isEmpty(entity.stateName)) {
                tvState.setText(entity.stateName);
                tvState.setVisibility(View.VISIBLE);
            } else {
                tvState.setVisibility(View.GONE);
            }

            tvDesc.setText(entity.describe);
        }
    }
}
