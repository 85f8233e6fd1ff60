// Stand-in for the AdMob client (the ad service can't be had here): an ad request, which carries
// nothing to the stand-in.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
