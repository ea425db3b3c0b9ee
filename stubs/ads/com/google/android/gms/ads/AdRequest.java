// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: only the builder that
// Calculator and QuickBill call.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
