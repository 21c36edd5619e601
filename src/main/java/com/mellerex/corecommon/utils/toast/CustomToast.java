/*
 * Shows a long-duration Toast using the Application from Tools.getApplicationByReflection, so
 * callers need no Context; null or empty messages show nothing.
 */
package com.mellerex.corecommon.utils.toast;

import android.text.TextUtils;
import android.widget.Toast;

import com.mellerex.corecommon.utils.Tools;

public class CustomToast {

    /**
     * 普通Toast
     *
     * @param msg 消息
     */
    public static void normalToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        //把application传进函数了
        Toast.makeText(Tools.getApplicationByReflection(), msg, Toast.LENGTH_LONG).show();
    }


}
