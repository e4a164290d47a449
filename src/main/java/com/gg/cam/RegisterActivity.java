/*
 * Registers a new account. register(View) checks the e-mail format, requires a password of at
 * least six characters and a matching confirmation, and then RegistrTask calls
 * OnlineService.doRegistrationUser off the UI thread while a loading dialog shows. The outcome
 * comes back through OnCallbackFunForComData, which needs this activity set as the service
 * callback in onCreate before any request is made. A result of 0 returns the entered credentials
 * with result code 1. A task return of -1, or callback code 1 or 9, shows a failure dialog
 * instead.
 */
package com.gg.cam;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.daltatro.ui.xLoadingDialog;
import com.daltatro.ui.xToastDialog;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class RegisterActivity extends BaseActivity implements IVideoDataCallBack{

	private EditText userName, password,affirmPassword;
	private Dialog dialog;
	/**
	 * Process-wide instance; setCallBackData in onCreate hands it this activity as its callback.
	 */
	private OnlineService ons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ons = OnlineService.getInstance();
		ons.setCallBackData(this);
		initView();
		
	}
	
	private void initView(){
		dialog = xLoadingDialog.createLoadingDialog(this, R.string.registering, null);
		userName = (EditText) findViewById(R.id.username_et);
		password = (EditText) findViewById(R.id.password_et);
		affirmPassword = (EditText) findViewById(R.id.affirm_password_et);
	}
	
	/**
	 * Uses find, so the pattern only has to occur somewhere in the text rather than match all of
	 * it. The pattern is word characters, @, one or more dot-ended labels, and then two or three
	 * lowercase letters, so an all-uppercase ending fails.
	 */
	private boolean validEmail(){
		 String regex = "\\w+@([\\w-]+\\.)+[a-z]{2,3}";
		 Pattern p = Pattern.compile(regex);
		 Matcher m = p.matcher(userName.getText().toString());
		 if (!m.find()) {
			 return false;
		}
		 return true;
	}
	
	public void register(View view){
		String user = userName.getText().toString();
		String pwd = password.getText().toString();
		String affirm = affirmPassword.getText().toString();
		// Checks run in order, and only the first failure is shown.
		if (!validEmail()) {
			xToastDialog.createDialog(RegisterActivity.this, 0, R.string.register_mail_notvalid, null).show();
		}else if (pwd.length() < 6) {
			xToastDialog.createDialog(RegisterActivity.this, 0, R.string.more_updatepassword_lose, null).show();
		}else if (!pwd.equals(affirm)) {
			xToastDialog.createDialog(RegisterActivity.this, 0, R.string.register_password_nosame, null).show();
		}else{
			register(user, pwd);
		}
		
	}
	
	/**
	 * The host comes from the R.string.host resource. The dialog stays up until the callback, or a
	 * task return of -1, dismisses it.
	 */
	private void register(String user,String pwd) {
		new RegistrTask(user, pwd, getResources().getString(R.string.host)).execute();
		dialog.show();
	}
	
	public void goBack(View view){
		finishActivity();
	}
	
	/**
	 * Hands the entered credentials back under the keys user and pwd, with result code 1.
	 */
	private void goBackForRrsult() {
		Intent intentLogin = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("user", userName.getText().toString());
		bundle.putString("pwd", password.getText().toString());
		intentLogin.putExtras(bundle);
		setResult(1, intentLogin);
		finishActivity();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; other keys, such as volume, keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	private void finishActivity(){
		finish();
	}

	@Override
	public void OnCallbackFunForComData(final int Type, final int Result, int arg2,String arg3) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Only Type 0 is handled. The dialog is dismissed for every Result, but codes
				// other than 0, 1 and 9 show nothing.
				if (Type == 0) 
				{
					dialog.dismiss();
					Log.e("AttachValueBufSize", ""+Result+"");
					switch (Result) {
					case 0:	//成功
						goBackForRrsult();
						break;
					case 1:	//失败
						xToastDialog.createDialog(RegisterActivity.this, 0, R.string.register_fail, null).show();
						break;
					case 9:	//已存在
						xToastDialog.createDialog(RegisterActivity.this, R.string.register_fail, R.string.register_isexist, null).show();
						break;
					}
				}
			}
		});
	}

	class RegistrTask extends AsyncTask<Integer, Integer, Integer>{
		String user,pwd,host;
		
		public RegistrTask(String user,String pwd,String host) {
			this.user=user;
			this.pwd=pwd;
			this.host=host;
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return ons.doRegistrationUser(user, pwd, user, host);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A return of -1 is treated as failure here; any other value leaves the dialog for
			// OnCallbackFunForComData to close.
			if (result == -1) {
				dialog.dismiss();
				xToastDialog.createDialog(RegisterActivity.this, 0, R.string.register_fail, null).show();
			}
			super.onPostExecute(result);
		}
		
	}

	/**
	 * The remaining IVideoDataCallBack methods play no part in registration and do nothing.
	 */
	@Override
	public void OnCallbackFunForGetItem(byte[] arg0, int arg1) {		
	}

	@Override
	public void OnCallbackFunForLanDate(String arg0, String arg1, int arg2,
			int arg3, int arg4, String arg5) {
		
	}

	@Override
	public void OnCallbackFunForDataServer(String arg0, ByteBuffer arg1,
			int arg2, int arg3, int arg4, int arg5) {
		
	}

	@Override
	public void OnCallbackFunForUnDecodeDataServer(String arg0, byte[] arg1,
			int arg2, int arg3, int arg4, int arg5, int arg6) {
		
	}

	@Override
	public void OnCallbackFunForIPRateData(String arg0) {
		
	}

	@Override
	public void OnCallbackFunForRegionMonServer(int id) {
		
	}
	
}
