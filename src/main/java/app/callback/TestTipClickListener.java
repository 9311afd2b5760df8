package app.callback;

import android.view.View;

import com.meldano.putonghua.layer.DialogCommonTip2;
import com.meldano.putonghua.main.AcyTestRecord;

public class TestTipClickListener implements View.OnClickListener {

    public final AcyTestRecord record;

    public TestTipClickListener(AcyTestRecord activity) {
        record = activity;
    }

    @Override
    public void onClick(View view) {
        // Does nothing until a response has filled in notice.
        if (record.notice != null) {
            DialogCommonTip2 dialog = new DialogCommonTip2(record.activity);
            dialog.setContentWithUrl(record.notice.title, record.notice.describe,
                    record.notice.button, record.notice.url);
            // Gravity 3 is LEFT, so the multi-line message is left-aligned instead of centred.
            dialog.binding.tvMsg.setGravity(3);
            dialog.show();
        }
    }
}
