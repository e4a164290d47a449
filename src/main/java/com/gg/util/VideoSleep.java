/*
 * Paces video playback to match the stream's timestamps. It keeps the last timestamp and the
 * wall-clock time in static fields, so all callers share one pacing state.
 */
package com.gg.util;

public class VideoSleep {
    static long _lastLocalTick = 0;
    static int _lastReceiveTice = 0;


    public static void opeartion(int timeStamp, int frames) {
        // Only timeStamp > 0 counts; the first such call just records the stream and wall-clock
        // time.
        if(timeStamp>0) {
            // Stream gap minus real time passed: timestamps 1,000 then 1,040 with 10 ms elapsed
            // give 30.
            int diff = timeStamp -  _lastReceiveTice - (int)(System.currentTimeMillis()-_lastLocalTick);
            // Sleeps only when it is ahead by under 150 ms; with 8 frames, 30 scales by 0.6 to 18
            // ms.
            if(_lastReceiveTice!=0&&diff>0&&diff<150) {

                if (frames < 5) {
                    diff = (int) ((double) diff * 0.7);
                } else if (frames < 10) {
                    diff = (int) ((double) diff * 0.6);
                } else if (frames < 25) {
                    diff = (int) ((double) diff * 0.5);
                } else {
                    diff = (int) ((double) diff * 0.4);
                }
                try {
                    Thread.sleep(diff);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag so the calling thread can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
            }
            _lastReceiveTice = timeStamp;
            _lastLocalTick = System.currentTimeMillis();
        }
    }
}
