// Stand-in for Google Mobile Ads' AdRequest; carries no real request.
package com.google.android.gms.ads;

public class AdRequest {

    private final int gender;

    private AdRequest(int gender) {
        this.gender = gender;
    }

    public static class Builder {
        private int gender;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(gender);
        }
    }
}
