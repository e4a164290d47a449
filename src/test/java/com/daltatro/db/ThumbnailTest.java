/*
 * Checks the Thumbnail store under Robolectric. Each id keeps one picture and its save time; ids
 * match whatever their case and surrounding spaces. A picture is stored at 640×480, with the
 * picture in the middle and a grey border at the edge. A blank id, a null bitmap or a store with
 * no context stores nothing.
 */
package com.daltatro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.daltatro.bean.AccountInfo;

import java.io.ByteArrayOutputStream;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

	private static Bitmap picture(int color) {
		Bitmap b = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void keepsOnePictureWithItsDatePerIdWhateverItsCaseAndSpaces() {
		Thumbnail store = new Thumbnail(RuntimeEnvironment.getApplication());
		assertTrue(store.Set(" IPC000001 ", picture(Color.RED)));
		Thumbnail got = store.Get("ipc000001");
		// The id comes back trimmed and in lower case, whatever form was used to set it.
		assertEquals("ipc000001", got.GetId());
		Bitmap b = got.GetBitmap();
		// The 160×90 input is stored at 640×480, checked as the pixel count.
		assertEquals(640 * 480, b.getWidth() * b.getHeight());
		assertEquals(Color.RED, b.getPixel(320, 240));
		// The left edge at mid-height is grey 0xC8 border, while the centre keeps the picture's
		// red.
		assertEquals(Color.rgb(0xC8, 0xC8, 0xC8), b.getPixel(0, 240));
		// The date saved with the picture is the time of Set, checked to within 2 s of now.
		assertTrue(Math.abs(got.GetDate().getTime() - new Date().getTime()) < 2000);

		// A second Set for the same id replaces the picture instead of adding a row.
		assertTrue(store.Set("ipc000001", picture(Color.BLUE)));
		assertEquals(Color.BLUE, store.Get(" IPC000001").GetBitmap().getPixel(320, 240));
		assertTrue(store.Del("Ipc000001"));
		assertNull(store.Get("ipc000001"));
		assertFalse(store.Del("ipc000001"));

		store.Set("IPC000002", picture(Color.GREEN));
		assertTrue(store.Clear());
		assertNull(store.Get("IPC000002"));
		assertFalse(store.Clear());
		// A store built with no id returns null from Get().
		assertNull("no id set", new Thumbnail(RuntimeEnvironment.getApplication()).Get());
	}

	@Test
	public void aPictureAlready640x480GetsItsBorderOnACopyAndLeavesTheDatabaseFree() {
		Bitmap big = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		big.compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap decoded = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());

		Thumbnail store = new Thumbnail(RuntimeEnvironment.getApplication());
		assertTrue(store.Set("IPC000001", decoded));
		// The caller's bitmap still has red at the edge, so the border was drawn on a copy.
		assertEquals(Color.RED, decoded.getPixel(0, 240));
		Bitmap b = store.Get("IPC000001").GetBitmap();
		assertEquals(Color.rgb(0xC8, 0xC8, 0xC8), b.getPixel(0, 240));
		assertEquals(Color.RED, b.getPixel(320, 240));

		// An Account insert and read after Set checks that the database is still free for another
		// store to write.
		Account accounts = new Account(RuntimeEnvironment.getApplication());
		AccountInfo a = new AccountInfo();
		a.setUser("a@mail.example");
		a.setPassword("111111");
		accounts.insert(a);
		assertEquals("111111", accounts.GetPassword("a@mail.example"));
	}

	@Test
	public void blankIdsAndNoContextStoreNothing() {
		Thumbnail store = new Thumbnail(RuntimeEnvironment.getApplication());
		assertFalse(store.Set(" ", picture(Color.RED)));
		assertFalse(store.Set("IPC000001", null));
		assertNull(store.Get(" "));
		assertFalse(store.Del(" "));
		Thumbnail none = new Thumbnail(null);
		assertFalse(none.Set("IPC000001", picture(Color.RED)));
		assertNull(none.Get("IPC000001"));
		assertFalse(none.Del("IPC000001"));
		assertFalse(none.Clear());
	}
}
