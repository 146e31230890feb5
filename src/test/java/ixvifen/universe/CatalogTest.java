/*
 * Tests catalog loading from in-memory text: object classes by header digit, coordinate and
 * distance conversions, labels, radius, transforms, header errors, bad numbers, section ends, ball
 * sizing, repeated collectPoints, and equals.
 */
package ixvifen.universe;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import ixvifen.universe.objects.OBall;
import ixvifen.universe.objects.OExpandable;
import ixvifen.universe.objects.ONamed;
import ixvifen.universe.objects.OPoint;
import ixvifen.universe.objects.OSkeletonGalaxy;
import ixvifen.universe.objects.OStarGalaxy;

public class CatalogTest {

	/**
	 * GAL begins with a newline, so a header prepended to it becomes a full first line.
	 */
	static final String PTS = "#eaU_00\nx-- y-- d--- \n0   0   10  \n90  0   20  \n",
			NAMED = "#rlK_02\nn-- x------- y------- d-- \nN   6 0 0    -30 0 0  2  \n",
			BALLS = "#epUd11\nn-- x-- y-- d-- t--- \nB   0   0   1   4    \nC   0   0   2   8    \nD   0   0   3   1    \nE   0   0   4   0.2  \n",
			GAL = "\nn-- x-- y-- d-- t-- p--- v--- \nG   90  0   100 10  Sb   edge \n";

	/** Reads the sections of text into a group, as UniverseFrame.loadFile does. */
	static SectionList group(String text) throws Exception {
		SectionList g = new SectionList("g");
		BufferedReader r = new BufferedReader(new StringReader(text));
		for (String line; (line = r.readLine()) != null;)
			if (line.trim().length() > 0)
				g.addSection(new OFileSection(line, r));
		return g;
	}

	static OPoint first(String text) throws Exception {
		return group(text).getAllPoints().get(0);
	}

	static void at(OPoint p, double x, double y, double z) {
		assertArrayEquals(new double[] { x, y, z }, new double[] { p.x, p.y, p.z }, 1e-9);
	}

	@Test
	public void loadsEveryObjectTypeIntoTheUniverse() throws Exception {
		// 2 + 1 + 4 + 1 + 1 = 9 points across five sections.
		SectionList g = group(PTS + "\n\n" + NAMED + "\n" + BALLS + "\n#eaUd13" + GAL + "\n#eaUd14" + GAL);
		assertEquals(9, g.getTotalSize());
		OUniverse u = new OUniverse();
		u.addGroup("g", g);
		u.collectPoints();
		assertEquals(5, u.sectionCount());
		assertEquals(6, u.getControlPointArray().length);
		OPoint[] p = u.getPointArray();
		Class<?>[] kinds = { OPoint.class, OPoint.class, ONamed.class, OBall.class, OBall.class, OBall.class,
				OBall.class, OStarGalaxy.class, OSkeletonGalaxy.class };
		assertEquals(kinds.length, p.length);
		for (int i = 0; i < p.length; i++)
			assertSame(kinds[i], p[i].getClass());
		at(p[0], 10, 0, 0);
		at(p[1], 0, 20, 0);
		// 6h gives 90 degrees and dec -30; d = 2 in K gives 2000 ly, so the point is (0, 2000 cos
		// 30°, 2000 sin -30°).
		at(p[2], 0, 2000 * Math.cos(Math.PI / 6), -1000);
		// The second ball, d = 2 parsecs, lies at 2 * 3.262 ly on x.
		at(p[4], 2 * 3.262, 0, 0);
		at(p[8], 0, 100, 0);
		assertEquals("N", p[2].getLabel());
		// The farthest point, the named one at 2000 ly, sets the radius.
		assertEquals(2000, u.getRadius(), 1e-9);
		Transform3D t = new Transform3D();
		t.translate(1, 2, 3);
		u.transformAll(t);
		// After a pure translation, screen x, screen y and depth are the world coordinates plus
		// (1, 2, 3), including for a galaxy's generated point.
		for (OPoint q : new OPoint[] { p[0], p[2], p[8], ((OExpandable) p[8]).getPoints()[0] })
			assertArrayEquals(new double[] { q.x + 1, q.y + 2, q.z + 3 },
					new double[] { q.screenX, q.screenY, q.depth }, 1e-9);
	}

	@Test
	public void unknownHeaderLettersThrow() throws Exception {
		String[] cases = { "#qaUd01coordinate system for this file-section: q",
				"#eqUd01distance unit for this file-section: q", "#eaUq01size type for this file-section: q",
				"#eaUd09object type for this file-section: 9", "#eaqd01distance factor for this file-section: q" };
		for (String c : cases) {
			try {
				// The first 7 chars of each case are the bad header; BALLS.substring(7) keeps the
				// rest of BALLS after its own 7-char header.
				group(c.substring(0, 7) + BALLS.substring(7));
				fail(c);
			} catch (RuntimeException e) {
				assertEquals("Unknown " + c.substring(7), e.getMessage());
			}
		}
	}

	@Test(expected = NumberFormatException.class)
	public void fieldThatIsNoNumberThrows() throws Exception {
		group("#eaU_00\nx-- y-- d--- \n0   0   ten \n");
	}

	@Test
	public void sectionEndsAtBlankLine() throws Exception {
		// The whitespace-only line ends the section, and the next header is still unread.
		BufferedReader r = new BufferedReader(new StringReader(PTS + "  \n#eaU_00\n"));
		assertEquals(2, new OFileSection(r.readLine(), r).getSize());
		assertEquals("#eaU_00", r.readLine());
	}

	@Test
	public void ballsSizedByTheFirst() throws Exception {
		// The first ball's t = 4 becomes 1, and the third's t = 1 becomes 1/4.
		double[] want = { 1, 1 + Math.log(1 + Math.log(3)), 0.25, 0.1 };
		int i = 0;
		for (OPoint b : group(BALLS).getAllPoints())
			assertEquals(want[i++], ((OBall) b).getSize(), 1e-12);
	}

	/** Mend 2: collectPoints starts its lists empty. */
	@Test
	public void collectPointsTwiceCountsOnce() throws Exception {
		OUniverse u = new OUniverse();
		u.addGroup("a", group(BALLS));
		u.collectPoints();
		u.addGroup("b", group(PTS));
		// The second call sees 4 + 2 points, not the first group's points counted twice.
		u.collectPoints();
		assertEquals(2, u.sectionCount());
		assertEquals(6, u.getPointArray().length);
		assertEquals(4, u.getControlPointArray().length);
	}

	/** Mend 5: equal objects of one class, whatever the class. */
	@Test
	public void equalsWantsTheSameClass() throws Exception {
		String tail = BALLS.substring(7);
		// The same line read as types 1, 2 and 0 gives an OBall, an ONamed and an OPoint.
		OPoint b = first(BALLS), n = first("#epU_02" + tail), p = first("#epU_00" + tail);
		assertTrue(b.equals(b) && b.equals(first(BALLS)) && n.equals(first("#epU_02" + tail)));
		assertFalse(b.equals(n) || n.equals(b) || n.equals(p) || b.equals(group(BALLS).getAllPoints().get(1)));
	}
}
