/*
 * Fetches remote ad configuration by posting an encrypted description of the device, then keeps
 * the parsed reply in the shared static configResponse, which later event reports depend on.
 * sendEvent posts nothing until a reply has marked configResponse valid; before that it only logs
 * and returns. The callbacks of uploadDeviceInfo drive App's config state: 1 when a config is
 * accepted (and in some failure cases, depending on the app key), -1 when a code-300 reply is
 * rejected. Counters and the device id live in the app's private SharedPreferences file named
 * after the package. onEventTracked keeps a floating view's visibility and the floatingShown flag
 * in step with ad events.
 */
package com.jaltalor.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ByteStringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jaltalor.game.App;
import com.jaltalor.util.AdLogger;
import com.jaltalor.util.AppUtils;
import com.jaltalor.util.RcCodec;
import com.petterp.floatingx.FloatingX;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Holds only static members, so every field is shared by the whole process and changes made in
 * network callbacks are seen by all later callers.
 */
public class ConfigHelper {
    public static final String appKey = ByteStringDecoder.decode(new byte[]{}, "");
    public static final String launchCountKey = ByteStringDecoder.decode(new byte[]{}, "");
    public static String reportTag;
    /**
     * A successful reply replaces this object entirely; isConfigValid and sendEvent read its valid
     * flag and data to decide whether events are sent.
     */
    public static ConfigResponse configResponse = new ConfigResponse();
    /**
     * Set true by an event value of 1 and false by a value of 4 in onEventTracked; any other value
     * leaves it unchanged.
     */
    public static boolean floatingShown = false;
    /**
     * False while onEventTracked has hidden the floating view; the next tracked event shows the
     * view again and sets this back to true.
     */
    private static boolean floatingEnabled = true;
    public static String cfgKeyB = ByteStringDecoder.decode(new byte[]{}, "");
    public static String cfgKeyC = ByteStringDecoder.decode(new byte[]{}, "");
    public static String cfgKeyD = ByteStringDecoder.decode(new byte[]{}, "");
    public static String cfgKeyE = ByteStringDecoder.decode(new byte[]{}, "");
    public static String cfgKeyF = ByteStringDecoder.decode(new byte[]{}, "");
    public static String eventKeyShow = ByteStringDecoder.decode(new byte[]{}, "");
    public static String eventKeyHide = ByteStringDecoder.decode(new byte[]{}, "");

    /**
     * A null configResponse counts as invalid, so callers need no null check of their own.
     */
    public static boolean isConfigValid() {
        if(configResponse != null) {
            return configResponse.valid;
        }

        return false;
    }

    /**
     * Read, add one, write back; a missing tag reads as 0, so the first call stores 1, and a
     * stored 4 becomes 5. apply writes asynchronously and the read and write are not atomic, so
     * two overlapping calls can store the same value.
     */
    public static void incrementCounter(String tag) {
        SharedPreferences pref = AppUtils.getContext().getSharedPreferences(AppUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
        int current = pref.getInt(tag, 0);
        current++;

        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + tag + ByteStringDecoder.decode(new byte[]{}, "") + current);
        pref.edit().putInt(tag, current).apply();
    }

    /**
     * A tag never written reads as 0.
     */
    public static int getCounter(String tag) {
        SharedPreferences pref = AppUtils.getContext().getSharedPreferences(AppUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
        int count = pref.getInt(tag, 0);

        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + tag + ByteStringDecoder.decode(new byte[]{}, "") + count);
        return count;
    }

    /**
     * Overwrites the stored value outright, with no check on its range.
     */
    public static void setCounter(String tag, int value) {
        SharedPreferences pref = AppUtils.getContext().getSharedPreferences(AppUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + tag + ByteStringDecoder.decode(new byte[]{}, "") + value);
        pref.edit().putInt(tag, value).apply();
    }

    /**
     * Writes 0 rather than removing the key; getCounter returns 0 either way.
     */
    public static void resetCounter(String tag) {
        SharedPreferences pref = AppUtils.getContext().getSharedPreferences(AppUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
        pref.edit().putInt(tag, 0).apply();
    }

    /**
     * Sends app key, version, device id, the OAID where supported, SDK level, model and the launch
     * count to AdStrings.configUrl. The result arrives only through the callbacks below, so
     * configResponse and the config state stay as they were until one of them runs.
     */
    public static void uploadDeviceInfo() {
        JSONObject bodyDict = new JSONObject();
        bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), AppUtils.getAppKey());
        bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), AppUtils.getVersionName());
        bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), getDeviceId());

        // The OAID field is left out entirely on devices without OAID support; getDeviceId makes
        // the same check separately.
        if(DeviceID.supportedOAID(App.getInstance())) {
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), DeviceIdentifier.getOAID(App.getInstance()));
        }

        bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), Build.VERSION.SDK_INT);
        bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), Build.MODEL);
        // Reports the current launch count without changing it.
        bodyDict.put(launchCountKey, getCounter(launchCountKey));

        AdLogger.logDebug(ByteStringDecoder.decode(new byte[]{}, "") + bodyDict.toJSONString());

        try {
            String postStr = RcCodec.encryptToBase64(bodyDict.toJSONString(), RcCodec.defaultKey, ByteStringDecoder.decode(new byte[]{}, ""));
            // The request is asynchronous. If encryption throws first, the outer catch only prints
            // the stack trace, so no callback runs and the config state is left unchanged.
            OkHttpUtils.postString().url(AdStrings.configUrl).content(postStr).mediaType(MediaType.parse(ByteStringDecoder.decode(new byte[]{}, ""))).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e, int id) {
                    AdLogger.log(response);

                    AdLogger.logDebug(ByteStringDecoder.decode(new byte[]{}, ""));

                    // In debug mode a failed request still counts as a valid config
                    if (AdLogger.debugEnabled) {
                        configResponse.code = 200;
                        configResponse.valid = true;
                        App.getInstance().setCfgState(1);

                        return;
                    }

                    // Marks the failure without touching valid. The config state becomes 1 only
                    // for app keys starting with AdStrings.appKeyPrefix; for any other key it is
                    // not changed.
                    configResponse.code = -1;

                    if (AppUtils.getAppKey().startsWith(AdStrings.appKeyPrefix)) {
                        App.getInstance().setCfgState(1);
                    }
                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        String data = RcCodec.decryptFromBase64(response, RcCodec.defaultKey, ByteStringDecoder.decode(new byte[]{}, ""));
                        AdLogger.log(data);
                        ConfigResponse cfg = AppUtils.fromJson(data, ConfigResponse.class);

                        // On code 200 the parsed object replaces configResponse and is marked
                        // valid before data is read. data.c11 of 0 selects reward icon 0, any
                        // other value icon 1. A null data throws here and lands in the generic
                        // catch below, with configResponse already replaced.
                        if (cfg.code == 200) {
                            AdLogger.logDebug(ByteStringDecoder.decode(new byte[]{}, "") + data);
                            ConfigHelper.configResponse = cfg;
                            ConfigHelper.configResponse.valid = true;

                            if(ConfigHelper.configResponse.data.c11 == 0) {
                                App.getInstance().setRewardIcon(0);
                            } else {
                                App.getInstance().setRewardIcon(1);
                            }

                            App.getInstance().setCfgState(1);
                        } else if (cfg.code == 300) {
                            // Code 300 is only accepted in debug mode
                            if (AdLogger.debugEnabled) {
                                cfg.code = 200;

                                ConfigHelper.configResponse = cfg;
                                ConfigHelper.configResponse.valid = true;
                                App.getInstance().setCfgState(1);
                            } else {
                                // Outside debug mode a 300 reply leaves configResponse as it was
                                // and sets the state to -1.
                                App.getInstance().setCfgState(-1);
                            }
                        } else {
                            // Any other code is only logged; configResponse and the config state
                            // are unchanged.
                            AdLogger.log(data);
                        }
                    } catch (UnsupportedEncodingException e) {
                        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));

                        // Decryption failures follow the same app-key prefix rule as a failed
                        // request.
                        if (AppUtils.getAppKey().startsWith(AdStrings.appKeyPrefix)) {
                            App.getInstance().setCfgState(1);
                        }
                    } catch (Exception e) {
                        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));

                        if (AppUtils.getAppKey().startsWith(AdStrings.appKeyPrefix)) {
                            App.getInstance().setCfgState(1);
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendEvent with an empty detail string.
     */
    public static void reportEvent(String eventType, int value) {
        sendEvent(eventType, value, "");
    }

    /**
     * Posts only when the config is valid and data.c01 equals 1. The reply is decrypted just for
     * logging, and a failed request is only logged, so nothing here changes shared state.
     */
    public static void sendEvent(String eventType, int value, String detail) {
        if(!isConfigValid()) {
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Example: a valid config whose data.c01 is 0 reaches the else branch and sends nothing.
        if(configResponse != null && configResponse.data != null && configResponse.data.c01 == 1) {
            JSONObject bodyDict = new JSONObject();
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), eventType);
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), value);
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), detail);
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), getDeviceId());
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), AppUtils.getAppKey());
            bodyDict.put(ByteStringDecoder.decode(new byte[]{}, ""), AppUtils.getVersionName());
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + bodyDict.toJSONString());

            try {
                String str = RcCodec.encryptToBase64((bodyDict.toJSONString()), RcCodec.defaultKey, ByteStringDecoder.decode(new byte[]{}, ""));
                OkHttpUtils.postString().url(AdStrings.eventUrl).content(str).mediaType(MediaType.parse(ByteStringDecoder.decode(new byte[]{}, ""))).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        AdLogger.log(response + ByteStringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String data = RcCodec.decryptFromBase64(response, RcCodec.defaultKey, ByteStringDecoder.decode(new byte[]{}, ""));
                            AdLogger.log(data + ByteStringDecoder.decode(new byte[]{}, ""));
                        } catch (UnsupportedEncodingException e) {
                            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Only updates local floating-view state through onEventTracked; nothing is sent over the
     * network.
     */
    public static void logEvent(String eventType, int value) {
        onEventTracked(eventType, value, "", "");
    }

    public static void trackEvent(String eventType, int value, String detail) {
        onEventTracked(eventType, value, detail, "");
    }

    /**
     * Example: eventKeyOne with value 1 while the view is installed hides it and clears
     * floatingEnabled. The next call, whatever its name or value, makes the view visible again and
     * sets floatingEnabled to true.
     */
    public static void onEventTracked(String eventName, int eventValue, String detail, String adId) {
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + eventName +
                ByteStringDecoder.decode(new byte[]{}, "") + eventValue +
                ByteStringDecoder.decode(new byte[]{}, "") + detail +
                ByteStringDecoder.decode(new byte[]{}, "") + adId);

        // Hide the floating view while one of these events is shown, show it again on the next event
        if (floatingEnabled) {
            if (eventName.equals(PrefKeys.eventKeyOne) || eventName.equals(PrefKeys.eventKeyTwo)) {
                if (eventValue == 1 && FloatingX.isInstalled(PrefKeys.floatingViewTag)) {
                    View view = FloatingX.control(PrefKeys.floatingViewTag).getView();

                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    floatingEnabled = false;
                }
            }
        } else {
            // If the view is no longer installed, floatingEnabled stays false and the check
            // repeats on the next event.
            if (FloatingX.isInstalled(PrefKeys.floatingViewTag)) {
                View view = FloatingX.control(PrefKeys.floatingViewTag).getView();

                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                floatingEnabled = true;
            }
        }

        // Runs for every event name, so values 1 and 4 from any event change floatingShown.
        if (eventValue == 1) {
            floatingShown = true;
        } else if (eventValue == 4) {
            floatingShown = false;
        }
    }

    // Prefers the OAID, then a stored id, then a new random UUID
    public static String getDeviceId() {
        SharedPreferences pref = AppUtils.getContext().getSharedPreferences(AppUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
        String devId = "";

        if (DeviceID.supportedOAID(App.getInstance())) {
            devId = DeviceIdentifier.getOAID(App.getInstance());
        }

        if (TextUtils.isEmpty(devId)) {
            devId = pref.getString(ByteStringDecoder.decode(new byte[]{}, ""), null);

            if (TextUtils.isEmpty(devId)) {
                devId = UUID.randomUUID().toString();
            }
        }

        // The chosen id is stored on every call. This lets a generated UUID be reused next time,
        // while an available OAID overwrites any earlier stored id.
        if (!TextUtils.isEmpty(devId)) {
            pref.edit().putString(ByteStringDecoder.decode(new byte[]{}, ""), devId).apply();
        }

        return devId;
    }
}
