package ixvifen.universe;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/** Class that prepares transformations needed for the projection of the universe */
final public class TransformPresets {

	private TransformPresets() {		
	}

	public final static int MODE_NONE = 0, MODE_ONE = 1, MODE_TWO = 2,
			MODE_THREE = 3, MODE_FOUR = 4;

	/**
	 * These are shared mutable instances. The static block sets them once, and forModes only reads
	 * them.
	 */
	public final static Transform3D IDENTITY = new Transform3D();

	public final static Transform3D TILT_A = new Transform3D();

	final public static Transform3D SPIN_A = new Transform3D();

	final public static Transform3D ROLL = new Transform3D();

	final public static Transform3D TILT_B = new Transform3D();

	final public static Transform3D TURN_C = new Transform3D();

	final public static Transform3D ROTATE_NEG = new Transform3D();
	
	final public static Transform3D ROTATE_POS = new Transform3D();
	
	final public static Transform3D FINAL_TURN = new Transform3D();

	static { // Initialize matrices for transformation phases
		
		// Opposite rotations, so each undoes the other.
		ROTATE_NEG.rotateLocalX(-23.7);
		ROTATE_POS.rotateLocalX(23.7);
		
			// Order matters here, because each preset below is built from ones finished above it.
			ROLL.rotateZ(-282.25);
			ROLL.rotateLocalX(62.6);
			ROLL.rotateZ(33.0);

			// Starting from identity, preMultiply copies ROLL. Its offsets are zero, so the
			// transpose is its inverse.
			SPIN_A.preMultiply(ROLL);
			SPIN_A.transpose(); // Inverse

			TILT_A.rotateZ(-137.37);
			TILT_A.rotateLocalX(83.68);
		
			TILT_B.preMultiply(TILT_A);
			TILT_B.transpose(); // Inverse

			// TILT_B followed by two 90 degree rotations.
			TURN_C.preMultiply(TILT_B);
			TURN_C.rotateLocalX(90.0);
			TURN_C.rotateX(90.0);
			
			FINAL_TURN.preMultiply(TURN_C);
			FINAL_TURN.transpose(); // Inverse
	}

	/** Compose the transformation for the given modes */
	public static Transform3D forModes(int plotMode, int revisionMode) {
		// The plot stage comes first, and the revision stage is premultiplied after it. A mode
		// outside 0..4 leaves its stage as identity. A later preMultiply acts last, so MODE_THREE
		// plot applies ROTATE_NEG and then ROLL.
		Transform3D data = new Transform3D();
		switch (plotMode) {
			case MODE_NONE:
				data.preMultiply(ROLL);
				break;
	
			case MODE_ONE:
				break;
			case MODE_TWO:
				data.preMultiply(TILT_B);
				break;
	
			case MODE_THREE:
				data.preMultiply(ROTATE_NEG);
				data.preMultiply(ROLL);
				break;
	
			case MODE_FOUR:
				data.preMultiply(FINAL_TURN);
				data.preMultiply(TILT_B);
				break;
			}
		switch (revisionMode) {
			case MODE_NONE:
				data.preMultiply(SPIN_A);
				break;
			case MODE_ONE:
				break;
			case MODE_TWO:
				data.preMultiply(TILT_A);
				break;
	
			case MODE_THREE:
				data.preMultiply(SPIN_A);
				data.preMultiply(ROTATE_POS);
				break;
			case MODE_FOUR:
				data.preMultiply(TILT_A);
				data.preMultiply(TURN_C);
				break;

			}
		return data;
	}

	/** Draws an oval under the given transform and scale */
	public static void drawOvalTransformed(Graphics g, Transform3D data, Rectangle control,
			double scale) {
		// Throws ClassCastException unless g is a Graphics2D. Builds the same matrix as
		// Drawing.transformFor.
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform oldtrans = g2.getTransform();
	
		AffineTransform newtrans = new AffineTransform(data.m00 * scale, data.m10 * scale,
				data.m01 * scale, data.m11 * scale, data.m03, data.m13);
	
		g2.setTransform(newtrans);
	
		g.drawOval(control.x, control.y, control.width, control.height);
	
		g2.setTransform(oldtrans);
	}

}
