/*
 * Shares a post to a Facebook feed and reports the result to a callback. onCreate reads the five
 * share fields from intent extras; if an active session is already open it shows the feed web
 * dialog at once, otherwise it opens a session and waits for call() to show the dialog once the
 * session opens. Outcomes are reported as a boolean to the callback from
 * GameviewHandlerUtils.getShareCallBack(), when one is set, and then the activity finishes.
 * feedDialogRequested decides where onActivityResult sends results, and the lifecycle methods
 * forward each event to the UiLifecycleHelper.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.restfb.util.StringUtils;

import java.util.Arrays;

public class ShareActivity extends Activity implements Session.StatusCallback {

	/**
	 * Static so that the static nested GpProgressDialog can use it as its log tag.
	 */
	private static String TAG = ShareActivity.class.getSimpleName();
	/**
	 * Built with a null status callback; session state changes reach call() instead, through the
	 * callback passed to openActiveSession.
	 */
	private UiLifecycleHelper uiHelper;

	/**
	 * Holds the share fields from the launching intent; an absent extra stays null and is left out
	 * of the dialog parameters.
	 */
	private FaceBookShare faceBookShare;

	private GpProgressDialog gpProgressDialog;

	// Set once a session is open and the feed dialog has been requested
	private boolean feedDialogRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();

		faceBookShare = new FaceBookShare();
		faceBookShare.name = intent.getStringExtra("name");
		faceBookShare.caption = intent.getStringExtra("caption");
		faceBookShare.description = intent.getStringExtra("description");
		faceBookShare.link = intent.getStringExtra("link");
		faceBookShare.picture = intent.getStringExtra("picture");
		// Made non-cancelable, so the back key does not dismiss it.
		gpProgressDialog = new GpProgressDialog(this);
        gpProgressDialog.setCancelable(false);
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		// With an already open session, login is skipped. Otherwise openActiveSession may show the
		// login UI (allowLoginUI is true) and reports each state change to call().
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			feedDialogRequested = true;
			publishFeedDialog();
		} else {
			Session.openActiveSession(this, true, Arrays.asList("email",
					"public_profile", "user_friends"), this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the feed dialog is requested, results belong to the FacebookDialog pending call
		// tracked by uiHelper. Before that they come from login and must go to the active session
		// so it can finish opening.
		if (feedDialogRequested) {
			uiHelper.onActivityResult(requestCode, resultCode, data,
					new FacebookDialog.Callback() {
						@Override
						public void onError(
								FacebookDialog.PendingCall pendingCall,
								Exception error, Bundle data) {
							Log.e("Activity",
									String.format("Error: %s", error.toString()));

							// The callback is looked up when the result arrives and may be null;
							// the activity still finishes.
							ShareCallBack sharecallback = GameviewHandlerUtils
									.getShareCallBack();
							if (sharecallback != null)
								sharecallback.callBack(false);
							ShareActivity.this.finish();
						}

						@Override
						public void onComplete(
								FacebookDialog.PendingCall pendingCall,
								Bundle data) {
							Log.i("Activity", "Success!");
							ShareCallBack sharecallback = GameviewHandlerUtils
									.getShareCallBack();
							// For example, a gesture of "cancel" with didComplete true reports
							// false, while didComplete false with a post id of "123" reports true.
							boolean didComplete = FacebookDialog
									.getNativeDialogDidComplete(data);
							String completionGesture = FacebookDialog
									.getNativeDialogCompletionGesture(data);
							String postID = FacebookDialog
									.getNativeDialogPostId(data);
							Log.i("Activity", "completionGesture:"
									+ completionGesture);
							if (sharecallback != null) {

								// A "post" gesture reports success. Otherwise a dialog that completed
								// reports false, and one that did not reports success only with a
								// non-blank post id; without one no callback is made at all.
								if ("post".equalsIgnoreCase(completionGesture)) {
									Log.i("Activity", "Success true!");
									sharecallback.callBack(true);
								} else if (didComplete) {
									Log.i("Activity", "Success false!");
									sharecallback.callBack(false);
								} else {

									if (!StringUtils.isBlank(postID)) {
										Log.i("Activity", "Success true!");
										sharecallback.callBack(true);
									}
								}
								Log.i("Activity", "Success finish!");

							}
							// Runs whether or not a callback was made.
							ShareActivity.this.finish();
						}
					});

		} else {

			if (Session.getActiveSession() != null) {
				Session.getActiveSession().onActivityResult(this, requestCode,
						resultCode, data);
			}
		}
	}

    
	/**
	 * Returns this activity, which serves as the context for the feed dialog builder.
	 */
	public Activity getActivity() {
		return this;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// An opened session shows the feed dialog. A closed one (login cancelled or failed) reports
		// false and finishes.
		if (session.isOpened()) {
			Log.d("DEV ADD", "onSessionChange");
			if(!gpProgressDialog.isShowing()){
				  gpProgressDialog.cancel();
			}
			// The flag is set before the dialog is shown, so later activity results go to uiHelper
			// rather than to the session.
			feedDialogRequested = true;
			publishFeedDialog();

		} else if (session.isClosed()) {
			ShareCallBack sharecallback = GameviewHandlerUtils.getShareCallBack();
			if (sharecallback != null)
				sharecallback.callBack(false);
			finish();
		}

	}

	/**
	 * Both callers reach this only with an open active session, which the builder uses. Only
	 * non-null fields are put into params.
	 */
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		if (faceBookShare.name != null)
			params.putString("name", faceBookShare.name);
		if (faceBookShare.caption != null)
			params.putString("caption", faceBookShare.caption);
		if (faceBookShare.description != null)
			params.putString("description", faceBookShare.description);
		if (faceBookShare.link != null)
			params.putString("link", faceBookShare.link);
		if (faceBookShare.picture != null)
			params.putString("picture", faceBookShare.picture);

		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(getActivity(),
				Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						ShareCallBack sharecallback = GameviewHandlerUtils
								.getShareCallBack();
						// Without an error, a "post_id" in values reports true and its absence
						// reports false. A cancel exception and any other error both report false,
						// and each branch finishes the activity.
						if (error == null) {

							final String postId = values.getString("post_id");
							if (postId != null) {

								if (sharecallback != null)
									sharecallback.callBack(true);
								ShareActivity.this.finish();
							} else {
								if (sharecallback != null)
									sharecallback.callBack(false);
								ShareActivity.this.finish();
							}

						} else if (error instanceof FacebookOperationCanceledException) {
							if (sharecallback != null)
								sharecallback.callBack(false);
							ShareActivity.this.finish();
						} else {
							if (sharecallback != null)
								sharecallback.callBack(false);
							ShareActivity.this.finish();
						}
					}

				}).build();
		feedDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle event is forwarded to uiHelper so it can track pending dialog calls.
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// Removes this activity as a status callback so later session changes do not reach a
		// destroyed activity.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().removeCallback(this);
	}

	private class FaceBookShare {
		String name;
		String caption;
		String description;
		String link;
		String picture;

		@Override
		public String toString() {
			return "FaceBookShare [name=" + name + ", caption=" + caption
					+ ", description=" + description + ", link=" + link
					+ ", picture=" + picture + "]";
		}

	}

	/**
	 * Logs each cancel with TAG; cancel(int) logs the code, then calls cancel(), which logs again
	 * before the normal cancel.
	 */
	private static final class GpProgressDialog extends ProgressDialog {
		public GpProgressDialog(Context context) {
			super(context);
		}

		public void cancel(int code) {
			Log.d(TAG, String.format("GpProgressDialog.cancel() %s", code));
			this.cancel();
		}

		@Override
		public void cancel() {
			Log.d(TAG, "ProgressDialog.cancel()");
			super.cancel();
		}
	}

}
