/*
 * Stand-in for Huawei AppGallery Connect's config (not served by any registry): values from the
 * app's agconnect-services.json in assets, by "section/key" path (e.g. "client/app_id"); the
 * app id also from the manifest meta-data com.huawei.hms.client.appid ("appid=<id>").
 */
package com.huawei.agconnect.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AGConnectServicesConfig {

    private final Context context;
    private JSONObject json;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            json = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            json = null;
        }
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /** The value at path, or null when neither the json nor (for the app id) the manifest has it. */
    public String getString(String path) {
        if (json != null) {
            Object node = json;
            for (String part : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
            }
            if (node != null) return String.valueOf(node);
        }
        if ("client/app_id".equals(path)) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                Object value = meta == null ? null : meta.get("com.huawei.hms.client.appid");
                if (value != null) {
                    String text = String.valueOf(value);
                    return text.startsWith("appid=") ? text.substring("appid=".length()) : text;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
