/*
 * Checks AudioTrackPlay against the shadow AudioTrack, which reports every write to a registered
 * listener. The test checks that the first buffer starts a track playing, that each call writes
 * only its first size bytes, and that nothing is written after stopPlay.
 */
package com.bellario.sccodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTrackPlayTest {

	@Test
	public void playsTheSizeBytesOfEachBufferUntilStopped() {
		List<byte[]> written = new ArrayList<>();
		List<AudioTrack> tracks = new ArrayList<>();
		ShadowAudioTrack.OnAudioDataWrittenListener l = (track, bytes, format) -> {
			tracks.add(track);
			written.add(bytes);
		};
		ShadowAudioTrack.addAudioDataListener(l);
		try {
			AudioTrackPlay play = new AudioTrackPlay();
			int min = AudioTrack.getMinBufferSize(8000, 2, AudioFormat.ENCODING_PCM_16BIT);
			// Longer than the minimum buffer, so the second call writes more than one buffer's
			// worth. Each byte is filled with its index, so a wrong offset or length shows up in
			// the compared arrays.
			byte[] pcm = new byte[min + 320];
			for (int i = 0; i < pcm.length; i++) {
				pcm[i] = (byte) i;
			}
			play.dealPcmData(pcm, 320);
			play.dealPcmData(pcm, pcm.length);
			assertEquals(AudioTrack.PLAYSTATE_PLAYING, tracks.get(0).getPlayState());
			assertArrayEquals(Arrays.copyOf(pcm, 320), written.get(0));
			assertArrayEquals(pcm, written.get(1));
			play.stopPlay();
			play.dealPcmData(pcm, 320);
			assertEquals(2, written.size());
		} finally {
			// The listener list is static, so the listener is removed even when an assertion
			// fails; this keeps it out of later tests.
			ShadowAudioTrack.removeAudioDataListener(l);
		}
	}
}
