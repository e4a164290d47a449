/*
 * Drives the device-add screen through its save checks, a successful add that appears in the
 * device list, and a QR scan that fills the id and password. Each test starts from a signed-out
 * service with no screen registered. Screens hand results to each other by hand: the test takes
 * the started intent from one screen, opens the target with it, and passes the target's result
 * code and intent back with receiveResult.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import x.zxing.ui.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/**
	 * Fills both fields, taps the view whose onClick names "save", and runs the looper 100 ms so
	 * the service's answer and the dialog it brings are handled before the caller reads the dialog
	 * message.
	 */
	private static void save(DeviceAddActivity add, String id, String pwd) {
		add.idEt.setText(id);
		add.pwdEt.setText(pwd);
		TestApp.click(add, "save");
		TestApp.idle(100);
	}

	@Test
	public void theChecksAndAWrongAccessPassword() {
		TestApp.accountWith("secret1");
		DeviceAddActivity add = TestApp.open(DeviceAddActivity.class, null);
		save(add, "", "123456");
		assertEquals(add.getString(R.string.device_add_idempty), TestApp.dialogMsg());
		// A three-character password is rejected before any service call; with four characters the
		// request goes out and the wrong access password comes back as an error.
		save(add, "IPC000002", "123");
		assertEquals(add.getString(R.string.device_add_pwd_short), TestApp.dialogMsg());
		save(add, "IPC000002", "1234");
		assertEquals(add.getString(R.string.device_accesspwd_error), TestApp.dialogMsg());
	}

	@Test
	public void anAddedCameraShowsInTheList() {
		TestApp.accountWith("secret1");
		ActivityController<DevListActivity> list = DevListActivityTest.list();
		TestApp.click(list.get(), "goAdddev");
		Intent started = TestApp.started(list.get());
		// The list is paused while the add screen is in front, so resuming it after the result is
		// delivered runs its resume path with the new camera in place.
		list.pause();
		DeviceAddActivity add = TestApp.open(DeviceAddActivity.class, started);
		// The access password is read from the camera the service already knows, so the add
		// succeeds and the screen finishes with a result.
		save(add, "IPC000002", x1.Studio.Core.Camera.get("IPC000002").getPwd());
		assertTrue(add.isFinishing());

		// Robolectric does not route results between screens, so the add screen's result code and
		// intent are delivered to the list against the intent it started.
		shadowOf(list.get()).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		list.resume();
		assertEquals(Arrays.asList("IPC000002"), DevListActivityTest.rows(list.get()));
	}

	@Test
	public void aScannedQrCodeFillsIdAndPassword() throws Exception {
		DeviceAddActivity add = TestApp.open(DeviceAddActivity.class, null);
		TestApp.click(add, "goScanQr");
		Intent started = TestApp.started(add);
		CaptureActivity scanner = TestApp.open(CaptureActivity.class, started);
		// The scanner's camera field is read by reflection so its shadow can push a preview frame
		// straight into the preview callback.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		ShadowCamera preview = Shadow.extract(camera);
		preview.invokePreviewCallback(nv21("http://localhost/add?u=IPC000001&a=123456", 640, 480));
		assertTrue(scanner.isFinishing());

		shadowOf(add).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("IPC000001", add.idEt.getText().toString());
		assertEquals("123456", add.pwdEt.getText().toString());
	}

	/** A preview frame (NV21) showing the QR code of this text. */
	private static byte[] nv21(String text, int width, int height) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// The frame is in NV21 layout: a full-size Y plane followed by a half-size interleaved
		// chroma plane, so 640 × 480 takes 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// Filling with 128 leaves the chroma bytes neutral. The Y loop then overwrites only the
		// luminance plane.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Each set QR module becomes black (0) and each empty one white (255) in the Y
				// plane at row y, column x.
				frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}
}
