package com.fenvozo.stovesdkcore.iab.google;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class Purchase {
    public String getDeveloperPayload() { return null; }
    public String getOrderId() { return null; }
    public String getToken() { return null; }
}
