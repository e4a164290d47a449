/*
 * Turns touches on this SurfaceView into two callbacks through a GestureDetector: a touch-start
 * notice on press and a direction code on fling. The listener must be set before the first touch,
 * because both callbacks call it without a null check.
 */
package com.gg.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class xSurfaceView extends SurfaceView {
	public interface IOnDisplayManagerViewListener{
		public void onTouchStart();
		public void onMove(int mode);
	}
	
	private IOnDisplayManagerViewListener listener;

    private GestureDetector _gestureDetector;  
    private int verticalMinDistance = 10;  
    private int minVelocity = 0;
    
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    
    private boolean isOnDown = false;
    
    /**
     * Clears the press flag 50 ms after a reported press, which closes the window in which further
     * presses are ignored.
     */
    Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		isOnDown = false;
    		super.handleMessage(msg);
    	}
    };
  
    public xSurfaceView(Context context) {  
        super(context);  
        MyOnGestureListener gestureListener = new MyOnGestureListener();  
          
         _gestureDetector = new GestureDetector(context, gestureListener);  
        _gestureDetector.setOnDoubleTapListener(gestureListener);  
    }  
  
    public xSurfaceView(Context context, AttributeSet attrs ) {  
        super(context, attrs);  
        MyOnGestureListener gestureListener = new MyOnGestureListener();  
          
         _gestureDetector = new GestureDetector(context, gestureListener);  
        _gestureDetector.setOnDoubleTapListener(gestureListener);  
    }  
      
   @Override
   public boolean onTouchEvent(MotionEvent event) {  
       System.out.println("onTouchEvent.......");
       
       // The detector returns true for the press because onDown does, so this view keeps receiving
       // the later move and fling events.
       return _gestureDetector.onTouchEvent(event);
   }  
   
   public void setOnDisplayManagerViewListener(IOnDisplayManagerViewListener listener){
   		this.listener = listener;
   }
  
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {  
          
        private static final String TAG = "MyOnGestureListener";  
          
        @Override  
        public boolean onDown(MotionEvent e) {
            // Presses within 50 ms of the last reported one are ignored, so a second press 30 ms
            // later is skipped and one 60 ms later is reported again.
            if(!isOnDown){
            	Log.e(TAG, "onDown");
            	listener.onTouchStart();
            	isOnDown = true;
                mHandler.sendEmptyMessageDelayed(0, 50);
            }
            return true;
        }  
  
        @Override  
        public boolean onSingleTapUp(MotionEvent e1) {
        	
        	return super.onSingleTapUp(e1);
        }  
  
        @Override  
        public boolean onFling(MotionEvent e1, MotionEvent e2, float veloX,  
                float veloY) { 
            // The larger velocity component picks the axis, and ties go to vertical. For example,
            // veloX -500 with veloY 200 is horizontal and, being negative, gives code 2. The codes
            // are 1 for right, 2 for left, 3 for down (screen y grows downward) and 4 for up.
            if (Math.abs(veloX)> Math.abs(veloY)) {  
                //when horizontal move  
            	 
                if (0 < veloX) {  
                    listener.onMove(1);
                } else {  
                	listener.onMove(2);
                }  
            } else {  
                if (0 < veloY) {  
                	listener.onMove(3);
                } else {  
                	listener.onMove(4);
                }  
            }  
            return true;  
        }  
    }  
}
