// Stand-in for Google Play services' AdSize: just the two banner sizes the app picks from.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * No width or height, unlike the library's sizes.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
