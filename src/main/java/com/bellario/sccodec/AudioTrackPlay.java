package com.bellario.sccodec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays 16-bit mono PCM at 8000 Hz, which is 16000 bytes per second, through a streaming track
 * that starts playing in the constructor.
 */
public class AudioTrackPlay {
	private AudioTrack mAudioTrack;  
	private int mFrequency = 8000;  
	private int mChannel = AudioFormat.CHANNEL_OUT_MONO;  
	private int mSampBit = AudioFormat.ENCODING_PCM_16BIT;  
	private int minBufSize =0;  //最小缓存区大小
	private int mPrimePlaySize=0;  //启动时底层缓冲区大小
	private boolean isStop=false;
	private boolean isPause=false;
	
	public AudioTrackPlay()
	{
		minBufSize=AudioTrack.getMinBufferSize(  
	            mFrequency,  
	            AudioFormat.CHANNEL_CONFIGURATION_MONO,  
	            AudioFormat.ENCODING_PCM_16BIT);  
		mPrimePlaySize=minBufSize*4;	//底层缓冲区大小minBufSize*4
		// The track buffer is twice minBufSize; each write hands it the size bytes received.
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,mFrequency,AudioFormat.CHANNEL_CONFIGURATION_MONO,  
                AudioFormat.ENCODING_PCM_16BIT, minBufSize*2,  AudioTrack.MODE_STREAM);
		starPlay();
	}
	//处理接收到的音频数据
	public void dealPcmData(byte[] pcm,int size)
	{
		if(!isStop)
		mAudioTrack.write(pcm, 0, size);
	}
	//开始播放
	public void starPlay() {
		if (mAudioTrack != null) {
			mAudioTrack.play();
		}
	}
	//停止播放
	public void stopPlay() {
		// The track is released and set to null, so starPlay and dealPcmData do nothing after
		// this and playing again needs a new instance.
		isStop=true;
		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}

	}
	//设置暂停或唤醒
	public void setPause(boolean bPause) 
	{
		isPause=bPause;
	} 
}
