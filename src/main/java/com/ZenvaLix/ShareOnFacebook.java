/*
 * Shares the image Pixerist/Pixerist_share.jpg from external storage on Facebook. If the Facebook
 * app can show its share dialog, onCreate hands the decoded photo to that dialog and finishes.
 * Otherwise it shows its own screen, restores a stored token and fetches the user's name in the
 * background. share logs in through AuthorizeListener when the session is invalid, and then or
 * directly postPhoto uploads the JPEG-encoded bytes while PhotoUploadListener closes the wait
 * dialog. Tokens are kept in the private "facebook-credentials" preferences, and the lifecycle
 * methods forward to UiLifecycleHelper so a pending share dialog can report back.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.widget.FacebookDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import com.PixeristFX.R;
import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ShareOnFacebook extends Activity {
	/**
	 * Permission list sent with every authorize call here.
	 */
	private static final String[] PERMISSIONS =new String[] {"publish_stream"};
	
	Button logoutButton; 
	private UiLifecycleHelper lifecycleHelper;
	/**
	 * Shown by postPhoto and dismissed by PhotoUploadListener.
	 */
	ProgressDialog progressDialog;
	String userId;
	String userName;
	TextView usernameView;
	String facebookMessage;
	/**
	 * Created only when the share dialog is unavailable; share, logout and postPhoto depend on it.
	 */
	Facebook facebook;
	/**
	 * Read from the text field when share is tapped and sent with the photo.
	 */
	private String caption;
	private EditText captionInput;
	/**
	 * Hands session state changes to onSessionStateChanged, which only logs them.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback(this);

	final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			Log.i("Activity", "Logged in...");
		} else if (state.isClosed()) {
			Log.i("Activity", "Logged out...");
		}
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();


	}


	public void login() {
		// The answer reaches AuthorizeListener, which saves the token and then posts.
		facebook.authorize(ShareOnFacebook.this, PERMISSIONS, -1, new AuthorizeListener(this));
	}

	
	
	public boolean saveCredentials(Facebook facebook) {
		// Both values go into private preferences; commit writes synchronously and returns whether
		// it worked.
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).edit();
		editor.putString("access_token", facebook.getAccessToken());
		editor.putLong("expires_in", facebook.getAccessExpires());
		return editor.commit();
	}
	
	
	public void postPhoto() {
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pixerist" + File.separator + "Pixerist_share.jpg");
		// The file is decoded and then re-encoded below as JPEG at quality 100, so the whole image
		// sits in memory as a byte array.
		Bitmap bi = BitmapFactory.decodeFile(file.getPath());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		Bundle params = new Bundle();
		params.putString("access_token", facebook.getAccessToken());
		// Uses the legacy "photos.upload" method with a null graph path; the token, caption and
		// picture bytes travel as parameters.
		params.putString("method", "photos.upload");
		params.putString("caption" , caption);
		params.putByteArray("picture", data);
		
		AsyncFacebookRunner aRunner = new AsyncFacebookRunner(facebook);
		// The request runs asynchronously, and its outcome arrives at PhotoUploadListener.
		aRunner.request(null, params, "POST", new PhotoUploadListener(this), null);
		// The wait dialog stays up until PhotoUploadListener dismisses it.
		progressDialog = ProgressDialog.show(ShareOnFacebook.this, "", getString(R.string.aguarde));
	}


	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("facebook-credentials" , Context.MODE_PRIVATE);
		// A missing token reads as null and a missing expiry as 0; isSessionValid then reports
		// whether the stored pair is usable.
		facebook.setAccessToken(sharedPreferences.getString("access_token", null));
		facebook.setAccessExpires(sharedPreferences.getLong("expires_in", 0));
		return facebook.isSessionValid();
	}


	public void doNotShare(View view) {
		this.finish();
	}
	
	
	public void logout(View view) {
		if (!facebook.isSessionValid()) {
			// Without a session the button logs in; with one it clears the session and the stored
			// token.
			facebook.authorize(ShareOnFacebook.this , PERMISSIONS, -1, new AuthorizeListener(this));
		}else {
			// The token is cleared first, so saveCredentials stores the cleared state and the next
			// start has no session.
			facebook.getSession().closeAndClearTokenInformation();
			saveCredentials(facebook);
			logoutButton.setBackgroundResource(R.drawable.login);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the share dialog deliver its result through the lifecycle helper, and the login
		// started by authorize its answer to AuthorizeListener.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data, new ShareDialogCallback(this));
		facebook.authorizeCallback(requestCode, resultCode, data);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		lifecycleHelper = new UiLifecycleHelper(this, null);
		lifecycleHelper.onCreate(savedInstanceState);

		// True when the installed Facebook app can show the native photo share dialog.
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			String folder = Environment.getExternalStorageDirectory() + File.separator + "Pixerist" + File.separator;
			String fileName = "Pixerist_share.jpg";
			String filepath = folder + fileName;
			File file = new File(filepath);
			
			Bitmap img = BitmapFactory.decodeFile(filepath);
			
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			bitmaps.add(img);
			
			// The dialog gets the single decoded photo.
			FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(this)
		    .setApplicationName("Pixerist")
		    .addPhotos(Arrays.asList(img))
		    .build();
			
			
			// Tracking the pending call lets the lifecycle helper match the dialog's result; the
			// activity then finishes at once.
			lifecycleHelper.trackPendingDialogCall(shareDialog.present()); 
			finish();
		}else{			
			Log.v("ShareOnFacebook", "----------------- App do Facebook não está instalado, post normal");
			
	
			
			facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			
			
			// The stored token is restored before anything checks isSessionValid.
			restoreCredentials(facebook);
			
			// Must come before setContentView, as Android rejects window features requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	
			setContentView(R.layout.facebook_dialog);
			usernameView = (TextView)findViewById(R.id.username);
			logoutButton = (Button) findViewById(R.id.button_logout);
			
			// The profile is fetched off the UI thread. Any failure leaves userId and userName null.
			new Thread() {
				@Override
				public void run() {
					JSONObject user;
					try {
						// A blocking network request, which is why it runs on a separate thread.
						user = new JSONObject(facebook.request("me"));
						userId = user.getString("id");
						userName = user.getString("name");
					} catch (Exception e) {
					}
					// Views may be changed only on the UI thread, so the result is posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							usernameView.setText(userName);
							// A null name, whether from no session or a failed fetch, shows the
							// login image.
							if (userName == null) {
								logoutButton.setBackgroundResource(R.drawable.login);
							}else {
								logoutButton.setBackgroundResource(R.drawable.logout);
							}
						}
					});
				}
			}.start();
			
			facebookMessage = "Test wall post";
	        Intent intent = getIntent();
	        // The "facebookMessage" extra replaces the default text when present.
	        if(intent.getStringExtra("facebookMessage") != null){
	        	this.facebookMessage = intent.getStringExtra("facebookMessage");
	        }
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each lifecycle method passes its call to the helper so it can keep tracking a pending
		// share dialog.
		lifecycleHelper.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		lifecycleHelper.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycleHelper.onSaveInstanceState(outState);
	}


	public void share(View view) {
		captionInput = (EditText) findViewById(R.id.editText1);
		// The caption is read at tap time; with no valid session, login runs first and
		// AuthorizeListener posts after it succeeds.
		caption = captionInput.getText().toString();
		if (!facebook.isSessionValid()) {
			login();
		} else {
			postPhoto();
		}
	}

	/** Follows the Facebook session's state. */
	static class SessionStatusCallback implements Session.StatusCallback {
		private final ShareOnFacebook activity;

		SessionStatusCallback(ShareOnFacebook activity) {
			this.activity = activity;
		}

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Passes every change on unchanged.
			activity.onSessionStateChanged(session, state, exception);
		}
	}

	/** The login's answer: once authorized, the photo goes up. */
	static class AuthorizeListener implements Facebook.DialogListener {
		private final ShareOnFacebook activity;

		AuthorizeListener(ShareOnFacebook activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(Bundle values) {
			// The token is saved before posting so it is still stored after a failed upload.
			activity.saveCredentials(activity.facebook);
			activity.postPhoto();
		}

		@Override
		public void onFacebookError(FacebookError error) {
			// Errors only show a toast and leave the screen open so the user can try again.
			activity.showToast(error.getMessage());
		}

		@Override
		public void onError(DialogError error) {
			activity.showToast(error.getMessage());
		}

		@Override
		public void onCancel() {
			// Cancelling the login closes the screen.
			activity.finish();
		}
	}

	/** The upload's answer: the wait dialog closes, and the screen too once it went up. */
	static class PhotoUploadListener implements AsyncFacebookRunner.RequestListener {
		private final ShareOnFacebook activity;

		PhotoUploadListener(ShareOnFacebook activity) {
			this.activity = activity;
		}

		private void done(final String message, final boolean sent) {
			// Dismissing the dialog and showing the toast have to happen on the UI thread, so they
			// are posted there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					activity.showToast(message);
					if (sent) {
						activity.finish();
					}
				}
			});
		}

		@Override
		public void onComplete(String response, Object state) {
			// Every completed request counts as shared, and the screen closes.
			done(activity.getString(R.string.foto_compartilhada), true);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			// Failures keep the screen open with the error text shown.
			done(e.getMessage(), false);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			done(e.getMessage(), false);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			done(e.getMessage(), false);
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			done(e.getMessage(), false);
		}
	}

	/** The native share dialog's answer. */
	static class ShareDialogCallback implements FacebookDialog.Callback {
		private final ShareOnFacebook activity;

		ShareDialogCallback(ShareOnFacebook activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			// The native dialog's outcome is reported only as a toast.
			activity.showToast(activity.getString(R.string.foto_compartilhada));
		}

		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			activity.showToast(error.getMessage());
		}
	}
}
