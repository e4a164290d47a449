package com.gg.stickyheadergridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into bitmaps: a memory cache answers at once, anything else is decoded
 * on a worker thread and handed to the callback on the main thread.
 */
public class NativeImageLoader {
	private static NativeImageLoader mInstance = new NativeImageLoader();
	private LruCache<String, Bitmap> mMemoryCache;
	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(2);
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		// 缓存用最大内存的1/8, 以KB计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * Returns the cached bitmap of path, or null and decodes it in the background; the callback
	 * then gets the bitmap (null when the file is no image). reload skips the cached one.
	 * The point is read now: 0 in either side decodes at full size.
	 */
	public Bitmap loadNativeImage(final String path, Point point,
			final NativeImageCallBack callBack, boolean reload) {
		if (!reload) {
			Bitmap bitmap = mMemoryCache.get(path);
			if (bitmap != null) {
				return bitmap;
			}
		}
		final int width = point == null ? 0 : point.x;
		final int height = point == null ? 0 : point.y;
		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeThumbBitmap(path, width, height);
				if (bitmap != null) {
					mMemoryCache.put(path, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onImageLoader(bitmap, path);
					}
				});
			}
		});
		return null;
	}

	private Bitmap decodeThumbBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			decodeFile(path, options);
			// 每次减半, 直到不小于目标尺寸的最小值
			while (options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return decodeFile(path, options);
	}

	/**
	 * Like BitmapFactory.decodeFile, but closes the file itself: decodeFile's own close fails
	 * on Robolectric's host JVM.
	 */
	private Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	public interface NativeImageCallBack {
		public void onImageLoader(Bitmap bitmap, String path);
	}
}
