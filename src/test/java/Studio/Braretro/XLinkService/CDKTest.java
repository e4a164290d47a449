/*
 * Encodes a 64×48 JPEG with a red left half and a blue right half, then has CDK decode it into an
 * RGB565 buffer. The test checks the byte count, the reported frame size and one pixel in each
 * half. It also checks that init answers -1 for a decoder type number it does not know.
 */
package Studio.Braretro.XLinkService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The video decoder, through the native library the build makes (plain JUnit: CDK needs no Android).
 */
public class CDKTest {

	/** The RGB565 (little-endian) pixel at x, y as r, g, b scaled to 0..255. */
	private static int[] rgb(byte[] pic, int width, int x, int y) {
		// Two bytes per pixel, low byte first. For example, bytes 0x00 and 0xF8 give c = 0xF800,
		// so red = 31 * 255 / 31 = 255 and green and blue are 0.
		int i = (y * width + x) * 2, c = (pic[i] & 0xff) | (pic[i + 1] & 0xff) << 8;
		return new int[] { (c >> 11) * 255 / 31, (c >> 5 & 0x3f) * 255 / 63, (c & 0x1f) * 255 / 31 };
	}

	private static void near(int[] expected, int[] actual) {
		for (int i = 0; i < 3; i++) {
			// JPEG compression shifts colours and RGB565 drops low bits, so each channel may be
			// off by up to 23.
			assertTrue(expected[i] + " vs " + actual[i], Math.abs(expected[i] - actual[i]) < 24);
		}
	}

	@Test
	public void decodesAJpegToRgb565OfItsSizeAndRefusesAnUnknownType() throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 32, 48);
		g.setColor(Color.BLUE);
		g.fillRect(32, 0, 32, 48);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpeg);
		byte[] in = jpeg.toByteArray();

		CDK cdk = new CDK();
		assertEquals(0, cdk.init(CDK.DecoderTypeMJPEG, 64, 48));
		byte[] pic = new byte[64 * 48 * 2];
		// decode returns the number of bytes written: 64 × 48 pixels × 2 bytes = 6144.
		assertEquals(pic.length, cdk.decode(in, in.length, pic));
		assertEquals(64, cdk.frameWidth());
		assertEquals(48, cdk.frameHeight());
		// Sampled at x = 8 and x = 56, well inside each half, because JPEG blurs the colour edge
		// at x = 32.
		near(new int[] { 255, 0, 0 }, rgb(pic, 64, 8, 24));
		near(new int[] { 0, 0, 255 }, rgb(pic, 64, 56, 24));
		cdk.destroy();

		assertEquals(-1, new CDK().init(9, 64, 48));
	}
}
