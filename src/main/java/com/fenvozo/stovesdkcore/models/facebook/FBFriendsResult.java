/*
 * Maps a Facebook friends response through Gson, turning the "data" array into the friends list
 * beside the "summary" and "paging" objects. Any field whose key is absent from the JSON stays
 * null.
 */
package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FBFriendsResult {
    
    @SerializedName("summary")
    private FBSummaryInfo summary;
    
    @SerializedName("paging")
    private FBPagingInfo paging;
    
    @SerializedName("data")
    private List<FBUserInfo> friends;

    public List<FBUserInfo> getFriends() {
        return friends;
    }
    public void setFriends(List<FBUserInfo> friends) {
        this.friends = friends;
    }
    public FBPagingInfo getPaging() {
        return paging;
    }
    public void setPaging(FBPagingInfo paging) {
        this.paging = paging;
    }
    public FBSummaryInfo getSummary() {
        return summary;
    }
    public void setSummary(FBSummaryInfo summary) {
        this.summary = summary;
    }
}
