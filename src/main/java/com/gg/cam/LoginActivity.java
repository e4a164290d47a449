/*
 * Signs a user in to the online camera service and passes the resulting device list on to
 * MainActivity. login(View) checks the form, then login() sends the request to the OnlineService
 * singleton and starts a 10-second timeout. The service answers through the callback methods: a
 * success result continues with doRegWanService, the monitor-server callback asks for the device
 * list, and slot 0 of that list opens MainActivity through goDevice. The isDoLogin flag, shared
 * with ForgotTask, tells the result callback whether a reply belongs to a login or to a
 * forgotten-password request. onResume must run before any button is used, because it sets ons and
 * registers this activity for callbacks.
 */
package com.gg.cam;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.gg.bean.process.LoginStateCallback;
import com.gg.util.Global;
import com.gg.util.SharedPreferencesMaganger;
import com.daltatro.ui.xLoadingDialog;
import com.daltatro.ui.xToastDialog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class LoginActivity extends BaseActivity implements
		IVideoDataCallBack,LoginStateCallback {
	private EditText userEdit, pwdEdit;
	private OnlineService ons;
	/**
	 * Device list entries, stored by the index the service reports. onResume gives this array 20
	 * slots, and loginState can replace it with an array supplied by the caller.
	 */
	private String CacheCallbackFunForGetItem[];
	private Dialog loginDialog;
	private Dialog forgotdialog;
	private Handler loginHandler;
	
	/**
	 * True while replies on the result callback belong to a login. ForgotTask clears it, and a
	 * successful forgot-password reply sets it back.
	 */
	private boolean isDoLogin = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	/**
	 * Prefills the form with the user and password that goDevice saved on the last successful
	 * login.
	 */
	private void initView() {
		loginHandler = new Handler();
		userEdit = (EditText) findViewById(R.id.user_et);
		pwdEdit = (EditText) findViewById(R.id.pwd_et);

		loginDialog = xLoadingDialog.createLoadingDialog(this,
				R.string.logining,null);
		forgotdialog = xLoadingDialog.createLoadingDialog(this,
				R.string.forgot_sending, null);
		userEdit.setText(SharedPreferencesMaganger.getUser(LoginActivity.this));
		pwdEdit.setText(SharedPreferencesMaganger.getLoginPwd(LoginActivity.this));
	}

	public void login(View v) {
		if (!validEmail()) {
			xToastDialog.createDialog(this, 0, R.string.login_username_notvalid,null)
					.show();
		} else if (pwdEdit.getText().toString().length() == 0) {
			xToastDialog.createDialog(this, 0, R.string.login_password_empty,null)
					.show();
		} else {
			// Prepares the service's LAN side before each login attempt.
			ons.initLan();
			loginDialog.show();
			login();
		}
	}

	private void login() {
		// A return of -1 is an immediate failure. Any other value means the request was sent, and
		// the answer arrives later through OnCallbackFunForComData.
		if (ons
				.login(userEdit.getText().toString(), pwdEdit.getText()
						.toString(), getString(R.string.host)) == -1) {
			loginDialog.dismiss();
			xToastDialog.createDialog(this, 0, R.string.login_fail,null)
					.show();
		} else {
			isDoLogin = true;
			// If no answer arrives within 10 seconds, this shows a timeout message. stopTimeout
			// cancels it, either on a user-error reply or in onPause, which also runs when
			// goDevice finishes this activity.
			loginHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					loginDialog.dismiss();
					xToastDialog.createDialog(LoginActivity.this,
							R.string.login_fail, R.string.login_timeoutr, null)
							.show();
				}
			}, 10 * 1000);
			loginDialog.show();
		}
	}

	private boolean validEmail() {
		String reg = "\\w+@([\\w-]+\\.)+[a-z]{2,3}";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(userEdit.getText().toString());
		if (!matcher.find()) {
			return false;
		} else {		
			return true;
		} 
	}

	public void goRegister(View v) {
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivityForResult(intent, 1);
	}

	public void forgotPwd(View v) {
		forgotdialog.show();
		new ForgotTask(userEdit.getText().toString(), getResources().getString(
				R.string.host)).execute();
	}

	class ForgotTask extends AsyncTask< Integer,Integer, Integer> {
		String user, pwd;
		String host;

		public ForgotTask(String user,String host) {
			this.user = user;
			this.host = host;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Set before the request is sent, so the next result reply is handled as a
			// forgot-password answer.
			isDoLogin = false;
			// An empty user name fails at once with -1, which onPostExecute shows as a failure.
			if (user.equals(""))
				return -1;
			return ons.doForgotPassword(user,user,host); 
		}

		@Override
		protected void onPostExecute( Integer result) {
			if (result == -1) {
				forgotdialog.dismiss();
				xToastDialog
						.createDialog(LoginActivity.this, 0,
								R.string.forgot_fail,null).show();
			} else {
				// On success the progress dialog stays open. forgotHandler closes it after 10
				// seconds unless the result callback has already done so.
				forgotHandler.sendEmptyMessageDelayed(0, 10 * 1000);
			}
			super.onPostExecute(result);
		}
	}

	Handler forgotHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			forgotdialog.dismiss();
			super.handleMessage(msg);
		};
	};

	private void goDevice() {
		// These service calls run before MainActivity starts. MainActivity receives the device
		// array under "dev" and the user name under "user".
		ons.refreshLan();
		ons.regionVideoDataServer();
		ons.regionAudioDataServer();
		ons.regionSdDataServer();
		
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle  = new Bundle();
		bundle.putStringArray("dev", CacheCallbackFunForGetItem);
		bundle.putString("user", userEdit.getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);
		LoginActivity.this.finish();
		
		// Saves the credentials and turns push on, so the next visit to this screen prefills them.
		SharedPreferencesMaganger.setLoginPwd(LoginActivity.this, pwdEdit.getText().toString());//密码
		SharedPreferencesMaganger.setUser(LoginActivity.this, userEdit.getText().toString());//用户名
		SharedPreferencesMaganger.setPush(LoginActivity.this, true);
	}

	private void getDevice() {
		ons.getWanListItemEX();
	}

	private void stopTimeout() {
		loginHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		// Creates a fresh 20-slot array on each resume. OnCallbackFunForGetItem ignores indices
		// outside 0 to 19.
		CacheCallbackFunForGetItem = new String[20];
		ons = OnlineService.getInstance();
		ons.setCallBackData(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopTimeout();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from RegisterActivity (request code 1, which is not checked here) carry the new
		// account under "user" and "pwd". Both must be present to replace the form.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String user = bundle.getString("user");
			String pwd = bundle.getString("pwd");
			if (user != null && pwd != null) {
				userEdit.setText(user);
				pwdEdit.setText(pwd);
			}

		}
	}

	@Override
	public void OnCallbackFunForComData(int Type, final int Result,
			int dwContext, String szJsonString) {

		// Only Type 0 is handled. runOnUiThread moves the dialog and toast work onto the UI
		// thread.
		if (Type == 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("OnCallbackFunForComData", ""+ Result);
					switch (Result) {
					// Result 0 is success. For a forgot-password request it shows the confirmation
					// and restores isDoLogin; for a login it continues with doRegWanService.
					case 0:
						if (!isDoLogin) {
							forgotdialog.dismiss();
							xToastDialog
									.createDialog(LoginActivity.this, 0,
											R.string.forgot_success,null)
									.show();
							
							isDoLogin = true;
						} else {
							ons.doRegWanService();
						}
						break;

					// Result 1 during a login is shown as a user error. The timeout is cancelled
					// so that a second, timeout message does not follow.
					case 1:
						if (isDoLogin) {
							stopTimeout();
							loginDialog.dismiss();
							xToastDialog
									.createDialog(LoginActivity.this, 0,
											R.string.logout_usererror,null)
									.show();
						}

						break;
					}
				}
			});
		}
	}

	
	@Override
	public void OnCallbackFunForGetItem(byte[] szJsonString, int dwContext) {

		// Indices outside the array are ignored, so with the 20-slot array only 0 to 19 are
		// stored.
		if (CacheCallbackFunForGetItem != null
				&& (dwContext < 0 || dwContext >= CacheCallbackFunForGetItem.length)) {
			return;
		}

		try {
			if (CacheCallbackFunForGetItem != null) {
				if (szJsonString != null) {
					CacheCallbackFunForGetItem[dwContext] = new String(
							szJsonString, Global.getLocal(this));
					System.out
							.println(CacheCallbackFunForGetItem[dwContext]);
				} else {
					CacheCallbackFunForGetItem[dwContext] = "";
				}
			}
		} catch (UnsupportedEncodingException e) {
			CacheCallbackFunForGetItem[dwContext] = "";
			e.printStackTrace();
		}

		// Slot 0 is the trigger to move on. goDevice passes the array as it stands at that moment.
		if (dwContext == 0) {
			System.out.println("devNum ="+ CacheCallbackFunForGetItem.length);
			goDevice();
		}

	}

	/**
	 * Reaching the monitor server is the signal to fetch the device list.
	 */
	@Override
	public void OnCallbackFunForRegionMonServer(int Type) {
		
		getDevice();
	}

	@Override
	public void OnCallbackFunForDataServer(String szUserData,
			ByteBuffer ImageData, int nImageLen, int chnid, int fps, int alarm) {
		
		
	}

	@Override
	public void OnCallbackFunForLanDate(String szUserData, String szServerIP,
			int port, int line, int limit, String szNasIP) {

		
	}

	@Override
	public void OnCallbackFunForIPRateData(String szUserData) {
		

	}

	@Override
	public void OnCallbackFunForUnDecodeDataServer(String szUserData,
			byte[] ImageData, int nImageLen, int chnid,   int fps, int alarm,int nSid) {
		
	}


	/**
	 * A second path into goDevice, where the device array arrives ready-made from the caller
	 * rather than item by item.
	 */
	@Override
	public void loginState(int result, String[] devices) {
		CacheCallbackFunForGetItem = devices;
		goDevice();
	}

}
