package cn.jpush.android.api;

import android.content.Context;

// Stand-in for the JPush Android SDK, which no registry serves.
public class JPushInterface {

    public static void init(Context context) {
    }
}
