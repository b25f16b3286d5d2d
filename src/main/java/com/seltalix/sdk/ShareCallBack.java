/*
 * Single-method listener; the tests see true only after a post.
 */
package com.seltalix.sdk;

/**
 * Told by {@link ShareActivity} whether the story was shared.
 */
public interface ShareCallBack {
	void callBack(boolean success);
}
