/*
 * Checks the screen that sends the phone's Wi-Fi network to a camera. wifi sets the connection to
 * "HomeNet" and a scan list. send types a password, taps OK and reads the screen's sender by
 * reflection. The first test follows a full 30 s send that ends with a dialog closing the screen.
 * The second checks which auth mode the scan capabilities lead to, including a scan with other
 * networks and Wi-Fi switched off.
 */
package com.gg.cam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.gg.cam.DevListActivity;
import com.gg.cam.R;
import com.gg.cam.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

@RunWith(RobolectricTestRunner.class)
public class SettingSmartLinkTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/** Connected to "HomeNet"; the scan shows the networks given as SSID, capabilities, ... */
	private static void wifi(boolean on, String... scan) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(on);
		shadowOf(wm).setConnectionInfo(new WifiInfo.Builder().setSsid("HomeNet".getBytes()).build());
		List<ScanResult> results = new ArrayList<>();
		for (int i = 0; i < scan.length; i += 2) {
			ScanResult r = new ScanResult();
			r.SSID = scan[i];
			r.capabilities = scan[i + 1];
			results.add(r);
		}
		shadowOf(wm).setScanResults(results);
	}

	private static String text(SettingSmartLink link, int id) {
		return ((EditText) link.findViewById(id)).getText().toString();
	}

	/** Starts sending on a new screen and returns the sender. */
	private static IoTManagerNative send(SettingSmartLink link, String pwd) {
		((EditText) link.findViewById(R.id.smart_wifi_pwd)).setText(pwd);
		link.findViewById(R.id.smartlink_ok).performClick();
		// The sender is the screen's private field "IoTManager", read by reflection.
		return ReflectionHelpers.getField(link, "IoTManager");
	}

	/**
	 * Each call builds a new screen on a one-network scan for "HomeNet" and sends "pw", so only
	 * the capabilities differ.
	 */
	private static byte authMode(String caps) {
		wifi(true, "HomeNet", caps);
		SettingSmartLink link = Robolectric.buildActivity(SettingSmartLink.class).setup().get();
		return send(link, "pw").getAuthMode();
	}

	@Test
	public void sendsTheNetworkFor30sThenTheFinishDialogClosesTheScreen() {
		wifi(true, "HomeNet", "[WPA2-PSK-CCMP][ESS]");
		DevListActivity list = TestApp.open(DevListActivity.class,
				new Intent().putExtra("dev", new String[20]));
		TestApp.click(list, "goSmartLink");
		SettingSmartLink link = TestApp.follow(list, SettingSmartLink.class);
		assertEquals("HomeNet", text(link, R.id.smart_ssid_text));

		IoTManagerNative sender = send(link, "secret99");
		assertTrue(sender.isSending());
		assertEquals("HomeNet", sender.getSsid());
		assertEquals("secret99", sender.getPassword());
		// For "[WPA2-PSK-CCMP][ESS]" the sender gets auth mode 7, and the screen swaps the input
		// layout for the sending one.
		assertEquals(7, sender.getAuthMode());
		assertEquals(View.VISIBLE, link.findViewById(R.id.sound_sending_layout).getVisibility());
		assertEquals(View.GONE, link.findViewById(R.id.sound_input_layout).getVisibility());

		// Sending lasts 30 s: still on at 29.9 s, off at 30 s, when the completion dialog appears.
		TestApp.idle(29_900);
		assertTrue(sender.isSending());
		TestApp.idle(100);
		assertFalse(sender.isSending());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals(link.getString(R.string.str_matching_completed), shadowOf(done).getMessage());
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle(0) runs the work posted by the button, after which the screen is finishing.
		TestApp.idle(0);
		assertTrue(link.isFinishing());
	}

	@Test
	public void authModeIsTheFirstSecuredMatchInTheOrderOfTheChecks() {
		// When several tags are present the checks decide by their own order: WEP with WPA2-PSK
		// gives 0, both PSK tags give 9, and both EAP tags give 8.
		assertEquals(0, authMode("[WPA2-PSK-CCMP][WEP]"));
		assertEquals(9, authMode("[WPA-PSK-TKIP][WPA2-PSK-CCMP]"));
		assertEquals(4, authMode("[WPA-PSK-TKIP]"));
		assertEquals(8, authMode("[WPA-EAP][WPA2-EAP]"));
		assertEquals(6, authMode("[WPA2-EAP]"));
		assertEquals(3, authMode("[WPA-EAP]"));

		// other networks are skipped; an open match does not end the search
		wifi(true, "Other", "[WEP]", "HomeNet", "[ESS]", "HomeNet", "[WPA-PSK-TKIP]");
		SettingSmartLink link = Robolectric.buildActivity(SettingSmartLink.class).setup().get();
		assertEquals(4, send(link, "pw").getAuthMode());

		// Wi-Fi off: no network is filled in
		wifi(false, "HomeNet", "[WPA2-PSK-CCMP]");
		link = Robolectric.buildActivity(SettingSmartLink.class).setup().get();
		assertEquals("", text(link, R.id.smart_ssid_text));
		assertEquals(0, send(link, "pw").getAuthMode());
	}
}
