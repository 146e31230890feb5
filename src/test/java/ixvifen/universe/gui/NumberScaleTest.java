/*
 * Checks the logarithmic number scale and the spinner model built on it. Values step through
 * powers of a base in fixed fractions of a decade, and labels are rounded. The spinner only moves
 * between scale values, and it snaps any value it is given to the nearest one.
 */
package ixvifen.universe.gui;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

import ixvifen.universe.NumberScale;

public class NumberScaleTest {

	/** A spinner over 1, 3.16, 10, 31.6, 100 (labels rounded), starting at 10. */
	@Test
	public void spinnerStepsThroughLogScale() {
		JSpinner s = new JSpinner(new IndexedSpinnerModel(1, 0, 2, 10, 2, 2));
		assertEquals(10.0, s.getValue());
		// Increments stop at the top value 100, and decrements stop at 1, where there is no
		// previous value.
		step(s, "increment", 32.0);
		step(s, "increment", 100.0);
		step(s, "increment", 100.0);
		for (int i = 0; i < 5; i++)
			step(s, "decrement", null);
		assertEquals(1.0, s.getValue());
		assertNull(s.getPreviousValue());
		final int[] fired = { 0 };
		s.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fired[0]++;
			}
		});
		s.setValue(5.0);
		// 5.0 snaps to the 3.16 entry, whose rounded label value is 3. 2.5 snaps to the same
		// entry, so only one change event fires.
		assertEquals(3.0, s.getValue());
		s.setValue(2.5);
		assertEquals(1, fired[0]);
	}

	private static void step(JSpinner s, String action, Object expected) {
		s.getActionMap().get(action).actionPerformed(new ActionEvent(s, 0, action));
		if (expected != null)
			assertEquals(expected, s.getValue());
	}

	@Test
	public void labelsNearestAndValueOf() {
		Locale old = Locale.getDefault();
		// The US locale fixes the comma as the grouping sign in "3,200". The old default is
		// restored in finally.
		Locale.setDefault(Locale.US);
		try {
			NumberScale n = new NumberScale(10, -2, 4, 2, 2);
			// Index 1 is 10^-1.5, about 0.0316, shown as "0.032". valueOf maps the label back to
			// the exact value, not to the parsed 0.032.
			assertEquals("0.032", n.labelAt(1));
			assertEquals("3,200", n.labelAt(11));
			assertEquals(Math.sqrt(10) / 100, n.valueOf("0.032"), 1e-12);
			double mid = (n.valueAt(0) + n.valueAt(1)) / 2;
			assertEquals(0, n.nearestIndex(mid - 1e-9));
			// The switch to the next index happens at the arithmetic midpoint between the two
			// values.
			assertEquals(1, n.nearestIndex(mid));
			try {
				// "7" is not one of the labels, so valueOf must throw.
				n.valueOf("7");
				fail();
			} catch (RuntimeException e) {
			}
		} finally {
			Locale.setDefault(old);
		}
	}
}
