package ixvifen.universe.objects;

import ixvifen.universe.Transform3D;
import ixvifen.universe.projection.Visitable;

/**
 * Common interface for all visual elements.
 */
public interface OAbstract extends Visitable {

	/**
	 * Transform point coordinates.
	 * 
	 * @param m transformation matrix.
	 */
	void transform(Transform3D m);
	
	/**
	 * Project point onto screen plane.
	 * 
	 * @param m transformation matrix.
	 */
	void project(Transform3D m);
	
}
