/*
 * Checks SpaceFilter's two tests on three fixed stars: matches() by name pattern and accepts() by
 * place and depth. stars() parses a small catalog and projects each star with an identity
 * transform. hits() reports one digit per star, in catalog order Sol, Alpha Cen, Barnard.
 */
package ixvifen.universe;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import ixvifen.universe.objects.ONamed;
import ixvifen.universe.objects.OPoint;

public class SpaceFilterTest {

	/** Sol at (2, 0, 0), Alpha Cen at (0, 10, 0), Barnard at (-20, 0, 0), projected as they are. */
	static ONamed[] stars() throws Exception {
		BufferedReader r = new BufferedReader(new StringReader("#eaU_02\nn--------- x-- y-- d-- \n"
				+ "Sol        0   0   2   \nAlpha Cen  90  0   10  \nBarnard    180 0   20  \n"));
		ONamed[] stars = new OFileSection(r.readLine(), r).points.toArray(new ONamed[0]);
		for (OPoint p : stars)
			p.project(new Transform3D());
		return stars;
	}

	/** 1 for each star the filter takes: by name when text is given, else by place. */
	static String hits(SpaceFilter f, String text) throws Exception {
		// Setting the pattern only when text is given lets the place tests run with no pattern at
		// all.
		if (text != null)
			f.setPatternText(text);
		String hits = "";
		for (ONamed s : stars())
			hits += (text != null ? f.matches(s) : f.accepts(s)) ? 1 : 0;
		return hits;
	}

	@Test
	public void namePatterns() throws Exception {
		SpaceFilter f = new SpaceFilter();
		f.setUseRegex(true);
		// Plain text matches regardless of case ("CEN" finds Alpha Cen), and the empty pattern
		// matches nothing. A leading "=" makes the rest a case-sensitive regex. An invalid regex
		// "=(" matches nothing unless matchAll is on. With regex off, "sol" still matches nothing.
		assertEquals("010", hits(f, "CEN"));
		assertEquals("000", hits(f, ""));
		assertEquals("101", hits(f, "=[SB].*"));
		assertEquals("000", hits(f, "=("));
		assertEquals("000", hits(f, "=sol"));
		f.setMatchAll(true);
		assertEquals("111", hits(f, "=("));
		f.setMatchAll(false);
		f.setUseRegex(false);
		assertEquals("000", hits(f, "sol"));
	}

	@Test
	public void viewAndDepthLimits() throws Exception {
		SpaceFilter f = new SpaceFilter();
		f.setLimitToView(true);
		f.setMaxExtent(20, 10);
		f.setMinDepth(5);
		f.setMaxDepth(-15);
		// The depth bounds have no effect until useDepthRange is switched on.
		assertEquals("111", hits(f, null));
		f.setUseDepthRange(true);
		assertEquals("010", hits(f, null));
		f.setUseDepthRange(false);
		f.setMaxExtent(19, 10);
		// The extent bounds are inclusive: 20 keeps Barnard at x = -20 but 19 drops it, and 9.9
		// drops Alpha Cen at y = 10.
		assertEquals("110", hits(f, null));
		f.setMaxExtent(20, 9.9);
		assertEquals("101", hits(f, null));
	}

	/** Without limitToView the screen bounds are not checked, even when no extent was set. */
	@Test
	public void depthRangeAloneWithoutViewLimit() throws Exception {
		SpaceFilter f = new SpaceFilter();
		f.setUseDepthRange(true);
		f.setMinDepth(5);
		f.setMaxDepth(15);
		assertEquals("010", hits(f, null));
	}
}
