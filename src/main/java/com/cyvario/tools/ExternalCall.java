/*
 * Bridges a Unity game and Android. Unity calls unityCall with a command number, an id and a JSON
 * text, and the switch there hands the work to handlers. These start payment, profile-upload or
 * feedback activities, report AppsFlyer events, list partner apps with their install state, or
 * launch another app. Replies go back through callUnity, which wraps the id and a data string into
 * JSON and sends it to the androidCallBack method of the Unity object _EXTERN_AGENT. The
 * constructor stores its context in the static mContext, which both instance and static helpers
 * read, so an instance must be built before those helpers are used.
 */
package com.cyvario.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.appsflyer.AppsFlyerLib;
import com.cyvario.blackjack.PayPalActivity;
import com.cyvario.blackjack.fpanel.FeedbackActivity;
import com.cyvario.blackjack.fpanel.GoogleCheckOut;
import com.cyvario.blackjack.fpanel.UpdateProfile;
import com.unity3d.player.UnityPlayer;
import com.cyvario.blackjack.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalCall {

    public static final String TAG = "AppsFlyer";
    public static ExternalCall instance;
    private Context appContext;
    public final static int Error = 0;
    public final static int Success = 1;
    /**
     * Static, so every instance and every static helper share the context of the most recently
     * constructed ExternalCall; it stays null until a constructor runs.
     */
    public static Context mContext = null;
    public static final int CMDID_UNITY_AND_IOS = 0;
    /**
     * Command numbers 47 to 49 are routed by unityCall to notifyAppsFlyerEvent, and each one maps
     * to one of the AF_ event names declared below.
     */
    public static final int CMD_UNITY_AF_REGISTRATION = 47; // 注册 电邮注册回调

    public static final int CMD_UNITY_AF_PURCHASE = 48; // 内购回调
    public static final int CMD_UNITY_AF_GAME_ROUNDS = 49; // 游戏次数统计

    /**
     * Values for the cmd argument of unityCall. Only PAY_ITEM, UPLOAD_PICTURE,
     * GET_CURRENT_LOCAL_COUNTRY, APPURL_CHECK and RUN_APP have branches there, and any other
     * number falls to the default branch and does nothing.
     */
    public static final int CMDID_UNITY_AND_IOS_FACEBOOK_LOGIN = 1;
    public static final int CMDID_UNITY_AND_IOS_FACEBOOK_INVITE_ALL = 2;
    public static final int CMDID_UNITY_AND_IOS_FACEBOOK_INVITE = 3;
    public static final int CMDID_UNITY_AND_IOS_FACEBOOK_SEND_FEED = 4;
    public static final int CMDID_UNITY_AND_IOS_UPLOAD_PICTURE = 5; // 上传个人头像
    public static final int CMDID_UNITY_AND_IOS_GET_IAP_LIST = 6; // 获取应用内购买商品列表
    public static final int CMDID_UNITY_AND_IOS_PAY_ITEM = 7; // 应用内购买商品
    public static final int CMDID_UNITY_AND_IOS_PAY_ITEM_CHECK = 8; // 应用内支付结果效验
    public static final int CMDID_UNITY_AND_IOS_STAT = 9; // 友盟统计应用
    public static final int CMDID_UNITY_AND_IOS_LOGIN_SINA = 10; // 新浪微薄登录跳转
    public static final int CMDID_UNITY_AND_IOS_LOGIN_QQ = 11; // qq登录跳转
    public static final int CMDID_UNITY_AND_IOS_SEND_SINA = 12; // 新浪微薄分享
    public static final int CMDID_UNITY_AND_IOS_SEND_QQ = 13; // qq分享
    public static final int CMDID_UNITY_AND_IOS_GET_CURRENT_LOCAL_COUNTRY = 14; // 获取语言国家
    public static final int CMDID_UNITY_AND_IOS_GETDIVICE_NAME = 15; // 获取设备名称信息
    public static final int CMDID_UNITY_AND_IOS_PAY_ALIPAY = 16; // 支付宝支付
    public static final int CMDID_UNITY_AND_IOS_APPURL_CHECK = 17; // 对接appcenter
    public static final int CMDID_UNITY_AND_IOS_RUN_APP = 18; // 启动app
    public static final int CMDID_UNITY_AND_IOS_FACEBOOK_SHARE = 21; // faceboo分享
    public static final int CMDID_UNITY_AND_IOS_SINA_WEIBO_SHARE = 22; // 新浪微薄分享
    public static final int CMDID_UNITY_AND_IOS_TENCENT_WEIBO_SHARE = 23; // 腾讯微薄分享
    public static final int CMDID_UNITY_AND_IOS_WECHAT_SHARE = 24; // 微信分享
    public static final int CMDID_UNITY_AND_IOS_EMAIL_SHARE = 25; // email分享
    public static final int CMDID_UNITY_AND_IOS_WECHATFRIEND_SHARE = 26; // 朋友圈分享
    public static String CMD_UNITY_AND_IOS_FACEBOOK_LOGIN = "facebooklogin";
    public static String CMD_UNITY_AND_IOS_FACEBOOK_INVITE_ALL = "inviteall";
    public static String CMD_UNITY_AND_IOS_FACEBOOK_INVITE = "invite";
    public static String CMD_UNITY_AND_IOS_FACEBOOK_SEND_FEED = "publish_feed";
    public static final String AF_REGISTRATION = "registration";
    public static final String AF_PURCHASE = "purchase";
    public static final String AF_GAME_ROUNDS = "rounds";

    /**
     * The application context is kept separately for the AppsFlyer calls, while mContext keeps the
     * passed context for starting activities and querying packages.
     */
    public ExternalCall(Context context) {
        mContext = context;
        appContext = context.getApplicationContext();
    }

    /**
     * Sends {"cmdid": id, "data": text} with data stored as a string, so JSON passed in arrives
     * escaped inside a string field. For example, callUnity(14, "{\"a\":1}") sends
     * {"cmdid":14,"data":"{\"a\":1}"}. If building the object throws, the exception is printed and
     * nothing is sent.
     */
    public static void callUnity(int cmdid, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("cmdid", cmdid);
            json.put("data", data);
            UnityPlayer.UnitySendMessage("_EXTERN_AGENT", "androidCallBack",
                    json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same message shape and sends it to the same Unity object and method as callUnity.
     */
    public static void showcallUnity(int cmdid, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("cmdid", cmdid);
            json.put("data", data);
            UnityPlayer.UnitySendMessage("_EXTERN_AGENT", "androidCallBack",
                    json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the raw text to Unity's PayNotificationCallBack without the cmdid wrapper; a null
     * backdata throws NullPointerException at toString.
     */
    public static void PayNotificationCallBack(String backdata) {
        UnityPlayer.UnitySendMessage("_EXTERN_AGENT", "PayNotificationCallBack",
                backdata.toString());
    }

    /**
     * Entry point called from Unity. cmd picks the handler, cmdid is echoed back by the handlers
     * that reply, and cmddata carries their input. Nothing happens while mContext is null.
     */
    public void unityCall(int cmd, int cmdid, String cmddata) {
        if (mContext != null) {
            switch (cmd) {
                case CMDID_UNITY_AND_IOS_PAY_ITEM:
                    StartCheckOut(mContext, cmdid, cmddata);
                    break;
                case CMDID_UNITY_AND_IOS_UPLOAD_PICTURE:
                    StartChangeProfile(mContext, cmdid, cmddata);
                    break;
                case CMDID_UNITY_AND_IOS_GET_CURRENT_LOCAL_COUNTRY:
                    getLocaleCountry(cmdid, cmddata);
                    break;
                case CMDID_UNITY_AND_IOS_APPURL_CHECK:
                    appCenter(cmdid, cmddata);
                    break;
                case CMDID_UNITY_AND_IOS_RUN_APP:
                    runOtherApp(cmdid, cmddata);
                    break;

                case CMD_UNITY_AF_REGISTRATION:
                case CMD_UNITY_AF_PURCHASE:
                case CMD_UNITY_AF_GAME_ROUNDS:
                    notifyAppsFlyerEvent(cmd, cmddata);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends data as the value of the named AppsFlyer event and logs it under TAG; a cmd outside
     * the three AF numbers sends nothing.
     */
    private void notifyAppsFlyerEvent(int cmd, String data) {
        switch (cmd) {
            case CMD_UNITY_AF_REGISTRATION:
                AppsFlyerLib.sendTrackingWithEvent(appContext, AF_REGISTRATION,
                        data);
                Log.i(TAG, "cmd>>>registration>>>>>>data>>>>>>" + data);
                break;
            case CMD_UNITY_AF_PURCHASE:
                AppsFlyerLib.sendTrackingWithEvent(appContext, AF_PURCHASE, data);
                Log.i(TAG, "cmd>>>purchase>>>>>>data>>>>>>" + data);
                break;
            case CMD_UNITY_AF_GAME_ROUNDS:
                AppsFlyerLib
                        .sendTrackingWithEvent(appContext, AF_GAME_ROUNDS, data);
                Log.i(TAG, "cmd>>>>rounds>>>>>>data>>>>>>" + data);
                break;
            default:
                break;
        }
    }

    /**
     * Reads PayWay from the JSON. "googleplay" starts GoogleCheckOut with ProductID, uid, url and
     * Price; "PayPal" starts PayPalActivity with the whole JSON; "ipay" and any other value start
     * nothing. A missing PayWay or malformed JSON is printed, and the method returns.
     */
    public void StartCheckOut(Context context, int cmdid, String data) {
        System.out.println("=======ExternalCall=====StartCheckOut====="+data);

        try {
            JSONObject jObj = new JSONObject(data.trim());
            String payWay = jObj.getString("PayWay");
            if ("googleplay".equals(payWay)) {

                System.out.println("google play data = " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String checkOutId = jsonObject.getString("ProductID");
                    // getInt fails when uid is missing or not numeric, and the inner catch then
                    // skips the checkout entirely.
                    int uid = jsonObject.getInt("uid");
                    String url = jsonObject.getString("url");
                    String priceStr = jsonObject.getString("Price");
                    // A Price that does not parse leaves price at 0, and the checkout still
                    // starts. For example, "0.99" gives 0.99f, while "abc" gives 0.
                    float price = 0;
                    try {
                        price = Float.parseFloat(priceStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(context, GoogleCheckOut.class);
                    intent.putExtra("checkOutId", checkOutId);
                    intent.putExtra("cmdid", cmdid);
                    intent.putExtra("uid", uid);
                    intent.putExtra("url", url);
                    intent.putExtra("price", price);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("ipay".equals(payWay)) {
                // ipay is not handled here.
            } else if ("PayPal".equals(payWay)) {
                // Passes the full JSON text on as one extra instead of separate fields.
                Intent intent = new Intent(context, PayPalActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("cmdid", cmdid);
                context.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an uploadurl key; without it the JSONException is printed and no activity starts.
     * cmdid is passed along as an extra.
     */
    public void StartChangeProfile(Context context, int cmdid, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String uploadUrl = jsonObject.getString("uploadurl");
            Intent intent = new Intent(context, UpdateProfile.class);

            intent.putExtra("UploadUrl", uploadUrl);
            intent.putExtra("cmdid", cmdid);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replies through callUnity with {"cmd": cmdid, "name": device model} and ignores data.
     * unityCall has no branch that reaches this method.
     */
    public void getDName(int cmdid, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmdid);
            json.put("name", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callUnity(cmdid, json.toString());
    }

    /**
     * Maps the default locale to one of three fixed replies, and data is ignored. zh_CN gives
     * zh_CN/zh-Hans, zh_TW or zh_HK gives zh_TW/zh-Hant, and anything else, such as fr_FR or
     * zh_SG, gives en_US/en. Matching ignores case but compares the whole locale string, and
     * country is always "Other".
     */
    public void getLocaleCountry(int cmdid, String data) {
        String country = "Other";
        String locale = Locale.getDefault().toString();
        if ("zh_CN".equalsIgnoreCase(locale)) {
            callUnity(
                    cmdid,
                    "{\"country\":\"" + country
                            + "\",\"langareacode\":\"zh_CN\",\"appleLang\":\"zh-Hans\"}");
        } else if ("zh_TW".equalsIgnoreCase(locale)
                || "zh_HK".equalsIgnoreCase(locale)) {
            callUnity(
                    cmdid,
                    "{\"country\":\"" + country
                            + "\",\"langareacode\":\"zh_TW\",\"appleLang\":\"zh-Hant\"}");
        } else {
            callUnity(
                    cmdid,
                    "{\"country\":\"" + country
                            + "\",\"langareacode\":\"en_US\",\"appleLang\":\"en\"}");
        }

    }

    /**
     * Expects a JSON array of objects whose appurl holds a package name. Each object is marked
     * with isInstalled "1" or "0", entries naming this app's own package are dropped, and the list
     * is sent back. For example, [{appurl:a},{appurl:own package}] with a installed replies
     * [{"appurl":"a","isInstalled":"1"}]. A missing appurl or malformed JSON stops the method with
     * no reply.
     */
    public void appCenter(int cmdid, String data) {
        System.out.println("appcenter data = " + data);
        try {
            JSONArray jsonArray = new JSONArray(data);
            System.out.println("tostring=" + jsonArray.toString());
            if (jsonArray != null) {
                ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String appPkgName = jsonObject.getString("appurl");
                    if (isInstalled(appPkgName)) {
                        jsonObject.put("isInstalled", "1");
                    } else {
                        jsonObject.put("isInstalled", "0");
                    }
                    list.add(jsonObject);
                }
                // Walks backwards so that removing index i does not shift the entries still
                // waiting to be checked.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (isMyApp(list.get(i).getString("appurl"))) {
                        list.remove(i);
                    }
                }
                System.out.println("json array = " + list.toString());
                // ArrayList.toString gives "[x, y]" and each JSONObject prints itself as JSON, so
                // the reply is still JSON array text.
                callUnity(cmdid, list.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data is a package name. If the package has no launch intent, for example because it is not
     * installed or has no launcher activity, nothing starts and no reply goes to Unity.
     */
    private void runOtherApp(int cmdid, String data) {
        Intent intent = mContext.getPackageManager()
                .getLaunchIntentForPackage(data);
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Scans the full installed-package list on every call, so appCenter runs one full query per
     * array entry.
     */
    private boolean isInstalled(String pkgName) {
        boolean installed = false;
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if (pkgName.equals(packages.get(i).packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    public static String encryptSHA(String str) {
        Log.d("ExternalCall", "encryptSHA");
        return EncryptionUtils.encryptSHA(str);
    }

    /**
     * Compares against the package of mContext, so the result depends on which context the last
     * constructor received.
     */
    private boolean isMyApp(String pkgName) {
        String myPackageName = mContext.getPackageName();
        return myPackageName.equals(pkgName);
    }

    private void share2Platforms(int cmdid, String content, String platform) {
    }

    /**
     * Reads ANDROID_ID through the static mContext, so it throws NullPointerException when no
     * ExternalCall has been constructed.
     */
    public static String getNewId() {
        return Settings.Secure.getString(
                mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads from UnityPlayer.currentActivity instead of mContext.
     */
    public static String getPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    /**
     * 创建桌面快捷方式，并将shortcut属性置为1
     */
    private static void addShortcut() {
        // The "shortcut" int in the "data" preferences works as a once-only flag. A value of 0 or
        // an absent key sends the install broadcast, and 1 is then committed so later calls skip
        // it.
        SharedPreferences sharedata = UnityPlayer.currentActivity
                .getSharedPreferences("data", 0);
        if (sharedata != null) {
            int flag = sharedata.getInt("shortcut", 0);
            if (flag != 1) {

                Intent shortcut = new Intent(
                        "com.android.launcher.action.INSTALL_SHORTCUT");
                String title = UnityPlayer.currentActivity
                        .getString(R.string.app_name);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

                shortcut.putExtra("duplicate", false); // 不允许重复创建
                // createRelative prefixes the package name to a class name that starts with a dot,
                // so the shortcut launches <package>.HappiBlackjackProxyActivity.
                ComponentName comp = ComponentName.createRelative(
                        UnityPlayer.currentActivity.getPackageName(),
                        ".HappiBlackjackProxyActivity");
                Intent intent = new Intent(Intent.ACTION_MAIN)
                        .setComponent(comp);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                        UnityPlayer.currentActivity, R.drawable.app_icon);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

                UnityPlayer.currentActivity.sendBroadcast(shortcut);
                SharedPreferences.Editor ed = UnityPlayer.currentActivity.getSharedPreferences(
                        "data", 0).edit();
                ed.putInt("shortcut", 1);
                // commit writes synchronously, so the flag is stored before the method returns.
                ed.commit();
            }
        }

    }

    /**
     * Set JPush alias and tag.
     *
     * @param userData <{"user_id": "**" , "platform": "**" , "language": "**" , "version": "**" }>
     */
    private static void setJPushAliasAndTags(String userData) {
        Log.d("ExternalCall", "setJPushAliaAndTags()." + userData);
        // Null or empty input only logs an error, and JPush is not called.
        if (TextUtils.isEmpty(userData)) {
            Log.e("ExternalCall", "data is null.");
        } else {
            // LinkedHashSet keeps the insertion order of language, platform and version and merges
            // equal values, so a language equal to the platform leaves two tags.
            Set<String> tagSet = new LinkedHashSet<String>();
            // Parse JSON data.
            try {
                // getString throws when any of the four keys is missing, and the broad catch then
                // skips the JPush call.
                JSONObject jsonData = new JSONObject(userData);
                String userId = jsonData.getString(JPushDataKey.USER_ID);
                String platform = jsonData.getString(JPushDataKey.PLATFORM);
                String lang = jsonData.getString(JPushDataKey.LANGUAGE);
                // The version gets a "v" prefix and its dots become underscores; for example,
                // "1.2.3" becomes "v1_2_3".
                String ver = "v" + jsonData.getString(JPushDataKey.VERSION);
                ver = ver.replace(".", "_");

                Log.d("ExternalCall",
                        "userID:" + userId + ", platform:" + platform
                                + ", lang:" + lang + ", ver:" + ver);

                tagSet.add(lang);
                tagSet.add(platform);
                tagSet.add(ver);

                // Uses the static mContext, with userId as the alias and the set above as tags.
                JPushInterface.setAliasAndTags(mContext, userId, tagSet,
                        new TagAliasCallback() {

                            @Override
                            public void gotResult(int i, String s,
                                                  Set<String> strings) {

                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts FeedbackActivity with the URL as the loadurl extra, using the shared mContext.
     */
    public void startFeedbackWebView(String loadurl) {
        System.out.println("startFeedbackWebView=" + loadurl);
        Intent i = new Intent(mContext, FeedbackActivity.class);
        i.putExtra("loadurl", loadurl);
        mContext.startActivity(i);
    }

    public static String getDeviceID() {
        // Delegates to CommenTools with the static mContext.
        return CommenTools.getDeviceID(mContext);
    }

    /**
     * Returns, for example, {"status":1} for Success or {"status":0} for Error.
     */
    public static String getResultState(int state) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * JPush data key.
     */
    public class JPushDataKey {

        /**
         * These are the keys read from the JSON given to setJPushAliasAndTags.
         */
        public static final String USER_ID = "user_id";

        public static final String PLATFORM = "platform";

        public static final String LANGUAGE = "language";

        public static final String VERSION = "version";

    }

}
