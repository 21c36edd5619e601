package com.mellerex.corecommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellerex.corecommon.utils.Tools;

/**
 * The user's session and app flags, kept in SharedPreferences. The preferences are looked up from
 * the current Application on every call, so nothing goes stale if the Application is replaced.
 */
public class PreferenceUUID {
    private static final String NAME = "preference_uuid";
    private static final String USER_ID = "user_id";
    private static final String USER_PHONE = "user_phone";
    private static final String TOKEN = "token";
    private static final String ORDER_ID = "order_id";
    private static final String IS_LOGIN = "is_login";
    private static final String FIRST_RECOMMEND = "first_recommend";
    private static final String AGREE_PRIVACY = "agree_privacy";

    private static final PreferenceUUID INSTANCE = new PreferenceUUID();

    public static PreferenceUUID getInstence() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Tools.getApplicationByReflection().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return sp().getString(key, def);
    }

    private void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get(USER_ID, "");
    }

    public void putUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getUserPhone() {
        return get(USER_PHONE, "");
    }

    public void putUserPhone(String phone) {
        put(USER_PHONE, phone);
    }

    public String getToken() {
        return get(TOKEN, "");
    }

    public void putToken(String token) {
        put(TOKEN, token);
    }

    public String getOrderId() {
        return get(ORDER_ID, "");
    }

    public void putOrderId(String orderId) {
        put(ORDER_ID, orderId);
    }

    public void loginIn() {
        sp().edit().putBoolean(IS_LOGIN, true).apply();
    }

    /** Forgets the login flag, phone, user id and token. */
    public void loginOut() {
        sp().edit().remove(IS_LOGIN).remove(USER_PHONE).remove(USER_ID).remove(TOKEN).apply();
    }

    public boolean isUserLogin() {
        return sp().getBoolean(IS_LOGIN, false);
    }

    // Channel ids of this build: nothing in the app stores them, so the defaults are what is sent.
    public String getChanId() {
        return get("chan_id", "1");
    }

    public String getAppId() {
        return get("app_id", "1");
    }

    public String getOaid() {
        return get("oaid", "");
    }

    public String getChannel() {
        return get("channel", "official");
    }

    /** True until setNotFirstRecommend: the result screen's first-time overlay. */
    public boolean getFirstRecommend() {
        return sp().getBoolean(FIRST_RECOMMEND, true);
    }

    public void setNotFirstRecommend() {
        sp().edit().putBoolean(FIRST_RECOMMEND, false).apply();
    }

    /** True once the user has accepted the privacy policy. */
    public boolean getAgreePrivacy() {
        return sp().getBoolean(AGREE_PRIVACY, false);
    }

    public void setAgreePrivacy() {
        sp().edit().putBoolean(AGREE_PRIVACY, true).apply();
    }
}
