/*
 * Depth-ordered hit test. visit(OUniverse) sorts a copy of the point array when mustSort is set,
 * then visits points in that order until one lies within TOLERANCE pixels of the set point on both
 * axes. Callers set the screen point first, and set mustSort again whenever depths change.
 */
package ixvifen.universe.projection;

import java.awt.Point;
import java.util.Arrays;
import java.util.Comparator;

import ixvifen.universe.OUniverse;
import ixvifen.universe.Point3;
import ixvifen.universe.objects.OPoint;

/**
 * Finds the front-most catalog point within a few pixels of a screen point. The points are kept
 * sorted by depth, front first, and sorted again after setMustSort(true).
 */
public class Picker extends Visitor {

	static final int TOLERANCE = 3;

	Point point = new Point();

	boolean mustSort = true;

	OPoint[] sorted = new OPoint[0];

	OPoint found;

	static final Comparator<OPoint> FRONT_FIRST = new Comparator<OPoint>() {
		@Override
		public int compare(OPoint lhs, OPoint rhs) {
			// Larger depth sorts first; for example, depths 1 and 5 come out as 5, 1.
			return Double.compare(rhs.depth, lhs.depth);
		}
	};

	public void setPoint(Point point) {
		this.point = point;
	}

	public void setMustSort(boolean mustSort) {
		this.mustSort = mustSort;
	}

	/**
	 * The point found by the last visit, or null.
	 */
	public Point3 getSpacePoint() {
		return found;
	}

	@Override
	public void visit(OUniverse universe) {
		if (mustSort) {
			// Sorting a copy leaves the universe's own array in its layer order.
			sorted = universe.getPointArray().clone();
			Arrays.sort(sorted, FRONT_FIRST);
			mustSort = false;
		}
		found = null;
		// Stops at the first hit. Only the catalog array is searched, never a galaxy's generated
		// points.
		for (int i = 0; i < sorted.length && found == null; i++) {
			sorted[i].accept(this);
		}
	}

	@Override
	public void visit(OPoint p) {
		// A hit is a 7 by 7 pixel square around the point.
		if (Math.abs(p.screenX - point.x) <= TOLERANCE && Math.abs(p.screenY - point.y) <= TOLERANCE)
			found = p;
	}
}
