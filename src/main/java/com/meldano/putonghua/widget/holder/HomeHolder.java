/*
 * Builds the home screen's list rows: a header with the member's profile and score summary, a
 * check entry, a grid of special links and a set of difficulty cards. Each holder binds one
 * HomeEntity subtype from BaseEntity data, ignores other types, and keeps the bound entity in a
 * field that its click listener reads at tap time. Links open through Navigator. A tap on the
 * header avatar or name from a logged-out user goes to AcyLogin instead. HolderSpecial stores each
 * tile's url as a view tag, and HolderDcard caches an inflated card on each CardItem and
 * reattaches it on every bind.
 */
package com.meldano.putonghua.widget.holder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldano.putonghua.R;
import com.meldano.putonghua.common.ViewInject;
import com.meldano.putonghua.common.Navigator;
import com.meldano.putonghua.data.entity.HomeEntity;
import com.meldano.putonghua.data.recyclerview.BaseEntity;
import com.meldano.putonghua.data.recyclerview.BaseViewHolder;
import com.meldano.putonghua.main.AcyLogin;

import l.LoginManager;

import w0.ImageLoader;

import w4.DensityUtils;

public class HomeHolder {

    /**
     * Top row with avatar, name, a guide button, the current test's result, up to four counters
     * and two action buttons.
     */
    public static class HolderHead extends BaseViewHolder {
        @ViewInject(R.id.btnZN)
        private View btnZN;
        @ViewInject(R.id.tvZN)
        private TextView tvZN;
        @ViewInject(R.id.ivPortrait)
        private ImageView ivPortrait;
        @ViewInject(R.id.tvName)
        private TextView tvName;
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvDesc)
        private TextView tvDesc;
        @ViewInject(R.id.tvTitle2)
        private TextView tvTitle2;
        @ViewInject(R.id.tvScore1)
        private TextView tvScore1;
        @ViewInject(R.id.tvScore2)
        private TextView tvScore2;
        @ViewInject(R.id.tvScoreOne)
        private TextView tvScoreOne;
        @ViewInject(R.id.tvScoreOneTitle)
        private TextView tvScoreOneTitle;
        @ViewInject(R.id.tvScoreTwo)
        private TextView tvScoreTwo;
        @ViewInject(R.id.tvScoreTwoTitle)
        private TextView tvScoreTwoTitle;
        @ViewInject(R.id.tvScoreThree)
        private TextView tvScoreThree;
        @ViewInject(R.id.tvScoreThreeTitle)
        private TextView tvScoreThreeTitle;
        @ViewInject(R.id.tvScoreFour)
        private TextView tvScoreFour;
        @ViewInject(R.id.tvScoreFourTitle)
        private TextView tvScoreFourTitle;

        @ViewInject(R.id.btnRecord)
        private Button btnRecord;
        @ViewInject(R.id.btnTest)
        private Button btnTest;

        /**
         * Set by onBind and read by every branch of the click listener, so each tap uses the urls
         * of the latest bind.
         */
        private HomeEntity.EntityScore entityScore;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and name share one action. A logged-out user is sent to AcyLogin and
                // nothing else happens; a logged-in user opens memUrl.
                if (v == ivPortrait || v == tvName) {

                    if (!LoginManager.getInstance().isLoggedIn()) {
                        Navigator.startIntent(itemView.getContext(), new Intent(v.getContext(), AcyLogin.class));
                        return;
                    }

                    Navigator.openUrl(itemView.getContext(), entityScore.memUrl);
                    return;
                }

                // Each remaining view maps to one url field. btnTest goes through
                // Navigator.openTest rather than openUrl.
                if (v == btnZN) {
                    Navigator.openUrl(itemView.getContext(), entityScore.guideUrl);
                    return;
                }

                if (v == btnRecord) {
                    Navigator.openUrl(itemView.getContext(), entityScore.test_record_url);
                    return;
                }

                if (v == btnTest) {
                    Navigator.openTest(itemView.getContext(), entityScore.test_start_url);
                    return;
                }
            }
        };

        /**
         * The injected views must already be set when super returns, since these calls dereference
         * them right away.
         */
        public HolderHead(@NonNull View itemView) {
            super(itemView);

            this.tvName.setOnClickListener(clickListener);
            this.ivPortrait.setOnClickListener(clickListener);
            this.btnZN.setOnClickListener(clickListener);

            this.btnRecord.setOnClickListener(clickListener);
            this.btnTest.setOnClickListener(clickListener);

        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof HomeEntity.EntityScore)) {
                return;
            }

            this.entityScore = (HomeEntity.EntityScore) data;

            this.tvName.setText(this.entityScore.memName);

            this.tvZN.setText(this.entityScore.guideTitle);

            // With an empty memImage no load is made, so the avatar keeps its previous or layout
            // image.
            if (!TextUtils.isEmpty(this.entityScore.memImage)) {
                ImageLoader.loadAvatar(this.itemView.getContext(), this.entityScore.memImage, this.ivPortrait);
            }

            this.tvTitle.setText(this.entityScore.title);

            this.tvDesc.setText(this.entityScore.describe);

            this.tvTitle2.setText(this.entityScore.current_test_title);
            // An empty number shows the placeholder. Otherwise number and unit are joined
            // directly, e.g. number 85 with unit pt gives 85pt.
            if (TextUtils.isEmpty(this.entityScore.current_test_number)) {
                this.tvScore1.setText("- -");
            } else {
                this.tvScore1.setText(this.entityScore.current_test_number + this.entityScore.current_test_unit);
            }
            // The level is checked separately, so a result can show a number with a placeholder
            // level or the reverse.
            if (TextUtils.isEmpty(this.entityScore.current_test_level)) {
                this.tvScore2.setText("- -");
            } else {
                this.tvScore2.setText(this.entityScore.current_test_level);
            }

            // Only the first four entries fill the counter slots, and later entries are looped
            // over but ignored. With a shorter list, the slots past its end keep their earlier
            // text.
            if (this.entityScore.numbers != null && this.entityScore.numbers.size() > 0) {
                for (int i = 0; i < this.entityScore.numbers.size(); i++) {
                    HomeEntity.EntityScore.NumberItem numberItem = this.entityScore.numbers.get(i);
                    if (i == 0) {
                        this.tvScoreOne.setText(numberItem.number);
                        this.tvScoreOneTitle.setText(numberItem.title);
                    } else if (i == 1) {
                        this.tvScoreTwo.setText(numberItem.number);
                        this.tvScoreTwoTitle.setText(numberItem.title);
                    } else if (i == 2) {
                        this.tvScoreThree.setText(numberItem.number);
                        this.tvScoreThreeTitle.setText(numberItem.title);
                    } else if (i == 3) {
                        this.tvScoreFour.setText(numberItem.number);
                        this.tvScoreFourTitle.setText(numberItem.title);
                    }
                }
            }

            this.btnRecord.setText(this.entityScore.test_record_title);
            this.btnTest.setText(this.entityScore.test_start_title);
        }

    }

    /**
     * Single tappable entry showing a title, a description and an optional icon.
     */
    public static class HolderCheck extends BaseViewHolder {
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.tvDesc)
        private TextView tvDesc;
        @ViewInject(R.id.ivIcon)
        private ImageView ivIcon;

        private HomeEntity.EntityCheck entityCheck;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only itemView is given this listener, so the url of the latest bound entity is
                // opened.
                if (v == itemView) {
                    Navigator.openUrl(itemView.getContext(), entityCheck.url);
                    return;
                }
            }
        };

        public HolderCheck(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof HomeEntity.EntityCheck)) {
                return;
            }

            this.entityCheck = (HomeEntity.EntityCheck) data;

            this.tvTitle.setText(this.entityCheck.title);

            this.tvDesc.setText(this.entityCheck.describe);

            // Without an icon no load is made, and ivIcon keeps what it showed before.
            if (!TextUtils.isEmpty(this.entityCheck.icon)) {
                ImageLoader.load(this.itemView.getContext(), this.entityCheck.icon, this.ivIcon);
            }

        }

    }

    /**
     * Grid of three basis tiles, each with a title and a description, plus four special tiles that
     * each have a single label.
     */
    public static class HolderSpecial extends BaseViewHolder {
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;

        @ViewInject(R.id.vItemOne)
        private View vItemOne;
        @ViewInject(R.id.ivItemOne)
        private ImageView ivItemOne;
        @ViewInject(R.id.tvTitleItemOne)
        private TextView tvTitleItemOne;
        @ViewInject(R.id.tvDescItemOne)
        private TextView tvDescItemOne;

        @ViewInject(R.id.vItemTwo)
        private View vItemTwo;
        @ViewInject(R.id.ivItemTwo)
        private ImageView ivItemTwo;
        @ViewInject(R.id.tvTitleItemTwo)
        private TextView tvTitleItemTwo;
        @ViewInject(R.id.tvDescItemTwo)
        private TextView tvDescItemTwo;

        @ViewInject(R.id.vItemThree)
        private View vItemThree;
        @ViewInject(R.id.ivItemThree)
        private ImageView ivItemThree;
        @ViewInject(R.id.tvTitleItemThree)
        private TextView tvTitleItemThree;
        @ViewInject(R.id.tvDescItemThree)
        private TextView tvDescItemThree;

        @ViewInject(R.id.vItem2One)
        private View vItem2One;
        @ViewInject(R.id.ivItem2One)
        private ImageView ivItem2One;
        @ViewInject(R.id.tvItem2One)
        private TextView tvItem2One;

        @ViewInject(R.id.vItem2Two)
        private View vItem2Two;
        @ViewInject(R.id.ivItem2Two)
        private ImageView ivItem2Two;
        @ViewInject(R.id.tvItem2Two)
        private TextView tvItem2Two;

        @ViewInject(R.id.vItem2Three)
        private View vItem2Three;
        @ViewInject(R.id.ivItem2Three)
        private ImageView ivItem2Three;
        @ViewInject(R.id.tvItem2Three)
        private TextView tvItem2Three;

        @ViewInject(R.id.vItem2Four)
        private View vItem2Four;
        @ViewInject(R.id.ivItem2Four)
        private ImageView ivItem2Four;
        @ViewInject(R.id.tvItem2Four)
        private TextView tvItem2Four;


        private HomeEntity.EntitySpecial entitySpecial;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile carries its own url in the R.id.tag_img tag, so one listener serves
                // all seven. A tap on a tile whose tag is not a String does nothing.
                Object tag = v.getTag(R.id.tag_img);
                if (tag instanceof String) {
                    Navigator.openUrl(itemView.getContext(), (String) tag);
                }
            }
        };

        public HolderSpecial(@NonNull View itemView) {
            super(itemView);

            this.vItemOne.setOnClickListener(clickListener);
            this.vItemTwo.setOnClickListener(clickListener);
            this.vItemThree.setOnClickListener(clickListener);

            this.vItem2One.setOnClickListener(clickListener);
            this.vItem2Two.setOnClickListener(clickListener);
            this.vItem2Three.setOnClickListener(clickListener);
            this.vItem2Four.setOnClickListener(clickListener);
        }

        /**
         * Fills one basis tile and gives title and description the same text_color. That value
         * must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
         * IllegalArgumentException.
         */
        private void updateBasis(HomeEntity.EntitySpecial.BasisItem basisItem, View v, ImageView iv, TextView tvTitle, TextView tvDesc) {
            v.setTag(R.id.tag_img, basisItem.url);
            tvTitle.setText(basisItem.title);
            tvDesc.setText(basisItem.describe);
            int textcolor = Color.parseColor(basisItem.text_color);
            tvTitle.setTextColor(textcolor);
            tvDesc.setTextColor(textcolor);
            if (!TextUtils.isEmpty(basisItem.icon)) {
                ImageLoader.load(this.itemView.getContext(), basisItem.icon, iv);
            }
        }

        /**
         * Same tag-and-text scheme as updateBasis, but with no description and no color change.
         */
        private void updateSpecial(HomeEntity.EntitySpecial.SpecialItem item, View v, ImageView iv, TextView tvTitle) {
            v.setTag(R.id.tag_img, item.url);
            tvTitle.setText(item.title);
            if (!TextUtils.isEmpty(item.icon)) {
                ImageLoader.load(this.itemView.getContext(), item.icon, iv);
            }

        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof HomeEntity.EntitySpecial)) {
                return;
            }

            this.entitySpecial = (HomeEntity.EntitySpecial) data;

            this.tvTitle.setText(this.entitySpecial.title);

            // Indices 0 to 2 map to the three basis tiles in order, and entries past the third are
            // ignored. Tiles without an entry keep their earlier tag, text and image.
            if (this.entitySpecial.basis_items != null && this.entitySpecial.basis_items.size() > 0) {
                for (int i = 0; i < this.entitySpecial.basis_items.size(); i++) {
                    HomeEntity.EntitySpecial.BasisItem basisItem = this.entitySpecial.basis_items.get(i);

                    if (i == 0) {
                        updateBasis(basisItem, vItemOne, ivItemOne, tvTitleItemOne, tvDescItemOne);
                    } else if (i == 1) {
                        updateBasis(basisItem, vItemTwo, ivItemTwo, tvTitleItemTwo, tvDescItemTwo);
                    } else if (i == 2) {
                        updateBasis(basisItem, vItemThree, ivItemThree, tvTitleItemThree, tvDescItemThree);
                    }
                }
            }

            // The same scheme fills up to four special tiles, ignoring any entries after the
            // fourth.
            if (this.entitySpecial.special_items != null && this.entitySpecial.special_items.size() > 0) {
                for (int i = 0; i < this.entitySpecial.special_items.size(); i++) {
                    HomeEntity.EntitySpecial.SpecialItem item = this.entitySpecial.special_items.get(i);
                    if (i == 0) {
                        updateSpecial(item, vItem2One, ivItem2One, tvItem2One);
                    } else if (i == 1) {
                        updateSpecial(item, vItem2Two, ivItem2Two, tvItem2Two);
                    } else if (i == 2) {
                        updateSpecial(item, vItem2Three, ivItem2Three, tvItem2Three);
                    } else if (i == 3) {
                        updateSpecial(item, vItem2Four, ivItem2Four, tvItem2Four);
                    }
                }
            }
        }

    }

    /**
     * Section with a title and a vertical list of difficulty cards, each built by the inner
     * HolderItem.
     */
    public static class HolderDcard extends BaseViewHolder {
        @ViewInject(R.id.tvTitle)
        private TextView tvTitle;
        @ViewInject(R.id.container)
        private LinearLayout container;

        private HomeEntity.EntityDifficulty entityDifficulty;

        public HolderDcard(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(BaseEntity data) {
            if (!(data instanceof HomeEntity.EntityDifficulty)) {
                return;
            }

            this.entityDifficulty = (HomeEntity.EntityDifficulty) data;

            this.tvTitle.setText(this.entityDifficulty.title);

            // Cleared first so each bind shows exactly the current items, with no cards left from
            // an earlier bind.
            this.container.removeAllViews();

            if (this.entityDifficulty.items != null && this.entityDifficulty.items.size() > 0) {
                for (int i = 0; i < this.entityDifficulty.items.size(); i++) {
                    HomeEntity.EntityDifficulty.CardItem items = this.entityDifficulty.items.get(i);
                    // The inflated card is cached on the CardItem itself. The same data object
                    // reuses its card, so layoutChild runs once per CardItem instead of on every
                    // bind.
                    if (items.subHolder == null) {
                        items.subHolder = new HolderItem(LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.item_difficulty, this.container, false), items);
                    }
                    View subRoot = ((HolderItem) items.subHolder).root;
                    // A View can have only one parent, and addView throws IllegalStateException if
                    // it already has one. A cached card may still sit in another container, so it
                    // is detached first.
                    if (subRoot.getParent() instanceof ViewGroup) {
                        ((ViewGroup) subRoot.getParent()).removeView(subRoot);
                    }
                    this.container.addView(subRoot);
                }
            }

        }

        /**
         * A non-static inner class, so it can use the outer holder's itemView for its Context. A
         * cached card keeps the HolderDcard that created it.
         */
        public class HolderItem {
            View root;

            TextView tvTitle;
            ImageView ivBg;
            LinearLayout container;

            HomeEntity.EntityDifficulty.CardItem entity;

            /**
             * Finds its views in root and builds the whole card once; later binds only reattach
             * root.
             */
            public HolderItem(View root, HomeEntity.EntityDifficulty.CardItem entity) {
                this.entity = entity;

                this.root = root;
                this.tvTitle = this.root.findViewById(R.id.tvTitle);
                this.ivBg = this.root.findViewById(R.id.ivBg);
                this.container = this.root.findViewById(R.id.container);

                this.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openUrl(itemView.getContext(), entity.url);
                    }
                });

                layoutChild();
            }

            /**
             * text_color and button_color are both parsed by Color.parseColor and must be valid
             * color strings, or this throws before anything is drawn.
             */
            public void layoutChild() {
                int textcolor = Color.parseColor(entity.text_color);
                int buttonColor = Color.parseColor(entity.button_color);

                this.tvTitle.setTextColor(textcolor);

                this.tvTitle.setText(entity.title);

                // With an empty background no load is made, and ivBg keeps its layout image.
                if (!TextUtils.isEmpty(entity.background)) {
                    ImageLoader.load(itemView.getContext(), entity.background, ivBg);
                }

                // mutate() gives this card its own drawable state, so the 1-pixel stroke in
                // buttonColor does not change other drawables loaded from the same resource.
                GradientDrawable drawable = (GradientDrawable) this.root.getResources().getDrawable(R.drawable.dcard_bg_round_enclosure, null).mutate();
                drawable.setStroke(1, buttonColor);

                if (entity.items != null && entity.items.size() > 0) {

                    // three items per row
                    int rows = entity.items.size() / 3 + (entity.items.size() % 3 > 0 ? 1 : 0);
                    // rows is the ceiling of size / 3. For 7 items, 7 / 3 = 2 and the remainder
                    // adds 1, giving 3 rows.
                    for (int i = 0; i < rows; i++) {
                        View v = LayoutInflater.from(this.root.getContext()).inflate(R.layout.item_difficulty_child, container, false);
                        // Every row after the first gets a top margin of DensityUtils.dp(12). The
                        // cast holds because inflating against the LinearLayout container yields
                        // LinearLayout.LayoutParams, which are MarginLayoutParams.
                        if (i > 0) {
                            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = DensityUtils.dp(12);
                        }

                        container.addView(v);
                    }

                    // Item i goes to row i / 3 and slot i % 3, e.g. i = 4 lands in row 1, slot 1.
                    // Each row layout must therefore have at least three TextView children.
                    for (int i = 0; i < entity.items.size(); i++) {
                        int row = i / 3;
                        int child = i % 3;

                        HomeEntity.EntityDifficulty.Item item = entity.items.get(i);

                        ViewGroup vgHorizontal = (ViewGroup) container.getChildAt(row);

                        TextView tv = (TextView) vgHorizontal.getChildAt(child);
                        // Only filled slots are made visible here. In a partial last row, the
                        // remaining slots keep the visibility set by item_difficulty_child.
                        tv.setVisibility(View.VISIBLE);

                        tv.setText(item.title);
                        tv.setTextColor(textcolor);
                        // Every filled slot of this card gets the one mutated drawable, so they
                        // all share the same stroke color.
                        tv.setBackground(drawable);
                    }
                }
            }
        }

    }
}
