/*
 * Scans a QR code from the live camera. The camera is opened in onResume and released in onPause,
 * and each preview frame is decoded in the callback until one yields a result; the camera is then
 * closed and the text returned. The camera and the surface can arrive in either order, so
 * hasSurface and the camera field together decide who attaches the preview display: onResume when
 * the surface already exists, surfaceCreated when the camera is already open.
 */
package x.zxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import x.Studio.Ali.R;

/**
 * QR scanner: shows the camera preview, decodes each preview frame (NV21) and returns the first
 * code found as the String extra "qr-result@mail.example" with RESULT_OK. Back returns
 * RESULT_CANCELED with no data (the default).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	/**
	 * Limited to QR codes in onCreate and reused for every frame, which is why each decode is
	 * followed by reset.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opening throws a RuntimeException when there is no camera or another app holds it.
			// The screen then closes without setting a result, so the caller gets RESULT_CANCELED.
			camera = Camera.open();
		} catch (RuntimeException e) {
			// 相机不可用
			finish();
			return;
		}
		// 预览可以先开始, surface 出现后再设置一次显示 (Camera.setPreviewDisplay 允许)
		camera.setPreviewCallback(this);
		if (hasSurface) {
			setDisplay();
		}
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		super.onDestroy();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first so no frame reaches onPreviewFrame after release.
			// Setting camera to null makes the second call, from onDestroy, do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void setDisplay() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Drops a frame that arrives after closeCamera has set camera to null.
		if (camera == null || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 的前 width*height 字节就是亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			// A frame with no readable code throws a ReaderException and is skipped. The finally
			// block resets the reader either way, so the next frame starts fresh.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;
		} finally {
			reader.reset();
		}
		// Closed before finishing, so no further frame is decoded and the result is set only once.
		closeCamera();
		Intent intent = new Intent();
		intent.putExtra("qr-result@mail.example", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		hasSurface = true;
		if (camera != null) {
			setDisplay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}
}
