/*
 * Base for visitors that project each point for drawing: subclasses implement project, which visit
 * calls for every point. The window size sets the centre and viewDistance, and maxDepth is the
 * observer distance times viewDistance.
 */
package ixvifen.universe.projection;

import ixvifen.universe.objects.OPoint;

/**
 * Turns the flat screen coordinates of each point into a perspective view, seen from an observer
 * at depth maxDepth. Points the observer cannot see go to hiddenCoordinate.
 */
public abstract class Projection extends Visitor {

	protected double centerX, centerY;

	/**
	 * Half the shorter window side: 150 until setWindowSize, half of the view's 300 placeholder.
	 */
	protected double viewDistance = 150;

	protected double obsRelDistance;

	protected double maxDepth;

	protected double zoom = 1;

	/**
	 * Far off any window, so hidden points are neither drawn nor picked.
	 */
	protected double hiddenCoordinate = -1e7;

	public void setWindowSize(int width, int height) {
		centerX = width / 2.0;
		centerY = height / 2.0;
		viewDistance = Math.min(width, height) / 2.0;
		// Recomputed in both setters, so they can be called in either order; for example, a
		// 600x400 window with obsRelDistance 3 gives 200 * 3 = 600.
		maxDepth = obsRelDistance * viewDistance;
	}

	/**
	 * The observer's distance from the centre, in universe radii.
	 */
	public void setObsRelDistance(double distance) {
		obsRelDistance = distance;
		maxDepth = obsRelDistance * viewDistance;
	}

	public void setMagnification(double magnification) {
		zoom = magnification;
	}

	@Override
	public void visit(OPoint p) {
		project(p);
	}

	protected abstract void project(OPoint p);
}
