/*
 * Stand-in for Facebook's own pages, its login page and its feed dialog page: a sign-in and social
 * service, not rebuilt here. Under Robolectric no page loads, so this answers each page the way the
 * page ends, by handing the dialog's WebViewClient the redirect that the page makes. For the login it
 * also does the host's part: it runs the SDK's LoginActivity from the intent that the screen started
 * for result and hands that activity's result back to the screen.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.LoginActivity;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public final class FacebookPages {

	private FacebookPages() {
	}

	/**
	 * Logs in through the login that {@code activity} started, with a new token, and hands the result
	 * back. Returns the URL of the login page.
	 */
	public static String answerLogin(Activity activity) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, started.intent);
		shadowOf(login.get()).setCallingPackage(activity.getPackageName());
		login.setup();
		idle();
		String url = url();
		// Login here always succeeds with a random token expiring in 3600 seconds, whereas
		// Facebook's real login page waits for the user to sign in or cancel.
		answer("fbconnect://success#access_token=" + UUID.randomUUID() + "&expires_in=3600");
		ShadowActivity result = shadowOf(login.get());
		shadowOf(activity).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
		idle();
		return url;
	}

	/** Posts on the open feed page, under a new post id. */
	public static void post() {
		// This always posts, under a random id, whereas the real feed dialog posts only when the
		// user confirms.
		answer("fbconnect://success?post_id=" + UUID.randomUUID());
	}

	/** Ends the open page with the redirect {@code url}, as the page would. */
	public static void answer(String url) {
		WebView page = page();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		idle();
	}

	/** The URL that the open page loaded. */
	public static String url() {
		return shadowOf(page()).getLastLoadedUrl();
	}

	private static WebView page() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = dialog == null ? null : find(dialog.getWindow().getDecorView());
		if (page == null || !dialog.isShowing()) {
			throw new IllegalStateException("no Facebook page is open");
		}
		return page;
	}

	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
