/*
 * Hosts the app's four top-level screens: a TabLayout of custom tab views sits under a single
 * fragment container, and showTab swaps which fragment is visible there. onCreate shows the first
 * fragment, builds the tabs with state-driven icons and title colours, registers MainTabListener
 * and, for a logged-in session, push. onLoadData then applies a tab index passed in the starting
 * intent. Each fragment is created the first time its tab is shown and kept in a field, so later
 * switches only hide and show it. The back key needs two presses within a second to finish, and
 * every onResume asks the server for the unread count.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import app.ui.binding.TabHostBinding;
import app.callback.MainStateCallback;
import app.callback.MainTabListener;
import app.callback.NoOpStringCallback;
import app.callback.PageSelectCallback;
import app.callback.UnreadBadgeUpdater;
import app.find.AccountFragment;
import app.find.FindFragment;
import app.find.StudyFragment;
import app.find.TestFragment;
import app.common.AppUtils2;
import app.common.PushRegistrar;
import app.common.ViewBindingActivity;
import app.data.UserSession;
import app.eval.result.ViewUtils;
import app.recycler.ColorStateListBuilder;
import app.recycler.DrawableUtils;
import app.recycler.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AcyMain extends ViewBindingActivity<TabHostBinding> {
   public static final int ZERO_CODE = 0;
   public TestFragment testFragment;
   public StudyFragment studyFragment;
   public AccountFragment mineFragment;
   public FindFragment discoverFragment;
   /**
    * Set in onCreate to the badge card of the fourth tab item; the other tabs' badges are not
    * kept.
    */
   public View memberCard;
   public TextView unreadBadge;
   /**
    * Base colour handed to each tab title's ColorStateListBuilder in onCreate.
    */
   public final int unselectedColor = Color.parseColor("#999999");
   public final int selectedColor = Color.parseColor("#0A84FF");
   public final String[] tabTitles = new String[]{"测试", "学习", "发现", "我的"};
   /**
    * Indexed in step with tabTitles: entry i is the icon resource given to tab i's state drawable.
    */
   public final int[] tabIcons = new int[]{2131558513, 2131558510, 2131558469, 2131558481};
   public final int[] tabSelectedIcons = new int[]{2131558515, 2131558511, 2131558470, 2131558482};
   /**
    * Starts at 0, so the first back press is always more than a second after it and only shows the
    * toast.
    */
   public long lastBackPressTime = 0L;

   @Override
   public TabHostBinding createBinding(LayoutInflater inflater) {
      // Inflated without a parent; the root itself becomes the FrameLayout handed to the binding.
      View root = inflater.inflate(2131427385, null, false);
      // id always holds the view currently being looked up, so the exception below names whichever
      // lookup came back null.
      int id = 2131231056;
      FragmentContainerView container = (FragmentContainerView)root.findViewById(id);
      if (container != null) {
         id = 2131231464;
         TabLayout tabLayout = (TabLayout)root.findViewById(id);
         if (tabLayout != null) {
            return new TabHostBinding((FrameLayout)root, container, tabLayout);
         }
      }

      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public boolean interceptBackKey() {
      // a second press within one second exits
      long now = System.currentTimeMillis();
      // Example: a press at 5000 ms stores 5000, and a second press at 5600 gives 600, which is
      // not over 1000, so the activity finishes. A press at 6200 would instead give 1200 and
      // restart the wait. A gap of exactly 1000 ms also finishes.
      if (now - this.lastBackPressTime > 1000L) {
         this.lastBackPressTime = now;
         AppUtils2.showToast("再按一次退出应用");
      } else {
         this.finish();
      }

      return true;
   }

   public final void showTab(int index) {
      // Only index 0 passes false to the status-bar helper; every other index, including
      // out-of-range ones, passes true.
      boolean lightStatusBar = true;
      if (index == 0) {
         lightStatusBar = false;
      }

      SystemBarHelper.INSTANCE.setStatusBarLightForActivity(this, lightStatusBar);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      // All the hides and the one show go into this single transaction, so they take effect
      // together at commit.
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
      if (fragmentList != null) {
         // hide every attached fragment before showing the selected one (hide() itself refuses a
         // fragment attached to another FragmentManager)
         for (Fragment fragment : fragmentList) {
            fragmentTransaction.hide(fragment);
         }
      }

      // Index 1 is StudyFragment, 2 FindFragment and 3 AccountFragment; 0 and any other value fall
      // through to TestFragment.
      if (index != 1) {
         if (index != 2) {
            if (index != 3) {
               // Each branch adds its fragment to the container from createBinding only on first
               // use. The field then keeps it, so later calls find it among getFragments and only
               // hide or show it.
               if (this.testFragment == null) {
                  this.testFragment = new TestFragment();
                  fragmentTransaction.add(2131231056, this.testFragment);
               }

               fragmentTransaction.show(this.testFragment);
               // commit() schedules the transaction instead of running it at once.
               fragmentTransaction.commit();
            } else {
               if (this.mineFragment == null) {
                  this.mineFragment = new AccountFragment();
                  fragmentTransaction.add(2131231056, this.mineFragment);
               }

               fragmentTransaction.show(this.mineFragment);
               fragmentTransaction.commit();
            }
         } else {
            if (this.discoverFragment == null) {
               this.discoverFragment = new FindFragment();
               fragmentTransaction.add(2131231056, this.discoverFragment);
            }

            fragmentTransaction.show(this.discoverFragment);
            fragmentTransaction.commit();
         }
      } else {
         if (this.studyFragment == null) {
            this.studyFragment = new StudyFragment();
            fragmentTransaction.add(2131231056, this.studyFragment);
         }

         fragmentTransaction.show(this.studyFragment);
         fragmentTransaction.commit();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The binding read below is never assigned in this class, so this call must come first; it
      // is expected to fill this.binding through createBinding.
      super.onCreate(savedInstanceState);
      SystemBarHelper.INSTANCE.setupWindow(this, 0, null, false, null, Boolean.TRUE);
      final int firstTab = 0;
      // Shows TestFragment before any tab exists; the first tab added below is selected to match
      // it.
      this.showTab(firstTab);
      this.binding.tabLayout.removeAllTabs();

      int i;
      LayoutInflater inflater;
      // Every tab item must contain all five looked-up views; the first missing one stops the loop
      // with the exception below.
      for(i = 0; i < this.tabTitles.length; ++i) {
         inflater = LayoutInflater.from(this.activity);
         View tabItemView = inflater.inflate(2131427527, null, false);
         int id = 2131230956;
         CardView badgeCard = (CardView)tabItemView.findViewById(id);
         if (badgeCard != null) {
            id = 2131231132;
            AppCompatImageView iconView = (AppCompatImageView)tabItemView.findViewById(id);
            if (iconView != null) {
               id = 2131231601;
               TextView badgeText = (TextView)tabItemView.findViewById(id);
               if (badgeText != null) {
                  id = 2131231691;
                  TextView titleView = (AppCompatTextView)tabItemView.findViewById(id);
                  if (titleView != null) {
                     id = 2131231748;
                     // This fifth view is only checked for and is never kept.
                     if (tabItemView.findViewById(id) != null) {
                        ConstraintLayout tabContainer = (ConstraintLayout)tabItemView;
                        DrawableUtils drawableUtils = DrawableUtils.INSTANCE;
                        // The tab's index goes into PageSelectCallback together with the base icon
                        // from tabIcons.
                        iconView.setImageDrawable(DrawableUtils.createStateDrawable(this.activity, this.tabIcons[i], new PageSelectCallback(this, i)));
                        titleView.setTextColor((new ColorStateListBuilder(this.unselectedColor, new MainStateCallback(this))).build());
                        titleView.setText(this.tabTitles[i]);
                        // 8 is View.GONE, so every badge starts hidden.
                        badgeCard.setVisibility(8);
                        // Only the fourth tab's badge card and text are stored, in memberCard and
                        // unreadBadge.
                        if (i == 3) {
                           this.memberCard = badgeCard;
                           this.unreadBadge = badgeText;
                        }

                        TabLayout.Tab tab = this.binding.tabLayout.newTab();
                        tab.setCustomView(tabContainer);
                        TabLayout tabLayout = this.binding.tabLayout;
                        // This is true only for the first tab added, so tab 0 ends up selected,
                        // matching the fragment shown earlier.
                        boolean selectFirst = tabLayout.getTabCount() == 0;
                        tabLayout.addTab(tab, selectFirst);
                        continue;
                     }
                  }
               }
            }
         }

         // Reached only when a lookup above returned null; id then holds that view's ID.
         String resourceName = tabItemView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TabLayout tabLayout = this.binding.tabLayout;
      // Registered after all tabs are added, so the selection of tab 0 in the loop reaches no
      // listener.
      MainTabListener tabListener = new MainTabListener(this);
      // addOnTabSelectedListener itself keeps the same listener from being registered twice.
      tabLayout.addOnTabSelectedListener(tabListener);

      if (UserSession.getInstance().isLoggedIn()) {
         PushRegistrar.registerPush(this);
      }

      new Intent(this.activity, AcRealTestAudition.class);
      // The tabs exist only now: apply a tab asked for by the starting intent.
      this.onLoadData();
   }

   /**
    * An intent with the int extra "tab" (SchemeMainStudy's putonghua://study, also when AcyMain
    * comes back to the top through onNewIntent) selects that tab, which shows its fragment.
    */
   @Override
   public void onLoadData() {
      // -1 means no request, covering both a null intent and a missing extra. Example: with four
      // tabs, 2 passes the range check, while 4 or -1 does nothing.
      int tab = this.getIntent() == null ? -1 : this.getIntent().getIntExtra("tab", -1);
      if (tab >= 0 && this.binding != null && tab < this.binding.tabLayout.getTabCount()) {
         // Removing the extra means a later onLoadData with the same intent does not switch tabs
         // again.
         this.getIntent().removeExtra("tab");
         // The first tab's fragment was added by a commit that has not run yet; showTab hides
         // only the fragments the manager already holds.
         this.getSupportFragmentManager().executePendingTransactions();
         TabLayout.Tab target = this.binding.tabLayout.getTabAt(tab);
         if (target != null) {
            // select() moves the TabLayout's selection, and showTab is then called directly so the
            // fragment changes here as well.
            target.select();
         }
         this.showTab(tab);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      int currentTab = this.binding.tabLayout.getSelectedTabPosition();
      JSONObject params = new JSONObject();
      ArrayList keys = new ArrayList();
      ArrayList values = new ArrayList();
      UnreadBadgeUpdater callback = new UnreadBadgeUpdater(this);
      NoOpStringCallback errorCallback = NoOpStringCallback.instance;
      // The request body is an empty JSON object; a result goes to UnreadBadgeUpdater and an error
      // to NoOpStringCallback.instance.
      ViewUtils.requestWithErrorHandler("notice.getUnreadNumber", params, callback, errorCallback);
   }
}
