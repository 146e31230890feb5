/*
 * Builds the line-drawn form of a galaxy by overriding OHubbleGalaxy's build hooks: buildDisk
 * outlines the central body, and buildBulge traces arm centre lines or clump rings. Every point
 * goes through addPoint into the returned vector, and each joined pair of points is added to
 * visuals, which Renderer draws as lines between their screen positions.
 */
package ixvifen.universe.objects;

import java.util.Vector;

import ixvifen.universe.Point3;
import ixvifen.universe.PointPair;
import ixvifen.universe.SectionHeader;

/**
 * A galaxy drawn as lines: its arms' centre lines and the outline of its central body or clumps.
 */
public class OSkeletonGalaxy extends OHubbleGalaxy {

	static final int ARM_POINTS = 12, OUTLINE_POINTS = 24, CLUMP_POINTS = 6;

	/**
	 * A clump's radius, in galaxy radii.
	 */
	static final double CLUMP_RADIUS = 0.08;

	public OSkeletonGalaxy(String line, SectionHeader head) throws Exception {
		super(line, head);
	}

	/**
	 * The central ellipsoid's outline in the x-y and the x-z planes.
	 */
	@Override
	protected Vector<OPoint> buildDisk(int mType, double sizeRatio, double thickness, boolean barred) {
		Vector<OPoint> outline = new Vector<OPoint>();
		// A non-positive sizeRatio gives an empty outline.
		if (sizeRatio > 0) {
			// A bar stretches only the x extent.
			double length = sizeRatio * (barred ? BAR_STRETCH : 1);
			// First loop is in the x-y plane (az = 0), second in the x-z plane (ay = 0), flattened
			// by thickness.
			loop(outline, OUTLINE_POINTS, 0, 0, length, sizeRatio, 0);
			loop(outline, OUTLINE_POINTS, 0, 0, length, 0, sizeRatio * thickness);
		}
		return outline;
	}

	@Override
	protected Vector<OPoint> buildBulge(int mType, int armCount, boolean barred) {
		Vector<OPoint> skeleton = new Vector<OPoint>();
		// Type 3 draws 2 * armCount clump rings, type 0 draws nothing, and other types draw arms.
		if (mType == 3) {
			for (int k = 0; k < 2 * armCount; k++) {
				Point3 center = clumpCenter();
				loop(skeleton, CLUMP_POINTS, center.x, center.y, CLUMP_RADIUS, CLUMP_RADIUS, 0);
			}
		} else if (mType != 0) {
			for (int k = 0; k < armCount; k++) {
				OPoint last = null;
				for (int i = 0; i < ARM_POINTS; i++) {
					// Dividing by 11.0 keeps the parameter fractional and runs it from 0 up to
					// exactly 1 at i = 11.
					Point3 a = armPoint(k, armCount, i / (ARM_POINTS - 1.0), mType, barred);
					OPoint p = addPoint(skeleton, a.x, a.y, a.z);
					// Each arm's first point has no predecessor, so separate arms are never joined
					// to each other.
					if (last != null)
						visuals.add(new PointPair(last, p));
					last = p;
				}
			}
		}
		return skeleton;
	}

	/**
	 * A closed loop of count points (cx + ax cos, cy + ay sin, az sin), each joined to the next.
	 */
	void loop(Vector<OPoint> list, int count, double cx, double cy, double ax, double ay, double az) {
		OPoint first = null, last = null;
		for (int i = 0; i < count; i++) {
			// Steps of 2π / count; 24 points are 15 degrees apart.
			double angle = 2 * Math.PI * i / count;
			OPoint p = addPoint(list, cx + ax * Math.cos(angle), cy + ay * Math.sin(angle), az * Math.sin(angle));
			if (last != null)
				visuals.add(new PointPair(last, p));
			else
				first = p;
			last = p;
		}
		// Closes the loop by joining the last point back to the first.
		visuals.add(new PointPair(last, first));
	}
}
