/*
 * Passes the public shared position, which callers set before visiting, to each point's
 * distanceSqTo.
 */
package ixvifen.universe.projection;

import ixvifen.universe.Point3;
import ixvifen.universe.objects.OPoint;

/**
 * Sets each point's distSq to its squared distance from the viewer's position.
 */
public class TransformVisitor extends Visitor {

	public Point3 position = new Point3();

	@Override
	public void visit(OPoint point) {
		point.distanceSqTo(position);
	}
}
