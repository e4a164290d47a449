package com.gg.cam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltatro.ui.stickygridheaders.GridItem;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The pictures of the capture folder by day: open one, select, share, delete.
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

	/** The names of the pictures in the grid, in its order (header and empty cells left out). */
	private String names() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getItemAtPosition(i) != null) {
				names.append(names.length() > 0 ? " " : "").append(((GridItem) grid.getItemAtPosition(i)).getName());
			}
		}
		return names.toString();
	}

	/** The grid's child showing this position. */
	private View cell(int position) {
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	@Test
	public void picturesByDayOpenSelectShareAndDelete() throws Exception {
		photos = TestApp.open(PhotoActivity.class, new Intent());
		grid = photos.findViewById(R.id.asset_grid);
		// 3 columns: a header row per day, then its pictures, the rest of its last row empty
		waitFor(() -> grid.getCount() == 10);
		assertEquals("c.png a.png b.png", names());
		TestApp.idle(100);
		List<String> headers = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView header = grid.getChildAt(i).findViewById(R.id.header);
			if (header != null) {
				headers.add(header.getText().toString());
			}
		}
		assertEquals(Arrays.asList("2024-03-03", "2024-03-01"), headers);
		assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), cell(0).getWidth());
		assertTrue(cell(0).getBottom() <= cell(3).getTop());
		assertEquals(cell(3).getTop(), cell(4).getTop());
		assertTrue(cell(4).getBottom() <= cell(6).getTop());
		assertTrue(cell(6).getBottom() <= cell(9).getTop());
		assertFalse(grid.getAdapter().isEnabled(0));
		assertFalse(grid.getAdapter().isEnabled(5));

		// a tap opens the picture through the FileProvider, and its bytes read back
		grid.performItemClick(cell(3), 3, 0);
		Intent view = shadowOf(photos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("com.intercom.cam.fileprovider", view.getData().getAuthority());
		try (InputStream in = photos.getContentResolver().openInputStream(view.getData())) {
			assertArrayEquals(Files.readAllBytes(new File(dir, "c.png").toPath()), in.readAllBytes());
		}

		// edit, pick one, delete: only that one goes, and a day new to the rescan gets a header of its own
		picture("d.png", 2, 12);
		photos.findViewById(R.id.edit_btn).performClick();
		assertEquals(View.VISIBLE, photos.findViewById(R.id.file_bottom).getVisibility());
		grid.performItemClick(cell(9), 9, 0);
		TestApp.click(photos, "delete");
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitFor(() -> !names().contains("b.png"));
		assertEquals("c.png a.png d.png", names());
		assertEquals(10, grid.getCount());
		assertFalse(new File(dir, "b.png").exists());
		assertEquals(View.GONE, photos.findViewById(R.id.file_bottom).getVisibility());

		// edit, select all, share the first selected
		photos.findViewById(R.id.edit_btn).performClick();
		photos.getWindow().getDecorView().findViewById(R.id.video_edit_allselete).performClick();
		assertEquals(3, grid.getCheckedItemCount());
		TestApp.click(photos, "share");
		Intent chooser = shadowOf(photos).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", shared.getScheme());
		try (InputStream in = photos.getContentResolver().openInputStream(shared)) {
			assertArrayEquals(Files.readAllBytes(new File(dir, "c.png").toPath()), in.readAllBytes());
		}
	}
}
