/*
 * Tests for the projections, the point picker and the renderer, all run against a 600x600 window.
 * The window helper sets size and observer distance before any point is projected. Each point is
 * then handed to a projection through OPoint.accept, which rewrites its screen coordinates.
 */
package ixvifen.universe.projection;

import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

import ixvifen.universe.OUniverse;
import ixvifen.universe.UniverseViewTest;
import ixvifen.universe.objects.OPoint;

public class ProjectionTest {

	/** Window 600x600 (centre 300, viewDistance 300), observer at 2 radii: maxDepth 600. */
	static Projection window(Projection p) {
		p.setWindowSize(600, 600);
		p.setObsRelDistance(2);
		return p;
	}

	/**
	 * Places a point on the centre row 300 at the given x and depth, so only the projected screenX
	 * shows the projection's effect.
	 */
	static OPoint project(Projection p, double x, double depth) {
		OPoint o = new OPoint();
		o.screenX = x;
		o.screenY = 300;
		o.depth = depth;
		o.accept(p);
		return o;
	}

	@Test
	public void pointsBehindTheViewerAreHidden() {
		for (Projection p : new Projection[] { window(new InverseProjection()), window(new ArcTanProjection()) }) {
			// Depth 600 equals maxDepth, so the point sits at the viewer and is hidden; depth 599
			// is just in front and still lands right of centre.
			OPoint o = project(p, 350, 600);
			assertEquals(p.hiddenCoordinate, o.screenX, 0);
			assertEquals(p.hiddenCoordinate, o.screenY, 0);
			assertTrue(project(p, 350, 599).screenX > 300);
		}
		// the spherical projection shows every direction, behind at the sides
		Projection s = window(new SphericalProjection());
		// Points far beyond the viewer still project: positive depth lands right of centre and
		// negative depth lands left.
		assertEquals(750, project(s, 1300, 1000).screenX, 1e-9);
		assertEquals(450, project(s, 1300, -1000).screenX, 1e-9);
	}

	@Test
	public void inversePerspectiveAndZoom() {
		Projection p = window(new InverseProjection());
		p.setMagnification(1);
		// offset -300: (600 + 300) / (600 - depth)
		assertEquals(450, project(p, 400, 0).screenX, 1e-9);
		assertEquals(600, project(p, 400, 300).screenX, 1e-9);
		p.setMagnification(2);
		assertEquals(700, project(p, 400, 0).screenX, 1e-9);
	}

	@Test
	public void arcTanNormalisation() {
		Projection p = window(new ArcTanProjection());
		// Depths -100 and 100 give the same x here; magnification 2 doubles the 150 offset to 300,
		// giving 600.
		assertEquals(450, project(p, 400, -100).screenX, 1e-9);
		assertEquals(450, project(p, 400, 100).screenX, 1e-9);
		p.setMagnification(2);
		assertEquals(600, project(p, 400, -100).screenX, 1e-9);
	}

	@Test
	public void pickerFindsTheFrontPoint() throws Exception {
		OUniverse u = UniverseViewTest.view(UniverseViewTest.CAT).getUniverse();
		OPoint[] a = u.getPointArray();
		Picker k = new Picker();
		k.setPoint(new Point(10, 10));
		u.accept(k);
		// Pixel (10,10) meets no point, so the picker returns null.
		assertNull(k.getSpacePoint());
		k.setPoint(new Point(300, 300));
		u.accept(k);
		assertSame(a[2], k.getSpacePoint());
		a[3].depth = 1000;
		// The flag is set after a[3]'s depth changes so the picker sorts again, and a[3] becomes
		// the front point.
		k.setMustSort(true);
		u.accept(k);
		assertSame(a[3], k.getSpacePoint());
	}

	@Test
	public void rendererShadesByDepth() throws Exception {
		OUniverse u = UniverseViewTest.view(UniverseViewTest.CAT).getUniverse();
		OPoint[] a = u.getPointArray();
		for (OPoint p : a)
			p.depth = 0;
		a[0].depth = 10;
		a[1].depth = -10;
		BufferedImage im = render(u);
		// At depth 10 the pixel takes colorAt(1), and at depth -10 it takes colorAt(0).
		assertEquals(a[0].colorAt(1).getRGB(), im.getRGB(450, 300));
		assertEquals(a[1].colorAt(0).getRGB(), im.getRGB(300, 225));
		assertNotEquals(im.getRGB(450, 300), im.getRGB(300, 225));
		for (OPoint p : a)
			p.depth = 5;
		// When every depth is equal, a[1] is drawn with colorAt(1).
		assertEquals(a[1].colorAt(1).getRGB(), render(u).getRGB(300, 225));
	}

	/**
	 * Draws the universe onto a fresh 600x600 RGB image and disposes the graphics before
	 * returning.
	 */
	static BufferedImage render(OUniverse u) {
		BufferedImage im = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		Renderer r = new Renderer();
		r.setGraphics(g);
		u.accept(r);
		g.dispose();
		return im;
	}
}
