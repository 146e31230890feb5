package ixvifen.universe;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/** Class that prepares transformations needed for the projection of the universe */
final public class TransformPresets {

	private TransformPresets() {		
	}

	public final static int MODE_EQUATORIAL = 0, MODE_GALACTIC = 1, MODE_SUPERGALACTIC = 2,
			MODE_ECLIPTIC = 3, MODE_FOUR = 4;

	/**
	 * These are shared mutable instances. The static block sets them once, and forModes only reads
	 * them.
	 */
	public final static Transform3D IDENTITY = new Transform3D();

	public final static Transform3D GALACTIC_TO_SUPERGALACTIC = new Transform3D();

	final public static Transform3D GALACTIC_TO_EQUATORIAL = new Transform3D();

	final public static Transform3D EQUATORIAL_TO_GALACTIC = new Transform3D();

	final public static Transform3D SUPERGALACTIC_TO_GALACTIC = new Transform3D();

	final public static Transform3D TURN_C = new Transform3D();

	final public static Transform3D ECLIPTIC_TO_EQUATORIAL = new Transform3D();
	
	final public static Transform3D EQUATORIAL_TO_ECLIPTIC = new Transform3D();
	
	final public static Transform3D FINAL_TURN = new Transform3D();

	static { // Initialize matrices for transformation phases
		
		// Opposite rotations, so each undoes the other.
		ECLIPTIC_TO_EQUATORIAL.rotateX(-23.7);
		EQUATORIAL_TO_ECLIPTIC.rotateX(23.7);
		
			// Order matters here, because each preset below is built from ones finished above it.
			EQUATORIAL_TO_GALACTIC.rotateZ(-282.25);
			EQUATORIAL_TO_GALACTIC.rotateX(62.6);
			EQUATORIAL_TO_GALACTIC.rotateZ(33.0);

			// Starting from identity, preMultiply copies EQUATORIAL_TO_GALACTIC. Its offsets are zero,
			// so the transpose is its inverse.
			GALACTIC_TO_EQUATORIAL.preMultiply(EQUATORIAL_TO_GALACTIC);
			GALACTIC_TO_EQUATORIAL.transpose(); // Inverse

			GALACTIC_TO_SUPERGALACTIC.rotateZ(-137.37);
			GALACTIC_TO_SUPERGALACTIC.rotateX(83.68);
		
			SUPERGALACTIC_TO_GALACTIC.preMultiply(GALACTIC_TO_SUPERGALACTIC);
			SUPERGALACTIC_TO_GALACTIC.transpose(); // Inverse

			// SUPERGALACTIC_TO_GALACTIC followed by two 90 degree rotations.
			TURN_C.preMultiply(SUPERGALACTIC_TO_GALACTIC);
			TURN_C.rotateX(90.0);
			TURN_C.rotateY(90.0);
			
			FINAL_TURN.preMultiply(TURN_C);
			FINAL_TURN.transpose(); // Inverse
	}

	/** Compose the transformation for the given modes */
	public static Transform3D forModes(int plotMode, int revisionMode) {
		// The plot stage comes first, and the revision stage is premultiplied after it. A mode
		// outside 0..4 leaves its stage as identity. A later preMultiply acts last, so MODE_ECLIPTIC
		// plot applies ECLIPTIC_TO_EQUATORIAL and then EQUATORIAL_TO_GALACTIC.
		Transform3D data = new Transform3D();
		switch (plotMode) {
			case MODE_EQUATORIAL:
				data.preMultiply(EQUATORIAL_TO_GALACTIC);
				break;
	
			case MODE_GALACTIC:
				break;
			case MODE_SUPERGALACTIC:
				data.preMultiply(SUPERGALACTIC_TO_GALACTIC);
				break;
	
			case MODE_ECLIPTIC:
				data.preMultiply(ECLIPTIC_TO_EQUATORIAL);
				data.preMultiply(EQUATORIAL_TO_GALACTIC);
				break;
	
			case MODE_FOUR:
				data.preMultiply(FINAL_TURN);
				data.preMultiply(SUPERGALACTIC_TO_GALACTIC);
				break;
			}
		switch (revisionMode) {
			case MODE_EQUATORIAL:
				data.preMultiply(GALACTIC_TO_EQUATORIAL);
				break;
			case MODE_GALACTIC:
				break;
			case MODE_SUPERGALACTIC:
				data.preMultiply(GALACTIC_TO_SUPERGALACTIC);
				break;
	
			case MODE_ECLIPTIC:
				data.preMultiply(GALACTIC_TO_EQUATORIAL);
				data.preMultiply(EQUATORIAL_TO_ECLIPTIC);
				break;
			case MODE_FOUR:
				data.preMultiply(GALACTIC_TO_SUPERGALACTIC);
				data.preMultiply(TURN_C);
				break;

			}
		return data;
	}

	/** Draws an oval under the given transform and scale */
	public static void drawOvalTransformed(Graphics g, Transform3D data, Rectangle control,
			double scale) {
		// Throws ClassCastException unless g is a Graphics2D.
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform oldtrans = g2.getTransform();
	
		g2.setTransform(Drawing.transformFor(data, scale));
	
		g.drawOval(control.x, control.y, control.width, control.height);
	
		g2.setTransform(oldtrans);
	}

}
