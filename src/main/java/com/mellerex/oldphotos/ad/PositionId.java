/*
 * Constant ad position ids; SPLASH_POS_ID is the splash screen's id.
 */
package com.mellerex.oldphotos.ad;

public class PositionId {

    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";//开屏id
}
