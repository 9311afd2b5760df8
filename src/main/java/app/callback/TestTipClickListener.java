/*
 * Shows the test record screen's notice in a DialogCommonTip2 with its title, content, button text
 * and url, and does nothing when no notice has been loaded.
 */
package app.callback;

import com.meldano.putonghua.R;

import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.layer.DialogCommonTip2;
import com.meldano.putonghua.main.AcyTestRecord;

public class TestTipClickListener implements View.OnClickListener {

    public final AcyTestRecord record;

    public TestTipClickListener(AcyTestRecord activity) {
        record = activity;
    }

    @Override
    public void onClick(View view) {
        if (record.notice != null) {
            DialogCommonTip2 dialog = new DialogCommonTip2(record.activity);
            dialog.setContentWithUrl(record.notice.title, record.notice.content,
                    record.notice.buttonText, record.notice.url);
            // The message view is looked up by id and may be null, in which case the gravity
            // change is skipped.
            TextView message = dialog.findViewById(R.id.tv_msg);
            if (message != null) {
                message.setGravity(3);
            }
            dialog.show();
        }
    }
}
