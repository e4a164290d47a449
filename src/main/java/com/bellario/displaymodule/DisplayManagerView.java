package com.bellario.displaymodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;

/**
 * Video wall: a grid of displays (setLayout gives the grid's count, setDisplayNum how many of its
 * cells show); exclusive lets the current display fill the whole view.
 */
public class DisplayManagerView extends ViewGroup {
	private int mLayout = 1;
	private int mDisplayNum = 1;
	private boolean mExclusive = false;
	private int mCurrent = 0;

	public DisplayManagerView(Context context) {
		super(context);
		setLayout(1);
	}

	public DisplayManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayout(1);
	}

	/** Rebuilds the grid with count displays. */
	public void setLayout(int count) {
		mLayout = Math.max(1, count);
		removeAllViews();
		for (int i = 0; i < mLayout; i++) {
			addView(new Display(getContext()));
		}
		mCurrent = 0;
		requestLayout();
	}

	public void setDisplayNum(int num) {
		mDisplayNum = num;
		requestLayout();
	}

	public void setExclusive(boolean exclusive) {
		mExclusive = exclusive;
		requestLayout();
	}

	public Display currentDisplay() {
		return (Display) getChildAt(mCurrent);
	}

	/** The cell of child i, or null when it is hidden. */
	private Rect cellOf(int i, int w, int h) {
		if (mExclusive) {
			return i == mCurrent ? new Rect(0, 0, w, h) : null;
		}
		if (i >= mDisplayNum) {
			return null;
		}
		int cols = (int) Math.ceil(Math.sqrt(mLayout));
		int rows = (mLayout + cols - 1) / cols;
		int cw = w / cols, ch = h / rows;
		int x = (i % cols) * cw, y = (i / cols) * ch;
		return new Rect(x, y, x + cw, y + ch);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			Rect r = cellOf(i, w, h);
			if (r != null) {
				getChildAt(i).measure(
						MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// 不显示的窗口布局为空矩形
			Rect cell = cellOf(i, r - l, b - t);
			if (cell == null) {
				cell = new Rect();
			}
			getChildAt(i).layout(cell.left, cell.top, cell.right, cell.bottom);
		}
	}

	/**
	 * One display: keeps the last frame in a bitmap and draws it scaled to its size.
	 */
	public static class Display extends View {
		private Bitmap mBitmap;
		private Rect mDst = new Rect();

		public Display(Context context) {
			super(context);
		}

		/**
		 * Shows one frame of width x height RGB565 pixels (data holds at least width*height*2
		 * bytes). type is the frame's format; the service sends 0, RGB565.
		 */
		public void displayVideo(byte[] data, int width, int height, int type) {
			if (data == null || width <= 0 || height <= 0) {
				return;
			}
			synchronized (this) {
				if (mBitmap == null || mBitmap.getWidth() != width
						|| mBitmap.getHeight() != height) {
					mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				}
				mBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 2));
			}
			postInvalidate();
		}

		/** The last frame shown, or null before the first. */
		public Bitmap getBitmap() {
			return mBitmap;
		}

		@Override
		protected synchronized void onDraw(Canvas canvas) {
			if (mBitmap != null) {
				mDst.set(0, 0, getWidth(), getHeight());
				canvas.drawBitmap(mBitmap, null, mDst, null);
			}
		}
	}
}
