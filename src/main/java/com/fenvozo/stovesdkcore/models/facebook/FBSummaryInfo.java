/*
 * A single private total_count without accessors, reachable only by reflection.
 */
package com.fenvozo.stovesdkcore.models.facebook;

public class FBSummaryInfo {
    private int total_count;
}
