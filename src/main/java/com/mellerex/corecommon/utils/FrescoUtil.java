package com.mellerex.corecommon.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtil {

    /** Loads a web image (a null url shows the placeholder). */
    public static void setHttpPic(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }

    /** Shows a drawable resource through Fresco (res:///id). */
    public static void setResPic(int resId, SimpleDraweeView view) {
        view.setImageURI(Uri.parse("res:///" + resId));
    }
}
