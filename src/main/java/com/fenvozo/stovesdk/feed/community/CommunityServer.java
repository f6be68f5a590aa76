/*
 * Holds the endpoint names, response keys, error texts and timeout used by the community network
 * code, and builds versioned URLs under the play API base. CommunityNetworkManager extends this
 * class to use these constants and getUrl without qualification.
 */
package com.fenvozo.stovesdk.feed.community;

import com.fenvozo.stovesdk.feed.network.App;

public class CommunityServer {
    //api
    public static final String API_ROOT_GAMEINFO = "/gameinfo";
    
    /**
     * Request timeout in milliseconds: 1000 * 15 = 15000, that is, 15 seconds.
     */
    public static final int RESPONSE_TIME_OUT = 1000 * 15;

    public static final int CODE_SUCCESS = 0;
    /**
     * Endpoint names are appended as the last path part of a URL, either straight after
     * App.QOS_API or as the type argument of getUrl.
     */
    public static final String API_FEED_INFO = "FeedInfo";
    public static final String API_CREATE_FEED = "CreateFeed";
    public static final String API_UPDATE_FEED = "UpdateFeed";
    public static final String API_URL_PREVIEW = "UrlPreview";
    public static final String API_RECOMMEDND_TAG_LIST = "RecommendTagList";
    public static final String API_TAG_GROUP_LIST = "TagGroupList";
	public static final String API_TAG_GROUP_INFO = "TagGroupInfo";
    public static final String API_CREATE_FEED_IMAGE = "CreateFeedImage";
    public static final String API_CREATE_FEED_MEDIA = "CreateFeedMedia";
    public static final String API_REMOVE_FEED_MEDIA = "RemoveFeedMedia";
    public static final String API_MEDIA_PREVIEW = "MediaPreview";
	public static final String API_CREATE_CHARACTER_IMAGE = "CreateCharacterImage";

    public static final String API_GET_FEED_ACCESS_TOKEN = "GetFeedAccessToken";
    public static final String API_GET_ONLINE_ACCESS_TOKEN = "GetOnlineAccessToken";
    public static final String API_GET_RE_ONLINE_ACCESS_TOKEN = "GetReOnlineAccessToken";

    /**
     * Holds the same value as API_GET_FEED_ACCESS_TOKEN, so both names give the same path.
     */
    public static final String OLD_API_GET_FEED_ACCESS_TOKEN = "GetFeedAccessToken";

    //key
    public static final String KEY_RETURN_CODE = "return_code";
    public static final String KEY_RETURN_MESSAGE = "return_message";
    public static final String KEY_RETURN_CONTEXT = "context";
    
    //error message
    public static final String ERROR_EMPTY_ACCESS_TOKEN = "ERROR - empty access token";
    public static final String ERROR_EMPTY_REFRESH_TOKEN = "ERROR - empty refresh token";
    public static final String ERROR_EMPTY_RESPONSE = "ERROR - empty response";
    public static final String ERROR_INVALID_RESPONSE = "ERROR - invalid reposne";
    public static final String ERROR_NEGATIVE_TIME = "ERROR - negative time";

    public CommunityServer() {
    }

    /**
     * Joins the base, the sub-root, a fixed "/v1/" and the endpoint name. For example,
     * ("/gameinfo", "CreateCharacterImage") gives App.PLAY_STOVE_API +
     * "/gameinfo/v1/CreateCharacterImage". No slash is added before subRoot, so subRoot must carry
     * its own.
     */
    public static String getUrl(String subRoot, String type) {
        return App.PLAY_STOVE_API + subRoot + "/v1/" + type;
    }
}
