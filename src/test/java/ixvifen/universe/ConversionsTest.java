/*
 * Tests that SectionHeader picks the right Conversions parsers: distance units, size types, and
 * sexagesimal or decimal angles.
 */
package ixvifen.universe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionsTest {

	/** The header's conversions (its chars 1 to 4): a distance of " 2 " and a size of " 3 " at 1000 ly. */
	static double[] parse(String header) throws Exception {
		SectionHeader h = new SectionHeader();
		// Adds object type 01, completing a 7-char header.
		h.parseHeader("#" + header + "01");
		return new double[] { h.distanceUnit.parse(" 2 ", 0, 3), h.sizeType.parseSize(" 3 ", 0, 3, 1000) };
	}

	@Test
	public void distanceUnitsInLightYears() throws Exception {
		double hubble = 3.262e6 / 70, c = 299792.458;
		String[] units = { "eaU", "e_U", "evU", "elK", "elM", "epK", "eZU", "ezU" };
		// Each expected value pairs with the unit letters at the same index.
		double[] want = { 2, 2e-5, 2 * hubble, 2e3, 2e6, 2e3 * 3.262, 2e-4 * c * hubble, 2 * c * hubble };
		for (int i = 0; i < units.length; i++)
			assertEquals(units[i], want[i], parse(units[i] + "d")[0], want[i] * 1e-12);
	}

	@Test
	public void sizeTypes() throws Exception {
		String types = "rdkam_";
		double[] want = { 6, 3, 3 * 3262, 1000 * Math.toRadians(3 / 60.0),
				Math.pow(10, -0.4 * (3 - 5 * Math.log10(1000 / 32.62))), Double.NaN };
		for (int i = 0; i < want.length; i++)
			assertEquals(types.substring(i), want[i], parse("gaU" + types.charAt(i))[1], want[i] * 1e-12);
	}

	@Test
	public void rightAscensionDeclinationAndDegrees() throws Exception {
		SectionHeader h = new SectionHeader();
		h.parseHeader("#raUd01");
		// Three spellings of 12h 30m 36s, each 187.65 degrees.
		for (String ra : new String[] { " 12 30 36", "12:30:36 ", "12 30.6" })
			assertEquals(ra, 187.65, h.primaryCoords.parse(ra, 0, ra.length()), 1e-9);
		assertEquals(-10.51, h.secondaryCoords.parse("-10 30 36", 0, 9), 1e-12);
		// The sign is taken from the text, even though the first part "-0" is zero.
		assertEquals(-0.5, h.secondaryCoords.parse("-0:30", 0, 5), 1e-12);
		assertEquals(67.5, h.secondaryCoords.parse("+67 30", 0, 6), 1e-12);
		h.parseHeader("#caUd01");
		assertEquals(-12.5, h.primaryCoords.parse(" -12.5", 0, 6), 0);
		assertEquals(-12.5, h.secondaryCoords.parse("-12.5 ", 0, 6), 0);
	}
}
