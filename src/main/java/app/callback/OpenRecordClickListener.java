/*
 * On click, builds an explicit intent for AcyMemberRecord from the member screen's activity and
 * hands it to Router to start; the clicked view is not used.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import app.common.Router;

import com.meldano.putonghua.main.AcyMember;
import com.meldano.putonghua.main.AcyMemberRecord;

public class OpenRecordClickListener implements View.OnClickListener {

    public final AcyMember member;

    public OpenRecordClickListener(AcyMember activity) {
        member = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(member.activity, AcyMemberRecord.class);
        Router.startActivity(member.activity, intent);
    }
}
