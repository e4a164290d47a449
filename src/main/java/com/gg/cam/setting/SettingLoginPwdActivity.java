/*
 * Changes the app's own login password. setting() runs three local checks in order: the
 * confirmation must match, the old password must equal the stored login password, and both old and
 * new must be at least 6 characters. Only when all three pass does it call sysUpdatePasswd with
 * the new password. On success it stores the new value in preferences and closes the screen. The
 * device callbacks are registered but all of them are empty, so the outcome is known from the
 * return value alone.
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
import com.daltatro.ui.xToastDialog;

import java.nio.ByteBuffer;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class SettingLoginPwdActivity extends BaseActivity implements
        IVideoDataCallBack {

    private OnlineService ons;
    public TextView titleTv;
    public EditText pwdEdit, secPwdEdit, oldPwdEdit;
    DevInfo devInfo;
    private Dialog updateDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses the access-password layout; initView only replaces the title text.
        this.setContentView(R.layout.activity_setting_password_acc);
        devInfo = (DevInfo) getIntent().getSerializableExtra("devInfo");
        ons = OnlineService.getInstance();
        // Registering replaces the previous callback receiver, even though every handler in this
        // class is empty.
        ons.setCallBackData(this);
        initView();
    }

    private void initView() {
        oldPwdEdit = (EditText) findViewById(R.id.password_old_et);
        pwdEdit = (EditText) findViewById(R.id.password_new_et);
        secPwdEdit = (EditText) findViewById(R.id.affirm_password_et);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.more_password_update_2);
        updateDialog = xLoadingDialog.createLoadingDialog(this);
    }

    public void setting(View view) {
        // The order of checks decides which message appears. For example, new "12345", confirm
        // "12345" and a correct old password pass the first two checks, then fail the length check
        // because 5 < 6.
        if (!pwdEdit.getText().toString().equals(secPwdEdit.getText().toString())) {
            xToast.makeText(this,
                    getResources().getString(R.string.device_password_input_err)).show();
            return;
        } else if (!checkOldPwd()) {
            xToast.makeText(this,
                    getResources().getString(R.string.device_password_old_error)).show();
            return;
        } else if (pwdEdit.getText().toString().length() < 6 || oldPwdEdit.getText().toString().length() < 6) {
            xToastDialog.createDialog(this, 0, R.string.device_password_short).show();
            return;
        } else {
            // Only the new password is sent, because the old one was verified locally against
            // preferences. Only -1 counts as failure; any other return is treated as success.
            int nRet = ons.sysUpdatePasswd(pwdEdit.getText().toString());
            if (nRet == -1) {
                xToastDialog.createDialog(this, 0, R.string.device_password_update_fail).show();
            } else {
                // saved as the sign-in saves it: the next start and the next change use it
                SharedPreferencesMaganger.setLoginPwd(this, pwdEdit.getText().toString());
                xToast.makeText(
                        SettingLoginPwdActivity.this,
                        getResources().getString(R.string.login_password_update_success)).show();
                // Success closes the screen.
                goBack(view);
            }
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
     * Every device callback in this class is empty.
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

    @Override
    public void OnCallbackFunForComData(int type, int arg1, int arg2,
                                        String arg3) {
    }

    /**
     * Compares with String.equals, so the old password must match the stored login password
     * exactly, including case.
     */
    private boolean checkOldPwd() {
        String storedPwd = SharedPreferencesMaganger
                .getLoginPwd(this);
        if (!storedPwd
                .equals(oldPwdEdit.getText().toString())) {
            return false;
        }
        return true;
    }
}
