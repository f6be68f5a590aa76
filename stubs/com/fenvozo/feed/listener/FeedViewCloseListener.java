/*
 * Replacement for the maker's feed listener, which no registry serves: what the game hands in to
 * hear that a feed or community window closed.
 */
package com.fenvozo.feed.listener;

public interface FeedViewCloseListener {
    void onClose();
}
