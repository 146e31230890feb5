package ixvifen.universe;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/** General drawing helper methods */
public class Drawing {
	
	/**
	 * Orbits with eccentricity below 1 - SMALL_TOLERANCE (0.999) are drawn as ellipses.
	 */
	public static final double SMALL_TOLERANCE = 0.001;
	/**
	 * Eccentricity from 0.999 up to 1 + TOLERANCE (1.01) takes the circle branch, so the band is
	 * wider on the hyperbolic side.
	 */
	public static final double TOLERANCE = .01;

	// Helper functions

	public static void drawPoint(Graphics g, int x, int y) {
		// A line from a point to itself paints that one pixel.
		g.drawLine(x, y, x, y);
	}

	public static void drawTransformedOval(Graphics2D g2, Transform3D data, Rectangle control,
			double scale) {
		// The caller's transform is put back afterwards, so later drawing on g2 is unaffected.
		AffineTransform oldtrans = g2.getTransform();

		g2.setTransform(transformFor(data, scale));
		g2.drawOval(control.x, control.y, control.width, control.height);

		g2.setTransform(oldtrans);
	}

	public static void drawTransformedPoint(Graphics2D g2, Transform3D data, double radius, double begin, double scale) {
		AffineTransform oldtrans = g2.getTransform();

		g2.setTransform(transformFor(data, scale));
		drawCircleOctant(g2, 2 * (int) radius, (int) begin);

		g2.setTransform(oldtrans);
	}

	public static void drawTransformedArc(Graphics2D g2, Transform3D data, double size_x, double size_y, double base,
			double base_y, double width, double scale) {
		AffineTransform oldtrans = g2.getTransform();

		g2.setTransform(transformFor(data, scale));
		drawArcOutline(g2, (int) size_x, (int) size_y, (int) base, (int) base_y,
				width);

		g2.setTransform(oldtrans);
	}

	public static void drawTransformedOrbit(Graphics2D g2, Transform3D data, double eccentricity, double A, double begin,
			double width, double scale) {
		AffineTransform oldtrans = g2.getTransform();

		g2.setTransform(transformFor(data, scale));
		// The transform multiplies by scale again, so the drawn size follows A alone:
		// (A / scale) * scale.
		drawOrbit(g2, eccentricity, A / scale, begin, width);

		g2.setTransform(oldtrans);
	}

	/**
	 * AffineTransform takes m00, m10, m01, m11, m02, m12, so this keeps the x and y rows of the
	 * 3x3 part and drops z. Only the linear part is scaled, and the offsets m03 and m13 pass
	 * through as given.
	 */
	static AffineTransform transformFor(Transform3D data, double scale) {
		return new AffineTransform(data.m00 * scale, data.m10 * scale, data.m01 * scale, data.m11 * scale, data.m03,
				data.m13);
	}

	/**
	 * Near eccentricity 1 the circle branch avoids the 1 - e and e - 1 divisors below, which
	 * approach zero there.
	 */
	public static void drawOrbit(Graphics2D g2, double eccentricity, double A, double begin, double width) {
		if (eccentricity < 1 - SMALL_TOLERANCE) {
			drawEllipticOrbit(g2, eccentricity, A);
		} else if (eccentricity < 1 + TOLERANCE) {
			drawCircle(g2, A, begin);
		} else {
			drawHyperbolicOrbit(g2, eccentricity, A, begin, width);
		}
	}

	public static void drawEllipticOrbit(Graphics2D g2, double eccentricity, double A) {
		// Example: A = 10 and e = 0.5 give rx = 20, ry = (int) 17.32 = 17 and centre offset xc =
		// 10. The casts truncate toward zero.
		drawEllipseMidpoint(g2, (int) (A / (1 - eccentricity)),
				(int) (A * Math.sqrt((1 + eccentricity) / (1 - eccentricity))),
				(int) (A * eccentricity / (1 - eccentricity)));
	}

	public static void drawCircle(Graphics2D g2, double radius, double begin) {
		drawCircleOctant(g2, 2 * (int) radius, (int) begin);
	}

	public static void drawHyperbolicOrbit(Graphics2D g2, double eccentricity, double A, double begin, double width) {
		// Example: A = 10 and e = 2 give 10, (int) 17.32 = 17 and 20.
		drawArcOutline(g2, (int) (A / (eccentricity - 1)),
				(int) (A * Math.sqrt((1 + eccentricity) / (eccentricity - 1))),
				(int) (A * eccentricity / (eccentricity - 1)), (int) begin, width);
	}


	/** Draws an ellipse centred at (-xc, 0) with the midpoint algorithm, mirrored into all four quadrants */
	public static void drawEllipseMidpoint(Graphics g,
			int rx, int ry, int xc) {
		// Starting at -xc shifts the curve, and -x - 2 * xc mirrors each point about x = -xc.
		int x = -xc, y = ry;
		// The squares are formed in int before widening, so rx and ry must stay at or below 46340.
		long a2 = rx * rx, b2 = ry * ry;
		long twoA2 = 2 * a2, twoB2 = 2 * b2;
		long fourA2 = 2 * twoA2, fourB2 = 2 * twoB2;
		long dxt = fourB2, dyt = fourA2 * (y - 1);
		long halfA2 = a2 / 2, halfB2 = b2 / 2;
		long t = twoB2 - a2 - dyt / 2 - halfA2;

		// First region: x advances on every step
		while (t <= dyt) {
			drawPoint(g, x, y); /* I. Quadrant */
			drawPoint(g, x, -y); /* II. Quadrant */
			drawPoint(g,- x - 2 * xc, y); /* IV. Quadrant */
			drawPoint(g,- x - 2 * xc, -y); 
			if (t > 0) {
				t -= dyt;
				--y;
				dyt -= fourA2;
			}
			t += twoB2 + dxt;
			++x;
			dxt += fourB2;
		}

		// Second region: y descends on every step
		long t2 = t - (dxt + dyt) / 2 + (b2 - a2) + (halfA2 - halfB2);
		// The row y = 0 is included, so points on the axis are drawn twice.
		while (y >= 0) {
			drawPoint(g, x, y);
			drawPoint(g, x, -y);
			drawPoint(g,- x - 2 * xc, y);
			drawPoint(g,- x - 2 * xc, -y);
			if (t2 <= 0) {
				t2 += dxt;
				++x;
				dxt += fourB2;
			}
			t2 += twoA2 - dyt;
			--y;
			dyt -= fourA2;
		}
	}

	/** Draws a midpoint curve of the given size, output limited by base */
	public static void drawCircleOctant(Graphics g, int size_x, int base) {
		// A zero size draws nothing.
		if (size_x==0) return;
		
		long dxt = 2 * size_x;
		long d2xt = 2 * dxt;
		int x = -size_x / 2, y = 0;
		long t = 1 - size_x;

		// Stops when y reaches size_x or x passes base, whichever comes first.
		while (y < size_x && x <= base) {
			if (y <= base){
				drawPoint(g, -x, y);  // Limit output within arc
			}
			drawPoint(g, -x, -y); // May still be seen by reflection
			if (t >= 0) {
				++x; // Leveling
				t -= dxt;
			}
			++y;
			t += 2 * y + 1;
		}

		/*
		 * init second half
		 */

		long t2;
		if (t == 1) {
			t2 = 1 - d2xt;
		} else {
			t2 = 1 - dxt;
		}

		// The second half runs only if the first loop ended with x still within base.
		if (x <= base) {
			while (y <= base) {
				drawPoint(g, -x, y);
				drawPoint(g, -x, -y);  // May still be seen by reflection
				if (t2 <= 0) {
					++y; // Ascending
					t2 += 4 * y;
				}
				++x; // Leveling
				t2 -= d2xt;
			}
		}
		
	}

	/** Draws part of an ellipse outline, only where the point's angle stays below the boundary given in degrees */
	public static void drawArcOutline(Graphics g,
			int size_x, int size_y, int base, int base_y, double width) {
		// width is scaled by π / 180, so it is read as degrees. For example, 90 gives a boundary
		// of π / 2.
		final double boundary = Math.PI - width / 180.0 * Math.PI;
		int x = size_x, y = 0;
		long a2 = size_x * size_x, b2 = size_y * size_y;
		long twoA2 = 2 * a2, twoB2 = 2 * b2;
		long fourA2 = 2 * twoA2, fourB2 = 2 * twoB2;
		long dxt = fourB2 * (x + 1), dyt = fourA2;
		long halfA2 = a2 / 2, halfB2 = b2 / 2;
		long t = twoA2 - b2 * (1 + 2 * size_x) + halfB2;

		// dxt was already set from size_x + 1, so moving the start by base shifts the points
		// without changing the error terms.
		x = size_x-base;
		while (t < dxt && y <= base_y) {
			if (y <= base_y && Math.atan2(y, x) < boundary){
				drawPoint(g,-x, y); /* II. Quadrant */
			}
			if (t >= 0) {
				t -= dxt;
				++x;
				dxt += fourB2;
			}
			t += twoA2 + dyt;
			++y;
			dyt += fourA2;
		}

		long t2 = t - (dxt + dyt) / 2 + (a2 + b2) - (halfA2 + halfB2);
		// The second region is drawn only when size_x exceeds size_y.
		if (size_x > size_y) {
			while (y <= base_y) {
				if (Math.atan2(y, x) < boundary){
					drawPoint(g, -x, y);// Limit output within arc
				}
				if (t2 <= 0) {
					t2 += dyt;
					++y; // Ascending
					dyt += fourA2;
				}
				t2 -= twoB2 + dxt;
				++x;
				dxt += fourB2;
			}
		}
	}

	/** Cube root */
	static double cbrt(double x) {
		// Gives NaN for negative input and 0 for 0. solveKepler passes only positive values.
		return Math.exp(Math.log(x) / 3);
	}

	/** Inverse hyperbolic sine */
	static double asinh(double x) {
		return Math.log(x + Math.sqrt(x * x + 1));
	}

	// Kepler orbit equations

	
	static double SOLVER_TOLERANCE = 1.0e-8;

	/** The most Newton steps solveKepler takes. */
	static int SOLVER_ITERATIONS = 1000;
	
	/**
	 * Solves Kepler's equation x - e sin x = s (elliptic) or e sinh x - x = s
	 * (hyperbolic) for the eccentric anomaly x, given the eccentricity e and
	 * the mean anomaly s.
	 */
	public static double solveKepler(double eccentricity, double mAnomaly) {
		
		// A zero mean anomaly returns 0 without iterating.
		if (mAnomaly == 0) return 0;
			
		// For e below 0.3, one Newton step from the atan2 estimate is returned, with no
		// convergence loop.
		if (eccentricity < .3) {
			double output = Math.atan2(Math.sin(mAnomaly), Math.cos(mAnomaly) - eccentricity);
			return output - (output - eccentricity * Math.sin(output) - mAnomaly) / (1 - eccentricity * Math.cos(output));
		}
		
		//
		// Evaluate the sign of the mAnomaly
		//
		int sign = 0;
		// Solves for |M| and restores the sign at the end, since both equations are odd in x.
		if (mAnomaly < 0) {
			sign = 1;
			mAnomaly = -mAnomaly;
		} else {
			sign = 0;
		}
		
		double output = mAnomaly;
		// The tolerance shrinks with |1 - e|, so iteration tightens near e = 1.
		double tolerance = SOLVER_TOLERANCE * Math.abs(1 - eccentricity);

		int count = 0; // Number of iterations

		//
		// Choose a starting value for Kepler's equation
		//
		if ((eccentricity > .8 && mAnomaly < Math.PI / 3) || eccentricity > 1) {
			double start = mAnomaly / Math.abs(1 - eccentricity);
			// When (M / |1 - e|)² exceeds 6|1 - e|, the start becomes cbrt(6M) for M below π,
			// otherwise asinh(M / e).
			if ((start * start) > (6 * Math.abs(1 - eccentricity))) {
				if (mAnomaly < Math.PI) {
					start = cbrt(6 * mAnomaly);
				}
				else {
					start = asinh(mAnomaly / eccentricity);
				}
			}
			output = start;
		}

		//		
		// Solve Kepler Equation for x
		//		
		double difference;
		// e below 1 uses the elliptic equation, and e of exactly 1 takes the hyperbolic branch.
		// Each loop stops after SOLVER_ITERATIONS steps, since near e = 1 the tolerance (0 at e = 1)
		// can lie below the rounding of the difference.
		if (eccentricity<1)
			while ((((difference = output - eccentricity * Math.sin(output) - mAnomaly) > tolerance) || (-difference > tolerance)) && count < SOLVER_ITERATIONS) {
				count++;
				output -= difference / (1 - eccentricity * Math.cos(output));
			}
		else
			while ((((difference = eccentricity * Math.sinh(output) - output - mAnomaly) > tolerance)
					|| (-difference > tolerance)) && count < SOLVER_ITERATIONS) {
				count++;
				output -= difference / ( eccentricity * Math.cosh(output) - 1 );
			}
			

		//
		// Eliminate sign differential
		//
		if (sign == 1) {
			return -output;
		}
		return output;
	}

}
