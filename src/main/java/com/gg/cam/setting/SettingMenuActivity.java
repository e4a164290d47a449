/*
 * Per-device settings menu for renaming the device, changing its access password in
 * SettingAccpwdActivity, and rebooting it. It receives a DevInfo and a "dev" string array as
 * extras. Each way out calls setResult with code 2 and a bundle. A rename sends the new name with
 * doWanUpdateDev, then requests the item list with getWanListItemEX. Each OnCallbackFunForGetItem
 * reply writes one entry of the array at index type, and the type 0 reply closes the screen,
 * returning that array. A reboot instead returns null for "dev" together with the DevInfo.
 */
package com.gg.cam.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gg.bean.DevInfo;
import com.gg.cam.BaseActivity;
import com.gg.cam.R;
import com.gg.util.Global;
import com.daltatro.ui.xLoadingDialog;
import com.daltatro.ui.xToast;
import com.daltatro.ui.xToastCancelDialog;
import com.daltatro.ui.xToastDialog;
import com.daltatro.ui.xToastEditDialog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class SettingMenuActivity extends BaseActivity implements IVideoDataCallBack {

    private OnlineService ons;
    /**
     * Indexed by the callback's type value; when the caller passed no "dev" array, replies are not
     * stored but type 0 still closes the screen.
     */
    private String[] devStrings;
    private TextView titleTv;
    private DevInfo devInfo;
    /**
     * Both are built once in initView and shown again each time their button is pressed.
     */
    Dialog rebootDialog, updateNameDialog;
    private Dialog waitDialog;
    private String mac;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_setting_menu);
        ons = OnlineService.getInstance();
        ons.setCallBackData(this);
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        devInfo = (DevInfo) getIntent().getExtras().getSerializable("devInfo");
        devStrings = getIntent().getExtras().getStringArray("dev");
        initView();
    }

    @Override
    protected void onResume() {
        // Registers again on every resume, because SettingAccpwdActivity registers itself in its
        // place.
        ons.setCallBackData(this);
        super.onResume();
    }

    private void initView() {
        /**
         * 重启提示
         */
        rebootDialog = new xToastCancelDialog().createDialog(this,
                R.string.device_rebootc, R.string.device_reboot_tip,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Command 201 is sent with an empty value. Only a return of 1 is treated
                        // as failure; any other value closes the screen as rebooting.
                        if (1 !=
						ons.setWanSysInfo(devInfo.getDevid(),
								201, "")) {
                            xToast.makeText(SettingMenuActivity.this,
                                    R.string.device_rebooting).show();
                            rebootDialog.dismiss();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Unlike goBack, the result here carries a null "dev" array and adds
                            // the DevInfo.
                            bundle.putStringArray("dev", null);
                            bundle.putSerializable("devInfo", devInfo);
                            intent.putExtras(bundle);
                            setResult(2, intent);
                            finish();
                        } else {
                            xToast.makeText(SettingMenuActivity.this, "失败").show();
                        }
                    }
                });
        waitDialog = xLoadingDialog.createLoadingDialog(this);
        updateNameDialog = xToastEditDialog.createDialog(this,
                R.string.device_name_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is read after dismiss from the same dialog instance, whose
                        // views stay attached to it.
                        updateNameDialog.dismiss();
                        waitDialog.show();
                        EditText name = (EditText) updateNameDialog
                                .findViewById(R.id.msg_edit);
                        try {
                            // Encoded with the charset from Global.getLocal, and the byte count is
                            // passed, not the character count. For example, in a single-byte
                            // charset "ab" gives length 2, while a multi-byte character gives more
                            // bytes than characters.
                            byte[] nameBytes = name.getText().toString().getBytes(Global.getLocal(SettingMenuActivity.this));
                            int nRet = ons.doWanUpdateDev(devInfo.getDevid(), nameBytes, nameBytes.length);
                            // Anything but -1 requests the item list and leaves the wait dialog up
                            // until the type 0 item arrives in OnCallbackFunForGetItem.
                            if (nRet != -1){
                                ons.getWanListItemEX();
                            } else{
                                waitDialog.dismiss();
                                xToastDialog.createDialog(SettingMenuActivity.this, R.string.device_name_fail).show();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
        titleTv = (TextView) findViewById(R.id.title_id);
        titleTv.setText(devInfo.getDevid());
    }

    public void updateName(View v) {
        updateNameDialog.show();
    }

    public void updatePwd(View v) {
        Intent intent = new Intent(this, SettingAccpwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devInfo", devInfo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void reboot(View v) {
        rebootDialog.show();
    }

    /**
     * Returns result code 2 with devStrings, including any entries filled in by list callbacks.
     */
    public void goBack(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArray("dev", devStrings);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    /**
     * Stores each returned item at devStrings[type]. A null payload or a decoding failure stores
     * "" instead.
     */
    @Override
    public void OnCallbackFunForGetItem(byte[] info, int type) {
        if (devStrings != null) {
            try {
                if (info != null) {
                    devStrings[type] = new String(info,Global.getLocal(this));
                    System.out.println(devStrings[type]);
                } else {
                    devStrings[type] = "";
                }
            } catch (UnsupportedEncodingException e) {
                devStrings[type] = "";
                e.printStackTrace();
            }
        }

        // Type 0 closes the screen whether or not devStrings exists. The work is posted to the UI
        // thread because the callback may arrive on another thread.
        if (type == 0) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitDialog.dismiss();
                    goBack(null);
                }
            });
        }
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
    public void OnCallbackFunForComData(int arg0, int arg1, int arg2,
                                        String arg3) {
    }
}
