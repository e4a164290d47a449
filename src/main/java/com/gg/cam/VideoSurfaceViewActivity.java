/*
 * Shows a live video stream from one remote device obtained through the OnlineService singleton,
 * and adds push-to-talk, capture, device IO commands, playback of recorded events and a
 * portrait/landscape switch. onCreate reads the device from the intent, builds the views and
 * starts a one-second countdown. onResume registers this activity as the data callback and opens a
 * call. Frames then arrive in OnCallbackFunForDataServer, which sets up a bitmap on the first
 * frame and draws each frame from RectOfRegion into RectOfScale; ScreenChange swaps that target on
 * rotation. onPause closes the call, and the countdown finishes the activity when it reaches zero
 * unless something resets it.
 */
package com.gg.cam;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gg.bean.DevInfo;
import com.gg.bean.EventInfo;
import com.gg.db.Event;
import com.gg.ui.ViewPagerAdapter;
import com.gg.ui.xEventListAdapter;
import com.gg.ui.xSurfaceView;
import com.gg.util.FileUtil;
import com.daltatro.ui.DensityUtil;
import com.daltatro.ui.ScreenUtil;
import com.daltatro.ui.xToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

public class VideoSurfaceViewActivity extends Activity implements
		IVideoDataCallBack, xSurfaceView.IOnDisplayManagerViewListener, SurfaceHolder.Callback {
	private RelativeLayout videoLayout;
	private ScreenUtil screen;
	private View controlView;
	private View alarmView;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	/**
	 * Pager pages in index order: the control page is added first (index 0) and the alarm page
	 * second (index 1), which textView1 and textView2 select.
	 */
	private List<View> lists = new ArrayList<View>();
	private int currentItem;
	private TextView textView1, textView2;
	private int screenWidth;
	private ImageView imageView;
	private xSurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Frame buffer sized by the first frame of each call; a null RectOfRegion draws the whole
	 * bitmap into the RectOfScale destination.
	 */
	private Bitmap VideoBit;
	private int Width, Height;
	private Rect RectOfRegion;
	private RectF RectOfScale;
	private OnlineService ons;
	private boolean isSpeak = false;
	private String audioSayID;
	private String callID;
	private List<EventInfo> eventList;
	private xEventListAdapter eventAdapter;
	private ListView eventLv;
	private ProgressBar loadingPb;

	private String recordCallid;
	private DevInfo devInfo;

	/**
	 * The starting intent must carry extras, because getExtras() is dereferenced at once.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		devInfo = (DevInfo) getIntent().getExtras().getSerializable("devInfo");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initViewPagerView();
		// Starts the countdown; each tick reschedules itself until onDestroy removes it.
		TimeHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// Drops the self-rescheduling tick; otherwise it would keep running after destroy and call
		// exit again.
		TimeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pairs with playVideo in onResume, so each visible period has its own call.
		closeVideo();
		super.onPause();
	}

	private void closeVideo() {
		// The service is told to close only when a call was started. The next call's first frame
		// runs initPlayer, which switches playback audio on again.
		if (callID != null) {
			initplayed = false;
			ons.isPlayAudio = false;
			ons.closeWanVideo(devInfo.getDevid(), callID);
		}
	}

	/**
	 * timeTv must be set here because the countdown message queued in onCreate writes to it on its
	 * first tick.
	 */
	private void initView() {
		surfaceView = (xSurfaceView) findViewById(R.id.avm_video);
		surfaceView.setOnDisplayManagerViewListener(this);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		screen = new ScreenUtil();
		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
		loadingPb = (ProgressBar) findViewById(R.id.loadingPb);
		timeTv = (TextView) findViewById(R.id.time_tv);

	}

	/**
	 * initTabLineWidth runs before the pager gets its adapter, so screenWidth is set before
	 * onPageScrolled first reads it. The event list is read from the database once, at creation.
	 */
	private void initViewPagerView() {
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		imageView = (ImageView) findViewById(R.id.cursor);
		controlView = getLayoutInflater().inflate(R.layout.video_control, null);
		lists.add(controlView);

		speakBtn = (RelativeLayout) controlView.findViewById(R.id.say_layout);
		landSpeakBtn = (RelativeLayout) findViewById(R.id.land_say_layout);
		speakBtn.setOnTouchListener(new OnSpeakOnTouchListener());
		landSpeakBtn.setOnTouchListener(new OnSpeakOnTouchListener());

		alarmView = getLayoutInflater().inflate(R.layout.video_alarm, null);
		lists.add(alarmView);

		eventList = new Event(this).GetEventList();
		eventLv = (ListView) alarmView.findViewById(R.id.event_lv);
		eventAdapter = new xEventListAdapter(this, eventList);
		eventLv.setAdapter(eventAdapter);
		eventLv.setOnItemClickListener(new PlayRecordOnItemClickListener());

		initTabLineWidth();
		adapter = new ViewPagerAdapter(lists);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
						.getLayoutParams();

				// The cursor is half the screen wide and slides by half a screen per page; with
				// screenWidth 1080, currentItem 0 and offset 0.5, leftMargin = 0.5 × 540 + 0 =
				// 270.
				if (currentItem == 0 && position == 0) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentItem
							* (screenWidth / 2));

				} else if (currentItem == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentItem
							* (screenWidth / 2));

				} else if (currentItem == 1 && position == 1) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentItem
							* (screenWidth / 2));
				}

				imageView.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(0);
			}
		});

		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(1);
			}
		});
	}

	public void capture(View view) {
		// Creates the capture directory if needed before asking the service to write the image
		// there.
		FileUtil.CheckFilePath(FileUtil.capturePath);// 检查地址并创建
		ons.capture(FileUtil.capturePath, FileUtil.getFileName(true));
	}

	/**
	 * Seconds left before the activity finishes; weekup and result 107 reset it to 90, and lock
	 * shortens it to 30.
	 */
	private int timeValue = 90;

	public void weekup(View view) {
		timeValue = 90;
		ons.doWanIoAram(devInfo.getDevid(), 100);
	}

	public void lock(View view) {
		timeValue = 30;
		ons.doWanIoAram(devInfo.getDevid(), 0);
	}

	private boolean IsLandScape;

	/**
	 * The tag records the mode on the button (2 landscape, 1 portrait), matching the ids
	 * ScreenChange takes; a null view always forces portrait.
	 */
	public void fullScreen(View view) {
		if (view != null) {
			if (!IsLandScape) {
				view.setTag(2);
				IsLandScape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				view.setTag(1);
				IsLandScape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			IsLandScape = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	private void initTabLineWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives a 540-pixel cursor, one tab wide.
		lp.width = screenWidth / 2;
		imageView.setLayoutParams(lp);
	}

	public void exit(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		// The callback is registered again on every resume because the service is a shared
		// singleton; the video and audio data servers are registered before the call opens.
		ons = OnlineService.getInstance();
		ons.setCallBackData(this);
		ons.regionVideoDataServer();
		ons.regionAudioDataServer();
		playVideo();
		super.onResume();
	}

	private void playVideo() {
		// With no device, callID stays null and closeVideo then does nothing.
		if (devInfo != null) {
			System.out.println("Call wan video");
			callID = ons.callWanVideo(devInfo.getDevid(),
					devInfo.getVideotype(), 0, devInfo.getAudioType(), 0);

		}
	}

	public void onConfigurationChanged(Configuration Config) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Landscape: the video fills the screen, the portrait controls and pager hide, and the
		// landscape bar hides itself after 3 seconds through uiHandler message 0.
		if (Config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.height = screen.getScueenHigh(this);
			params.width = screen.getScueenWidth(this);
			params.setMargins(0, 0, 0, 0);
			videoLayout.setLayoutParams(params);
			findViewById(R.id.port_bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.video_viewpager).setVisibility(View.GONE);
			findViewById(R.id.land_bottom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.content).setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN);
			uiHandler.sendEmptyMessageDelayed(0, 3000);
			ScreenChange(2);
		} else {
			findViewById(R.id.content).setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_VISIBLE);
			// Portrait: a 200dp video area under a 50dp top margin, the same height
			// ScreenChange(1) uses as its draw target.
			params.height = DensityUtil.dip2px(this, 200);
			params.width = screen.getScueenWidth(this);
			params.setMargins(0, DensityUtil.dip2px(this, 50), 0, 0);
			videoLayout.setLayoutParams(params);
			findViewById(R.id.port_bottom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.video_viewpager).setVisibility(View.VISIBLE);
			findViewById(R.id.land_bottom_layout).setVisibility(View.GONE);
			ScreenChange(1);
		}
		videoLayout.setLayoutParams(params);
		super.onConfigurationChanged(Config);
	}

	/**
	 * Shows the value and then decrements it: starting at 90, it shows 90 down to 1 and calls exit
	 * on the tick that shows 1.
	 */
	Handler TimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			timeTv.setText("" + timeValue);
			timeValue--;
			if (timeValue == 0)
				exit(null);
			sendEmptyMessageDelayed(0, 1000);
			super.handleMessage(msg);
		}
	};
	/**
	 * Created on the main thread during activity construction, so service callbacks can use it to
	 * change views. Codes: 0 hides the landscape bar, 1 shows it, 2 shows an error toast and
	 * finishes, 4 and 5 show failure and success toasts.
	 */
	Handler uiHandler = new android.os.Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				findViewById(R.id.land_bottom_layout).setVisibility(View.GONE);
				break;
			case 1:
				findViewById(R.id.land_bottom_layout).setVisibility(
						View.VISIBLE);
				break;
			case 2:
				xToast.makeText(VideoSurfaceViewActivity.this,
						R.string.video_accpwd_error).show();
				finish();
				break;
			case 4:
				xToast.makeText(VideoSurfaceViewActivity.this,
						R.string.video_capture_fail).show();
				break;
			case 5:
				xToast.makeText(VideoSurfaceViewActivity.this,
						R.string.video_capture_success).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void showUI() {

		// Only acts in landscape, where the pager is hidden. Showing the bar schedules a hide
		// after 3 seconds; hiding it clears every pending uiHandler message.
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

	/**
	 * False until the first frame of a call; closeVideo and record playback reset it, so the next
	 * frame rebuilds the bitmap at the new stream size.
	 */
	private boolean initplayed = false;

	@Override
	public void OnCallbackFunForUnDecodeDataServer(String devid, byte[] data,
			int len, int width, int height, int type, int frameType) {

	}

	private void initPlayer(int width, int height) {
		initplayed = true;
		ons.isPlayAudio = true;
		// The loading bar is hidden through runOnUiThread because views must be changed on the UI
		// thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				loadingPb.setVisibility(View.GONE);
			}
		});

		// copyPixelsFromBuffer needs width × height × 2 bytes in this format; a 640×480 frame
		// needs 614400 bytes.
		VideoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		// 得到显示的结构大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept in portrait order, short side first, whichever way the device is turned.
		Width = Math.min(dm.widthPixels, dm.heightPixels);
		Height = Math.max(dm.widthPixels, dm.heightPixels);

		RectOfRegion = null;
		// The first target is the surface's current size, until ScreenChange replaces it.
		RectOfScale = new RectF(0, 0, surfaceView.getWidth(),
				surfaceView.getHeight());
	}

	@Override
	public void OnCallbackFunForIPRateData(String data) {

	}

	@Override
	public void OnCallbackFunForDataServer(String devid, ByteBuffer buffer,
			int width, int height, int type, int frameType) {

		if (initplayed == false) {
			initPlayer(width, height);
		}

		VideoBit.copyPixelsFromBuffer(buffer);
		try {
			// lockCanvas gives null when the surface is not ready; drawing on it then throws, and
			// the empty catch drops that frame.
			Canvas canvas = surfaceHolder.lockCanvas(null);
			canvas.drawColor(Color.BLACK);// 清除画布
			canvas.drawBitmap(VideoBit, RectOfRegion, RectOfScale, null);
			surfaceHolder.unlockCanvasAndPost(canvas);
		} catch (Exception ex) {
		}
	}

	@Override
	public void OnCallbackFunForRegionMonServer(int result) {
		// A result of -1 gives the failure toast; any other value gives the success toast.
		if (result == -1) {
			uiHandler.sendEmptyMessage(4);
		} else {
			uiHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * Id 1 targets full width by 200dp, matching the portrait layout. Before the first frame,
	 * Width and Height are still 0, and initPlayer later replaces the target.
	 */
	private void ScreenChange(int screenID) {
		if (screenID == 1) {
			RectOfRegion = null;
			RectOfScale = new RectF(0, 0, Width,
					DensityUtil.dip2px(this, 200));
		} else if (screenID == 2) {
			// This swaps the portrait display size kept by initPlayer, so 1080×1920 becomes a
			// 1920×1080 landscape target.
			RectOfScale = new RectF(0, 0, Height, Width);
		}
		// nothing to redraw before the first frame has arrived
		if (VideoBit == null)
			return;
		Canvas canvas = surfaceHolder.lockCanvas(null);
		// There is no surface to draw on yet.
		if (canvas == null)
			return;
		canvas.drawColor(Color.BLACK);// 清除画布
		canvas.drawBitmap(VideoBit, RectOfRegion, RectOfScale, null);
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void OnCallbackFunForComData(int result, int type, int value, String s) {
		// Result 107 restarts the countdown at 90 and sends IO value 102. Result 105 with type 3
		// posts message 2, which shows a toast and finishes the activity.
		if (result == 107) {
			timeValue = 90;
			ons.doWanIoAram(devInfo.getDevid(), 102);
		}
		if (result == 105 && type == 3) {
			uiHandler.sendEmptyMessage(2);
		}

	}

	/**
	 * Entries whose SD file name contains "null" are ignored. Otherwise the live call closes, and
	 * after 3 seconds the file with ".hkv" appended is requested. Its first frame then runs
	 * initPlayer again.
	 */
	class PlayRecordOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (!eventList.get(position).getSdFile().contains("null")) {
				initplayed = false;
				if (callID != null) {
					closeVideo();
				}
				// The Handler is created inside the click callback on the UI thread, so the
				// delayed run may show the loading bar directly.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ons.setLibType(0);
						Log.e("PlayRecordOnItemClickListener", devInfo.getDevid() + ".."
								+ eventList.get(position).getSdFile()
								+ ".hkv");
						ons.callWanSdData(
								devInfo.getDevid(),
								eventList.get(position).getSdFile()
										+ ".hkv", 0);
						loadingPb.setVisibility(View.VISIBLE);
					}
				}, 3000);
			}
		}

	}

	private RelativeLayout speakBtn;
	private RelativeLayout landSpeakBtn;
	private TextView timeTv;

	/**
	 * Push-to-talk: one talk session at a time, tracked by audioSayID. Pressing opens a session if
	 * none is open, and releasing or cancelling closes it and clears the id.
	 */
	class OnSpeakOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Playback audio is muted while talking and turned back on at ACTION_UP or
				// ACTION_CANCEL.
				ons.isPlayAudio = false;
				if (audioSayID == null) {
					audioSayID = ons.callWanAudioSay(devInfo.getDevid(),
							devInfo.getAudioType());

				}
				view.setBackgroundResource(R.drawable.microphone_click);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (audioSayID != null) {
					ons.closeWanAudioSay(devInfo.getDevid(), audioSayID);
				}
				audioSayID = null;
				ons.isPlayAudio = true;
				view.setBackgroundResource(R.drawable.microphone);
				break;
			}
			// Returning false lets the view's own touch handling run too.
			return false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onTouchStart() {
		showUI();
	}

	@Override
	public void onMove(int distanceX) {

	}

	@Override
	public void OnCallbackFunForGetItem(byte[] data, int len) {

	}

	@Override
	public void OnCallbackFunForLanDate(String devid, String guid, int result,
			int screenW, int screenH, String ip) {

	}

}
