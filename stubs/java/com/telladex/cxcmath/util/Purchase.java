package com.telladex.cxcmath.util;

/** The billing stand-in's purchase (see IabHelper) of one SKU. */
public class Purchase {

    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
