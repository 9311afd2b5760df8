/*
 * Entry activity for the open SDK's callbacks: each incoming intent goes to
 * ResultFormatter.create(this).handleIntent, with this activity as the event handler. A successful
 * SendAuth response with the expected state and a non-empty code is forwarded as a Bundle through
 * MessageBus, and an error response sends null. The activity finishes after any response, and
 * onDestroy sends null as well.
 */
package com.meldano.putonghua.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.bus.MessageBus;
import app.wechat.ResultFormatter;
import androidx.appcompat.app.AppCompatActivity;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResultFormatter.create(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MessageBus.send(this, null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats the handling for intents delivered to an existing instance.
        ResultFormatter.create(this).handleIntent(intent, this);
    }

    //请求回调
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        // Every nonzero errCode is reported as null, without telling the kinds of failure apart.
        if(0 != resp.errCode){
            MessageBus.send(this, null);
        } else if(resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;

            // A successful auth with a different state or an empty code sends nothing here,
            // although onDestroy still sends null after finish.
            if (TextUtils.equals("putonghua", authResp.state) && !TextUtils.isEmpty(authResp.code)) {
                Bundle data = new Bundle();
                data.putString("code", authResp.code);
                MessageBus.send(this, data);
            }
        }
        finish();
    }
}
