/*
 * Handles two share buttons, both logging an analytics event and reading the data object of an
 * ApiResponse host. Case 0 parses the challenge_url query parameters and passes them to
 * ImageSaver.share. Case 1 opens the image-share popup with the same data. Any other selector
 * throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.layer.PopSpzImgShare;
import com.meldano.putonghua.main.App;

import app.common.ApiResponse;
import app.share.image.ImageSaver;

import org.json.JSONObject;

public final class ShareClickListener implements View.OnClickListener {
    public final int selector;
    public final Object host;

    public ShareClickListener(int selector, Object host) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        JSONObject data;
        switch(this.selector) {
            case 0:
                MobclickAgent.onEvent(view.getContext(), "spz_result_share");
                data = ((ApiResponse) this.host).data;
                // A null data, or a missing challenge_url key (optString's fallback here is null),
                // skips sharing with no message.
                if (data != null) {
                    String challengeUrl = data.optString("challenge_url", null);
                    if (challengeUrl != null) {
                        try {
                            Uri uri = Uri.parse(challengeUrl);
                            Context context = view.getContext();
                            // Each getQueryParameter gives null for an absent key, and those nulls
                            // go to share as they are. For example, "?title=a&miniType=2" yields
                            // title "a", miniType 2 and the other four null.
                            String title = uri.getQueryParameter("title");
                            String desc = uri.getQueryParameter("desc");
                            String imgUrl = uri.getQueryParameter("imgUrl");
                            String link = uri.getQueryParameter("link");
                            String path = uri.getQueryParameter("path");
                            String userName = uri.getQueryParameter("userName");
                            int miniType = 0;
                            // miniType stays 0 when the parameter is absent. A non-numeric value
                            // makes parseInt throw NumberFormatException, which is caught here so
                            // sharing still goes ahead with 0.
                            try {
                                String miniTypeText = uri.getQueryParameter("miniType");
                                int parsed = 0;
                                if (miniTypeText != null) {
                                    parsed = Integer.parseInt(miniTypeText);
                                }

                                miniType = parsed;
                            } catch (Exception e) {
                                ;
                            }

                            ImageSaver.share(context, title, desc, imgUrl, link, path, userName, miniType);
                        } catch (Exception e) {
                            App.toast("分享失败");
                        }
                    }
                }
                break;
            case 1:
                MobclickAgent.onEvent(view.getContext(), "spz_result_invitation");
                data = ((ApiResponse) this.host).data;
                new PopSpzImgShare(view.getContext(), data).showPopupWindow();
                break;
            default:
                throw (null);
        }

    }
}
