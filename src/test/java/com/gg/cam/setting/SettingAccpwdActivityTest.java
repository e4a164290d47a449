/*
 * Checks the screen that changes a camera's access password, both what the camera accepts and what
 * the app stores for later video calls. Each test opens the screen for IPC000001, enters old, new
 * and confirmation passwords and taps "setting". videoCall then makes a real call with the stored
 * password and reports the first callback. tearDown puts the camera's password back so later tests
 * find it as expected.
 */
package com.gg.cam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.gg.bean.DevInfo;
import com.gg.cam.R;
import com.gg.cam.TestApp;
import com.gg.util.SharedPreferencesMaganger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import x1.Studio.Core.Camera;
import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

/**
 * Robolectric runs each test with a fresh app; the camera's password lives in the service and is
 * restored in tearDown.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAccpwdActivityTest {
	private static final String CAM = "IPC000001";
	private SettingAccpwdActivity screen;

	@Before
	public void setUp() {
		TestApp.reset();
		TestApp.accountWith("secret1", CAM);
		DevInfo dev = new DevInfo();
		dev.setDevid(CAM);
		// The DevInfo carries only the device id, which is all the screen is given here.
		screen = TestApp.open(SettingAccpwdActivity.class, new Intent().putExtra("devInfo", dev));
	}

	/** The camera keeps its password (cameras.properties) for the other tests. */
	@After
	public void tearDown() {
		// The call passes "123456" and the camera's current password; the 10 ms idle lets its
		// reply be handled before the next test starts.
		OnlineService.getInstance().SetAccessPwdEX(CAM, "123456", Camera.get(CAM).getPwd());
		TestApp.idle(10);
	}

	/**
	 * The 10 ms idle after the tap lets the service reply, so the toast and dialog checks that
	 * follow see the result.
	 */
	private void enter(String old, String pwd, String again) {
		((EditText) screen.findViewById(R.id.password_old_et)).setText(old);
		((EditText) screen.findViewById(R.id.password_new_et)).setText(pwd);
		((EditText) screen.findViewById(R.id.affirm_password_et)).setText(again);
		TestApp.click(screen, "setting");
		TestApp.idle(10);
	}

	/** The first reply to a video call with the password the app keeps for the camera. */
	private String videoCall() {
		// A data frame is recorded as "frame" and any other callback as its method name with its
		// first two arguments, for example a refusal with its codes.
		List<String> got = new ArrayList<>();
		OnlineService ons = OnlineService.getInstance();
		ons.setCallBackData((IVideoDataCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IVideoDataCallBack.class}, (p, m, a) -> {
					got.add(m.getName().equals("OnCallbackFunForDataServer") ? "frame"
							: m.getName() + "(" + a[0] + ", " + a[1] + ")");
					return null;
				}));
		// The password comes from SharedPreferences, so a frame here shows that the stored
		// password matches the camera's.
		String callId = ons.callWanVideoEx(CAM, SharedPreferencesMaganger.getPwd(screen, CAM), "1", 1);
		TestApp.idle(300);
		ons.closeWanVideo(CAM, callId);
		// get(0) throws if no callback arrived within the 300 ms.
		return got.get(0);
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextVideoCallUses() {
		// Success shows the update toast, dismisses the progress dialog, finishes the screen, and
		// the next call gets a frame with the stored password.
		enter("123456", "654321", "654321");
		assertEquals(screen.getString(R.string.device_password_update_success), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(screen.isFinishing());
		assertEquals("frame", videoCall());
	}

	@Test
	public void aDifferingConfirmationOrAWrongOldPasswordChangesNothing() {
		// A confirmation that differs is refused before any request, so no dialog was ever shown.
		enter("123456", "654321", "654320");
		assertEquals(screen.getString(R.string.device_password_input_err), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		String kept = SharedPreferencesMaganger.getPwd(screen, CAM);
		// A wrong old password is refused by the camera: the dialog is dismissed, the screen stays
		// open, and neither the camera's password nor the stored one changes.
		enter("111111", "654321", "654321");
		assertEquals(screen.getString(R.string.device_password_old_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
		assertEquals("123456", Camera.get(CAM).getPwd());
		assertEquals(kept, SharedPreferencesMaganger.getPwd(screen, CAM));
	}
}
