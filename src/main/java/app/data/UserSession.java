/*
 * Keeps the signed-in user's profile and token in memory, backed by a user SharedPreferences file,
 * through one shared instance created on the first getInstance call. Getters fill an empty field
 * from storage when asked. Setters change the field and the stored key together. clearSession
 * removes every key the setters write, and login state depends only on the token.
 */
package app.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldano.putonghua.main.App;

public class UserSession {
    public String userId;
    public String name;
    public String portrait;
    public String token;
    public String mobile;
    public String gender;

    public static UserSession instance;
    public SharedPreferences preferences;

    public static UserSession getInstance() {
        if (instance == null){
            instance = new UserSession();
        }
        return instance;
    }

    public UserSession() {
        // App.appContext must be set before the first getInstance call, or this throws a
        // NullPointerException.
        preferences = App.appContext.getSharedPreferences("user", 0);
    }

    public String getUserId() {
        // Both null and empty count as unset, so an empty field triggers a fresh read, which
        // returns null when no id is stored.
        if (TextUtils.isEmpty(userId)) {
            userId = preferences.getString("id", null);
        }
        return userId;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = preferences.getString("name", null);
        }
        return name;
    }

    public String getPortrait() {
        if (TextUtils.isEmpty(portrait)) {
            portrait = preferences.getString("portrait", null);
        }
        return portrait;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = preferences.getString("token", null);
        }
        return token;
    }

    public boolean isLoggedIn() {
        // A stored user id or name without a token still counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public void clearSession() {
        // Each setter given null removes its key, so afterwards every getter returns null until
        // new values are set.
        setToken(null);
        setUserId(null);
        setName(null);
        setMobile(null);
        setGender(null);
        setPortrait(null);
    }

    public void setGender(String gender) {
        // An empty string is treated like null and removes the key instead of storing an empty
        // value.
        if (!TextUtils.isEmpty(gender)) {
            this.gender = gender;
            // apply changes the in-memory preferences at once and writes to disk in the
            // background, so a following read sees the new value.
            preferences.edit()
                .putString("gender", this.gender)
                .apply();
        } else {
            this.gender = null;
            preferences.edit()
                .remove("gender")
                .apply();
        }
    }

    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            preferences.edit()
                .putString("id", this.userId)
                .apply();
        } else {
            this.userId = null;
            preferences.edit()
                .remove("id")
                .apply();
        }
    }

    public void setMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            this.mobile = mobile;
            // The mobile value is stored under the key is_mobile, not mobile.
            preferences.edit()
                .putString("is_mobile", this.mobile)
                .apply();
        } else {
            this.mobile = null;
            preferences.edit()
                .remove("is_mobile")
                .apply();
        }
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
            preferences.edit()
                .putString("name", this.name)
                .apply();
        } else {
            this.name = null;
            preferences.edit()
                .remove("name")
                .apply();
        }
    }

    public void setPortrait(String portrait) {
        if (!TextUtils.isEmpty(portrait)) {
            this.portrait = portrait;
            preferences.edit()
                .putString("portrait", this.portrait)
                .apply();
        } else {
            this.portrait = null;
            preferences.edit()
                .remove("portrait")
                .apply();
        }
    }

    public void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
            preferences.edit()
                .putString("token", this.token)
                .apply();
        } else {
            this.token = null;
            preferences.edit()
                .remove("token")
                .apply();
        }
    }
}
