/*
 * Runs the share screen under Robolectric and walks it through Facebook's pages as FacebookPages
 * answers them: the login first, since no session is open, then the feed dialog, then a post. The
 * callback is registered before the activity is built, so the screen's result reaches it.
 */
package com.seltalix.sdk;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FacebookPages;

/**
 * Starts the share screen with a sample intent and no Facebook session open; the stand-in for
 * Facebook's pages logs in and posts. Prints the login and feed pages' URLs and the callback's result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

	@Test
	public void share() {
		GameviewHandlerUtils.setShareCallBack(new ShareCallBack() {
			@Override
			public void callBack(boolean success) {
				System.out.println("callback: " + success);
			}
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("name", "Hero of the week")
				.putExtra("caption", "Level 40 reached")
				.putExtra("description", "A new high score")
				.putExtra("link", "https://example.com/game")
				.putExtra("picture", "https://example.com/hero.png");
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		// This must come before url(): until the login's result is handed back, the open page is
		// the login page, not the feed dialog.
		System.out.println("login page: " + FacebookPages.answerLogin(activity));
		System.out.println("feed dialog: " + FacebookPages.url());
		FacebookPages.post();
		System.out.println("finished: " + activity.isFinishing());
	}
}
