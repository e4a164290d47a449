/*
 * Form for adding a WAN device by id, name and access password; the id and password can also be
 * filled from a scanned QR code. Saving calls doWanAddDev. On command 103 with result 1, saveData
 * stores the password and requests the device list. The list then arrives slot by slot in
 * OnCallbackFunForGetItem, and when index 0 arrives the cache is returned to the caller as "dev"
 * and the screen closes. onCreate registers this screen as the service's callback target in place
 * of the list screen.
 */
package com.gg.cam;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gg.bean.DevInfo;
import com.gg.util.Global;
import com.gg.util.SharedPreferencesMaganger;
import com.daltatro.ui.xLoadingDialog;
import com.daltatro.ui.xToastDialog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import x.zxing.ui.CaptureActivity;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class DeviceAddActivity extends BaseActivity implements
        IVideoDataCallBack {
    public EditText nameEt;
    public EditText idEt;
    private String[] CacheCallbackFunForGetItem;
    private OnlineService ons;
    private Dialog addDialog;
    public DevInfo devInfo;
    public static int ADD_CODE = 1;
    public EditText pwdEt;
    /**
     * Request code for the scanner, though onActivityResult treats any returned data as a scan
     * result.
     */
    private int REQUEST_CODE = 20140510;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        // Same 20-slot cache layout as the list screen, which receives it on return.
        CacheCallbackFunForGetItem = new String[20];
        ons = OnlineService.getInstance();
        ons.setCallBackData(this);
        initView();
    }

    private void initView() {
        addDialog = xLoadingDialog.createLoadingDialog(this, 0, null);
        nameEt = (EditText) findViewById(R.id.device_name_et);
        idEt = (EditText) findViewById(R.id.device_id_et);
        pwdEt = (EditText) findViewById(R.id.access_password_et);
    }

    public void goScanQr(View v) {//二维码
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        this.startActivityForResult(intent, REQUEST_CODE);
    }

    public void save(View v) {
        String devid = idEt.getText().toString();
        String devname = nameEt.getText().toString();
        String devpwd = pwdEt.getText().toString();
        // An empty name falls back to the id, so id "A1" with no name is saved as "A1".
        if (devname.length() == 0) {
            devname = devid;
        }
        // The id is checked first, then the password must have at least 4 characters; only then is
        // the request sent.
        if (devid.length() == 0) {//设备添加失败
            xToastDialog.createDialog(this,
                    R.string.device_add_fail,
                    R.string.device_add_idempty, null).show();
        } else {
            if (devpwd.length() < 4) {
                xToastDialog.createDialog(this,
                        R.string.device_add_fail,
                        R.string.device_add_pwd_short, null).show();
            } else {
                // Stays shown until the command-103 result arrives.
                addDialog.show();
                ons.doWanAddDev(devid, devname, devpwd);//添加
            }
        }
    }

    @Override
    public void OnCallbackFunForComData(final int nCommandKey, final int result,
                                        int nInfo, String callId) {
        // 添加设备结果
        if (nCommandKey == 103) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDialog.dismiss();
                    // 1 means added, 5 means wrong access password, and any other value is a
                    // general failure.
                    switch (result) {
                        case 1:
                            saveData();
                            break;
                        case 5:

                            xToastDialog.createDialog(DeviceAddActivity.this, 0,
                                    R.string.device_accesspwd_error, null).show();
                            break;
                        default:
                            xToastDialog.createDialog(DeviceAddActivity.this, 0,
                                    R.string.device_add_fail, null).show();
                    }
                }
            });
        }

    }

    public void saveData() {
        try {

            // Requests the updated list, which arrives through OnCallbackFunForGetItem and closes
            // this screen. The password is saved under the typed id.
            ons.getWanListItemEX();

            SharedPreferencesMaganger.setPwd(this, idEt.getText().toString(),
                    pwdEt.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goBack(View v) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String content = data.getStringExtra("qr-result@mail.example");
            // The scan text is read as a URI: query "u" is the device id and "a" the password, so
            // a query "u=A1&a=1234" fills A1 and 1234.
            Uri uri = Uri.parse(content);
            String id = uri.getQueryParameter("u");
            String pwd = uri.getQueryParameter("a");
            // Without "u" an error dialog is shown and both fields keep their values.
            if (id == null) {
                xToastDialog.createDialog(DeviceAddActivity.this, 0, R.string.QR_error,
                        null).show();
            } else {
                idEt.setText(id);
                pwdEt.setText(pwd);
            }
        }
    }

    @Override
    public void OnCallbackFunForGetItem(byte[] buffer, final int nIndex) {
            /*WAN回调函数
           * buffer 解析的字符串内容
            *  index 为 0 时传输完成*/
        if (CacheCallbackFunForGetItem != null) {
            try {
                if (buffer != null) {
                    CacheCallbackFunForGetItem[nIndex] = new String(
                            buffer, Global.getLocal(this));
                } else {
                    CacheCallbackFunForGetItem[nIndex] = "";
                }
            } catch (UnsupportedEncodingException e) {
                CacheCallbackFunForGetItem[nIndex] = "";
                e.printStackTrace();
            }
        }
        // Index 0 ends the transfer, so the filled cache is handed back only then.
        if (nIndex == 0) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDialog.dismiss();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("dev", CacheCallbackFunForGetItem);
                    intent.putExtras(bundle);
                    // Returns DevListActivity.ADD_CODE as the result code; the list screen matches
                    // on its own request code.
                    DeviceAddActivity.this.setResult(DevListActivity.ADD_CODE, intent);
                    DeviceAddActivity.this.finish();

                }
            });
        }
    }

    @Override
    public void OnCallbackFunForLanDate(String ip, String alias, int nValue,
                                        int size, int nSysTimeV, String devid) {

    }

    @Override
    public void OnCallbackFunForDataServer(String Feeld, ByteBuffer bBuf,
                                           int nFlag, int nSize, int nType, int pts) {

    }

    @Override
    public void OnCallbackFunForIPRateData(String text) {

    }

    @Override
    public void OnCallbackFunForUnDecodeDataServer(String Feeld, byte[] bBuf,
                                                   int nFlag, int nSize, int nType, int pts, int width) {

    }

    @Override
    public void OnCallbackFunForRegionMonServer(int nValue) {

    }

}
