/*
 * Turns fixed-column text fields of a catalog line into numbers: coordinates in degrees, distances
 * in light years, and sizes. Each factory returns a small CoordinateSystem or SizeType object
 * whose parse method reads the substring of the line from start to end. Most of them are
 * scaledDistance or sizeFactor with a constant multiplier built from the parsec, megaparsec,
 * Hubble and light-speed constants. Size parsers also receive the object's distance in ly, which
 * angularSize and magnitudeSize need to turn an observed value into a physical one.
 */
package ixvifen.universe;

/**
 * Parsers for the fixed-column fields of a catalog line. All distances are light years (ly).
 */
public class Conversions {

	/**
	 * kiloparsecSize and magnitudeSize build on this; for example, 1 kpc = 1000 * 3.262 = 3262 ly.
	 */
	static final double LY_PER_PARSEC = 3.262;

	/**
	 * One million parsecs at LY_PER_PARSEC each.
	 */
	static final double LY_PER_MPC = 3.262e6;

	/**
	 * Hubble's constant in km/s/Mpc.
	 */
	static final double HUBBLE = 70;

	/**
	 * The speed of light in km/s.
	 */
	static final double LIGHT_SPEED = 299792.458;

	/**
	 * Parses a coordinate or a distance.
	 */
	public static abstract class CoordinateSystem {
		public abstract double parse(String line, int start, int end);
	}

	/**
	 * Parses a size; distance is the object's distance in ly.
	 */
	public static abstract class SizeType {
		public abstract double parseSize(String line, int start, int end, double distance);
	}

	/**
	 * The field's trimmed text as a number; other text throws NumberFormatException.
	 */
	static double number(String line, int start, int end) {
		// Trimming lets fields carry blank padding; an all-blank field leaves an empty string,
		// which parseDouble rejects.
		return Double.parseDouble(line.substring(start, end).trim());
	}

	/**
	 * "d m s", "d:m:s" or fewer parts, as d + m/60 + s/3600. A leading minus applies to the whole.
	 */
	static double sexagesimal(String line, int start, int end) {
		// Parts may be split by any run of spaces or colons, so "12 30 36", "12:30:36" and "12
		// 30.6" all give the same value.
		String text = line.substring(start, end).trim();
		String[] parts = text.split("[\\s:]+");
		double value = 0;
		// Folds from the last part to the first. For "12 30 36": 36, then 30 + 36/60 = 30.6, then
		// 12 + 30.6/60 = 12.51.
		for (int i = parts.length - 1; i >= 0; i--) {
			// Math.abs keeps a minus on the first part from subtracting the lower parts; the sign
			// is applied once below.
			value = Math.abs(Double.parseDouble(parts[i])) + value / 60;
		}
		// The sign comes from the text, not from the parsed number, so "-0:30" gives -0.5 even
		// though "-0" parses as zero.
		return text.startsWith("-") ? -value : value;
	}

	/**
	 * Decimal degrees.
	 */
	public static CoordinateSystem sphericalCoordinates() {
		return scaledDistance(1);
	}

	/**
	 * Right ascension in hours, minutes and seconds, given in degrees.
	 */
	public static CoordinateSystem rectangularPrimary() {
		return new CoordinateSystem() {
			@Override
			public double parse(String line, int start, int end) {
				// 15 degrees per hour of right ascension; for example, 12.51 h gives 187.65
				// degrees.
				return 15 * sexagesimal(line, start, end);
			}
		};
	}

	/**
	 * Declination in degrees, minutes and seconds.
	 */
	public static CoordinateSystem rectangularSecondary() {
		return new CoordinateSystem() {
			@Override
			public double parse(String line, int start, int end) {
				return sexagesimal(line, start, end);
			}
		};
	}

	public static CoordinateSystem arbitraryDistance() {
		return scaledDistance(1);
	}

	/**
	 * The number times factor.
	 */
	public static CoordinateSystem scaledDistance(final double factor) {
		return new CoordinateSystem() {
			@Override
			public double parse(String line, int start, int end) {
				return number(line, start, end) * factor;
			}
		};
	}

	public static CoordinateSystem lightYearDistance(double factor, double lyPerUnit) {
		// The two factors are simply multiplied; for example, 1000 and LY_PER_PARSEC give light
		// years per kiloparsec.
		return scaledDistance(factor * lyPerUnit);
	}

	/**
	 * A recession velocity in km/s, by Hubble's law.
	 */
	public static CoordinateSystem velocityDistance() {
		// v / H0 gives megaparsecs, and LY_PER_MPC converts them to ly; for example, 70 km/s gives
		// 1 Mpc, which is 3.262e6 ly.
		return scaledDistance(LY_PER_MPC / HUBBLE);
	}

	/**
	 * A redshift z, the number divided by divisor, at distance c z / H0.
	 */
	public static CoordinateSystem redshiftDistance(double divisor) {
		// The divisor lets a field store z scaled up; for example, with divisor 1e4 the field "2"
		// is z = 2e-4.
		return scaledDistance(LIGHT_SPEED / HUBBLE * LY_PER_MPC / divisor);
	}

	/**
	 * A size that is the number times factor.
	 */
	static SizeType sizeFactor(final double factor) {
		return new SizeType() {
			@Override
			public double parseSize(String line, int start, int end, double distance) {
				// The object's distance is ignored; only the field and the fixed factor matter.
				return number(line, start, end) * factor;
			}
		};
	}

	/**
	 * A radius in ly, returned as a diameter.
	 */
	public static SizeType radiusSize() {
		return sizeFactor(2);
	}

	public static SizeType diameterSize() {
		return sizeFactor(1);
	}

	/**
	 * A diameter in kiloparsecs.
	 */
	public static SizeType kiloparsecSize() {
		return sizeFactor(1000 * LY_PER_PARSEC);
	}

	/**
	 * An angular diameter in arcminutes, as a length at the object's distance.
	 */
	public static SizeType angularSize() {
		return new SizeType() {
			@Override
			public double parseSize(String line, int start, int end, double distance) {
				// Small-angle length: arcminutes / 60 gives degrees, then radians, then times the
				// distance. For example, 3' at 1000 ly is about 0.873 ly.
				return distance * Math.toRadians(number(line, start, end) / 60);
			}
		};
	}

	/**
	 * An apparent magnitude, as the brightness of its absolute magnitude.
	 */
	public static SizeType magnitudeSize() {
		return new SizeType() {
			@Override
			public double parseSize(String line, int start, int end, double distance) {
				// Distance modulus with the distance in ly, so 10 pc is 32.62 ly. For example, m =
				// 3 at 1000 ly gives 3 - 5 * log10(30.66), about -4.43.
				double absolute = number(line, start, end) - 5 * Math.log10(distance / (10 * LY_PER_PARSEC));
				// 10^(-0.4 M) grows as the magnitude falls; M = -4.43 gives about 59.
				return Math.pow(10, -0.4 * absolute);
			}
		};
	}

	public static SizeType scaleSize() {
		return sizeFactor(1);
	}

	public static SizeType luminositySize() {
		return sizeFactor(1);
	}

	public static SizeType massSize() {
		return sizeFactor(1);
	}

	public static SizeType countSize() {
		return sizeFactor(1);
	}

	/**
	 * No size: NaN, without reading the line.
	 */
	public static SizeType noSize() {
		return new SizeType() {
			@Override
			public double parseSize(String line, int start, int end, double distance) {
				// Renderer draws a ball with a NaN size as if its size were 1.
				return Double.NaN;
			}
		};
	}
}
