package com.dradenix.mjweather.activity.liveview;

/**
 * The comment image listener of the H5 comment list: the same as the comment list's.
 */
class CommentImageLoadingListener extends CommentImageLoadListener {

    CommentImageLoadingListener(CommentForH5Adapter adapter) {
        super(adapter);
    }
}
