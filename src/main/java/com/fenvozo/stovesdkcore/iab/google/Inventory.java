package com.fenvozo.stovesdkcore.iab.google;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class Inventory {
    public Purchase getPurchase(String sku) { return null; }
    public boolean hasPurchase(String sku) { return false; }
}
