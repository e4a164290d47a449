package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltatro.ui.stickygridheaders.GridItem;
import com.gg.stickyheadergridview.StickyGridAdapter;
import com.gg.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * J14 the pictures of the capture folder by day: open one, select, share, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
	private final File dir = new File(FileUtil.capturePath);
	private PhotoActivity photos;
	private GridView grid;

	@Before
	public void setUp() throws IOException {
		TestApp.reset();
		// FileUtil keeps the storage folder of the first test of the process: the host's follows it
		ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.root).getParentFile().toPath());
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		picture("a.png", 3, 9);
		picture("b.png", 1, 10);
		picture("c.png", 3, 18);
	}

	/** A picture changed on March day, 2024, at hour (local time). */
	private void picture(String name, int day, int hour) throws IOException {
		File f = new File(dir, name);
		try (OutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, day, hour, 0);
		f.setLastModified(c.getTimeInMillis());
	}

	/** Runs the looper until the scan and delete threads have done what is asked. */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			TestApp.idle(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private String name(int position) {
		return ((GridItem) grid.getItemAtPosition(position)).getName();
	}

	@Test
	public void picturesByDayOpenSelectShareAndDelete() throws InterruptedException {
		photos = TestApp.open(PhotoActivity.class, new Intent());
		grid = photos.findViewById(R.id.asset_grid);
		waitFor(() -> grid.getCount() == 3);
		assertEquals("c.png a.png b.png", name(0) + " " + name(1) + " " + name(2));
		StickyGridAdapter adapter = (StickyGridAdapter) grid.getAdapter();
		assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
		assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
		assertEquals("2024-03-03", ((TextView) adapter.getHeaderView(1, null, grid)).getText().toString());
		assertEquals("2024-03-01", ((TextView) adapter.getHeaderView(2, null, grid)).getText().toString());

		// a tap opens the viewer through the FileProvider
		grid.performItemClick(null, 0, 0);
		Intent view = shadowOf(photos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content", view.getData().getScheme());
		assertEquals("com.intercom.cam.fileprovider", view.getData().getAuthority());
		assertTrue(view.getData().getPath().endsWith("/c.png"));

		// edit, pick one, delete: only that one goes
		photos.findViewById(R.id.edit_btn).performClick();
		assertEquals(View.VISIBLE, photos.findViewById(R.id.file_bottom).getVisibility());
		grid.performItemClick(null, 2, 0);
		TestApp.click(photos, "delete");
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitFor(() -> grid.getCount() == 2);
		assertEquals("c.png a.png", name(0) + " " + name(1));
		assertFalse(new File(dir, "b.png").exists());
		assertEquals(View.GONE, photos.findViewById(R.id.file_bottom).getVisibility());

		// edit, select all, share the first selected
		photos.findViewById(R.id.edit_btn).performClick();
		photos.getWindow().getDecorView().findViewById(R.id.video_edit_allselete).performClick();
		assertEquals(2, grid.getCheckedItemCount());
		TestApp.click(photos, "share");
		Intent chooser = shadowOf(photos).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(dir, "c.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
