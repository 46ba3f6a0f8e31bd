// Stand-in for Google Play services' AdRequest: an empty request, nothing is ever sent.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
