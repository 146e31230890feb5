/*
 * Checks the static drawing helpers in Drawing, TransformPresets and RenderConfig.pixelSize. Each
 * case draws onto a fresh transparent 200x200 image and measures the bounding box of the pixels
 * that were set. Every call to g() replaces the shared image, so box() only ever sees the latest
 * drawing, and each case must call g() before it draws. The Kepler solver is checked by putting
 * its root back into the equation, not by comparing it with stored roots.
 */
package ixvifen.universe;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import ixvifen.universe.objects.OPoint;

public class DrawingTest {

	/**
	 * Written by g() and read by box(), so the two calls must use the same drawing.
	 */
	BufferedImage image;

	/** A graphics with the origin at the image centre. */
	Graphics2D g() {
		// TYPE_INT_ARGB starts with every pixel zero, so getRGB is non-zero exactly where
		// something was drawn, whatever its colour.
		image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.translate(100, 100);
		return g;
	}

	/** The extent of the pixels set, relative to the centre: x min, x max, y min, y max. */
	int[] box() {
		// Starts inverted (min 99, max -99) so that the first lit pixel sets all four bounds. If
		// nothing is drawn the box stays {99, -99, 99, -99}.
		int[] b = { 99, -99, 99, -99 };
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				if (image.getRGB(x, y) != 0) {
					b[0] = Math.min(b[0], x - 100);
					b[1] = Math.max(b[1], x - 100);
					b[2] = Math.min(b[2], y - 100);
					b[3] = Math.max(b[3], y - 100);
				}
		return b;
	}

	/** Perihelion 10 px right of the focus in all three branches. */
	@Test
	public void orbits() {
		// ellipse: rx = 10 / (1 - 0.5) = 20 around a centre 10 left of the focus, ry = 17
		Drawing.drawOrbit(g(), 0.5, 10, 0, 0);
		assertArrayEquals(new int[] { -30, 10, -17, 17 }, box());
		// near-circular band: the parabola x = 10 - y^2 / 40, up to |y| = begin
		Drawing.drawOrbit(g(), 1.005, 10, 30, 0);
		assertArrayEquals(new int[] { -13, 10, -30, 30 }, box());
		// hyperbola, a = 10, centre 20 left: flatter, and only its y > 0 half
		Drawing.drawOrbit(g(), 2, 10, 40, 0);
		assertArrayEquals(new int[] { -6, 10, 1, 40 }, box());
	}

	@Test(timeout = 5000)
	public void midpointCurveLimits() {
		Drawing.drawCircleOctant(g(), 0, 5);
		// These arguments must draw nothing: a minimum x still at 99 means no pixel was set. The
		// timeout catches a midpoint loop that never ends.
		assertEquals(99, box()[0]);
		// a 60 degree boundary keeps only points seen from the focus above 60 degrees
		Drawing.drawArcOutline(g(), 10, 17, 20, 40, 60);
		assertArrayEquals(new int[] { -6, 7, 13, 40 }, box());
	}

	@Test(timeout = 10000)
	public void solveKepler() {
		// Each pair is an eccentricity e and a mean anomaly m. For e below 1 the root must satisfy
		// x - e sin x = m, otherwise e sinh x - x = m, so e = 1 is checked with the hyperbolic
		// form.
		double[][] cases = { { 0.1, 1 }, { 0.5, 2 }, { 0.9, 0.1 }, { 2, 1 }, { 1.5, 4 }, { 1.2, -3 }, { 1, 2 } };
		for (double[] c : cases) {
			double e = c[0], m = c[1], x = Drawing.solveKepler(e, m);
			assertEquals(m, e < 1 ? x - e * Math.sin(x) : e * Math.sinh(x) - x, 1e-7);
		}
		// A negative mean anomaly must give exactly the negated root, compared with zero
		// tolerance.
		assertEquals(-Drawing.solveKepler(0.5, 2), Drawing.solveKepler(0.5, -2), 0);
	}

	@Test
	public void forModesAndOval() {
		for (int i = 0; i < 5; i++) {
			// forModes(i, i) is the identity for every i, while forModes(i, 1) is the identity
			// only when i is 1.
			assertIdentity(TransformPresets.forModes(i, i), true);
			assertIdentity(TransformPresets.forModes(i, 1), i == 1);
		}
		assertIdentity(TransformPresets.forModes(9, 9), true);
		Transform3D t = new Transform3D();
		t.m00 = 3;
		t.translate(100, 100, 0);
		Graphics2D g = g();
		// The oval's half-size is 100 x 0.2 = 20, and m00 = 3 stretches x to 60. The box is
		// therefore about ±60 by ±20 around the point where g's origin was.
		TransformPresets.drawOvalTransformed(g, t, new Rectangle(-100, -100, 200, 200), 0.2);
		// g's own translation of 100 is still in place after the call.
		assertEquals(100, g.getTransform().getTranslateX(), 0);
		// the scale stretches the oval, not the offset, which replaces the translation of g
		int[] b = box();
		assertEquals(-60, b[0], 1);
		assertEquals(60, b[1], 1);
		assertEquals(-20, b[2], 1);
	}

	static void assertIdentity(Transform3D t, boolean identity) {
		// Sums how far the 3x3 linear part is from the identity, so the translation terms are
		// ignored.
		double d = Math.abs(t.m00 - 1) + Math.abs(t.m11 - 1) + Math.abs(t.m22 - 1) + Math.abs(t.m01) + Math.abs(t.m10)
				+ Math.abs(t.m02) + Math.abs(t.m20) + Math.abs(t.m12) + Math.abs(t.m21);
		assertEquals(identity, d < 1e-9);
	}

	@Test
	public void pixelSize() {
		OPoint p = new OPoint();
		try {
			// 71 * (1 - 2 / 200) = 70.3 reaches the full size 70
			p.distSq = 2 * 2;
			assertEquals(Integer.MAX_VALUE, RenderConfig.pixelSize(p, 1));
			// 69.2: the top of -offset..spread-1
			p.distSq = 5 * 5;
			assertEquals(9, RenderConfig.pixelSize(p, 1));
			p.distSq = 300 * 300;
			// A far point gives a negative size, -60, unless clipToMax is set, which turns the
			// same point into MAX_VALUE.
			assertEquals(-60, RenderConfig.pixelSize(p, 1));
			RenderConfig.clipToMax = true;
			assertEquals(Integer.MAX_VALUE, RenderConfig.pixelSize(p, 1));
		} finally {
			// clipToMax is static, so it is reset in finally to keep a failed assertion from
			// leaking true into later tests.
			RenderConfig.clipToMax = false;
		}
	}
}
