/*
 * Shows a live video call from one remote device, passed in as a serialized DevInfo extra, with
 * push-to-talk, snapshot capture, wake and lock commands, and playback of recorded events.
 * onResume registers the activity as OnlineService's data callback and, when devInfo is present,
 * opens a call. Frames arrive in OnCallbackFunForDataServer, and the first frame of each call
 * hides the progress bar and enables playback audio; onPause closes the call. TimeHandler counts
 * down once a second from 90 and finishes the activity at zero; wake, lock and ComType 107 reset
 * the count. Orientation changes resize the video area and swap the portrait and landscape
 * controls, and uiHandler carries UI work such as the three-second auto-hide of the landscape bar.
 */
package com.gg.cam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gg.bean.DevInfo;
import com.gg.bean.EventInfo;
import com.gg.db.Event;
import com.gg.ui.ViewPagerAdapter;
import com.gg.ui.displayview.IOnDisplayManagerViewListener;
import com.gg.ui.displayview.xDisplayManagerView;
import com.gg.ui.xEventListAdapter;
import com.gg.util.FileUtil;
import com.daltatro.ui.DensityUtil;
import com.daltatro.ui.ScreenUtil;
import com.daltatro.ui.xToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

/**
 *
 * @explain 云视频
 *
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class VideoActivity extends Activity implements IVideoDataCallBack,
		IOnDisplayManagerViewListener {

	// Assigned only in onResume, so every method that uses it relies on onResume having run first.
	private OnlineService ons;
	private ScreenUtil screen;
	private RelativeLayout videoLayout;
	private ProgressBar loadingPb;
	private ViewPager viewPager;
	private TextView textView1, textView2;
	private ImageView imageView;
	private ViewPagerAdapter adapter;
	private List<View> lists = new ArrayList<View>();
	private View controlView, alarmView;
	// screenWidth is the display width in pixels, set by initTabLineWidth and used to size and
	// move the tab cursor.
	private int currentItem, screenWidth;
	// Stays false until a call's first frame arrives. It is reset when a call closes or a
	// recording is chosen, so the next frame runs initPlay again.
	private boolean initplayed = false;
	private xEventListAdapter eventAdapter;
	private ListView eventLv;
	private List<EventInfo> eventList;
	private boolean isSpeak = false;
	// callID holds the live call opened by playVideo; audioSayID is non-null only while a talk
	// session is open.
	private String callID, audioSayID, recordCallid;
	// Seconds left before the activity closes itself.
	private int timeValue = 90;

	public xDisplayManagerView _displayManager;
	private DevInfo devInfo;
	private RelativeLayout speakBtn, landSpeakBtn;
	private boolean IsLandScape;
	private TextView timeTv;
	// Each message shows the count, decrements it and reposts itself after 1000 ms, so the single
	// message sent in onCreate keeps a one-second loop going until onDestroy removes it. Example:
	// at the tick that shows 1, timeValue drops to 0 and exit finishes the activity.
	Handler TimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			timeTv.setText(timeValue + "");
			timeValue--;
			if (timeValue == 0) {
				exit(null);
			}
			sendEmptyMessageDelayed(0, 1000);
			super.handleMessage(msg);
		}
	};


	// Codes: 0 hides and 1 shows the landscape bar, 2 reports a password error and closes the
	// activity, 4 and 5 report the capture result. The handler is created with the activity, so
	// its messages run on the UI thread.
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				findViewById(R.id.land_bottom_layout).setVisibility(View.GONE);
				break;
			case 1:
				findViewById(R.id.land_bottom_layout).setVisibility(View.VISIBLE);
				break;
			case 2:
				xToast.makeText(VideoActivity.this, R.string.video_accpwd_error)
						.show();
				VideoActivity.this.finish();
				break;
			case 4:
				xToast.makeText(VideoActivity.this,
						R.string.video_capture_fail).show();
				break;
			case 5:
				xToast.makeText(VideoActivity.this,
						R.string.video_capture_success).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras. devInfo may still be null, in which case playVideo opens
		// no call.
		devInfo = (DevInfo) extras.getSerializable("devInfo");
		// 防止锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initViewPagerView();
		// Starts the countdown loop.
		TimeHandler.sendEmptyMessage(0);
	}

	protected void onDestroy() {
		// Drops the pending tick so the countdown stops with the activity.
		TimeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected void onPause() {
		// Pairs with the call opened in onResume, so each resume and pause cycle opens and closes
		// one call.
		closeVideo();
		super.onPause();

	}

	private void closeVideo() {
		// Only acts when a call was opened. Playback audio is switched off before the call closes,
		// and the next call's first frame runs initPlay, which switches it on again.
		if (callID != null) {
			initplayed = false;
			ons.isPlayAudio = false;
			ons.closeWanVideo(devInfo.getDevid(), callID);
		}
		
	}

	private void initView() {
		_displayManager = (xDisplayManagerView) findViewById(R.id.surfaceView);
		_displayManager.setLayout(4);
		_displayManager.setDisplayNum(1);
		// Touches on the display reach onTouchStart, which toggles the landscape controls.
		_displayManager.setOnDisplayManagerViewListener(this);
		_displayManager.setExclusive(true);
		screen = new ScreenUtil();
		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
		loadingPb = (ProgressBar) findViewById(R.id.loadingPb);
		timeTv = (TextView) findViewById(R.id.time_tv);
	}

	private void initViewPagerView() {
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		imageView = (ImageView) findViewById(R.id.cursor);
		controlView = getLayoutInflater()
				.inflate(R.layout.video_control, null);
		// Pages follow the order they are added: index 0 is the controls and index 1 is the event
		// list. The tab clicks and the cursor rely on these indexes.
		lists.add(controlView);
		speakBtn = (RelativeLayout) controlView.findViewById(R.id.say_layout);
		landSpeakBtn = (RelativeLayout) findViewById(R.id.land_say_layout);
		// The two buttons get separate listeners, but both share the activity's audioSayID, so
		// only one talk session is open at a time.
		speakBtn.setOnTouchListener(new OnSpeakOnTouchListener());
		landSpeakBtn.setOnTouchListener(new OnSpeakOnTouchListener());
		alarmView = getLayoutInflater().inflate(R.layout.video_alarm, null);
		lists.add(alarmView);
		// Events are read once, when the activity is created.
		eventList = new Event(this).GetEventList();
		eventLv = (ListView) alarmView.findViewById(R.id.event_lv);
		eventAdapter = new xEventListAdapter(this, eventList);
		eventLv.setAdapter(eventAdapter);
		eventLv.setOnItemClickListener(new PlayRecordOnItemClickListener());
		initTabLineWidth();
		adapter = new ViewPagerAdapter(lists);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			// 页面滑动事件监听
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// ViewPager Scroll的过程中改编动画位置，产生滑动效果
				LinearLayout.LayoutParams params = (LayoutParams) imageView
						.getLayoutParams();
				if (currentItem == 0 && position == 0) {
					// Example: with screenWidth 1080, each tab is 540 wide; on page 0 with
					// positionOffset 0.5 the cursor margin is 0 + 0.5 × 540 = 270.
					params.leftMargin = (int) (currentItem
							* (screenWidth / 2) + 1.0 * positionOffset
							* (screenWidth * 1.0 / 2));
				} else if (currentItem == 1 && position == 0) {
					params.leftMargin = (int) (currentItem
							* (screenWidth / 2) + -(1 - positionOffset)
							* (screenWidth * 1.0 / 2));
				} else if (currentItem == 1 && position == 1) {
					params.leftMargin = (int) (currentItem
							* (screenWidth / 2) + 1.0 * positionOffset
							* (screenWidth * 1.0 / 2));
				}
				// Applying the new margin makes the cursor follow the drag.
				imageView.setLayoutParams(params);
			}

			// 事件滑动结束后出发，position代表当前页的位置
			@Override
			public void onPageSelected(int position) {
			}

			// 页面滑动状态改变事件
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		textView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通过ViewPager控制页面的切换
				viewPager.setCurrentItem(0);
			}
		});
		textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通过ViewPager控制页面的切换
				viewPager.setCurrentItem(1);
			}
		});
	}

	/**
	 * 抓拍
	 */
	public void capture(View v) {
		// Creates the folder before the service writes the snapshot into it.
		// OnCallbackFunForRegionMonServer then reports the outcome.
		FileUtil.CheckFilePath(FileUtil.capturePath);
		ons.capture(FileUtil.capturePath, FileUtil.getFileName(true));
	}

	/**
	 * 叫醒
	 */
	public void weekup(View v) {
		// Gives a full 90 seconds again and sends the value 100 to the device.
		timeValue = 90;
		ons.doWanIoAram(devInfo.getDevid(), 100);
	}

	/**
	 * 关闭
	 */
	public void lock(View v) {
		// Cuts the remaining time to 30 seconds and sends the value 0 to the device.
		timeValue = 30;
		ons.doWanIoAram(devInfo.getDevid(), 0);
	}

	/**
	 * 全屏
	 */
	public void fullScreen(View v) {
		// A null view always forces portrait. Otherwise each call toggles the orientation and
		// stores 2 (landscape) or 1 (portrait) as the view's tag.
		if (v != null) {
			if (!IsLandScape) {
				v.setTag(2);
				IsLandScape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				v.setTag(1);
				IsLandScape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			IsLandScape = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	/**
	 * 初始化导航栏
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
		// Two tabs, so the cursor is half the screen wide: a width of 1080 gives a 540-pixel
		// cursor.
		lp.width = screenWidth / 2;
		imageView.setLayoutParams(lp);
	}

	@Override
	public void OnCallbackFunForDataServer(String sid, ByteBuffer frame,
			int width, int height, int dsize, int madr) {
		if (!initplayed) {
			initPlay();
		}
		// frame.array() needs a ByteBuffer backed by an accessible array.
		_displayManager.currentDisplay().displayVideo(frame.array(), width,
				height, 0);
	}

	@Override
	public void OnCallbackFunForLanDate(String did, String user, int port,
			int madr, int m, String pwd) {
	}

	private void initPlay() {
		initplayed = true;
		ons.isPlayAudio = true;
		// runOnUiThread runs the action at once when called on the UI thread and posts it
		// otherwise, so the progress bar is changed correctly from any callback thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingPb.setVisibility(View.GONE);
			}
		});
	}

	public void exit(View v) {

		finish();
	}

	@Override
	protected void onResume() {
		ons = OnlineService.getInstance();
		// The callback is registered before the call is opened, so frames from this call reach
		// this activity.
		ons.setCallBackData(this);
		ons.regionVideoDataServer();
		ons.regionAudioDataServer();
		playVideo();
		super.onResume();
	}

	private void playVideo() {
		if (devInfo != null) {
			System.out.println("Call wan video");
			callID = ons.callWanVideo(devInfo.getDevid(),
					devInfo.getVideotype(), 0, devInfo.getAudioType(), 0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
		// Landscape fills the screen, hides the portrait controls and the pager, shows the
		// landscape bar, hides the navigation bar and schedules the bar to hide after 3000 ms.
		// Portrait restores a video area 300 dp high.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.height = screen.getScueenHigh(this);
			params.width = screen.getScueenWidth(this);
			findViewById(R.id.port_bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.video_viewpager).setVisibility(View.GONE);
			findViewById(R.id.land_bottom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.content).setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			uiHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			findViewById(R.id.content).setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_VISIBLE);
			params.height = DensityUtil.dip2px(this, 300);
			params.width = screen.getScueenWidth(this);
			findViewById(R.id.port_bottom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.video_viewpager).setVisibility(View.VISIBLE);
			findViewById(R.id.land_bottom_layout).setVisibility(View.GONE);
		}
		videoLayout.setLayoutParams(params);
		super.onConfigurationChanged(newConfig);
	}

	public void showUI() {
		// Acts only in landscape, where the pager is hidden. Showing the bar schedules it to hide
		// again; hiding it removes every pending uiHandler message.
		if (findViewById(R.id.video_viewpager).getVisibility() == View.GONE) {
			if (findViewById(R.id.land_bottom_layout).getVisibility() == View.GONE) {
				findViewById(R.id.land_bottom_layout).setVisibility(
						View.VISIBLE);
				uiHandler.sendEmptyMessageDelayed(0, 3000);
			} else {
				findViewById(R.id.land_bottom_layout).setVisibility(View.GONE);
				uiHandler.removeCallbacksAndMessages(null);
			}
		}

	}

	class PlayRecordOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Events whose SD file name contains "null" are ignored. Otherwise the live call is
			// closed and, after 3000 ms, the file name plus ".hkv" is requested, e.g. "abc"
			// becomes "abc.hkv".
			if (!eventList.get(position).getSdFile().contains("null")) {
				// Cleared here as well, since closeVideo does nothing when no call is open. The
				// recording's first frame then runs initPlay and hides the progress bar again.
				initplayed = false;
				if (callID != null) {
					closeVideo();
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						ons.setLibType(0);
						Log.e("PlayRecordOnItemClickListener", devInfo.getDevid()+".."+eventList.get(position)
								.getSdFile() + ".hkv");
						ons.callWanSdData(devInfo.getDevid(), eventList.get(position)
								.getSdFile() + ".hkv", 0);
						loadingPb.setVisibility(View.VISIBLE);
					}
				}, 3000);

			}
		}

	}

	@Override
	public void OnCallbackFunForIPRateData(String rxSpeed) {

	}

	@Override
	public void OnCallbackFunForComData(int ComType, int sError, int param1,
			String szParam) {
		// Code 107 resets the countdown to 90 and answers the device with 102.
		if(ComType==107){
			timeValue=90;
			ons.doWanIoAram(devInfo.getDevid(), 102);
		}
		// Code 105 with error 3 goes through uiHandler, which shows the password error and closes
		// the activity.
		if (ComType == 105 && sError == 3) {
			uiHandler.sendEmptyMessage(2);
		}
	}

	class OnSpeakOnTouchListener implements OnTouchListener {
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Pressing mutes playback audio and opens a talk session.
			case MotionEvent.ACTION_DOWN:
				ons.isPlayAudio = false;
				// The null check keeps a second ACTION_DOWN from opening a second talk session.
				// Playback audio stays muted until ACTION_UP or ACTION_CANCEL.
				if (audioSayID == null) {
					audioSayID = ons.callWanAudioSay(devInfo.getDevid(),
							devInfo.getAudioType());
				}
				v.setBackgroundResource(R.drawable.microphone_click);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing or cancelling closes any open session, clears the id so the next press
				// opens a new one, and turns playback audio back on.
				if (audioSayID != null) {
					ons.closeWanAudioSay(devInfo.getDevid(), audioSayID);
					
				}
				audioSayID = null;
				ons.isPlayAudio = true;
				v.setBackgroundResource(R.drawable.microphone);
				break;
			default:
				break;
			}
			return false;
		}

	}

	@Override
	public void OnCallbackFunForUnDecodeDataServer(String sid, byte[] data,
			int length, int dsize, int width, int height, int madr) {

	}

	@Override
	public void OnCallbackFunForRegionMonServer(int result) {
		// -1 is reported as a failed capture; any other result counts as success.
		if (result == -1) {
			uiHandler.sendEmptyMessage(4);
		} else {
			uiHandler.sendEmptyMessage(5);
		}

	}

	@Override
	public void OnCallbackFunForGetItem(byte[] content, int size) {

	}

	@Override
	public void onTouchStart() {
		// Toggles the landscape controls; in portrait showUI does nothing.
		showUI();
	}
}
