package com.lc.mingjianguser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lc.mingjianguser.util.BigDecimalUtils;
import com.lc.mingjianguser.util.TimeDateUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {

    /**
     * The app's WeChat id (a placeholder: no WeChat app is registered for this build).
     */
    public static final String APP_ID = "wx0000000000000000";

    public static BaseApplication INSTANCE;
    public static IWXAPI mWxApi;
    /**
     * How AddressActivity behaves: "1" manage the addresses, "2" pick one for an order.
     */
    public static String addressType = "1";

    /**
     * Live activities, oldest first; kept by the lifecycle callbacks below.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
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
        });
        Fresco.initialize(this);
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * Finishes every live activity of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 6 to 20 characters ("请输入6到20位密码").
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    /**
     * Masks the middle four digits of a mobile: 13812345678 gives 138****5678. Shorter values are
     * returned unchanged.
     */
    public static String MobileXing(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Drops every character that is not a letter, a digit, a space or the name dot "·", so a name
     * passes when the result equals it.
     */
    public static String stringFilter(String str) {
        return str == null ? "" : str.replaceAll("[^\\p{L}\\p{N} ·]", "");
    }

    private static Date parse(String time, String pattern) {
        try {
            return TimeDateUtils.string2Date(time, pattern);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Compares two times read with the mode's pattern: "1" yyyy-MM-dd HH:mm (a date alone, as the
     * release forms keep a date, reads as its 00:00), "3" yyyy-MM-dd, "4" HH (text after the
     * pattern, such as ": 00", is ignored). Returns 1 when end is before start, 2 when they are
     * equal, 3 when end is after start, 0 when either cannot be read.
     */
    public static int getTimeCompareSize(String startTime, String endTime, String mode) {
        Date start = read(startTime, mode);
        Date end = read(endTime, mode);
        if (start == null || end == null) {
            return 0;
        }
        int c = end.compareTo(start);
        return c < 0 ? 1 : c == 0 ? 2 : 3;
    }

    private static Date read(String time, String mode) {
        switch (mode) {
            case "3":
                return parse(time, "yyyy-MM-dd");
            case "4":
                return parse(time, "HH");
            default:
                Date date = parse(time, "yyyy-MM-dd HH:mm");
                return date != null ? date : parse(time, "yyyy-MM-dd");
        }
    }

    /**
     * Hours from start to end, both yyyy-MM-dd HH:mm (a date alone reads as its 00:00); "0" when
     * either cannot be read.
     */
    public static String getTimeDifferenceHour(String startTime, String endTime) {
        Date start = read(startTime, "1");
        Date end = read(endTime, "1");
        if (start == null || end == null) {
            return "0";
        }
        return String.valueOf((end.getTime() - start.getTime()) / 3600000.0);
    }

    /**
     * Working hours of a job that runs every day from startDate to endDate (yyyy-MM-dd, both days
     * counted), from startHour to endHour each day (HH, e.g. "08: 00"); "0" when any cannot be read.
     */
    public static String getTimeDifferenceHour(String startDate, String endDate, String startHour, String endHour) {
        Date d1 = parse(startDate, "yyyy-MM-dd");
        Date d2 = parse(endDate, "yyyy-MM-dd");
        Date h1 = parse(startHour, "HH");
        Date h2 = parse(endHour, "HH");
        if (d1 == null || d2 == null || h1 == null || h2 == null) {
            return "0";
        }
        long days = Math.round((d2.getTime() - d1.getTime()) / 86400000.0) + 1;
        return String.valueOf(days * (h2.getTime() - h1.getTime()) / 3600000.0);
    }

    /**
     * Rounds a number to one decimal place, half up: "8.25" gives "8.3", "9" gives "9.0".
     */
    public static String changeDecimalOne(String number) {
        try {
            return BigDecimalUtils.round(number, 1);
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /**
     * Values kept across starts. Each defaults to "" except IsOne (first launch), which is true.
     */
    public static class BasePreferences {

        private static SharedPreferences sp() {
            return INSTANCE.getSharedPreferences("base_preferences", Context.MODE_PRIVATE);
        }

        private static void save(String key, String value) {
            sp().edit().putString(key, value).apply();
        }

        private static String read(String key) {
            return sp().getString(key, "");
        }

        public static void saveUID(String uid) {
            save("UID", uid);
        }

        public static String readUID() {
            return read("UID");
        }

        public static void saveRen(String ren) {
            save("Ren", ren);
        }

        public static String readRen() {
            return read("Ren");
        }

        public static void saveType(String type) {
            save("Type", type);
        }

        public static String readType() {
            return read("Type");
        }

        public static void savePhone(String phone) {
            save("Phone", phone);
        }

        public static String readPhone() {
            return read("Phone");
        }

        public static void saveCurrentLat(String lat) {
            save("CurrentLat", lat);
        }

        public static String readCurrentLat() {
            return read("CurrentLat");
        }

        public static void saveCurrentLon(String lon) {
            save("CurrentLon", lon);
        }

        public static String readCurrentLon() {
            return read("CurrentLon");
        }

        public static void saveAddressstr(String address) {
            save("Addressstr", address);
        }

        public static String readAddressstr() {
            return read("Addressstr");
        }

        public static void saveIsOne(boolean isOne) {
            sp().edit().putBoolean("IsOne", isOne).apply();
        }

        public static boolean isIsOne() {
            return sp().getBoolean("IsOne", true);
        }
    }
}
