/*
 * Builds the scattered-star form of a galaxy by overriding OHubbleGalaxy's build hooks. buildDisk
 * fills the central ellipsoid by rejection sampling. buildBulge places Gaussian clouds along the
 * arms or around clump centres. Every star goes through addPoint into the returned vector.
 */
package ixvifen.universe.objects;

import java.util.Vector;

import ixvifen.universe.Point3;
import ixvifen.universe.SectionHeader;

/**
 * A galaxy drawn as stars scattered over its central body and its arms or clumps.
 */
public class OStarGalaxy extends OHubbleGalaxy {

	static final int BODY_STARS = 80, ARM_STARS = 40, CLUMP_STARS = 12;

	/**
	 * Scatter around an arm's centre line and a clump's centre, in galaxy radii.
	 */
	static final double ARM_SPREAD = 0.04, CLUMP_SPREAD = 0.06;

	public OStarGalaxy(String line, SectionHeader head) throws Exception {
		super(line, head);
	}

	/**
	 * Stars spread evenly through the central ellipsoid.
	 */
	@Override
	protected Vector<OPoint> buildDisk(int mType, double sizeRatio, double thickness, boolean barred) {
		Vector<OPoint> stars = new Vector<OPoint>();
		double stretch = barred ? BAR_STRETCH : 1;
		// Only accepted samples advance i, so exactly BODY_STARS stars are placed; a non-positive
		// sizeRatio skips the loop, so no stars are added.
		for (int i = 0; sizeRatio > 0 && i < BODY_STARS;) {
			double x = 2 * random().nextDouble() - 1, y = 2 * random().nextDouble() - 1,
					z = 2 * random().nextDouble() - 1;
			// Points of the cube [-1,1]^3 outside the unit sphere are dropped, which leaves an
			// even spread inside it.
			if (x * x + y * y + z * z <= 1) {
				// Maps the unit sphere onto the ellipsoid: x is stretched by the bar and z is
				// flattened by thickness.
				addPoint(stars, x * sizeRatio * stretch, y * sizeRatio, z * sizeRatio * thickness);
				i++;
			}
		}
		return stars;
	}

	@Override
	protected Vector<OPoint> buildBulge(int mType, int armCount, boolean barred) {
		Vector<OPoint> stars = new Vector<OPoint>();
		if (mType == 3) {
			for (int k = 0; k < 2 * armCount; k++) {
				scatter(stars, clumpCenter(), CLUMP_STARS, CLUMP_SPREAD);
			}
		} else if (mType != 0) {
			for (int k = 0; k < armCount; k++) {
				for (int i = 0; i < ARM_STARS; i++) {
					// Each star takes its own random position along its arm, with a cloud of one.
					scatter(stars, armPoint(k, armCount, random().nextDouble(), mType, barred), 1, ARM_SPREAD);
				}
			}
		}
		return stars;
	}

	void scatter(Vector<OPoint> stars, Point3 center, int count, double spread) {
		for (int i = 0; i < count; i++) {
			// The z spread is half the in-plane spread, so the clouds are flattened.
			addPoint(stars, center.x + spread * random().nextGaussian(), center.y + spread * random().nextGaussian(),
					center.z + spread / 2 * random().nextGaussian());
		}
	}
}
