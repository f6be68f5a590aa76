package com.fenvozo.stovesdkcore.iab.google;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class IabResult {
    public boolean isSuccess() { return false; }
    public boolean isFailure() { return true; }
}
