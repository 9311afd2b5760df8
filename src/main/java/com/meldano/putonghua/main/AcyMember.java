/*
 * Membership purchase screen. It requests the product list once on create, turns each returned
 * item into a row through a StyleRegistry, and keeps the returned pay methods for the pay sheet.
 * itemList is the adapter's own backing list, so rows are appended to it and then shown with
 * notifyDataSetChanged. The protocol toggle gates every buy click and is also copied into each
 * Product row. A pay-success command, registered in onCreate and unregistered in onDestroy, sends
 * a check-in command and closes the screen.
 */
package com.meldano.putonghua.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.layer.DialogPay;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;
import com.meldano.putonghua.widget.holder.MemberHolder;

import app.callback.OpenRecordClickListener;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.common.Router;
import app.common.ViewBindingActivity;
import app.data.entity.ImageItem;
import app.data.entity.Product;
import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;
import app.eval.result.ViewUtils;
import app.recycler.JsonUtils;
import app.recycler.SystemBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyMember extends ViewBindingActivity {
   public static final int ZERO_CODE = 0;
   @BindView(2131231005)
   private ErrorPager errorPager;
   @BindView(2131231198)
   private LoadingPager loadingPager;
   @BindView(2131231071)
   private NavigationBar headBar;
   @BindView(2131231364)
   private RecyclerView recyclerView;
   @BindView(2131231624)
   private TextView tvProtocol;
   @BindView(2131230863)
   private View btnProtocol;
   @BindView(2131231750)
   private View vStatus;
   /**
    * Set when a request starts and cleared by both callbacks; while it is true, loadProducts does
    * nothing.
    */
   public boolean loading;
   public StyleRegistry typeRegistry;
   public BasicAdapter adapter;
   /**
    * Given to BasicAdapter in onCreate; loadProducts appends to this same list instead of
    * replacing it.
    */
   public ArrayList<StyleBase> itemList;
   /**
    * Replaced with a new list on each successful response, and handed to DialogPay on each buy
    * click.
    */
   public ArrayList<AcyMember.PayItem> payItems;
   public boolean protocolChecked;
   public CommandBus payResultListener;
   public View.OnClickListener protocolClickListener;
   public ErrorPager.RetryListener errorRetryListener;
   public BasicAdapter.AdapterListener adapterListener;
   public MemberHolder.Item.EventListener holderEventListener;

   public AcyMember() {
      this.itemList = new ArrayList<>();
      this.payItems = new ArrayList<>();
      this.payResultListener = new CommandBus() {
         @Override
         public void onCommand(String command, Bundle args) {
            // Only cmd_pay_success acts on this listener: cmd_check_in is sent with no arguments
            // and the screen closes.
            if (TextUtils.equals(command, "cmd_pay_success")) {
               CommandBus.send(AcyMember.this.activity, "cmd_check_in", null);
               AcyMember.this.finish();
            }

         }
      };
      // The protocol starts ticked, so a first buy click goes straight to the pay sheet.
      this.protocolChecked = true;
      this.protocolClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // One listener serves both views and tells them apart by identity: the protocol text
            // opens the service page and the check button toggles the tick.
            if (v == AcyMember.this.tvProtocol) {
               Router.openScheme(AcyMember.this.activity, "https://service.example/memberServer");
            } else if (v == AcyMember.this.btnProtocol) {
               // The new value is copied into every Product row's visible field, while ImageItem
               // rows are left alone. Example: starting ticked, one tap sets the flag to false and
               // every Product row gets visible=false.
               AcyMember.this.protocolChecked = !AcyMember.this.protocolChecked;
               if (AcyMember.this.itemList != null) {
                  for(int i = 0; i < AcyMember.this.itemList.size(); ++i) {
                     StyleBase item = AcyMember.this.itemList.get(i);
                     if (item instanceof Product) {
                        ((Product)item).visible = AcyMember.this.protocolChecked;
                     }
                  }
               }

               AcyMember.this.adapter.notifyDataSetChanged();
               // This is the only place the status view's background is changed, so it keeps the
               // layout's drawable until the first toggle.
               AcyMember.this.vStatus.setBackgroundResource(AcyMember.this.protocolChecked ? 2131558455 : 2131558453);
            }

         }
      };
      this.errorRetryListener = new ErrorPager.RetryListener() {
         @Override
         public void onRetry() {
            AcyMember.setErrorVisible(AcyMember.this, false);
            AcyMember.setLoadingVisible(AcyMember.this, true);
            // loadProducts ignores this call if a load is still in flight.
            AcyMember.this.loadProducts();
         }
      };
      this.adapterListener = new BasicAdapter.AdapterListener() {
         @Override
         public void onHolderCreated(InjectViewHolder holder) {
            // Only MemberHolder.Item holders receive holderEventListener; image holders get no
            // click handling here.
            if (holder instanceof MemberHolder.Item) {
               ((MemberHolder.Item)holder).setEvent(AcyMember.this.holderEventListener);
            }

         }

         @Override
         public void onLoadMore() {
         }
      };
      // Buying needs the protocol tick; the pay sheet then offers the pay methods for the
      // product, and the chosen method's url places the order.
      this.holderEventListener = new MemberHolder.Item.EventListener() {
         @Override
         public void onClick(Product item) {
            if (item == null) {
               return;
            }
            // With the protocol unticked, a toast is shown and the pay sheet does not open; a null
            // product was already ignored silently above.
            if (!AcyMember.this.protocolChecked) {
               AppUtils2.showToast("请先阅读并勾选同意会员服务协议");
               return;
            }
            // The sheet receives the product id, the payItems list as it stands at click time
            // (empty if products have not loaded yet), and the product's button field.
            new DialogPay(AcyMember.this.activity).showPayItems(item.id, AcyMember.this.payItems, item.button).show();
         }
      };
   }

   /**
    * Static, with the instance passed in; 0 is View.VISIBLE and 8 is View.GONE.
    */
   public static void setErrorVisible(AcyMember member, boolean visible) {
      if (visible) {
         member.errorPager.setVisibility(0);
      } else {
         member.errorPager.setVisibility(8);
      }
   }

   public static void setLoadingVisible(AcyMember member, boolean visible) {
      if (visible) {
         member.loadingPager.setVisibility(0);
      } else {
         member.loadingPager.setVisibility(8);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Logs the vip_purchase analytics event each time the screen is created.
      MobclickAgent.onEvent(this.activity, "vip_purchase");
      // The @BindView fields are read only after this call.
      this.setContentView(2131427386);
      // Paired with unregister in onDestroy.
      this.payResultListener.register(this.activity, "cmd_pay_success");
      SystemBarHelper.INSTANCE.setNavigationBarColor(this, -591879);
      this.errorPager.setEventListener(this.errorRetryListener);
      this.tvProtocol.setOnClickListener(this.protocolClickListener);
      this.btnProtocol.setOnClickListener(this.protocolClickListener);
      NavigationBar navigationBar = this.headBar;
      OpenRecordClickListener recordClickListener = new OpenRecordClickListener(this);
      navigationBar.rightView.setVisibility(8);
      // The label is a non-empty literal, so the right header item is always shown and its click
      // goes to OpenRecordClickListener.
      if (!TextUtils.isEmpty("明细")) {
         navigationBar.rightView.setVisibility(0);
         navigationBar.rightText.setText("明细");
         navigationBar.rightView.setOnClickListener(recordClickListener);
      }
      this.typeRegistry = new StyleRegistry();
      // Each type key maps a JSON item to its entity class, holder class and layout; createStyle
      // in loadProducts relies on these two registrations.
      this.typeRegistry.register("buy_image", ImageItem.class, MemberHolder.Image.class, 2131427486);
      this.typeRegistry.register("buy_item", Product.class, MemberHolder.Item.class, 2131427487);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      this.adapter = new BasicAdapter(this.typeRegistry, this.itemList);
      this.adapter.listener = this.adapterListener;
      this.recyclerView.setAdapter(this.adapter);
      this.loadProducts();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.payResultListener.unregister();
   }

   public final void loadProducts() {
      if (!this.loading) {
         this.loading = true;
         JSONObject params = new JSONObject();
         ArrayList keys = new ArrayList();
         ArrayList values = new ArrayList();
         ViewUtils.request("member_product", params, new ResponseListener() {
            @Override
            public void onSuccess(byte[] content) {
               // Both pagers are hidden before the body is parsed, so a malformed body leaves the
               // list as it was, with no error page.
               AcyMember.this.loading = false;
               AcyMember.setErrorVisible(AcyMember.this, false);
               AcyMember.setLoadingVisible(AcyMember.this, false);
               JSONObject data = null;
               String msg = null;
               // code stays -1 unless parsing reaches it. Example: a body with code 200 but no msg
               // throws at getString after code is set, so data stays null and nothing is added.
               int code = -1;

               try {
                  String body = new String(content, StandardCharsets.UTF_8);
                  JSONObject response = new JSONObject(body);
                  code = response.getInt("code");
                  msg = response.getString("msg");
                  response.optString("data");
                  data = response.optJSONObject("data");
                  if (data == null) {
                     response.optJSONArray("data");
                  }
               } catch (JSONException e) {
               }

               // The server message is toasted whatever the code is.
               AppUtils2.showToast(msg);
               // Rows need code 200 and an object under data; an array under data is not used.
               if (code == 200 && data != null) {
                  JSONArray items = data.optJSONArray("content");
                  if (items != null) {
                     for(int i = 0; i < items.length(); ++i) {
                        StyleBase item = AcyMember.this.typeRegistry.createStyle(items.optJSONObject(i));
                        // Items the registry cannot turn into a style come back null and are
                        // skipped.
                        if (item != null) {
                           AcyMember.this.itemList.add(item);
                        }
                     }

                     AcyMember.this.adapter.notifyDataSetChanged();
                  }

                  JSONArray pays = data.optJSONArray("pays");
                  // The list is replaced even when pays is missing, which leaves the pay sheet
                  // with an empty list.
                  AcyMember.this.payItems = new ArrayList<>();
                  if (pays != null) {
                     for(int i = 0; i < pays.length(); ++i) {
                        JSONObject payJson = pays.optJSONObject(i);
                        if (payJson != null) {
                           PayItem payItem = new PayItem();
                           // optString gives empty strings for missing keys, so every pays entry
                           // that is an object is kept.
                           payItem.title = payJson.optString("title");
                           payItem.icon = payJson.optString("icon");
                           payItem.url = payJson.optString("url");
                           AcyMember.this.payItems.add(payItem);
                        }
                     }
                  }

                  // The first pay method starts selected.
                  if (!AcyMember.this.payItems.isEmpty()) {
                     AcyMember.this.payItems.get(0).uiSelect = true;
                  }

               }
            }

            @Override
            public void onError(String msg) {
               AcyMember.this.loading = false;
               AcyMember.setLoadingVisible(AcyMember.this, false);
               AppUtils2.showToast(msg);
               // Unlike the success path, a failure shows the error page, whose retry reloads the
               // products.
               AcyMember.setErrorVisible(AcyMember.this, true);
            }
         });
      }
   }

   /**
    * One pay method: title, icon and url are copied from a pays entry, and uiSelect marks the
    * selected one.
    */
   public static class PayItem extends JsonUtils {
      public String icon;
      public String title;
      public boolean uiSelect;
      public String url;

      public PayItem() {
      }

      public PayItem(JSONObject object) {
         super(object, true);
      }
   }
}
