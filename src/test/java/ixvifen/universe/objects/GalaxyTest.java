/*
 * Loads galaxies from one-line catalogs and checks them. Object kind 3 gives an OStarGalaxy and
 * kind 4 an OSkeletonGalaxy, and each is sent to a GalaxyVisitor by its class. The tests check the
 * generated points and line pairs, how Hubble types parse into disk type, bulge class, arm count,
 * bar and thickness, how inclination words are read, and that the same name builds equal points.
 */
package ixvifen.universe.objects;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ixvifen.universe.GalaxyVisitor;
import ixvifen.universe.NullGalaxyVisitor;
import ixvifen.universe.OFileSection;
import ixvifen.universe.PointPair;

public class GalaxyTest {

	/** A galaxy 20 ly across, of object type kind (3 stars, 4 lines), loaded from a catalog line. */
	static OHubbleGalaxy load(int kind, String name, String type, String inclination) throws Exception {
		BufferedReader r = new BufferedReader(new StringReader("#eaUd0" + kind
				+ "\nn-- x-- y-- d--- t-- p--- v--- \n"
				+ String.format("%-4s30  20  1000 20  %-5s%-5s", name, type, inclination)));
		// Only the section's first point, the galaxy itself, is returned.
		return (OHubbleGalaxy) new OFileSection(r.readLine(), r).iterator().next();
	}

	@Test
	public void visitorsAndGeometryOfBothKinds() throws Exception {
		final List<String> calls = new ArrayList<String>();
		GalaxyVisitor recorder = new GalaxyVisitor() {
			@Override
			public void visitStarGalaxy(OStarGalaxy g) {
				calls.add("stars " + g.name);
			}

			@Override
			public void visitSkeletonGalaxy(OSkeletonGalaxy g) {
				calls.add("lines " + g.name);
			}
		};
		for (int kind = 3; kind <= 4; kind++) {
			OHubbleGalaxy g = load(kind, "G" + kind, "SBb", "30");
			// Both visitors are called the same way, but only the recorder writes to calls, which
			// ends with one entry per kind.
			for (GalaxyVisitor v : new GalaxyVisitor[] { recorder, new NullGalaxyVisitor() }) {
				if (g instanceof OStarGalaxy)
					v.visitStarGalaxy((OStarGalaxy) g);
				else
					v.visitSkeletonGalaxy((OSkeletonGalaxy) g);
			}
			List<OPoint> points = Arrays.asList(g.getPoints());
			// The composite must hold the same points in the same order.
			assertEquals(points, Arrays.asList(g.getComposite().toObjectArray()));
			PointPair[] visuals = g.getVisuals();
			// Star galaxies have no line pairs. Skeleton lines must join only the galaxy's own
			// points.
			assertEquals(kind == 3, visuals.length == 0);
			for (PointPair pair : visuals)
				assertTrue(points.contains(pair.first) && points.contains(pair.second));
			double far = 0;
			for (OPoint p : points)
				far = Math.max(far, Math.sqrt((p.x - g.x) * (p.x - g.x) + (p.y - g.y) * (p.y - g.y)
						+ (p.z - g.z) * (p.z - g.z)));
			// Radius 10 ly; stars scatter a little beyond.
			assertTrue("" + far, far > 5 && far < 13);
		}
		assertEquals(Arrays.asList("stars G3", "lines G4"), calls);
	}

	@Test
	public void hubbleTypes() throws Exception {
		// Type, then disk type, bulge class, arm count, barred, thickness x 1000.
		String[] cases = { "E7|4 0 0 false 195", "E|4 0 0 false 1000", "S0|3 4 2 false 200", "Sa|4 4 3 false 800",
				"Sc|4 2 4 false 800", "SBb|4 2 5 true 800", "Sm|4 3 2 false 800", "Irr|4 3 3 false 0",
				"10|4 3 3 false 0", "11|4 3 3 false 0", " 3|4 2 5 false 800", " 3 B|4 2 5 true 800",
				"-5|4 0 0 false 1000" };
		// Each case reads "type|expected", and the expected thickness is given in thousandths, so
		// E7 gives 0.195.
		for (String c : cases) {
			String[] s = c.split("\\|");
			OHubbleGalaxy g = load(4, "G", s[0], "edge");
			assertEquals(c, s[1], g.diskType + " " + g.bulgeClass + " " + g.armCount + " " + g.barred + " "
					+ Math.round(1000 * g.thickness));
		}
	}

	@Test
	public void inclinations() throws Exception {
		String[] words = { "30", "edge", "1/4", "1/2", "3/4", "full" };
		double[] want = { 60, 0, 22, 45, 67, 90 };
		for (int i = 0; i < words.length; i++)
			assertEquals(words[i], want[i], load(4, "G", "E", words[i]).inclination, 0);
		OHubbleGalaxy g = load(4, "G", "E", "3/4");
		// An unknown word leaves the previous inclination, 67, in place.
		g.parseInclination("tilted");
		assertEquals(67, g.inclination, 0);
	}

	@Test
	public void sameNameSameGalaxy() throws Exception {
		for (int kind = 3; kind <= 4; kind++)
			assertArrayEquals(load(kind, "M", "Irr", "full").getPoints(), load(kind, "M", "Irr", "full").getPoints());
	}
}
