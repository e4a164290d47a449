/*
 * Runs a splash screen that gathers runtime permissions and then routes to the next screen. On API
 * 23 and later, only missing permissions are requested, and all four must be granted or the
 * activity finishes; earlier releases go straight to gotoMain. gotoMain schedules a delayed
 * message 0 that opens LoginActivity: after 3 s when no user is saved, otherwise after 10 s while
 * ProcessLogin tries the saved credentials. loginState then opens MainActivity with the device
 * info on success, or sends message 0 at once on failure, so whichever path runs first wins.
 */
package com.gg.cam;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gg.bean.process.LoginStateCallback;
import com.gg.bean.process.ProcessLogin;
import com.gg.util.SharedPreferencesMaganger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartupActivity extends BaseActivity implements LoginStateCallback {

	/**
	 * Carries message 0, the one pending move to LoginActivity; removing that message cancels the
	 * move.
	 */
	private Handler loginHandler;
	
	/**
	 * Tags the permission request so onRequestPermissionsResult can pick out its own result.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x7D;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		loginHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Both the fallback timer and a failed login can queue message 0, so leftovers are
				// removed to keep a second LoginActivity from opening.
				loginHandler.removeMessages(0);
				Intent intent = new Intent(StartupActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				super.handleMessage(msg);
			}
		};
		
		
	       // Runtime permissions start at Android 6.0 (M); earlier releases grant them at install.
	       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	            try {
	            	requestPermissions();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        } else {
	            gotoMain();
	        }
	}

	@Override
	protected void onDestroy() {
		// A splash left during the delay opens nothing afterwards.
		loginHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void loginState(int state, String[] deviceInfo) {
		// A result after the fallback has already opened LoginActivity is dropped.
		if (isFinishing()) {
			return;
		}
		if (state == ProcessLogin.LOGIN_SUCCESS) {
			goDevice(deviceInfo);
		} else {
			goLogin(0);
		}
	}
	
	/**
	 * delay is in milliseconds; 0 opens LoginActivity on the main thread's next pass.
	 */
	private void goLogin(int delay) {
		loginHandler.sendEmptyMessageDelayed(0, delay);
	}

	private void goDevice(String[] deviceInfo) {
		// Cancels the fallback so LoginActivity does not open on top of MainActivity.
		loginHandler.removeMessages(0);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle dev = new Bundle();
		// The device info travels under the key dev.
		dev.putStringArray("dev", deviceInfo);
		intent.putExtras(dev);
		startActivity(intent);
		this.finish();
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Every permission starts out as granted, so those not requested because they were already
        // held still pass. Entries from grantResults then overwrite the ones that were asked for.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
        }

        // Any denial closes the splash without routing further.
        if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
           gotoMain();
        } else {
            finish();
        }
    }

    @TargetApi(23)
    private void requestPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        addPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissionsNeeded, Manifest.permission.CAMERA);
        addPermission(permissionsNeeded, Manifest.permission.RECORD_AUDIO);
        addPermission(permissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION);

        // When everything is already granted, no dialog appears and routing starts at once.
        if (permissionsNeeded.size() > 0) {
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            gotoMain();
        }
    }
    
    @TargetApi(23)
    private void addPermission(List<String> permissionsList, String permission) {
        // Only permissions not yet granted are added, so the request covers just those.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

        }
    }
    
    private void gotoMain() {

		String username = SharedPreferencesMaganger.getUser(this);
		// With an empty saved user there is no login attempt, and LoginActivity opens after 3000
		// ms.
		if (username.equals("")) {
			goLogin(3000);
		} else {
			// The 10 s fallback is queued before login starts, so a login that never answers still
			// ends on LoginActivity; goDevice cancels it on success.
			goLogin(1000 * 10);
			ProcessLogin login = new ProcessLogin();
			login.setLoginCallback(this, this);
			login.login(SharedPreferencesMaganger.getUser(this), SharedPreferencesMaganger.getLoginPwd(this));
		}
    }

}
