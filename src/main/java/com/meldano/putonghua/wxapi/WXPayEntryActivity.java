/*
 * Entry activity for payment results from the open SDK: intents go to
 * ResultFormatter.create(this).handleIntent with this activity as handler. Each pay response is
 * mapped to a "pay" string and sent through MessageBus, and then the activity finishes.
 */
package com.meldano.putonghua.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.bus.MessageBus;
import app.wechat.ResultFormatter;
import androidx.appcompat.app.AppCompatActivity;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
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
		ResultFormatter.create(this).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle data = new Bundle();
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 maps to success, -2 to cancel, and every other code to fail; for example,
			// -1 yields fail.
			switch (resp.errCode)
			{
			case 0:
				data.putString("pay", "success");
				break;
			case -2:
				data.putString("pay", "cancel");
				break;
			default:
				data.putString("pay", "fail");
			}
			MessageBus.send(this, data);
		}
		// Responses that are not payments send nothing here, but the activity still finishes and
		// onDestroy sends null afterwards.
		finish();
	}
}
