package com.telladex.cxcmath.util;

import java.util.HashMap;
import java.util.Map;

/** The billing stand-in's inventory (see IabHelper): the purchases it holds, by SKU. */
public class Inventory {

    Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
