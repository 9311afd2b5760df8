/*
 * Six holders for the account screen, each binding one SelfEntity row type: List, AccountNoVip,
 * AccountVip, Member, AccountTest and AccountSetting. Each onBind casts the RecyclerItem to its
 * entity and stores it, and most click listeners read that field later, so a click acts on
 * whatever was bound last. Links open through Navigator.openUrl, while the Member row opens
 * AcyAccountUpdate with an edit extra. Images load through ImageLoader only when a URL is present.
 */
package com.meldano.putonghua.widget.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.common.Navigator;
import com.meldano.putonghua.common.ViewInject;
import com.meldano.putonghua.data.entity.SelfEntity;
import com.meldano.putonghua.data.recyclerview.BaseViewHolder;
import com.meldano.putonghua.data.recyclerview.RecyclerItem;
import com.meldano.putonghua.main.AcyAccountUpdate;
import com.meldano.putonghua.widget.NiceImageView;

import l.UserManager;

import w0.ImageLoader;

public class SelfHolder {
    /**
     * Whole-row link: a tap anywhere on itemView opens the bound entity's url.
     */
    public static class List extends BaseViewHolder {

        @ViewInject(R.id.imageView_icon)
        private ImageView ivIcon;
        @ViewInject(R.id.textView_title)
        private TextView tvTitle;

        private SelfEntity.List entity;

        public List(View itemView) {
            super(itemView);
            // clickListener is already set when this runs, since Java field initializers execute
            // right after super returns.
            itemView.setOnClickListener(clickListener);
        }


        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the first bind finds entity null and is ignored.
                if (entity != null) {
                    Navigator.openUrl(v.getContext(), entity.url);
                }
            }
        };

        @Override
        public void onBind(RecyclerItem item) {
            entity = (SelfEntity.List) item;
            tvTitle.setText(entity.title);
            // With an empty icon no load is started, so the image view keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(entity.icon)) {
                ImageLoader.load(itemView.getContext(), entity.icon, ivIcon);
            }
        }
    }

    /**
     * Only btnOne is clickable in this row, not the whole itemView.
     */
    public static class NoVip extends BaseViewHolder {

        @ViewInject(R.id.textView_title)
        private TextView tvTitle;
        @ViewInject(R.id.imageView_bg)
        private ImageView ivBg;
        @ViewInject(R.id.button_one)
        private TextView btnOne;

        private SelfEntity.AccountNoVip entity;

        public NoVip(View itemView) {
            super(itemView);
            btnOne.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event "person_vip" is sent on every tap, even when entity is null
                // and nothing opens.
                MobclickAgent.onEvent(v.getContext(), "person_vip");
                if (entity != null) {
                    Navigator.openUrl(v.getContext(), entity.url);
                }
            }
        };

        @Override
        public void onBind(RecyclerItem item) {
            entity = (SelfEntity.AccountNoVip) item;
            if (!TextUtils.isEmpty(entity.icon)) {
                ImageLoader.load(itemView.getContext(), entity.icon, ivBg);
            }

            tvTitle.setText(entity.title);
            btnOne.setText(entity.button);
        }
    }

    /**
     * Same pattern as List: the whole row opens entity.url.
     */
    public static class Vip extends BaseViewHolder {


        @ViewInject(R.id.textView_title)
        private TextView tvTitle;
        @ViewInject(R.id.textView_desc)
        private TextView tvDesc;
        @ViewInject(R.id.textView_day)
        private TextView tvDay;
        @ViewInject(R.id.imageView_bg)
        private ImageView ivBg;


        private SelfEntity.AccountVip entity;

        public Vip(View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    Navigator.openUrl(v.getContext(), entity.url);
                }
            }
        };

        @Override
        public void onBind(RecyclerItem item) {
            entity = (SelfEntity.AccountVip) item;
            if (!TextUtils.isEmpty(entity.icon)) {
                ImageLoader.load(itemView.getContext(), entity.icon, ivBg);
            }

            // entity.time is shown as given; no formatting happens here.
            tvDay.setText(entity.time);
            tvTitle.setText(entity.title);
            tvDesc.setText(entity.describe);
        }
    }

    /**
     * Portrait and name both open the account update screen; the bound entity is not read on
     * click.
     */
    public static class Member extends BaseViewHolder {

        @ViewInject(R.id.niceImageView_portrait)
        private NiceImageView ivPortrait;
        @ViewInject(R.id.textView_name)
        private TextView tvName;

        private SelfEntity.Member entity;

        public Member(View itemView) {
            super(itemView);
            ivPortrait.setOnClickListener(clickListener);
            tvName.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AcyAccountUpdate.class);
                // is_edit is passed as the string "1", not a boolean, so the receiving screen has
                // to read it as a string extra.
                intent.putExtra("is_edit", "1");
                Navigator.start(v.getContext(), intent);
            }
        };

        @Override
        public void onBind(RecyclerItem item) {
            entity = (SelfEntity.Member) item;
            tvName.setText(entity.name);
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoader.loadRound(itemView.getContext(), entity.image, ivPortrait);
            }
        }

        /**
         * Refreshes the row from UserManager instead of the bound entity and can be called outside
         * onBind; if either view was not injected, nothing changes.
         */
        public void updateNameAndPortrait() {
            if (tvName != null && ivPortrait != null) {
                tvName.setText(UserManager.getInstance().getName());
                String portrait = UserManager.getInstance().getPortrait();
                // An empty portrait keeps the current image rather than clearing it.
                if (!TextUtils.isEmpty(portrait)) {
                    ImageLoader.loadRound(ivPortrait.getContext(), portrait, ivPortrait);
                }
            }
        }
    }

    /**
     * Two fixed slots: items index 0 fills the QZ views and button, index 1 the XX views, and any
     * further items are ignored.
     */
    public static class Test extends BaseViewHolder {

        @ViewInject(R.id.textView_test_qz)
        private TextView tvTestQZ;
        @ViewInject(R.id.imageView_test_qz)
        private ImageView ivTestQZ;
        @ViewInject(R.id.button_qz)
        private View btnQZTest;
        @ViewInject(R.id.textView_test_qz_2)
        private TextView tvTestQZ2;

        @ViewInject(R.id.textView_test_xx)
        private TextView tvTestXX;
        @ViewInject(R.id.imageView_test_xx)
        private ImageView ivTestXX;
        @ViewInject(R.id.button_xx)
        private View btnXXTest;
        @ViewInject(R.id.textView_test_xx_2)
        private TextView tvTestXX2;

        /**
         * Held for clicks, which look up items by index at tap time, not bind time.
         */
        private SelfEntity.AccountTest entity;

        public Test(View itemView) {
            super(itemView);
            btnQZTest.setOnClickListener(clickListener);
            btnXXTest.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null && entity.items != null) {
                    // The tapped view is compared by identity to pick the slot. With one item,
                    // tapping btnXXTest fails size() > 1 and does nothing.
                    if (v == btnQZTest && entity.items.size() > 0) {
                        Navigator.openUrl(v.getContext(), entity.items.get(0).url);
                    } else if (v == btnXXTest && entity.items.size() > 1) {
                        Navigator.openUrl(v.getContext(), entity.items.get(1).url);
                    }
                }
            }
        };

        @Override
        public void onBind(RecyclerItem item) {
            entity = (SelfEntity.AccountTest) item;
            // A slot without a matching item keeps its previous text and images.
            if (entity != null && entity.items != null) {

                if (entity.items.size() > 0) {
                    if (!TextUtils.isEmpty(entity.items.get(0).icon)) {
                        ImageLoader.load(itemView.getContext(), entity.items.get(0).icon, ivTestQZ);
                    }
                    tvTestQZ.setText(entity.items.get(0).title);
                    tvTestQZ2.setText(entity.items.get(0).describe);
                }

                if (entity.items.size() > 1) {
                    if (!TextUtils.isEmpty(entity.items.get(1).icon)) {
                        ImageLoader.load(itemView.getContext(), entity.items.get(1).icon, ivTestXX);
                    }
                    tvTestXX.setText(entity.items.get(1).title);
                    tvTestXX2.setText(entity.items.get(1).describe);
                }
            }
        }


    }

    /**
     * Up to four buttons, one per items entry in list order; entries from index 4 on are not
     * shown.
     */
    public static class Setting extends BaseViewHolder {

        @ViewInject(R.id.button_one)
        private View btnOne;
        @ViewInject(R.id.imageView_one)
        private ImageView ivOne;
        @ViewInject(R.id.textView_one)
        private TextView tvOne;

        @ViewInject(R.id.button_two)
        private View btnTwo;
        @ViewInject(R.id.imageView_two)
        private ImageView ivTwo;
        @ViewInject(R.id.textView_two)
        private TextView tvTwo;

        @ViewInject(R.id.button_three)
        private View btnThree;
        @ViewInject(R.id.imageView_three)
        private ImageView ivThree;
        @ViewInject(R.id.textView_three)
        private TextView tvThree;

        @ViewInject(R.id.button_four)
        private View btnFour;
        @ViewInject(R.id.imageView_four)
        private ImageView ivFour;
        @ViewInject(R.id.textView_four)
        private TextView tvFour;

        private SelfEntity.AccountSetting entity;

        public Setting(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(RecyclerItem data) {
            entity = (SelfEntity.AccountSetting) data;
            // All four are reset first so a recycled row shows only as many buttons as this bind
            // has. INVISIBLE rather than GONE keeps their space: two items show buttons one and
            // two and leave three and four as blank space.
            btnOne.setVisibility(View.INVISIBLE);
            btnTwo.setVisibility(View.INVISIBLE);
            btnThree.setVisibility(View.INVISIBLE);
            btnFour.setVisibility(View.INVISIBLE);

            if (entity != null && entity.items != null) {
                for (int i = 0; i < entity.items.size(); i++) {
                    SelfEntity.TestItem item = entity.items.get(i);
                    if (i == 0) {
                        btnOne.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.icon)) {
                            ImageLoader.load(itemView.getContext(), item.icon, ivOne);
                        }
                        tvOne.setText(item.title);
                        // A new listener replaces the old one on each bind and captures this item,
                        // so the button opens the url from the latest bind.
                        btnOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openUrl(v.getContext(), item.url);
                            }
                        });
                    } else if (i == 1) {
                        btnTwo.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.icon)) {
                            ImageLoader.load(itemView.getContext(), item.icon, ivTwo);
                        }
                        tvTwo.setText(item.title);
                        btnTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openUrl(v.getContext(), item.url);
                            }
                        });
                    } else if (i == 2) {
                        btnThree.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.icon)) {
                            ImageLoader.load(itemView.getContext(), item.icon, ivThree);
                        }
                        tvThree.setText(item.title);
                        btnThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openUrl(v.getContext(), item.url);
                            }
                        });
                    } else if (i == 3) {
                        btnFour.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.icon)) {
                            ImageLoader.load(itemView.getContext(), item.icon, ivFour);
                        }
                        tvFour.setText(item.title);
                        btnFour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openUrl(v.getContext(), item.url);
                            }
                        });
                    }
                }
            }
        }
    }

}
