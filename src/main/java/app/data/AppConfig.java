/*
 * Holds app-wide configuration in static fields and loads it from the server. getVersionName
 * caches the installed package version. loadConfig posts a "config" request, and a 200 reply with
 * data stores the decrypted xunfei app id, appends schemes, keeps app-update details and sends
 * "cmd_config_finish". Any other reply or error waits ten seconds and tries again, and the last
 * two methods build device identifiers.
 */
package app.data;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meldano.putonghua.main.App;

import app.common.AppUtils;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.eval.result.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    public enum PayResult {
        PaySuc
    }
    /**
     * Cache filled by getVersionName; it stays null until the first successful lookup.
     */
    public static String versionName;
    public static String configValue;

    public enum ContentType {
        rtContent,
        rtSwitch
    }

    public static String appVersion;
    public static String appDescribe;
    public static String appUrl;
    /**
     * Each successful loadConfig appends the returned schemes here, and nothing in this class
     * clears the list.
     */
    public static final ArrayList<String> schemes = new ArrayList<>();
    /**
     * Used as the preference key under which loadConfig saves the xunfei app id.
     */
    public static String xunfeiKey;

    public static String getVersionName() {
        // Because a failed lookup sets the cache to null, the lookup runs again on the next call.
        if(TextUtils.isEmpty(versionName)) {
            PackageManager pm = App.appContext.getPackageManager();
            try {
                versionName = pm.getPackageInfo(App.appContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                versionName = null;
            }
        }
        return versionName;
    }

    public static void loadConfig() {
        ArrayList<String> adPlatforms = new ArrayList<>();
        ArrayList<String> adPositions = new ArrayList<>();

        JSONObject params = new JSONObject();
        ViewUtils.postJson("https://api.example/m/v1.0/", "config", params, new ResponseListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                int code = -1;
                JSONObject jObj = null;
                try {
                    String jStr = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject jRet = new JSONObject(jStr);
                    code = jRet.getInt("code");
                    jRet.getString("msg");
                    jRet.optString("data");
                    jObj = jRet.optJSONObject("data");
                    if(jObj == null) {
                        jRet.optJSONArray("data");
                    }
                } catch (JSONException e) {
                    //doNothing...
                }
                if(code == 200 && jObj != null) {
                    String key = jObj.optString("key");
                    String keyContent = jObj.optString("key_content");
                    //解密
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(keyContent)) {
                        try {
                            String decrypt = AppUtils.decryptDes(key, keyContent);
                            JSONObject jConfig = new JSONObject(decrypt);
                            JSONObject jXF = jConfig.optJSONObject("xunfei");
                            if(jXF != null) {
                                String appId = jXF.optString("app_id");
                                if(!TextUtils.isEmpty(appId)) {
                                    ViewUtils.saveString(App.appContext, xunfeiKey, appId);
                                }
                            }
                        } catch (Exception e) {
                            //ignore all exceptions.
                        }
                    }
                    //加载打开页面
                    JSONArray jSchemes = jObj.optJSONArray("schemes");
                    if(jSchemes != null && jSchemes.length() > 0) {
                        for(int i=0; i<jSchemes.length(); i++) {
                            String p = jSchemes.optString(i);
                            if(!TextUtils.isEmpty(p)) {
                                schemes.add(p);
                            }
                        }
                    }
                    //加载App更新信息
                    JSONObject jApp = jObj.optJSONObject("app");
                    if(jApp != null) {
                        // These three are overwritten only when an "app" object is present;
                        // otherwise earlier values stay.
                        appVersion = jApp.optString("app_version");
                        appDescribe = jApp.optString("app_describe");
                        appUrl = jApp.optString("app_url");
                    }
                    //配置加载完成
                    CommandBus.send(App.appContext, "cmd_config_finish", null);
                } else {
                    //接着加载
                    try {
                        // Retries repeat with no limit until a 200 reply with a data object
                        // arrives, each blocking the running thread for 10 seconds first.
                        Thread.sleep(10000);
                        loadConfig();
                    } catch (Exception e) {
                        //doNothing...
                    }
                }
            }

            @Override
            public void onError(String s) {
                //接着加载
                try {
                    // A transport error follows the same 10-second wait-and-retry path as a bad
                    // reply.
                    Thread.sleep(10000);
                    loadConfig();
                } catch (Exception e) {
                    //doNothing...
                }
            }
        });
    }

    public static String getDeviceInfo() {
        // For example, DEVICE "d1", MODEL "m2" and RELEASE "13" give "d1_m2|13".
        return Build.DEVICE + "_" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /** The device id sent with a login: Android's id for this app and device, else the device info. */
    public static String getDeviceId() {
        String id = android.provider.Settings.Secure.getString(App.appContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getDeviceInfo() : id;
    }
}
