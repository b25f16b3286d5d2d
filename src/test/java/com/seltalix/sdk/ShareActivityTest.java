/*
 * Drives ShareActivity under Robolectric with a recording callback through four cases: the login
 * path, a cancelled login, an already open session and a missing callback. Each test starts the
 * screen from the same intent, answers Facebook's pages through FacebookPages, then checks what
 * the callback heard and that the screen finishes.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.FacebookPages;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/**
	 * Every callback outcome in order, so a doubled or late report shows up as an extra entry.
	 */
	private final List<Boolean> results = new ArrayList<Boolean>();

	@Before
	public void registerCallBack() {
		GameviewHandlerUtils.setShareCallBack(new ShareCallBack() {
			@Override
			public void callBack(boolean success) {
				results.add(success);
			}
		});
	}

	/**
	 * The callback and the active session are static and outlive a test; the session's token is
	 * cleared before the session is dropped, so the next test starts logged out.
	 */
	@After
	public void reset() {
		GameviewHandlerUtils.setShareCallBack(null);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);
	}

	private static ActivityController<ShareActivity> start() {
		// There is no description extra, and the login test checks that none reaches the feed URL.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("name", "High score").putExtra("caption", "Level 40")
				.putExtra("link", "https://example.com/game").putExtra("picture", "https://example.com/hero.png");
		return Robolectric.buildActivity(ShareActivity.class, intent).setup();
	}

	/**
	 * An active session lets the screen skip the login and open the feed dialog at once.
	 */
	private static void openSession() {
		Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(),
				AccessToken.createFromExistingAccessToken("open-token", null, null, null, null), null);
	}

	@Test
	public void logsInThenSharesTheIntentsStory() {
		ActivityController<ShareActivity> screen = start();
		ShareActivity activity = screen.get();
		String login = FacebookPages.answerLogin(activity);
		assertTrue(login, login.contains("scope=email%2Cpublic_profile%2Cuser_friends"));

		String url = FacebookPages.url();
		assertTrue(url, url.contains("/dialog/feed?"));
		assertTrue(url, url.contains("name=High%20score") && url.contains("caption=Level%2040")
				&& url.contains("link=https%3A%2F%2Fexample.com%2Fgame") && url.contains("picture="));
		assertFalse(url, url.contains("description"));
		FacebookPages.post();
		assertEquals(Arrays.asList(true), results);
		assertTrue(activity.isFinishing());

		// The finished screen leaves no callback on the session that outlives it.
		screen.pause().stop().destroy();
		// Closing the session and idling the main looper would run any session callback that the
		// destroyed screen left behind; the list must still hold a single true.
		Session.getActiveSession().close();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(true), results);
	}

	@Test
	public void cancelledLoginReportsFalseAndFinishes() {
		ShareActivity activity = start().get();
		// Hands RESULT_CANCELED back for the login the screen started, as when the user backs out.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(false), results);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openSessionShowsTheFeedAtOnceAndOnlyAPostReportsTrue() {
		// A success redirect without post_id, a cancel, and a success carrying an error code all
		// count as no post and report false.
		String[] answers = { "fbconnect://success", "fbconnect://cancel",
				"fbconnect://success?error_code=100&error_message=failed" };
		for (String answer : answers) {
			openSession();
			ShareActivity activity = start().get();
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
			assertTrue(FacebookPages.url().contains("access_token=open-token"));
			FacebookPages.answer(answer);
			assertTrue(answer, activity.isFinishing());
		}
		assertEquals(Arrays.asList(false, false, false), results);
	}

	@Test
	public void finishesWithoutARegisteredCallBack() {
		GameviewHandlerUtils.setShareCallBack(null);
		openSession();
		ShareActivity activity = start().get();
		FacebookPages.post();
		assertTrue(activity.isFinishing());
	}
}
