/*
 * Exercises UniverseView end to end on a small catalog. view() builds the universe the way the
 * application frame does, numbers each point's layer by its index and sets a 600x600 window, so
 * the screen centre is (300, 300). The tests turn, pan, move, scale, pick, select and paint the
 * view, then read each point's screenX, screenY and depth or the painted pixels. Listeners hear of
 * every change, and animateTo runs on another thread, so that test polls until enough notices have
 * come in.
 */
package ixvifen.universe;

import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import ixvifen.universe.objects.OBall;
import ixvifen.universe.objects.OExpandable;
import ixvifen.universe.objects.OPoint;

public class UniverseViewTest {

	/** A(50,0,0) B(0,25,0) C(0,0,100) E(0,0,-50) D(70.7,0,70.7), ball F, galaxy G; radius 100, scale 3. */
	public static final String CAT = "#eaU_12\nn- x---- y---- d---- \n"
			+ "A      0     0    50\nB     90     0    25\nC      0    90   100\n"
			+ "E      0   -90    50\nD      0    45   100\n\n"
			+ "#eaUd31\nn- x---- y---- d---- t---- \nF    225     0    50    10\n\n"
			+ "#eaUd24\nn- x---- y---- d---- t---- p--- v--- \nG     45     0    50    20 Sb   full\n";

	/** Builds a 600x600 view as UniverseFrame does. */
	public static UniverseView view(String cat) throws Exception {
		SectionList g = new SectionList("t");
		BufferedReader r = new BufferedReader(new StringReader(cat));
		// Each non-blank line that reaches this loop is a section header. It is passed with the
		// reader to OFileSection, which reads that section's rows.
		for (String l; (l = r.readLine()) != null;)
			if (l.trim().length() > 0)
				g.addSection(new OFileSection(l, r));
		OUniverse u = new OUniverse();
		u.addGroup("t", g);
		u.collectPoints();
		OPoint[] a = u.getPointArray();
		// Layers follow the array order, so pt(v, i) and the layer numbers agree.
		for (int i = 0; i < a.length; i++)
			a[i].setLayer(i);
		UniverseView v = new UniverseView();
		v.setWindowSize(600, 600);
		v.setUniverse(u);
		return v;
	}

	static OPoint pt(UniverseView v, int i) {
		return v.getUniverse().getPointArray()[i];
	}

	static void at(OPoint p, double x, double y, double depth) {
		assertEquals(x, p.screenX, 1e-6);
		assertEquals(y, p.screenY, 1e-6);
		assertEquals(depth, p.depth, 1e-6);
	}

	static BufferedImage paint(UniverseView v) {
		BufferedImage im = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		v.paint(g);
		g.dispose();
		return im;
	}

	/** Non-black pixels in the w x h box at (x, y). */
	static int lit(BufferedImage im, int x, int y, int w, int h) {
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if ((im.getRGB(i, j) & 0xFFFFFF) != 0)
					n++;
		return n;
	}

	@Test
	public void navigate() throws Exception {
		UniverseView v = view(CAT);
		OPoint a = pt(v, 0), b = pt(v, 1);
		at(a, 450, 300, 0);
		// mode, point, where a 90 degree turn puts it
		int[][] turns = { { 0, 1, 300, 300, 75 }, { 1, 0, 300, 300, -150 }, { 2, 0, 300, 150, 0 },
				{ 3, 1, 300, 300, -75 }, { 4, 0, 300, 300, -150 }, { 5, 0, 300, 150, 0 }, { 6, 0, 450, 300, 0 } };
		for (int[] t : turns) {
			v.adjustTransform(90, t[0]);
			at(pt(v, t[1]), t[2], t[3], t[4]);
			// Resetting after every row keeps each mode's turn separate from the others.
			v.resetView();
			at(a, 450, 300, 0);
		}
		// the pan acts after the turn, whatever the order of the calls
		v.adjustTransform(90, UniverseView.PAN_X);
		v.adjustTransform(90, UniverseView.AXIS_Z);
		at(a, 300, 300, -150);
		v.resetView();
		// B lies 25 ly along y, so after this pan it sits 75 px left of centre, at 225.
		v.setPan(90, 90);
		at(b, 225, 300, 0);
		// setWorldMatrix holds until the next recompose
		Transform3D z = new Transform3D();
		z.rotateZ(90);
		// The matrix replaces the view's transform directly. The resetView below recomposes it and
		// brings A back to 450.
		v.setWorldMatrix(z);
		at(a, 300, 150, 0);
		v.resetView();
		at(a, 450, 300, 0);
		// a new frame: the view stays, turns go about its axes, reset shows its orientation
		Transform3D x = new Transform3D();
		x.rotateX(90);
		// A quarter turn about x leaves A on the x axis, so A does not move. After this, turns go
		// about the new frame, and reset shows B at depth -75 instead of on screen.
		v.applyMatrix(x);
		at(a, 450, 300, 0);
		v.adjustTransform(90, UniverseView.AXIS_Z);
		at(a, 300, 300, 150);
		v.resetView();
		at(b, 300, 300, -75);
		// screen offset back to universe space
		v.setPosition(new Point3(10, 20, 30));
		v.adjustTransform(30, UniverseView.AXIS_Y);
		OPoint d = pt(v, 4);
		// D's offset from the screen centre plus its depth, taken through the screen matrix, must
		// come back to D's universe coordinates.
		Point3 o = new Point3(d.screenX - 300, d.screenY - 300, d.depth);
		o.transform(v.getScreenMatrix());
		assertEquals(0, Math.abs(o.x - d.x) + Math.abs(o.y - d.y) + Math.abs(o.z - d.z), 1e-9);
	}

	/** mend 4: the view measures from its own position, not the caller's Point3. */
	@Test
	public void setPositionKeepsItsOwnCopy() throws Exception {
		UniverseView v = view(CAT);
		Point3 p = new Point3(50, 0, 0);
		v.setPosition(p);
		// Placing the view at A puts A at the centre.
		at(pt(v, 0), 300, 300, 0);
		p.x = 1000;
		v.setUniverse(v.getUniverse());
		assertEquals(0, pt(v, 0).distSq, 1e-9);
		// Squared distances are still measured from (50, 0, 0): A gives 0 and C at (0, 0, 100)
		// gives 2500 + 10000 = 12500.
		assertEquals(12500, pt(v, 2).distSq, 1e-9);
	}

	/** mend 3: the animation runs on a straight line in even steps. */
	@Test
	public void animateToGoesStraight() throws Exception {
		final UniverseView v = view(CAT);
		v.setPosition(new Point3(20, 0, 0));
		final List<Point3> seen = new Vector<Point3>();
		v.addListener(new UniverseView.ChangeListener() {
			@Override
			public void changed(boolean universeChanged) {
				seen.add(new Point3(v.getPosition()));
			}
		});
		// The view moves from (20, 0, 0) to (100, 40, -20), a difference of (80, 40, -20). Over 20
		// steps that is (4, 2, -1) each, which gives 21 positions and one more notice. The loop
		// waits up to 100 x 50 ms for the animation thread.
		v.animateTo(new Point3(100, 40, -20));
		for (int i = 0; i < 100 && seen.size() < 22; i++)
			Thread.sleep(50);
		assertEquals(22, seen.size());
		for (int i = 0; i <= 20; i++) {
			Point3 q = seen.get(i);
			assertEquals(20 + 4 * i, q.x, 1e-9);
			assertEquals(2 * i, q.y, 1e-9);
			assertEquals(-i, q.z, 1e-9);
		}
		// A is then offset (-50, -40, 20) from the view. At 3 px per ly that expects -150 px in x,
		// +120 px in y and depth 60.
		at(pt(v, 0), 300 - 150, 300 + 120, 60);
	}

	@Test
	public void projectionModes() throws Exception {
		UniverseView v = view(CAT);
		OPoint d = pt(v, 4);
		double r = 300 / Math.sqrt(2);
		v.setDistance(5);
		assertTrue(v.getSmallView());
		// maxDepth 5 x 300, the inverse projection's offset -150
		assertEquals(300 + r * 1650 / (1500 - r), d.screenX, 1e-6);
		// nextMode cycles through three projections and returns to the first after three calls.
		// setViewIndex(1) selects the second directly.
		v.nextMode();
		assertEquals(450, d.screenX, 1e-6);
		v.nextMode();
		assertEquals(750, d.screenX, 1e-6);
		v.nextMode();
		assertEquals(300 + r * 1650 / (1500 - r), d.screenX, 1e-6);
		v.setViewIndex(1);
		assertEquals(450, d.screenX, 1e-6);
		// At distance 10 the small view ends, and D projects to its plain offset r.
		v.setDistance(10);
		assertFalse(v.getSmallView());
		assertEquals(300 + r, d.screenX, 1e-6);
	}

	@Test
	public void scale() throws Exception {
		UniverseView v = view(CAT);
		v.setWindowSize(800, 400);
		// The 800x400 window's smaller side sets the scale: 400 / 2 / 100 = 2, so A is at 400 +
		// 100 = 500. Magnification 1.5 raises the scale to 3 and moves A to 550.
		assertEquals(2, v.getScale(), 1e-12);
		at(pt(v, 0), 500, 200, 0);
		v.setMagnification(1.5);
		assertEquals(3, v.getScale(), 1e-12);
		at(pt(v, 0), 550, 200, 0);
		OBall f = (OBall) pt(v, 5);
		assertEquals(1, f.getSize(), 1e-12);
		v.applyScale(0.5);
		// The expected size is 1 + ln(1 + ln 3), about 1.74.
		assertEquals(1 + Math.log(1 + Math.log(3)), f.getSize(), 1e-12);
	}

	@Test
	public void paint() throws Exception {
		UniverseView v = view(CAT);
		v.setMessage("Empty");
		v.selectPoint(0);
		BufferedImage im = paint(v);
		for (int i : new int[] { 0, 1, 5 })
			assertEquals(1, lit(im, pt(v, i).getScreenXInt(), pt(v, i).getScreenYInt(), 1, 1));
		OPoint g = ((OExpandable) pt(v, 6)).getPoints()[3];
		assertEquals(1, lit(im, g.getScreenXInt(), g.getScreenYInt(), 1, 1));
		// the selection ring and the label right of it
		assertEquals(RenderConfig.cyanColor.getRGB(), im.getRGB(456, 300));
		assertTrue(lit(im, 462, 285, 15, 15) > 0);
		// the 10 ly ring at 45 degrees, no compass, no message
		assertTrue(lit(im, 319, 277, 5, 5) > 0);
		assertEquals(0, lit(im, 90, 299, 20, 3));
		assertEquals(0, lit(im, 540, 280, 50, 18));
		// With auto render on and distance 5, the distance ring must vanish and the compass area
		// on the left must be drawn.
		v.setAutoRender(true);
		v.setDistance(5);
		im = paint(v);
		assertEquals(0, lit(im, 319, 277, 5, 5));
		assertTrue(lit(im, 90, 299, 20, 3) > 0);
		// In an empty view the "Empty" message is drawn in the box near the right edge, where the
		// full catalog leaves it dark.
		UniverseView e = view("");
		e.setMessage("Empty");
		assertTrue(lit(paint(e), 540, 280, 50, 18) > 0);
	}

	@Test
	public void pick() throws Exception {
		UniverseView v = view(CAT);
		// A pick 2 px off still finds A, but one 5 px off finds nothing.
		assertSame(pt(v, 0), v.pointAt(new Point(452, 302)));
		assertSame(pt(v, 0), v.spaceAt(new Point(450, 300)));
		assertNull(v.pointAt(new Point(455, 300)));
		// C and E share the centre: the front one wins, also after a half turn
		assertSame(pt(v, 2), v.pointAt(new Point(300, 300)));
		// The half turn swaps which of C and E is in front.
		v.adjustTransform(180, UniverseView.PAN_Y);
		assertSame(pt(v, 3), v.pointAt(new Point(300, 300)));
	}

	@Test
	public void select() throws Exception {
		UniverseView v = view(CAT);
		final int[] told = { 0 };
		v.addListener(new UniverseView.ChangeListener() {
			@Override
			public void changed(boolean universeChanged) {
				told[0]++;
			}
		});
		v.selectPoint(0);
		v.selectPoint(1);
		v.deselectPoint(0);
		assertFalse(v.isPointSelected(0));
		assertTrue(v.isPointSelected(1));
		v.selectExclusive(2);
		assertFalse(v.isPointSelected(1));
		assertTrue(v.isPointSelected(2));
		// There are four notices so far: select 0, select 1, deselect 0 and selectExclusive 2.
		assertEquals(4, told[0]);
		v.selectPoint(99);
		v.deselectPoint(99);
		// Index 99 has no point, so select and deselect on it change nothing and send no notice.
		assertEquals(4, told[0]);
		v.selectExclusive(99);
		assertFalse(v.isPointSelected(2));
		v.selectPoint(3);
		v.clearSelection();
		assertFalse(v.isPointSelected(3));
		// selectExclusive(99) still clears the selection and notifies, and select 3 and clear add
		// two more, for 7 in all.
		assertEquals(7, told[0]);
		assertSame(pt(v, 3), v.findPoint(3));
		assertNull(v.findPoint(99));
	}

	@Test
	public void listen() throws Exception {
		UniverseView v = view(CAT);
		final List<Boolean> told = new Vector<Boolean>();
		UniverseView.ChangeListener l = new UniverseView.ChangeListener() {
			@Override
			public void changed(boolean universeChanged) {
				told.add(universeChanged);
			}
		};
		v.addListener(l);
		v.refresh();
		v.setUniverse(v.getUniverse());
		// refresh reports false (only the view changed), while setUniverse reports true.
		assertEquals(Boolean.FALSE, told.get(0));
		assertEquals(Boolean.TRUE, told.get(told.size() - 1));
		told.clear();
		v.removeListener(l);
		v.refresh();
		assertTrue(told.isEmpty());
	}
}
