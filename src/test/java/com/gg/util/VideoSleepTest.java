package com.gg.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Frame pacing, on the machine's own clock (plain JUnit: no Robolectric clock). Sleeps are bounds, not times.
 */
public class VideoSleepTest {
	private static int stream = 1_000_000;

	/** Hands on a frame gap ms after the last one; returns the best of three sleeps, in ms. */
	private static long sleep(int gap, int frames) {
		long best = Long.MAX_VALUE;
		for (int i = 0; i < 3; i++) {
			stream += gap;
			long t = System.nanoTime();
			VideoSleep.opeartion(stream, frames);
			best = Math.min(best, (System.nanoTime() - t) / 1_000_000);
		}
		return best;
	}

	@Test
	public void sleepsPartOfTheGapByFrameRateAndOnlyForGapsOf1To149ms() {
		sleep(1000, 3);
		long slow = sleep(100, 3), fast = sleep(100, 30);
		assertTrue("3 frames: " + slow, slow >= 60 && slow < 100);
		assertTrue("30 frames: " + fast + " vs " + slow, fast >= 35 && fast < slow - 15);
		assertTrue(sleep(200, 3) < 20);
		assertTrue(sleep(0, 3) < 20);
		assertTrue(sleep(-100, 3) < 20);
	}
}
