/*
 * Shows the device list delivered by the online service and lets the user open a device's video,
 * open its settings, delete it or reload the list. Device records arrive as strings in one of two
 * ways: through the current intent's "dev" array, which getDevice reads on each resume, or slot by
 * slot through OnCallbackFunForGetItem into CacheCallbackFunForGetItem. At index 0 ParseDeviceList
 * turns them into DevInfo objects, and CreateList sorts them and hands them to the adapter.
 * devInfo holds the selected device across dialogs and handlers, callId holds the pending video
 * call, and isDisconnect holds the login state reported by command 0. Service callbacks do their
 * UI work through runOnUiThread or a handler.
 */
package com.gg.cam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.gg.bean.DevInfo;
import com.gg.cam.setting.SettingMenuActivity;
import com.gg.cam.setting.SettingSmartLink;
import com.gg.ui.xDeviceListAdapter;
import com.gg.util.AlarmReceiver;
import com.gg.util.Global;
import com.gg.util.SharedPreferencesMaganger;
import com.gg.util.TerminalGroupComparator;
import com.daltatro.ui.DensityUtil;
import com.daltatro.ui.PullToRefreshSwipeMenuListView;
import com.daltatro.ui.pulltorefresh.RefreshTime;
import com.daltatro.ui.swipemenulistview.SwipeMenu;
import com.daltatro.ui.swipemenulistview.SwipeMenuCreator;
import com.daltatro.ui.swipemenulistview.SwipeMenuItem;
import com.daltatro.ui.xLoadingDialog;
import com.daltatro.ui.xToast;
import com.daltatro.ui.xToastCancelDialog;
import com.daltatro.ui.xToastDialog;
import com.daltatro.ui.xToastEditDialog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

/**
 * 设备列表
 */
public class DevListActivity extends Activity implements PullToRefreshSwipeMenuListView.IXListViewListener,
        IVideoDataCallBack {
    /**
     * Request code for the settings screen, matched in onActivityResult.
     */
    public static final int SETTING_CODE = 2;
    private PullToRefreshSwipeMenuListView devLv;
    private ArrayList<DevInfo> devInfoList;
    private xDeviceListAdapter adapter;
    private Dialog waitDiolag;
    private Dialog callDialog;
    private Dialog inputDialog;
    private Dialog deleteDialog;
    /**
     * Device last chosen by a tap, the swipe menu or playVideo; the delete dialog, password
     * dialog, timeout handler and goVideo all act on it.
     */
    private DevInfo devInfo;
    private Intent intent;
    /**
     * Request code shared by the smart-link and add-device screens; DeviceAddActivity also returns
     * it as its result code.
     */
    public static final int ADD_CODE = 20140510;
    public static final int REBOOT_CODE = 3;
    /**
     * Call id returned by callWanVideoEx; goVideo forwards it as "callid" and timeoutHandler
     * closes the call with it.
     */
    private String callId;
    private Handler handler;
    /**
     * Service singleton, assigned on every resume.
     */
    private OnlineService ons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devlist);
        handler = new Handler();
        intent = getIntent();
        initView();
        initSwipeList();
    }

    public SwipeMenuCreator creator;

    @Override
    protected void onResume() {
        // A command-0 result of 3 sets isDisconnect, so the next resume logs in again with the
        // stored user, password and host. On the first resume the flag is still false, so ons is
        // not needed before it is assigned below.
        if (isDisconnect) {
            ons.login(SharedPreferencesMaganger.getUser(this),
                    SharedPreferencesMaganger.getLoginPwd(this),
                    getString(R.string.host));
        }
        ons = OnlineService.getInstance();
        // Re-registers this screen as the singleton's callback target, because DeviceAddActivity
        // registers itself while it is open.
        ons.setCallBackData(this);
        // Re-parses this.intent's "dev" array, which onActivityResult may have just replaced.
        getDevice();
        super.onResume();
    }

    /**
     * True for two seconds after the first back press.
     */
    private boolean isExit = false;

    /**
     * Consumes back; other keys, such as volume, keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void exit() {
        if (!isExit) {
            isExit = true;
            xToast.makeText(this, R.string.exit).show();
            // 两秒内再次按返回键才退出
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // With push enabled only the activity closes. Otherwise the service is told to quit
            // and the process is ended.
            if (SharedPreferencesMaganger.getPush(this)) {
                finish();
            } else {
                ons.quitSysm();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }
    }

    /**
     * @function 初始化对话框和列表控件
     */
    private void initView() {
        // The dialogs are built once here and reused by every later show().
        waitDiolag = xLoadingDialog.createLoadingDialog(this, null);
        callDialog = xLoadingDialog.createLoadingDialog(this, null);
        inputDialog = xToastEditDialog.createDialog(this,
                R.string.video_update_pwd_tip, new onInputPwdOnClickListener());
        deleteDialog = new xToastCancelDialog().createDialog(this,
                R.string.device_delelte_msg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the device picked by the swipe menu. A result of -1 does nothing more
                // and leaves the dialog open.
                int result = ons.doWanDeleteDev(devInfo.getDevid());
                if (result != -1) {

                    waitDiolag.show();

                    // Gives a fresh 20-slot cache to the list that command 113 result 1 requests;
                    // waitDiolag closes when that list's index-0 entry arrives.
                    CacheCallbackFunForGetItem = new String[20];
                    deleteDialog.dismiss();

                }
            }
        });

        devLv = (PullToRefreshSwipeMenuListView) findViewById(R.id.dev_lv);

    }

    private void playVideo(DevInfo dev) {
        devInfo = dev;
        callDialog.show();
        Log.e("playVideo", dev.getDevid());
        callId = ons.callWanVideoEx(dev.getDevid(),
                SharedPreferencesMaganger.getPwd(this, dev.getDevid()),
                dev.getVideotype(), 1);
        timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);

    }

    /**
     * @function 滑动列表初始化
     */
    private void initSwipeList() {
        // step 1. create a MenuCreator
        creator = new SwipeMenuCreator() {

            // Each row gets a single red, 80 dp wide delete item, which is menu index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width

                deleteItem.setWidth(DensityUtil.dip2px(DevListActivity.this,
                        80));
                // set item title
                deleteItem.setTitle(R.string.device_delete);
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        devLv.setMenuCreator(creator);

        // Refresh
        devLv.setPullRefreshEnable(true);
        // 设置监听接口
        devLv.setXListViewListener(DevListActivity.this);

        devLv.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item. Its position is used as the list index unchanged.
                if (index == 0) {

                    devInfo = devInfoList.get(position);
                    showDeleteDialog();
                }
            }
        });
        devLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // While disconnected, a tap only shows a toast.
                if (isDisconnect == true) {
                    xToast.makeText(DevListActivity.this, "已断开").show();
                } else {
                    // Item-click positions run one higher than devInfoList indexes, so 1 is
                    // subtracted; for example, a click at position 1 selects element 0.
                    devInfo = devInfoList.get(position - 1);
                    // Status 0 means offline, so a dialog is shown instead of opening video.
                    if (devInfo.getStatus() == 0) {
                        xToastDialog.createDialog(DevListActivity.this, 0,
                                R.string.device_isoffline).show();
                    } else {
                        // Opens the video screen for devInfo with whatever callId is currently
                        // held.
                        goVideo();
                    }

                }

            }

        });

    }

    public void showDeleteDialog() {

        deleteDialog.show();

    }

    /**
     * Raw device records stored by slot index as OnCallbackFunForGetItem receives them. The array
     * is also passed as "dev" to every child screen.
     */
    private String[] CacheCallbackFunForGetItem;

    /**
     * @function 获取所有设备列表
     */
    private void getDevice() {
        if (intent != null) {
            // If "dev" is missing, the array is null and parsing is skipped, so the current list
            // stays on screen.
            CacheCallbackFunForGetItem = intent.getExtras()
                    .getStringArray("dev");
            if (CacheCallbackFunForGetItem != null) {
                ParseDeviceList(CacheCallbackFunForGetItem);
            }
        }

    }

    /**
     * @param callbackItem
     * @function 处理设备列表
     */
    private void ParseDeviceList(String[] callbackItem) {
        // Each record is "key%equal%value" pairs joined by "%comma%". For example,
        // "devid%equal%A1%comma%status%equal%1" yields devid A1 with status 1, which shows as
        // online.
        devInfoList = new ArrayList<DevInfo>();
        String callbackstr = null;
        if (callbackItem != null) {
            for (int i = 0; i < callbackItem.length; i++) {
                try {
                    callbackstr = callbackItem[i];
                    DevInfo item = null;
                    String[] split = callbackstr.split("%comma%");
                    // A record without "%comma%", such as an empty slot "", ends the whole loop,
                    // so later slots are never read.
                    if (split.length == 1) {
                        break;
                    }
                    item = new DevInfo();
                    for (int j = 0; j < split.length; j++) {
                        String[] split1 = split[j].split("%equal%");
                        // A pair is read only if it has exactly one "%equal%", so a value that
                        // itself contains "%equal%" is dropped.
                        if (split1.length == 2) {
                            if (split1[0].equals("devid")) {
                                item.setDevid(split1[1]);
                            }
                            if (split1[0].equals("DevFlag")) {
                                item.setVideotype(split1[1]);
                            }

                            if (split1[0].equals("audio")) {
                                item.setAudioType(split1[1]);
                            }
                            if (split1[0].equals("alias")) {
                                System.out.println("aliai=" + split1[1]);
                                item.setName(split1[1]);
                            }
                            if (split1[0].equals("status")) {
                                // A non-numeric status or Count throws. The catch then drops the
                                // whole record and blanks its slot.
                                item.setStatus(Integer.parseInt(split1[1]));
                            }
                            // The password is stored under whatever devid has been parsed so far
                            // in this record, so it depends on devid coming earlier.
                            if (split1[0].equals("pwd")) {
                                SharedPreferencesMaganger.setWanPwd(this,
                                        item.getDevid(), split1[1]);
                            }
                            if (split1[0].equals("Count")) {
                                item.setChannel(Integer.parseInt(split1[1]));
                            }
                            item.setNetType(1);
                        }

                    }
                    item.setNetType(1);
                    devInfoList.add(item);
                } catch (Exception e) {
                    callbackItem[i] = "";
                }
            }
        }
        // Runs even when no record was parsed, so the adapter is updated either way.
        CreateList();
    }

    private void CreateList() {
        try {
            if (devInfoList == null) {
                devInfoList = new ArrayList<DevInfo>();
            }
            // The sorter returns null for an empty list, so devInfoList can become null here.
            devInfoList = SortByOnlineState(devInfoList);
            // The adapter is created once with the settings-button listener; later passes only
            // swap its DataSource.
            if (adapter == null) {
                adapter = new xDeviceListAdapter(this, devInfoList,
                        new SettingBtnOnlick());
                devLv.setAdapter(adapter);
            } else {
                adapter.DataSource = devInfoList;
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set for the four seconds a refresh runs, so further pulls are ignored.
     */
    private boolean isRefresh = false;

    @Override
    public void onRefresh() {

        if (!isRefresh) {
            isRefresh = true;
            // The cache is reset even while disconnected, in which case no list is requested and
            // the slots stay null.
            CacheCallbackFunForGetItem = new String[20];
            if (!isDisconnect) {
                ons.getWanListItemEX();
            }

            // The refresh indicator stops after a fixed four seconds, whether or not the list has
            // arrived, and the finish time is stored as "MM-dd HH:mm".
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isRefresh = false;
                    SimpleDateFormat format = new SimpleDateFormat(
                            "MM-dd HH:mm", Locale.getDefault());// 设置日期格式
                    String currtime = format.format(new Date());
                    RefreshTime.setRefreshTime(getApplicationContext(),
                            currtime);

                    stopRefresh();
                }
            }, 4000);
        }
    }

    private void stopRefresh() {
        devLv.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        devLv.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    public void goSmartLink(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, SettingSmartLink.class);
        // The child screen gets the current cache and returns an updated one as "dev".
        bundle.putStringArray("dev", CacheCallbackFunForGetItem);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, ADD_CODE);
    }

    public void goAdddev(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, DeviceAddActivity.class);
        bundle.putStringArray("dev", CacheCallbackFunForGetItem);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, ADD_CODE);
    }

    private void goSetting(DevInfo dev) {
        // 设备设置页面
        Intent intent = new Intent();

        intent.setClass(this, SettingMenuActivity.class);
        Bundle bundle = new Bundle();

        bundle.putStringArray("dev", CacheCallbackFunForGetItem);
        bundle.putSerializable("devInfo", dev);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, SETTING_CODE);

    }

    /**
     * The video screen receives the call id and the selected device.
     */
    private void goVideo() {
        Intent intent = new Intent();
        intent.setClass(this, VideoSurfaceViewActivity.class);
        intent.putExtra("callid", callId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devInfo", devInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case SETTING_CODE:
                    // A returned devInfo marks every entry with the same devid offline (status 0)
                    // and re-sorts the list. The returned intent replaces this.intent for the next
                    // getDevice; a reboot's has no "dev", so that list is kept, not rebuilt.
                    final DevInfo dev = (DevInfo) data.getExtras().getSerializable(
                            "devInfo");
                    if (dev != null) {
                        for (DevInfo devInfo : devInfoList) {
                            if (devInfo.getDevid().equals(dev.getDevid())) {
                                devInfo.setStatus(0);

                            }
                        }
                        // Posted so the list is re-sorted and redrawn after the status change.
                        handler.post(new updateLanListView());
                    }
                    this.intent = data;
                    break;
                // DeviceAddActivity returns its list as "dev". Because onActivityResult runs
                // before onResume, getDevice then parses it.
                case ADD_CODE:
                    this.intent = data;

                    break;
            }

        }
    }

    @Override
    public void OnCallbackFunForDataServer(String Feeld, ByteBuffer bBuf,
                                           int nFlag, int nSize, int nType, int pts) {

    }

    @Override
    public void OnCallbackFunForComData(int nCommandKey, int nResult, int nInfo,
                                        String callIdCache) {
        Log.e("OnCallbackFunForComData", nCommandKey+"..."+nResult);
        // Command 0 carries the login state: 3 marks the connection lost, and 0 marks it back and
        // registers the WAN service.
        if (nCommandKey == 0) {
            // 在线状态
            if (nResult == 3) {
            	Log.e("OnCallbackFunForComData", "\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd");
            	 isDisconnect = true;
            }
            if (nResult == 0) {
                isDisconnect = false;
                ons.doRegWanService();
            }

        }
        // 报警: 开启推送时通知并记录
        if (nCommandKey == 107 && SharedPreferencesMaganger.getPush(this)) {
            AlarmReceiver.getInstance(this).startPush(callIdCache);
        }
        // 删除设备结果
        if (nCommandKey == 113) {
            // Command 113 is the delete result. With 0 the wait dialog closes and a failure toast
            // is shown; with 1 the list is requested again, and the dialog closes when index 0
            // arrives.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (nResult) {
                        case 0:
                            waitDiolag.dismiss();
                            xToast.makeText(DevListActivity.this,
                                    R.string.device_delelte_fail).show();
                            break;
                        case 1:
                            ons.getWanListItemEX();

                            break;

                        default:
                            break;
                    }

                }
            });
        }
        // 视频呼叫结果
        if (nCommandKey == 105) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 3 asks for the access password and 4 reports failure, and both cancel the
                    // timeout. Other results leave the call dialog to the timeout.
                    switch (nResult) {
                        case 3:
                            timeoutHandler.removeMessages(0);
                            callDialog.dismiss();
                            inputDialog.show();
                            break;
                        case 4:
                            timeoutHandler.removeMessages(0);
                            callDialog.dismiss();
                            xToast.makeText(DevListActivity.this,
                                    R.string.video_fail).show();
                            break;
                        default:
                            break;
                    }

                }
            });
        }

    }

    @Override
    public void OnCallbackFunForLanDate(String ip, String alias, int nValue,
                                        int size, int nSysTimeV, String devid) {

    }

    @Override
    public void OnCallbackFunForGetItem(byte[] buffer, final int nIndex) {

        // Each entry lands in slot nIndex, decoded with the charset from Global.getLocal, so
        // indexes must fall within the 20 slots. A null buffer or an unknown charset stores "".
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

        // Posted for every entry, but only index 0 does anything.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Index 0 marks the end of a transfer, so the whole cache is parsed only then,
                // and kept as the intent's "dev" for the next getDevice.
                if (nIndex == 0) {
                    waitDiolag.dismiss();
                    intent.putExtra("dev", CacheCallbackFunForGetItem);
                    ParseDeviceList(CacheCallbackFunForGetItem);
                }
            }
        });
    }

    /**
     * Re-sorts the current list and redraws it. It expects the adapter to exist already.
     */
    private class updateLanListView implements Runnable {

        @Override
        public void run() {
            devInfoList = SortByOnlineState(devInfoList);
            adapter.DataSource = devInfoList;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 设置按钮增加事件
     */
    class SettingBtnOnlick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The settings button's tag holds its row index as text.
            int i = Integer.parseInt(v.getTag().toString());
            System.out.println("index=" + i);
            DevInfo dev = devInfoList.get(i);
            // Offline devices (status 0) get a dialog instead of the settings screen.
            if (dev.getStatus() == 0) {
                xToastDialog.createDialog(DevListActivity.this, 0,
                        R.string.device_isoffline, null).show();
            } else {
                goSetting(dev);
            }
        }
    }

    /**
     * @function 设备列表排序
     */
    public ArrayList<DevInfo> SortByOnlineState(ArrayList<DevInfo> list) {
        // Sorts in place with TerminalGroupComparator and returns the same list. Null or empty
        // input returns null.
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new TerminalGroupComparator());
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Set and cleared by command-0 callbacks; it gates taps, refresh requests and the re-login on
     * resume.
     */
    private boolean isDisconnect = false;

    @Override
    public void OnCallbackFunForUnDecodeDataServer(String Feeld, byte[] bBuf,
                                                   int nFlag, int nSize, int nType, int pts, int width) {

    }

    @Override
    public void OnCallbackFunForRegionMonServer(int nValue) {
        // Any region-monitor event triggers a full list reload, into a fresh cache as a refresh
        // does.
        CacheCallbackFunForGetItem = new String[20];
        ons.getWanListItemEX();
    }

    /**
     * 播放视频 输入密码
     */
    class onInputPwdOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            inputDialog.dismiss();
            EditText et = (EditText) inputDialog.findViewById(R.id.msg_edit);
            SharedPreferencesMaganger.setPwd(DevListActivity.this,
                    devInfo.getDevid(), et.getText().toString());
            ons.setAccessPswd(devInfo.getDevid(), et.getText().toString());
            goVideo();

        }
    }

    /**
     * Receives message 0 ten seconds after playVideo, unless a 105 result of 3 or 4 removed it
     * first. It closes the pending call if there is an id.
     */
    Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {

            callDialog.dismiss();
            if (callId != null) {
                ons.closeWanVideo(devInfo.getDevid(), callId);
            }
            xToast.makeText(DevListActivity.this, R.string.video_fail).show();
        }
    };

    /**
     * 获取设备信息
     */
    class GetDevInfoAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Device id to query, fixed at construction.
         */
        String devid;

        public GetDevInfoAsyncTask(String devid) {
            this.devid = devid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Makes two info requests for the device, with 108 and with 0, off the UI thread;
                // errors are only printed.
                ons.getWanSysDevInfo(devid, 108);
                ons.getWanSysDevInfo(devid, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void OnCallbackFunForIPRateData(String text) {

    }

    /**
     * On a message with what 1 and a device id in obj, starts the background info task for that
     * device.
     */
    Handler mGetDevInfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String devid = (String) msg.obj;
            if (msg.what == 1) {
                new GetDevInfoAsyncTask(devid).execute();
            }
            super.handleMessage(msg);
        }
    };

}
