// Stand-in for Play in-app billing's Purchase.
package com.pelrarel.allforchat.aidl;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
