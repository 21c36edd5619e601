/*
 * Static Context holder, null until init is first called.
 */
package com.mellerex.netcommon.net;

import android.content.Context;

public class NetManager {

    public static Context mContext;

    public static void init(Context application) {
        mContext = application;
    }
}
