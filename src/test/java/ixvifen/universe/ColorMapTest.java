/*
 * Tests ColorMap's shades, map caching, the lit sphere image, and the clamping of the shared
 * active-level setting.
 */
package ixvifen.universe;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ColorMapTest {

	/** Palette 3 (red): shades from dim to the base colour, one shared map, a lit sphere image. */
	@Test
	public void shadesMapsAndSphere() {
		ColorMap m = ColorMap.cachedMap(3);
		// The same index returns the same instance.
		assertSame(m, ColorMap.cachedMap(3));
		assertEquals(new Color(30, 16, 16), m.colorAt(0));
		assertEquals(new Color(255, 16, 16), m.colorAt(1));
		// palettes 0 and 8 have the same colour, so forColor shares one map
		assertSame(ColorMap.cachedMap(0), ColorMap.cachedMap(8));
		BufferedImage b = new BufferedImage(80, 80, BufferedImage.TYPE_INT_ARGB);
		assertTrue(b.createGraphics().drawImage(m.imageAt(1), 0, 0, null));
		// Transparent corners and an opaque centre show the image is round.
		assertEquals(0, b.getRGB(0, 0) >>> 24);
		assertEquals(0, b.getRGB(79, 79) >>> 24);
		assertEquals(255, b.getRGB(40, 40) >>> 24);
		// the light spot, up and left of the centre, is brighter than the far side
		assertTrue(new Color(b.getRGB(15, 20)).getGreen() > new Color(b.getRGB(60, 60)).getGreen());
	}

	@Test
	public void activeLevelsClamped() {
		ColorMap m = ColorMap.cachedMap(3);
		try {
			// Level 0 makes every shade the base colour; 99 still yields the dim end.
			ColorMap.setActiveLevels(0);
			assertEquals(m.colorAt(1), m.colorAt(0));
			ColorMap.setActiveLevels(99);
			assertEquals(new Color(30, 16, 16), m.colorAt(0));
		} finally {
			// The level is static, so it is restored to keep other tests unaffected.
			ColorMap.setActiveLevels(16);
		}
	}
}
