/*
 * A private id and name without accessors, reachable only through reflection.
 */
package com.fenvozo.stovesdkcore.models.facebook;

public class FBUserInfo {
    private String id;
    private String name;
}
