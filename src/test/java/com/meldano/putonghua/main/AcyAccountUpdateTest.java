/*
 * Drives the account editor, AcyAccountUpdate, through Robolectric against the stub server in two
 * flows: editing from the 我的 page's header, and first-time setup. The edit flow starts on AcySelf
 * and follows the started Intent into the editor. It then feeds a picture in through the picture
 * selector's static result listener and checks the server's stored user, the UserSession and the
 * refreshed header. The setup flow checks the missing-picture toast and the permission dialog
 * chain up to the selector. Both tests share the UserSession singleton and the stub server, which
 * tearDown resets through TestSupport.
 */
package com.meldano.putonghua.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import app.data.UserSession;
import app.find.AccountFragment;
import app.index.adapter.TopItem;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.DialogCommon;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyAccountUpdateTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /**
     * Returns the first adapter item as the header, or null while the list is still empty, so it
     * can be used as an await condition.
     */
    private static TopItem header(AccountFragment page) {
        return page.getAdapter().getItems().isEmpty() ? null : (TopItem) page.getAdapter().getItems().get(0);
    }

    /** From the 我的 page's header: a new avatar and name go up as a multipart form; the page shows them. */
    @Test
    public void savingANewAvatarAndName() throws Exception {
        StubServer server = TestSupport.server();
        Store.User user = AcyAccountTest.loggedIn(server, "13400004444", "");
        // Gender is set to "1" on both the server's user and the local session, so the later check
        // for "2" shows that the female button changed it.
        user.gender = "1";
        UserSession.getInstance().setGender("1");
        AcySelf self = Robolectric.buildActivity(AcySelf.class).setup().get();
        AccountFragment page = (AccountFragment) self.getSupportFragmentManager().getFragments().get(0);
        // The fragment fills its list asynchronously; waiting for the header item means the name
        // view is bound before it is read.
        TestSupport.await(() -> header(page) != null);
        assertEquals("用户13400004444", ((TextView) self.findViewById(R.id.tv_name)).getText().toString());

        ((RecyclerView) self.findViewById(R.id.rv)).getChildAt(0).performClick();
        // Clicking the header row starts the editor, and its Intent carries is_edit "1", which
        // selects the edit path; the second test starts without it.
        Intent edit = shadowOf(self).getNextStartedActivity();
        assertEquals("1", edit.getStringExtra("is_edit"));
        AcyAccountUpdate update = Robolectric.buildActivity(AcyAccountUpdate.class, edit).setup().get();
        EditText name = update.findViewById(R.id.et_name);
        assertEquals("用户13400004444", name.getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        // Granting the three permissions up front lets the portrait click open the selector
        // directly, without the consent dialog that the second test goes through.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(R.id.iv_portrait).performClick();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        // What the picker hands back once the user has chosen and cropped a picture.
        File cropped = new File(app.getCacheDir(), "crop_avatar.png");
        // These bytes are later compared with what the server serves at user.portrait.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        Files.write(cropped.toPath(), picture);
        LocalMedia media = new LocalMedia();
        media.setCut(true);
        media.setCutPath(cropped.getAbsolutePath());
        // The result is delivered through PictureSelectionConfig.listener, the static callback in
        // place while the selector is open; the media is marked cut, so its cut path names the
        // file that is used.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        assertTrue(update.portraitChanged);

        name.setText("小明");
        update.findViewById(R.id.btn_female).performClick();
        update.findViewById(R.id.btn_ok).performClick();
        // Saving sends the form and finishes the editor, so waiting for isFinishing is how the
        // test knows the request has completed.
        TestSupport.await(update::isFinishing);
        assertEquals("小明", user.name);
        assertEquals("2", user.gender);
        assertEquals(user.portrait, UserSession.getInstance().getPortrait());
        // Reading user.portrait back from the stub server proves that the multipart file part
        // carried the written bytes unchanged.
        try (InputStream served = new URL(user.portrait).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }
        // The 我的 page refreshes after the editor closes, so this uses await rather than an
        // immediate assertion.
        TestSupport.await(() -> "小明".equals(((TextView) self.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(user.portrait, header(page).image);
    }

    /**
     * First-time setup (a new phone account, no is_edit): saving needs a picture first; the
     * picker waits for the camera and storage permissions, asked once the user agrees.
     */
    @Test
    public void setupAsksForAPictureAndThePermissions() throws InterruptedException {
        StubServer server = TestSupport.server();
        AcyAccountTest.loggedIn(server, "13400005555", "");
        // No extras, so no is_edit: this is the first-time setup path.
        AcyAccountUpdate setup = Robolectric.buildActivity(AcyAccountUpdate.class).setup().get();
        ((EditText) setup.findViewById(R.id.et_name)).setText("新同学");
        setup.findViewById(R.id.btn_male).performClick();
        setup.findViewById(R.id.btn_ok).performClick();
        // Name and gender alone are refused with this toast before any request is made.
        assertEquals("请选择头像!", ShadowToast.getTextOfLatestToast());

        setup.findViewById(R.id.iv_portrait).performClick();
        // Because no permissions are granted, the portrait click first shows a DialogCommon that
        // explains the need; its right button is the user's agreement.
        DialogCommon ask = (DialogCommon) ShadowDialog.getLatestDialog();
        assertEquals("请授予'拍照'、'存储文件'权限，用于更换头像", ask.getVb().messageText.getText().toString());
        ask.getVb().rightButton.performClick();
        // Idling the main looper runs the posted permission request before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        // Android asks the user, who allows all three.
        ShadowActivity.IntentForResult asked = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.intent.getAction());
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(names).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // PictureSelector ignores an opening within 800 ms (wall clock) of the one before.
        Thread.sleep(800);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this
        // reply reports every requested permission as granted.
        shadowOf(setup).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        // Backing out of the setup screen finishes it.
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
    }
}
