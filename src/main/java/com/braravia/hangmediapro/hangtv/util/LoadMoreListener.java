package com.braravia.hangmediapro.hangtv.util;

/**
 * Called by a paged list when its end comes into view.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
