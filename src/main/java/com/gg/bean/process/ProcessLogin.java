/*
 * Drives one login through the OnlineService singleton and reports the outcome to a
 * LoginStateCallback. setLoginCallback must run first, because it registers this object for
 * OnlineService callbacks and stores the Context that login and item decoding use. After login, a
 * type-0 comm event either starts WAN registration or reports failure. A region-server event
 * requests the WAN item list, and the item with index 0 starts LAN and data services and reports
 * success with the cached items.
 */
package com.gg.bean.process;

import android.content.Context;

import com.gg.cam.R;
import com.gg.util.Global;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class ProcessLogin implements IVideoDataCallBack {

    public static int LOGIN_FALSE = 0;
    public static int LOGIN_SUCCESS = 1;

    private OnlineService ons;
    private Context context;

    @Override
    public void OnCallbackFunForComData(int nType, int para_0, int para_1, String data) {
        // Only nType 0 is handled: para_0 0 moves on to WAN registration, 1 reports failure with
        // no items, and any other value does nothing.
        if (nType == 0) {
            switch (para_0) {
                case 0:
                    ons.doRegWanService();
                    break;
                case 1:
                    // 登陆失败
                    callback.loginState(LOGIN_FALSE, null);
                    break;
            }
        }

    }

    @Override
    public void OnCallbackFunForGetItem(byte[] data, int index) {
        if (data != null) {
            try {
                // Index must be 0 to 19 to fit the cache; null data leaves that slot unchanged,
                // and the bytes decode with the charset named by Global.getLocal.
                CacheCallbackFunForGetItem[index] = new String(data, Global.getLocal(context));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Index 0 ends the sequence even when its data was null, and the callback receives the
        // cache array itself, so later writes to it are visible there.
        if (index == 0) {
            ons.initLan();///初始化局域网。
            ons.regionVideoDataServer();
            ons.regionAudioDataServer();
            ons.regionSdDataServer();
            callback.loginState(LOGIN_SUCCESS, CacheCallbackFunForGetItem);
        }
    }

    @Override
    public void OnCallbackFunForRegionMonServer(int index) {
        getDevice();
    }

    @Override
    public void OnCallbackFunForDataServer(String SockServerName, ByteBuffer data, int Len, int codec_0, int frameRate_2, int Year_0) {

    }

    @Override
    public void OnCallbackFunForUnDecodeDataServer(String strDid, byte[] pData, int dwLen, int codecId, int MaxFrameRate, int flag, int reserved) {

    }

    @Override
    public void OnCallbackFunForIPRateData(String p) {

    }

    @Override
    public void OnCallbackFunForLanDate(String lpRemoteID, String sockServerName, int para0, int para1, int para2, String data) {

    }

    private LoginStateCallback callback;

    private String[] CacheCallbackFunForGetItem = null;

    public ProcessLogin() {
        CacheCallbackFunForGetItem = new String[20];// 缓存按序号返回的各项数据
        ons = OnlineService.getInstance();

    }

    /**
     * 登陆
     * 用户名 密码 服务器地址
     */
    public void login(String userName, String psw) {
        ons.login(userName, psw, context.getString(R.string.host));
    }

    public void setLoginCallback(LoginStateCallback pLoginCallback, Context con) {
        context = con;
        callback = pLoginCallback;
        ons.setCallBackData(this);
    }


    private void getDevice() {
        ons.getWanListItemEX();
    }


}
