/*
 * Holds two points in public mutable fields, stored as given, nulls included.
 */
package ixvifen.universe;

import ixvifen.universe.objects.OPoint;

/** Pair of points */
public class PointPair {
	
	public OPoint first, second;

	public PointPair(OPoint first, OPoint second) {
		this.first = first;
		this.second = second;
	}
}
