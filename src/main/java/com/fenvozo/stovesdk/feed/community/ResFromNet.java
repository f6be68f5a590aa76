package com.fenvozo.stovesdk.feed.community;

/**
 * Hears CommunityNetwork's replies by request id: onResponse a success, onErrorResponse a reply
 * with an error code, onCommonError a network error.
 */
public interface ResFromNet {
	void onResponse(int reqId, Object object);
	void onErrorResponse(int reqId, Object error);
	void onCommonError(int reqId, Object error);
}
