/*
 * Draws the universe with Java2D. It first finds the depth range of the catalog points, then walks
 * them through the Visitor traversal and shades each one by its depth ratio. Galaxies are drawn as
 * lines between their visuals' points, balls as scaled sphere images, and other points as pixels.
 * Selected points get a ring and, when they have one, their label.
 */
package ixvifen.universe.projection;

import java.awt.Graphics;

import ixvifen.universe.Drawing;
import ixvifen.universe.OUniverse;
import ixvifen.universe.PointPair;
import ixvifen.universe.RenderConfig;
import ixvifen.universe.objects.OBall;
import ixvifen.universe.objects.OExpandable;
import ixvifen.universe.objects.OPoint;

/**
 * Draws the universe with Java2D: points as pixels, balls as shaded spheres, galaxies as their
 * generated points and lines, each shaded by depth. Selected points get a ring and their label.
 */
public class Renderer extends Visitor {

	/**
	 * Diameter in pixels of a ball of size 1, and of the selection ring.
	 */
	static final int BALL_DIAMETER = 16, RING_DIAMETER = 12;

	Graphics graphics;

	double minDepth, depthRange;

	public void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	/**
	 * Takes the depth range of the universe's points first, so shades run from back to front.
	 */
	@Override
	public void visit(OUniverse universe) {
		// Only catalog points set the range, so a galaxy's generated points can fall outside it;
		// ratio clamps them.
		minDepth = Double.MAX_VALUE;
		double maxDepth = -Double.MAX_VALUE;
		for (OPoint p : universe.getPointArray()) {
			minDepth = Math.min(minDepth, p.depth);
			maxDepth = Math.max(maxDepth, p.depth);
		}
		depthRange = maxDepth - minDepth;
		super.visit(universe);
	}

	/**
	 * The depth scaled to [0,1]; 1 when all depths are equal. A galaxy's points may lie beyond the
	 * catalog points and are held to the ends.
	 */
	double ratio(OPoint p) {
		// Catches a zero range and the empty case, where the range is -MAX_VALUE - MAX_VALUE,
		// which is negative infinity.
		if (!(depthRange > 0))
			return 1;
		// For example, minDepth 10, range 20 and depth 40 give 1.5, which is held to 1.
		return Math.max(0, Math.min(1, (p.depth - minDepth) / depthRange));
	}

	@Override
	public void visit(OPoint p) {
		int x = p.getScreenXInt(), y = p.getScreenYInt();
		double r = ratio(p);
		if (p instanceof OExpandable) {
			graphics.setColor(p.colorAt(r));
			for (PointPair pair : ((OExpandable) p).getVisuals()) {
				graphics.drawLine(pair.first.getScreenXInt(), pair.first.getScreenYInt(),
						pair.second.getScreenXInt(), pair.second.getScreenYInt());
			}
		} else if (p instanceof OBall) {
			double size = ((OBall) p).getSize();
			// A NaN size draws at 16 px; size 0.25 draws at 4 px.
			int d = (int) (BALL_DIAMETER * (Double.isNaN(size) ? 1 : size));
			// Offsets by half the diameter so the image is centred on the point.
			graphics.drawImage(p.imageAt(r), x - d / 2, y - d / 2, d, d, null);
		} else {
			graphics.setColor(p.colorAt(r));
			Drawing.drawPoint(graphics, x, y);
		}
		if (p.isSelected()) {
			graphics.setColor(RenderConfig.cyanColor);
			graphics.drawOval(x - RING_DIAMETER / 2, y - RING_DIAMETER / 2, RING_DIAMETER, RING_DIAMETER);
			if (p.getLabel() != null)
				graphics.drawString(p.getLabel(), x + RING_DIAMETER, y);
		}
	}
}
