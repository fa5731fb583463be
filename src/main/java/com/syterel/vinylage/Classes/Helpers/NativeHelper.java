/*
 * Exposes one native string getter; its library loads at class initialization.
 */
package com.syterel.vinylage.Classes.Helpers;

public class NativeHelper {

    public static native String getAdMobBannerUnitId();

    static {
        System.loadLibrary("native-lib");
    }
}
