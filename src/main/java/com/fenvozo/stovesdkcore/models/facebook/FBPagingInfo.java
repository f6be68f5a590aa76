/*
 * Previous and next paging strings with no accessors, so only reflection can reach them.
 */
package com.fenvozo.stovesdkcore.models.facebook;

public class FBPagingInfo {
    private String previous;
    private String next;
}
