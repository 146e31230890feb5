/*
 * Overlays drawn over the scene using a Transform3D handed in through setTransform, which reads
 * the matrix entries directly. Ruler draws rings whose radii come from a NumberScale and labels
 * them. Compass draws half-axes from the origin's screen position. In both, m03 and m13 are where
 * the world origin lands on screen.
 */
package ixvifen.universe;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A drawing laid over the scene under a transform that the view keeps current.
 */
public abstract class Overlay {

	/**
	 * setTransform stores the reference it is given, so later changes to that object show up at
	 * the next paint.
	 */
	protected Transform3D transform = new Transform3D();

	public void setTransform(Transform3D transform) {
		this.transform = transform;
	}

	public abstract void paint(Graphics g);

	/**
	 * Rings of radius 10^k ly around the origin in the world's x-y plane, each labelled.
	 */
	public static class Ruler extends Overlay {

		/**
		 * Half side of the control square. Drawn at a scale this small, the transformed line
		 * stays one pixel wide.
		 */
		static final int CONTROL = 10000;

		/**
		 * Rings fewer pixels across than this are left out.
		 */
		static final int MIN_SIDE = 4;

		int minExp, maxExp;

		double side;

		NumberScale scale;

		public Ruler(int minExp, int maxExp, double side) {
			this.minExp = minExp;
			this.maxExp = maxExp;
			this.side = side;
			// The scale is indexed from 0, so exponent k is read at index k - minExp.
			this.scale = new NumberScale(10, minExp, maxExp, 1, 2);
		}

		/**
		 * Only rings from MIN_SIDE up to side pixels across are drawn.
		 */
		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.GRAY);
			Rectangle control = new Rectangle(-CONTROL, -CONTROL, 2 * CONTROL, 2 * CONTROL);
			// Length of the transform's first column, that is, pixels per ly along world x; for
			// example, m00 = 3, m10 = 4, m20 = 0 gives 5.
			double pixelsPerLy = Math.sqrt(transform.m00 * transform.m00 + transform.m10 * transform.m10
					+ transform.m20 * transform.m20);
			for (int k = minExp; k <= maxExp; k++) {
				double radius = scale.valueAt(k - minExp);
				double across = 2 * radius * pixelsPerLy;
				// For example, a 100 ly ring at 0.01 px/ly is 2 px across, below MIN_SIDE, so it
				// is skipped.
				if (across < MIN_SIDE || across > side)
					continue;
				// radius / CONTROL scales the control square's half side of CONTROL to radius ly.
				Drawing.drawTransformedOval(g2, transform, control, radius / CONTROL);
				// The label sits where the world point (0, radius, 0) lands, the ring's crossing
				// of the +y axis.
				g2.drawString(scale.labelAt(k - minExp) + " ly", (int) (transform.m01 * radius + transform.m03),
						(int) (transform.m11 * radius + transform.m13));
			}
		}
	}

	/**
	 * Labelled half-axes from the window centre, with the view's position beside them.
	 */
	public static class Compass extends Overlay {

		static final String[] NAMES = { "+x", "-x", "+y", "-y", "+z", "-z" };

		int arms;

		UniverseView view;

		/**
		 * arms counts half-axes in the order of NAMES, 6 at most.
		 */
		public Compass(int arms, UniverseView view) {
			this.arms = arms;
			this.view = view;
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(Color.GRAY);
			int centerX = (int) transform.m03, centerY = (int) transform.m13;
			for (int i = 0; i < arms; i++) {
				double[] unit = new double[3];
				// i / 2 picks the axis and the parity picks the sign; for example, i = 3 gives
				// axis 1 with -1, matching "-y".
				unit[i / 2] = i % 2 == 0 ? 1 : -1;
				Point3 end = new Point3(unit[0], unit[1], unit[2]);
				// A unit vector under the transform, so arm length follows the transform's scale.
				end.transform(transform);
				g.drawLine(centerX, centerY, (int) end.x, (int) end.y);
				g.drawString(NAMES[i], (int) end.x, (int) end.y);
			}
			g.drawString(view.getPosition().toString(), centerX + 4, centerY - 4);
		}
	}
}
