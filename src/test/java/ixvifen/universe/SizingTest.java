/*
 * Checks that Binner and Discretizer sort ball sizes into levels, where a ball on level k of n
 * gets size k/n (1/3, 2/3 and 1 for three levels). Balls come from catalog text held in memory and
 * parsed by OFileSection. A Binner is fed one ball at a time with add and then build(), while a
 * Discretizer takes the whole section at once. Sizes are read back in catalog order.
 */
package ixvifen.universe;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import ixvifen.universe.objects.OBall;
import ixvifen.universe.objects.OPoint;
import ixvifen.universe.projection.Discretizer;

public class SizingTest {

	/** A section of object type kind with balls of the given diameters. */
	static OFileSection balls(int kind, int... sizes) throws Exception {
		// The size is written left-aligned to four characters so each row matches the fixed-width
		// column template on the second line.
		StringBuilder text = new StringBuilder("#eaUd0" + kind + "\nn-- x-- y-- d-- t--- \n");
		for (int s : sizes)
			text.append(String.format("B   0   0   1   %-4d \n", s));
		BufferedReader r = new BufferedReader(new StringReader(text.toString()));
		// The first line is read here as the section header, and OFileSection reads the ball rows
		// from the same reader.
		return new OFileSection(r.readLine(), r);
	}

	/** Sizes the balls of ten sizes by sizer, a Binner or a Discretizer, and checks the three levels. */
	static void sizeInThree(Object sizer) throws Exception {
		int[] sizes = { 3, 10, 1, 7, 5, 2, 9, 4, 8, 6 };
		OFileSection s = balls(1, sizes);
		if (sizer instanceof Binner) {
			for (OPoint p : s)
				((Binner) sizer).add((OBall) p);
			((Binner) sizer).build();
		} else
			((Discretizer) sizer).discretize(s);
		int i = 0;
		for (OPoint p : s) {
			int n = sizes[i++];
			// The sizes 1 to 10 over three levels give 1 to 4 → 1/3, 5 to 7 → 2/3 and 8 to 10 → 1.
			// For example, size 7 expects 2/3.
			assertEquals(n < 5 ? 1 / 3.0 : n < 8 ? 2 / 3.0 : 1, ((OBall) p).getSize(), 1e-12);
		}
	}

	@Test
	public void binnerSizesBallsInLevels() throws Exception {
		sizeInThree(new Binner(3));
	}

	@Test
	public void discretizerSizesSectionInLevels() throws Exception {
		sizeInThree(new Discretizer(3));
	}

	/** Mend 1: a later Binner or Discretizer does not change an earlier one's level count. */
	@Test
	public void eachKeepsItsOwnLevelCount() throws Exception {
		Binner b = new Binner(3);
		Discretizer d = new Discretizer(3);
		// These are built and thrown away only to show that a new instance with 10 levels leaves b
		// and d at 3.
		new Binner(10);
		new Discretizer(10);
		sizeInThree(b);
		sizeInThree(d);
	}

	/** Whole runs of equal sizes take one level: the eight 2s join the 1 until a third is sized. */
	@Test
	public void binnerGivesARunOneLevel() throws Exception {
		Binner b = new Binner(3);
		OFileSection s = balls(1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 3);
		for (OPoint p : s)
			b.add((OBall) p);
		b.build();
		// Balls 0 to 8 (the 1 and the eight 2s) expect 1/3, and only the last ball, the 3, expects
		// 2/3.
		for (int i = 0; i < 10; i++)
			assertEquals(i < 9 ? 1 / 3.0 : 2 / 3.0, ((OBall) s.points.get(i)).getSize(), 1e-12);
	}

	@Test
	public void equalSizesShareALevelAndNaNIsSmallest() throws Exception {
		// Three distinct sizes for ten levels: each its own level.
		OFileSection s = balls(1, 5, 5, 9, 1, 1);
		new Discretizer(10).discretize(s);
		Binner b = new Binner(10);
		// There are three distinct sizes, so they land on thirds, not tenths: 1 → 1/3, 5 → 2/3, 9
		// → 1.
		double[] want = { 2 / 3.0, 2 / 3.0, 1, 1 / 3.0, 1 / 3.0 };
		int i = 0;
		// A second, separate section feeds the Binner. Checking s after each add shows that adding
		// without build() does not disturb the sizes the Discretizer gave s.
		for (OPoint p : balls(1, 5, 5, 9, 1, 1)) {
			b.add((OBall) p);
			assertEquals(want[i], ((OBall) s.points.get(i++)).getSize(), 1e-12);
		}
		OBall none = (OBall) balls(1, 20).points.get(0);
		none.setSize(Double.NaN);
		b.add(none);
		b.build();
		// The NaN ball goes to the lowest level, 1/3, even though its catalog size was 20.
		assertEquals(1 / 3.0, none.getSize(), 1e-12);
		// Sections without balls are left alone.
		new Discretizer(3).discretize(balls(2, 1, 2));
	}
}
