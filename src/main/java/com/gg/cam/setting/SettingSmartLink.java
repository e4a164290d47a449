/*
 * Sends the phone's Wi-Fi SSID and password to a nearby device through the IoTManagerNative
 * smart-connection library. onCreate initialises the library, then fills the SSID field and picks
 * an authentication mode from the scan result that matches the connected network. The start button
 * runs handler case 0 and then starts the connection with the entered SSID, password and that
 * mode. Case 0 swaps the input layout for a sending animation and schedules case 1 for 30 seconds
 * later. Case 1 stops the connection and shows a completion dialog whose OK button closes the
 * screen. onDestroy removes the pending stop and stops the connection.
 */
package com.gg.cam.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gg.cam.R;

import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

public class SettingSmartLink extends Activity {

    /**
     * Fetched in onCreate and again in getWifiInfo; both hold the same system service.
     */
    private WifiManager mWifiManager;
    private IoTManagerNative IoTManager;
    private Button mButtonStart;
    private EditText ssidText, pwdEdit;
    private LinearLayout inputLayout, imgLayout;
    private ImageView sendImg, rotateImg;

    private String mAuthString;
    /**
     * Stays 0, the same value as AuthModeOpen, when Wi-Fi is off, the SSID is empty, or no scan
     * result matches.
     */
    private byte mAuthMode;
    private AnimationDrawable frameAnimation;
    private String mConnectedSsid;

    /**
     * Values 0 to 9 for the authentication modes passed to StartSmartConnection.
     */
    private byte
            AuthModeOpen = 0,
            AuthModeShared = 1,
            AuthModeAutoSwitch = 2,
            AuthModeWPA = 3,
            AuthModeWPAPSK = 4,
            AuthModeWPANone = 5,
            AuthModeWPA2 = 6,
            AuthModeWPA2PSK = 7,
            AuthModeWPA1WPA2 = 8,
            AuthModeWPA1PSKWPA2PSK = 9;

    /**
     * Created on first use and kept, so later calls reuse the same dialog.
     */
    private Dialog FinishDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_smartlink);

        IoTManager = new IoTManagerNative();
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Must run before the start button can call StartSmartConnection.
        IoTManager.InitSmartConnection();

        initView();

        getWifiInfo();
    }

    /**
     * Created during field initialisation on the main thread, so it handles messages on the main
     * looper.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The stop is scheduled 30 * 1000 = 30000 ms after start, using a fresh
                    // message with what = 1.
                    msg = this.obtainMessage(1);
                    this.sendMessageDelayed(msg, 30 * 1000);
                    startSend();
                    break;
                case 1:
                    stopSend();
                    break;

                default:
                    break;
            }

            // The base Handler implementation does nothing here.
            super.handleMessage(msg);
        }
    };

    private void startSend() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startSendSoundAnim();
                // Hides the SSID and password inputs while sending and shows the animation layout.
                inputLayout.setVisibility(View.GONE);
                imgLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void stopSend() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the transmission first, then shows the completion dialog.
                IoTManager.StopSmartConnection();
                ShowFinishDialog();
            }
        });
    }

    private void ShowFinishDialog() {
        if (FinishDialog == null) {
            FinishDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.str_matching_completed)
                    .setNegativeButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    FinishDialog.dismiss();
                                    finish();
                                }
                            }).create();
        }
        // Guards against calling show on a dialog that is already visible.
        if (FinishDialog.isShowing() == false) {
            FinishDialog.show();
        }
    }

    View.OnClickListener mButtonStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.what = 0;
            // Called directly instead of sent, so case 0 runs on the click thread before
            // StartSmartConnection below.
            mHandler.handleMessage(msg);

            String ssid = ssidText.getText().toString();
            String pwd = pwdEdit.getText().toString();
            // The all-FF MAC value is passed as the target, together with the mode chosen in
            // getWifiInfo.
            IoTManager.StartSmartConnection(ssid, pwd, "FF:FF:FF:FF:FF:FF",
                    mAuthMode);
        }
    };

    private void initSendSoundAnim() {
        // The cast relies on initView setting the send_sound_wifi animation as the background
        // before this runs.
        frameAnimation = (AnimationDrawable) sendImg.getBackground();
        // Set to loop so the frames repeat until stopped.
        frameAnimation.setOneShot(false);
    }

    private void startSendSoundAnim() {
        try {
            if (!frameAnimation.isRunning())
                frameAnimation.start();

            Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.sound_wifi_rotate);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
            // A linear interpolator keeps the rotation speed constant.
            rotateImg.startAnimation(rotateAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopSendAnim() {
        try {
            frameAnimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getWifiInfo() {
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            // Android returns the SSID wrapped in double quotes when it decodes as UTF-8; the
            // quotes are stripped below, so "\"HomeNet\"" becomes "HomeNet".
            mConnectedSsid = mWifiManager.getConnectionInfo().getSSID();
            int len = mConnectedSsid.length();
            // An empty SSID returns early, leaving the field blank and the mode at its default.
            if (len == 0)
                return;
            if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, len - 1);
            }
            ssidText.setText(mConnectedSsid);
            List<ScanResult> scanResultList = mWifiManager.getScanResults();
            len = scanResultList.size();
            // Scan results use the bare SSID, so they are compared with the stripped name. The
            // first matching entry with a security flag returns at once.
            for (int i = 0; i < len; i++) {
                ScanResult result = scanResultList.get(i);

                if (result.SSID.equals(mConnectedSsid)) {
                    boolean wpa, wpa2, eap, wpa_eap2, wep;
                    wpa = result.capabilities.contains("WPA-PSK");
                    wpa2 = result.capabilities.contains("WPA2-PSK");
                    eap = result.capabilities.contains("WPA-EAP");
                    wpa_eap2 = result.capabilities.contains("WPA2-EAP");
                    wep = result.capabilities.contains("WEP");
                    // WEP is checked first and maps to the open mode. Combined WPA/WPA2 is tested
                    // before either alone, so "[WPA-PSK][WPA2-PSK]" gives mode 9 rather than 7.
                    if (wep) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = AuthModeOpen;
                        return;
                    } else if (wpa && wpa2) {
                        mAuthString = "WPA-PSK WPA2-PSK";
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        return;
                    } else if (wpa2) {
                        mAuthString = "WPA2-PSK";
                        mAuthMode = AuthModeWPA2PSK;
                        return;
                    } else if (wpa) {
                        mAuthString = "WPA-PSK";
                        mAuthMode = AuthModeWPAPSK;
                        return;
                    } else if (eap && wpa_eap2) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = AuthModeWPA1WPA2;
                        return;
                    } else if (wpa_eap2) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = AuthModeWPA2;
                        return;
                    } else if (eap) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = AuthModeWPA;
                        return;
                    } else {
                        // No return here, so a later scan entry with the same SSID and a security
                        // flag can still override OPEN.
                        mAuthString = "OPEN";
                        mAuthMode = AuthModeOpen;
                    }
                }
            }
        }
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 30-second stop so that stopSend cannot show its dialog after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        IoTManager.StopSmartConnection();
        super.onDestroy();
    }

    private void initView() {
        mButtonStart = (Button) findViewById(R.id.smartlink_ok);
        mButtonStart.setOnClickListener(mButtonStartListener);
        inputLayout = (LinearLayout) findViewById(R.id.sound_input_layout);
        imgLayout = (LinearLayout) findViewById(R.id.sound_sending_layout);
        ssidText = (EditText) findViewById(R.id.smart_ssid_text);
        pwdEdit = (EditText) findViewById(R.id.smart_wifi_pwd);
        sendImg = (ImageView) findViewById(R.id.sound_sending);
        sendImg.setBackgroundResource(R.anim.send_sound_wifi);
        rotateImg = (ImageView) findViewById(R.id.sound_inside);

        initSendSoundAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing leads to onDestroy, which stops the connection.
            finish();
        }

        // Back is consumed; other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


}
