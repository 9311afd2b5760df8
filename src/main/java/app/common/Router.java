/*
 * Routes URI strings to screens. http and https links open the configured web activity, and URIs
 * in the app's own scheme are looked up by host and normalized path, first among activities and
 * then among handler classes; anything else shows a toast. The registries and the activity list
 * are static and shared, so routes, scheme and webActivity must be set before URIs are opened. The
 * activity list, fed by lifecycle callbacks, lets navigation bring an already open screen forward
 * instead of stacking a copy. Login-gated routes check the user session first.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldano.putonghua.main.AcyLogin;

import app.data.UserSession;
import app.recycler.Logger2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * scheme路由器
 */
public class Router {

    /**
     * Compared exactly with the parsed URI's scheme in openUri.
     */
    public static String scheme;
    /**
     * Maps host to path to activity class. Paths are stored as given, but lookups strip one
     * trailing slash, so register paths without one, such as /detail.
     */
    public static HashMap<String, HashMap<String, Class<? extends Activity>>> activityMap = new HashMap<>();
    public static HashMap<String, HashMap<String, Class<? extends SchemeHandler>>> handlerMap = new HashMap<>();
    /**
     * Target for http and https URIs; while it is null those URIs are silently ignored.
     */
    public static Class<? extends Activity> webActivity;

    /**
     * Empty hosts are ignored. The first class registered for a host and path wins, and later
     * registrations for the same pair are dropped.
     */
    public static synchronized void registerActivity(String host, String path, Class<? extends Activity> activityCls) {
        if (!TextUtils.isEmpty(host)) {
            HashMap<String, Class<? extends Activity>> innerMap = activityMap.get(host);
            if (innerMap != null) {
                if (!innerMap.containsKey(path)) {
                    innerMap.put(path, activityCls);
                }
            } else {
                innerMap = new HashMap<>();
                innerMap.put(path, activityCls);
                activityMap.put(host, innerMap);
            }
        }
    }

    /**
     * Unlike registerActivity, a later registration replaces the earlier handler for the same host
     * and path.
     */
    public static synchronized void registerHandler(String host, String path, Class<? extends SchemeHandler> handlerCls) {
        if (!TextUtils.isEmpty(host)) {
            HashMap<String, Class<? extends SchemeHandler>> innerMap = handlerMap.get(host);
            if (innerMap != null) {
                innerMap.put(path, handlerCls);
            } else {
                innerMap = new HashMap<>();
                innerMap.put(path, handlerCls);
                handlerMap.put(host, innerMap);
            }
        }
    }

    /**
     * Expects an explicit component; an intent without one throws at getClassName and ends in the
     * toast. If an activity of that class is in activityStack, SINGLE_TOP with CLEAR_TOP brings
     * the existing instance forward and finishes those above it.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            String className = component.getClassName();
            if (!TextUtils.isEmpty(className)) {
                synchronized (activityStack) {
                    for (Activity activity : activityStack) {
                        if (activity.getClass().getName().equals(className)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        }
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppUtils2.showToast(new StringBuilder("操作失败:").append(e.toString()).toString());
        }
    }

    public static void openScheme(Context context, String uriStr) {
        if (uriStr == null) {
            return;
        }
        if (loginRequiredSchemes.contains(uriStr) || loginRequiredSchemes.contains(routeKey(uriStr))) {
            Router.openWithLogin(context, uriStr);
        } else {
            Router.openUri(context, uriStr, null);
        }
    }

    private static String routeKey(String uriStr) {
        Uri uriObj = Uri.parse(uriStr.trim());
        String path = uriObj.getPath();
        if (!TextUtils.isEmpty(path) && path.charAt(path.length() - 1) == '/') {
            path = path.substring(0, path.length() - 1);
        }
        return uriObj.getScheme() + "://" + uriObj.getHost() + (path == null ? "" : path);
    }

    public static void openUri(Context context, String uri, Bundle parameters) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Logger2.log(uri);
        Uri uriObj = Uri.parse(uri.trim());
        String uriScheme = uriObj.getScheme();
        if (TextUtils.equals(uriScheme, "http") || TextUtils.equals(uriScheme, "https")) {
            if (webActivity != null) {
                Intent intent = new Intent(context, webActivity);
                intent.putExtra("url", uri);
                // Web links merge the bundle's entries directly into the extras, whereas scheme
                // routes nest the bundle under one key.
                if (parameters != null) {
                    intent.putExtras(parameters);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    AppUtils2.showToast(new StringBuilder("浏览器打开失败:").append(e.toString()).toString());
                }
            }
        } else if (TextUtils.equals(uriScheme, scheme)) {
            String host = uriObj.getHost();
            String path = uriObj.getPath();
            // Strips one trailing slash so /detail/ and /detail reach the same registration.
            if (!TextUtils.isEmpty(path) && path.charAt(path.length() - 1) == '/') {
                path = path.substring(0, path.length() - 1);
            }
            if (!TextUtils.isEmpty(host)) {
                // Activity registrations are checked before handlers, so a handler under the same
                // host and path is never reached.
                if (activityMap.containsKey(host) && activityMap.get(host).containsKey(path)) {
                    Intent intent = new Intent();
                    Class<? extends Activity> clazz = activityMap.get(host).get(path);
                    intent.setClass(context, clazz);
                    //如果界面已存在 直接拉回来
                    synchronized (activityStack) {
                        for (Activity activity : activityStack) {
                            if (activity.getClass() == clazz) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                break;
                            }
                        }
                    }
                    // Every query parameter becomes a string extra; for a repeated name,
                    // getQueryParameter returns only the first value.
                    Set<String> names = uriObj.getQueryParameterNames();
                    if (names != null && !names.isEmpty()) {
                        for (String name : names) {
                            intent.putExtra(name, uriObj.getQueryParameter(name));
                        }
                    }
                    if (parameters != null) {
                        // The caller's bundle is nested as a single extra under this key, so the
                        // target must read it back as a Bundle.
                        intent.putExtra("p_a_r_a_m_s", parameters);
                    }
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        AppUtils2.showToast(new StringBuilder("Scheme操作失败:").append(e.toString()).toString());
                    }
                } else if (handlerMap.containsKey(host) && handlerMap.get(host).containsKey(path)) {
                    Intent intent = new Intent();
                    Set<String> names = uriObj.getQueryParameterNames();
                    if (names != null && !names.isEmpty()) {
                        for (String name : names) {
                            intent.putExtra(name, uriObj.getQueryParameter(name));
                        }
                    }
                    if (parameters != null) {
                        intent.putExtra("p_a_r_a_m_s", parameters);
                    }
                    try {
                        Class<? extends SchemeHandler> handlerClass = handlerMap.get(host).get(path);
                        // Each call builds a new handler through a public constructor taking a
                        // Context. A class without one fails here and shows the toast.
                        Constructor<? extends SchemeHandler> constructor = handlerClass.getConstructor(Context.class);
                        Object objSubclass = constructor.newInstance(context);
                        if (objSubclass instanceof SchemeHandler) {
                            SchemeHandler handler = ((SchemeHandler) objSubclass);
                            handler.entry(intent);
                        }
                    } catch (Exception e) {
                        AppUtils2.showToast(new StringBuilder("Scheme操作失败:").append(e.toString()).toString());
                    }
                } else {
                    AppUtils2.showToast("不支持此Scheme:" + uri);
                }
            } else {
                AppUtils2.showToast("不支持此操作:" + uri);
            }
        } else {
            AppUtils2.showToast("不支持此scheme:" + uri);
        }
    }

    /**
     * With needLogin false, the URI still goes through openScheme, so entries in
     * loginRequiredSchemes remain gated.
     */
    public static void openWithOptionalLogin(Context context, String uri, boolean needLogin) {
        if (needLogin) {
            Router.openWithLogin(context, uri);
        } else {
            Router.openScheme(context, uri);
        }
    }

    /**
     * When logged out, only the login screen opens and the requested URI is not passed on to it.
     */
    public static void openWithLogin(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        UserSession userSession = UserSession.getInstance();
        if (!userSession.isLoggedIn()) {
            Router.startActivity(context, new Intent(context, AcyLogin.class));
        } else {
            Router.openUri(context, uri, null);
        }
    }

    /**
     * A singleton list, so it cannot be added to at run time; openScheme matches it against both
     * the raw URI and its routeKey.
     */
    public static List<String> loginRequiredSchemes = Collections.singletonList("putonghua://rank");

    /**
     * Base for routes that are not screens. Subclasses need a public Context constructor and
     * override entry to read the query extras and the nested bundle from the intent.
     */
    public static class SchemeHandler {

        public Context cc;

        public SchemeHandler(Context context) {
            cc = context;
        }

        public void entry(Intent param) {

        }
    }

    /**
     * 记录Activity栈(完整性不保证)
     */
    public static final ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * In the shown code, activityStack changes only through these callbacks. They must be
     * registered with the Application for the reuse flags in startActivity and openUri to take
     * effect.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing on destroy stops finished activities from being matched or held in the
            // static list.
            activityStack.remove(activity);
        }
    };
}
