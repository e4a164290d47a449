/*
 * Lists the files in the capture directory on a background thread, wraps each one as a grid item
 * with zero duration, and posts the list through a Handler. The callback therefore runs on the
 * thread that called scanImages. If the directory cannot be listed, the callback still receives an
 * empty list.
 */
package com.gg.stickyheadergridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gg.util.FileUtil;
import com.daltatro.ui.stickygridheaders.GridItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
	
	private Context mContext;
	
	public ImageScanner(Context ctx){
		mContext = ctx;
	}
	public void scanImages(final ScanCompleteCallBack callback){
		// This Handler binds to the calling thread's Looper, so scanImages must be called from a
		// thread that has one, such as the main thread.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.scanComplete((List<GridItem>)msg.obj);
			}
		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<GridItem> list = new ArrayList<GridItem>();
				File[] files = (new File(FileUtil.capturePath)).listFiles();
				if(files != null){
					for(File file:files){
						list.add(new GridItem(file.getName(),file.getPath(), file.lastModified(), 0L));
					}
				}
				Message msg = mHandler.obtainMessage();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	public interface ScanCompleteCallBack{
		public void scanComplete(List<GridItem> images);
	}
}
