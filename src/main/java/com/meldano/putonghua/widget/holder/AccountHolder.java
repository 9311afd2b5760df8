/*
 * Binds one account list row from a BindingItem: icon, title and description, with the whole row
 * opening the item's url through Router. The click listener is attached once in the constructor
 * and reads the entity field at tap time, so a tap follows the latest bind.
 */
package com.meldano.putonghua.widget.holder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldano.putonghua.R;
import app.common.BindView;
import app.common.Router;
import app.data.entity.BindingItem;
import app.ui.style.StyleBase;
import app.ui.style.InjectViewHolder;

import app.eval.result.ViewUtils;

public class AccountHolder {

    public static class ListItem extends InjectViewHolder {
        @BindView(R.id.ivIcon)
        private ImageView ivIcon;
        @BindView(R.id.tvTitle)
        private TextView tvTitle;
        @BindView(R.id.tvDesc)
        private TextView tvDesc;

        private BindingItem entity;

        /**
         * Captured from tvDesc on the first bind, before this holder sets any color, so later
         * binds of other titles can restore the layout's original description colors.
         */
        private ColorStateList defaultDescColors;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.openScheme(itemView.getContext(), entity.url);
            }
        };

        public ListItem(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(StyleBase data) {
            // Data of any other type returns early, so the row keeps whatever it showed from its
            // previous bind.
            if (!(data instanceof BindingItem)) {
                return;
            }
            this.entity = (BindingItem) data;
            ViewUtils.loadImage(this.itemView.getContext(), this.entity.icon, this.ivIcon);
            this.tvTitle.setText(this.entity.title);
            this.tvDesc.setText(this.entity.describe);
            if (this.defaultDescColors == null) {
                this.defaultDescColors = this.tvDesc.getTextColors();
            }

            // Only these two exact titles get a status color. For any other title the description
            // color goes back to its layout default.
            if (TextUtils.equals(this.entity.title, "微信") || TextUtils.equals(this.entity.title, "手机号")) {
                // For these titles the one fixed describe text gets opaque blue 0xFF0A84FF. Any
                // other description, including null, gets gray 0xFF999999, because
                // TextUtils.equals(null, text) is false.
                if (TextUtils.equals(this.entity.describe, "未绑定")) {
                    this.tvDesc.setTextColor(0xFF0A84FF);
                } else {
                    this.tvDesc.setTextColor(0xFF999999);
                }
            } else {
                this.tvDesc.setTextColor(this.defaultDescColors);
            }
        }

    }

}
