/*
 * Changes a device's access password and, once the device confirms it, saves the new password
 * locally for that device. setting() checks that the new password and its confirmation match, then
 * sends the request through the shared OnlineService and shows a loading dialog. The device
 * answers later through OnlineService.OnCallbackFunForComData with type 115. That handler
 * dismisses the dialog and acts on the result code. onCreate must register this activity as the
 * service callback before setting() runs, or the reply goes to whichever object registered last.
 */
package com.gg.cam.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gg.bean.DevInfo;
import com.gg.cam.BaseActivity;
import com.gg.cam.R;
import com.gg.util.SharedPreferencesMaganger;
import com.daltatro.ui.xLoadingDialog;
import com.daltatro.ui.xToast;

import java.nio.ByteBuffer;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class SettingAccpwdActivity extends BaseActivity implements
        IVideoDataCallBack {

    /**
     * Process-wide service singleton; setCallBackData replaces any earlier receiver, so only the
     * screen that registered last receives replies.
     */
    private OnlineService ons;
    private TextView titleTv;
    private EditText oldPwdEt, newPwdEt, comPwdEt;
    /**
     * Read from the "devInfo" intent extra; its device id addresses both the remote request and
     * the locally stored password.
     */
    DevInfo devInfo;
    private Dialog updateDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_setting_password_acc);
        devInfo = (DevInfo) getIntent().getSerializableExtra("devInfo");
        // Built once here so that setting() can show it and the type 115 callback can dismiss the
        // same instance.
        updateDialog = xLoadingDialog.createLoadingDialog(this);
        ons = OnlineService.getInstance();
        ons.setCallBackData(this);
        initView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.device_access_pwd);
        oldPwdEt = (EditText) findViewById(R.id.password_old_et);
        newPwdEt = (EditText) findViewById(R.id.password_new_et);
        comPwdEt = (EditText) findViewById(R.id.affirm_password_et);
    }

    public void setting(View view) {
        // Only the new password and its confirmation are compared here; the old password is
        // checked by the device. For example, "abc" against "abd" shows the input-error toast and
        // sends nothing. Two empty fields match and pass.
        if (!newPwdEt.getText().toString().equals(comPwdEt.getText().toString())) {
            xToast.makeText(
                    SettingAccpwdActivity.this,
                    getResources().getString(R.string.device_password_input_err)).show();
            return;
        }
        // A 0 return counts as sent. The loading dialog stays up until the type 115 callback
        // dismisses it, and the new password is stored locally once the device accepts it.
        int ret = ons.SetAccessPwdEX(devInfo.getDevid(), newPwdEt.getText()
                .toString(), oldPwdEt.getText().toString());
        if (ret == 0) {
            updateDialog.show();
        } else {
            // Any non-zero return lands here, so the loading dialog is never shown and no reply is
            // awaited.
            xToast.makeText(
                    SettingAccpwdActivity.this,
                    getResources().getString(R.string.device_password_update_fail)).show();
        }
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(null);
        }
        // Back is consumed; other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * OnCallbackFunForComData is the only callback that does anything; this and the other
     * interface methods below are empty.
     */
    @Override
    public void OnCallbackFunForGetItem(byte[] arg0, int arg1) {
    }

    @Override
    public void OnCallbackFunForRegionMonServer(int arg0) {
    }

    @Override
    public void OnCallbackFunForIPRateData(String arg0) {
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
    public void OnCallbackFunForLanDate(String arg0, String arg1, int arg2,
                                        int arg3, int arg4, String arg5) {
    }

    /**
     * May be called off the UI thread, so dialog and toast work is posted with runOnUiThread. All
     * types other than 115 are ignored.
     */
    @Override
    public void OnCallbackFunForComData(int type, final int result, int arg2,
                                        String arg3) {
        switch (type) {
            // 消息反馈
            case 115:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDialog.dismiss();
                        // Result 0 shows the wrong-old-password message. Result 1 stores the new
                        // password, reports success and closes the screen. Any other value only
                        // dismisses the dialog, with no message.
                        switch (result) {
                            case 0:
                                xToast.makeText(
                                        SettingAccpwdActivity.this,
                                        getResources().getString(
                                                R.string.device_password_old_error)).show();
                                break;
                            case 1:
                                // The new password is read from the field when the reply arrives,
                                // not at the moment it was sent.
                                SharedPreferencesMaganger.setPwd(SettingAccpwdActivity.this,
                                        devInfo.getDevid(), newPwdEt.getText().toString());
                                xToast.makeText(
                                        SettingAccpwdActivity.this,
                                        getResources().getString(
                                                R.string.device_password_update_success)).show();
                                // Closing here returns to the screen that started this one. That
                                // screen registers itself with the service again in its onResume.
                                goBack(null);
                                break;
                        }
                    }
                });
                break;
        }
    }
}
