/*
 * Takes picker results for the account-update portrait. The crop path of a single cropped image
 * becomes the activity's portraitPath and is loaded into the portrait view if it is non-empty. The
 * portrait is then marked changed and the OK button refreshed, while a cancel changes nothing.
 */
package app.callback;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.meldano.putonghua.main.AcyAccountUpdate;

import app.eval.result.ViewUtils;

import java.util.List;

public class AvatarCropCallback implements OnResultCallbackListener<LocalMedia> {
    public final AcyAccountUpdate activity;
    public AvatarCropCallback(AcyAccountUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        // Zero results, several results or an uncropped image are ignored, so the previous
        // portrait and button state stay as they were.
        if (result != null && result.size() == 1 && result.get(0).isCut()) {
            activity.portraitPath = result.get(0).getCutPath();
            if (!TextUtils.isEmpty(activity.portraitPath) ) {
                //设置图片
                ViewUtils.loadImage(activity.activity, activity.portraitPath, AcyAccountUpdate.getIvPortrait(activity));
            }
            activity.portraitChanged = true;
            activity.refreshOkButton();
        }
    }

    @Override
    public void onCancel() {

    }
}
