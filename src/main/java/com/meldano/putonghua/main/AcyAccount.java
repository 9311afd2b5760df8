/*
 * Shows the signed-in user's linked accounts in a list loaded by the "account_list" request, and
 * swaps between the list container and an error pager with a retry action. onCreate registers a
 * style type for list rows, builds the adapter over the shared accountItems list and starts the
 * first load. Each successful load parses the response and appends the rows it can build to that
 * list before refreshing the adapter. The "cmd_change_phone" and "cmd_wx_bind_phone" commands
 * clear the list and reload it. The quit button clears the session, sends "cmd_login" with login
 * set to false and closes the screen.
 */
package com.meldano.putonghua.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils2;
import app.common.BindView;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.UserSession;
import app.data.entity.BindingItem;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;
import app.eval.result.ViewUtils;

import com.meldano.putonghua.R;
import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.NavigationBar;
import com.meldano.putonghua.widget.holder.AccountHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyAccount extends ViewBindingActivity {
    @BindView(R.id.head_bar)
    private NavigationBar headBar;
    @BindView(R.id.container)
    private View container;
    @BindView(R.id.rcv)
    private RecyclerView recyclerView;
    @BindView(R.id.error_pager)
    private ErrorPager errorPager;
    @BindView(R.id.btn_quit)
    private TextView btnQuit;

    public static final int DEFAULT_ID = 0;
    public boolean isLoading;
    public BasicAdapter adapter;

    public StyleRegistry itemFactory;
    public ArrayList<StyleBase> accountItems = new ArrayList<>();

    public static TextView getQuitButton(AcyAccount activity) {
        return activity.btnQuit;
    }

    /**
     * Keeps exactly one of the list container and the error pager visible.
     */
    public static void showErrorState(AcyAccount activity, boolean showError) {
        if (showError) {
            activity.container.setVisibility(View.GONE);
            activity.errorPager.setVisibility(View.VISIBLE);
        } else {
            activity.container.setVisibility(View.VISIBLE);
            activity.errorPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acy_account);

        // Registered here and unregistered in onDestroy, so commands stop reaching this screen
        // once it is destroyed.
        accountEventListener.register(activity, "cmd_change_phone", "cmd_wx_bind_phone");

        btnQuit.setOnClickListener(quitClickListener);

        errorPager.setEventListener(errorPagerListener);

        // 这里注册类型返回数据
        itemFactory = new StyleRegistry();
        // Rows are built from this registration in the load loop, and a null result from
        // createStyle is skipped there.
        itemFactory.register("account_list", BindingItem.class, AccountHolder.ListItem.class, R.layout.item_account);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is built over accountItems, and later loads add to that same list and then
        // call notifyDataSetChanged.
        adapter = new BasicAdapter(itemFactory, accountItems);
        recyclerView.setAdapter(adapter);

        loadAccounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accountEventListener.unregister();
    }

    public ErrorPager.RetryListener errorPagerListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry(){
            loadAccounts();
        }
    };

    /**
     * A call made while a request is pending returns at once; both callbacks reset isLoading, so a
     * retry works again after any response.
     */
    public final void loadAccounts() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        ArrayList<String> names = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        JSONObject param = new JSONObject();
        ViewUtils.request("account_list", param, new ResponseListener() {
            @Override
            public void onSuccess(byte[] response) {
                isLoading = false;

                // 显示内容
                AcyAccount.showErrorState(AcyAccount.this, false);

                // 解析数据
                String msg = null;
                int code = -1;

                JSONObject data = null;
                JSONArray array = null;
                try {
                    String result = new String(response, StandardCharsets.UTF_8);
                    JSONObject json = new JSONObject(result);
                    // If the body isn't JSON or lacks code or msg, code becomes -1 and the method
                    // stops after the toast.
                    code = json.getInt("code");
                    msg = json.getString("msg");
                    data = json.optJSONObject("data");
                    // Only an object under "data" is used below; any other "data" value ends the
                    // method with no rows added.
                    if (data == null) {
                        array = json.optJSONArray("data");
                    }
                } catch (JSONException e) {
                    code = -1;
                }

                AppUtils2.showToast(msg);
                if (code != 200) {
                    return;
                }

                // 有数据
                if (data == null) {
                    return;
                }
                JSONArray accounts = data.optJSONArray("content");
                if (accounts == null) {
                    return;
                }

                // Starts at 0, because DEFAULT_ID is 0; optJSONObject gives null for a non-object
                // element, and createStyle gets that value as it is.
                for (int i = DEFAULT_ID; i < accounts.length(); i++) {
                    StyleBase item = itemFactory.createStyle(accounts.optJSONObject(i));
                    if (item != null) {
                        accountItems.add(item);
                    }
                }

                // 更新列表
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                isLoading = false;
                AppUtils2.showToast(msg);

                // 显示错误
                AcyAccount.showErrorState(AcyAccount.this, true);
            }
        });
    }

    public CommandBus accountEventListener = new CommandBus() {
        @Override
        public void onCommand(String command, Bundle data) {
            // The list is cleared before reloading because a successful load only appends, so the
            // old rows would stay in front of the new ones.
            if (TextUtils.equals(command, "cmd_change_phone") || TextUtils.equals(command, "cmd_wx_bind_phone")) {
                accountItems.clear();
                adapter.notifyDataSetChanged();

                loadAccounts();
            }
        }
    };

    public View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnQuit) {
                UserSession.getInstance().clearSession();
                Bundle data = new Bundle();
                data.putBoolean("login", false);
                // The logged-out state is sent to other listeners before this screen finishes.
                CommandBus.send(activity, "cmd_login", data);
                finish();
            }
        }
    };
}
