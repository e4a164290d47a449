/*
 * Settings tab that shows the saved user name and a push on/off switch, with actions to change the
 * login password or log out. onResume reloads the view from saved preferences each time the tab
 * returns, so changes made elsewhere show up.
 */
package com.gg.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.cam.setting.SettingLoginPwdActivity;
import com.gg.util.SharedPreferencesMaganger;

import x1.Studio.Core.OnlineService;

public class MoreActivity extends Activity{
	private OnlineService ons;
	private ImageView logoImg;
	private TextView userNameTv;
	private boolean isPush;
	private ImageView pushSwitch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
	}
	
	private void initView(){
		userNameTv=(TextView)findViewById(R.id.username_tv);
		
		userNameTv.setText(SharedPreferencesMaganger.getUser(MoreActivity.this));
		
		isPush=SharedPreferencesMaganger.getPush(MoreActivity.this);
		pushSwitch=(ImageView)findViewById(R.id.push_switch);
		if (isPush) {
			pushSwitch.setBackgroundResource(R.drawable.switch_on);
		}else {
			pushSwitch.setBackgroundResource(R.drawable.switch_off);
		}
	}
	
	@Override
	protected void onResume() {
		ons=OnlineService.getInstance();
		initView();
		super.onResume();
	}
	
	public void goUpdateLoginPwd(View v){
		Intent intent=new Intent();
		intent.setClass(MoreActivity.this, SettingLoginPwdActivity.class);
		startActivity(intent);
		
	}
	/**
	 * Flips the switch image and saves the new value immediately.
	 */
	public void setPush(View v){
		if (isPush) {
			isPush=false;
			pushSwitch.setBackgroundResource(R.drawable.switch_off);	
		}else {
			isPush=true;
			pushSwitch.setBackgroundResource(R.drawable.switch_on);	
		}
		SharedPreferencesMaganger.setPush(MoreActivity.this, isPush);
	}
	
	public void logout(View v){
	    // Ends the service session before returning to LoginActivity, which then prefills the
	    // saved credentials.
	    ons.quitSysm();
	    Intent intent=new Intent();
	    intent.setClass(MoreActivity.this, LoginActivity.class);
	    startActivity(intent);
	    MoreActivity.this.finish();
	}
	
}
