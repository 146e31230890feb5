/*
 * Holds a 3x4 affine map: the 3x3 block m00..m22 is the linear part, and m03, m13, m23 are offsets
 * added after it, so a point p maps to M·p + offset. Global rotations and preMultiply add a step
 * after the current map, acting on rows and offsets. Local rotations and multiply add a step
 * before it, acting on columns and leaving the offsets alone. Every method changes this object in
 * place, so callers that must keep a map clone it first.
 */
package ixvifen.universe;

/** Class representing three-dimensional linear transformations with offset */
public class Transform3D implements Cloneable {
	// 3x3 matrix with offsets in m03, m13 and m23
	public double m00 = 1.0, m01 = 0.0, m02 = 0.0, m03 = 0.0, m10 = 0.0,
			m11 = 1.0, m12 = 0.0, m13 = 0.0, m20 = 0.0, m21 = 0.0, m22 = 1.0,
			m23 = 0.0;

	final static double PI = Math.PI;
	
	/**
	 * All fields are primitive doubles, so the shallow copy from super.clone is fully independent;
	 * since the class implements Cloneable, the catch branch is not reached.
	 */
	public Object clone () {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/** Scale all entries using the factor */
	public void scale(double scale) {
		// Scaling the offsets too equals scaling the output point: p maps to scale·(M·p + offset).
		m00 *= scale;
		m01 *= scale;
		m02 *= scale;
		m03 *= scale;
		m10 *= scale;
		m11 *= scale;
		m12 *= scale;
		m13 *= scale;
		m20 *= scale;
		m21 *= scale;
		m22 *= scale;
		m23 *= scale;
	}

	/** Add offsets to present offsets */
	public void translate(double x, double y, double z) {
		// Offsets are added after the linear part, so this moves the output and acts after the
		// whole current map.
		m03  += x;
		m13  += y;
		m23  += z;
	}

	/** Transposes the 3x3 part in place, keeping the offsets */
	public void transpose() {
		// For a rotation matrix with zero offsets this gives the inverse; with nonzero offsets it
		// does not, because the offsets are left as they are.
		double m = m01;
		m01 = m10;
		m10 = m;

		m = m02;
		m02 = m20;
		m20 = m;

		m = m12;
		m12 = m21;
		m21 = m;
	}
	
	/** Rotates in the x,y-plane, including the offsets; angle in degrees */
	public void rotateZ(double zAxisAngle) {
		
		// Maps rows as x' = x·cos − y·sin and y' = x·sin + y·cos; from identity, rotateZ(90) gives
		// m01 = −1 and m10 = 1 up to rounding, so (1,0,0) maps to (0,1,0).
		final double a = zAxisAngle * (PI / 180);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);

		// The locals shadow the fields and are all computed before any field is written, so every
		// new entry comes from the old values.
		double m00 = this.m00 * cos - this.m10 * sin;
		double m01 = this.m01 * cos - this.m11 * sin;
		double m02 = this.m02 * cos - this.m12 * sin;		
		double m03 = this.m03 * cos - this.m13 * sin;		
		double m10 = this.m10 * cos + this.m00 * sin;
		double m11 = this.m11 * cos + this.m01 * sin;
		double m12 = this.m12 * cos + this.m02 * sin;
		double m13 = this.m13 * cos + this.m03 * sin;

		this.m10 = m10;		this.m11 = m11;		this.m12 = m12;		this.m13 = m13;
		this.m03 = m03;		this.m00 = m00;		this.m01 = m01;		this.m02 = m02;
	}

	/** Rotates in the local x,y-plane; angle in degrees */
	public void rotateLocalZ(double zAxisAngle) {

		final double a = zAxisAngle * (PI / 180);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);
		
		// Mixing columns 0 and 1 instead of rows rotates the input point before this map, and the
		// offset column stays untouched.
		double m00 = this.m00 * cos + this.m01 * sin;
		double m10 = this.m10 * cos + this.m11 * sin;
		double m20 = this.m20 * cos + this.m21 * sin;
		double m01 = this.m01 * cos - this.m00 * sin;
		double m11 = this.m11 * cos - this.m10 * sin;
		double m21 = this.m21 * cos - this.m20 * sin;

		this.m00 = m00;		this.m10 = m10;		this.m20 = m20;
		this.m01 = m01;		this.m11 = m11;		this.m21 = m21;
	}

	/** Rotates in the x,z-plane, including the offsets; angle in degrees */
	public void rotateY(double angle) {
		
		final double a = angle * (PI / 180);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);
		
		// Here x' = x·cos + z·sin and z' = z·cos − x·sin; from identity, rotateY(90) maps (1,0,0)
		// to (0,0,−1).
		double m00 = this.m00 * cos + this.m20 * sin;
		double m01 = this.m01 * cos + this.m21 * sin;
		double m02 = this.m02 * cos + this.m22 * sin;		
		double m03 = this.m03 * cos + this.m23 * sin;		
		double m20 = this.m20 * cos - this.m00 * sin;
		double m21 = this.m21 * cos - this.m01 * sin;
		double m22 = this.m22 * cos - this.m02 * sin;
		double m23 = this.m23 * cos - this.m03 * sin;

		this.m20 = m20;		this.m21 = m21;		this.m22 = m22;		this.m23 = m23;
		this.m03 = m03;		this.m00 = m00;		this.m01 = m01;		this.m02 = m02;
	}

	/** Rotates in the local x,z-plane; angle in degrees */
	public void rotateLocalY(double angle) {
		final double a = angle * (PI / 180);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);
		
		// Columns 0 and 2 mix here, so the rotation acts on the input before the existing map.
		double m00 = this.m00 * cos + this.m02 * sin;
		double m10 = this.m10 * cos + this.m12 * sin;
		double m20 = this.m20 * cos + this.m22 * sin;
		double m02 = this.m02 * cos - this.m00 * sin;
		double m12 = this.m12 * cos - this.m10 * sin;
		double m22 = this.m22 * cos - this.m20 * sin;

		this.m00 = m00;		this.m10 = m10;		this.m20 = m20;
		this.m02 = m02;		this.m12 = m12;		this.m22 = m22;
	}	

	/** Rotates in the y,z-plane, including the offsets; angle in degrees */
	public void rotateX(double angle) {

		final double a = angle * (PI / 180);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);
		
		// Here y' = y·cos + z·sin and z' = z·cos − y·sin; from identity, rotateX(90) maps (0,1,0)
		// to (0,0,−1).
		double m10 = this.m10 * cos + this.m20 * sin;
		double m11 = this.m11 * cos + this.m21 * sin;
		double m12 = this.m12 * cos + this.m22 * sin;		
		double m13 = this.m13 * cos + this.m23 * sin;		
		double m20 = this.m20 * cos - this.m10 * sin;
		double m21 = this.m21 * cos - this.m11 * sin;
		double m22 = this.m22 * cos - this.m12 * sin;
		double m23 = this.m23 * cos - this.m13 * sin;

		this.m13 = m13;		this.m10 = m10;		this.m11 = m11;		this.m12 = m12;
		this.m23 = m23;		this.m20 = m20;		this.m21 = m21;		this.m22 = m22;
	}
	
	/** Rotates in the local y,z-plane; angle in degrees */
	public void rotateLocalX(double angle) {
		final double a = angle * (PI / 180);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);
		
		// Columns 1 and 2 mix, so the input is rotated before the existing map and the offsets
		// stay unchanged.
		double m01 = this.m01 * cos + this.m02 * sin;
		double m11 = this.m11 * cos + this.m12 * sin;
		double m21 = this.m21 * cos + this.m22 * sin;
		double m02 = this.m02 * cos - this.m01 * sin;
		double m12 = this.m12 * cos - this.m11 * sin;
		double m22 = this.m22 * cos - this.m21 * sin;

		this.m01 = m01;		this.m11 = m11;		this.m21 = m21;
		this.m02 = m02;		this.m12 = m12;		this.m22 = m22;
	}	

	/** Attach the new transform to the existing one */
	public void preMultiply(Transform3D data) {
		Transform3D result = this;
		// Computes data × this in homogeneous form, with data's offsets added last, so the current
		// map runs first and data after it. All twelve entries are held in locals before any is
		// written, so passing this object as data squares the map.
		double mm00 = data.m00 * result.m00 + data.m01 * result.m10 + data.m02
				* result.m20;
		double mm01 = data.m00 * result.m01 + data.m01 * result.m11 + data.m02
				* result.m21;
		double mm02 = data.m00 * result.m02 + data.m01 * result.m12 + data.m02
				* result.m22;
		double mm03 = data.m00 * result.m03 + data.m01 * result.m13 + data.m02
				* result.m23 + data.m03;

		double mm10 = data.m10 * result.m00 + data.m11 * result.m10 + data.m12
				* result.m20;
		double mm11 = data.m10 * result.m01 + data.m11 * result.m11 + data.m12
				* result.m21;
		double mm12 = data.m10 * result.m02 + data.m11 * result.m12 + data.m12
				* result.m22;
		double mm13 = data.m10 * result.m03 + data.m11 * result.m13 + data.m12
				* result.m23 + data.m13;

		double mm20 = data.m20 * result.m00 + data.m21 * result.m10 + data.m22
				* result.m20;
		double mm21 = data.m20 * result.m01 + data.m21 * result.m11 + data.m22
				* result.m21;
		double mm22 = data.m20 * result.m02 + data.m21 * result.m12 + data.m22
				* result.m22;
		double mm23 = data.m20 * result.m03 + data.m21 * result.m13 + data.m22
				* result.m23 + data.m23;

		result.m00 = mm00;
		result.m01 = mm01;
		result.m02 = mm02;
		result.m03 = mm03;
		result.m10 = mm10;
		result.m11 = mm11;
		result.m12 = mm12;
		result.m13 = mm13;
		result.m20 = mm20;
		result.m21 = mm21;
		result.m22 = mm22;
		result.m23 = mm23;
	}
	
	/** Applies the other transform before this one */
	public void multiply(Transform3D other) {
		Transform3D result = this;
		// Computes this × other, so other runs first: its offsets pass through this object's
		// linear part, then this object's offsets are added. For example, with this =
		// translate(1,0,0) and other = rotateZ(90) from identity, (1,0,0) goes to (0,1,0) and then
		// to (1,1,0).
		double mm00 = result.m00 * other.m00 + result.m01 * other.m10 + result.m02
				* other.m20;
		double mm01 = result.m00 * other.m01 + result.m01 * other.m11 + result.m02
				* other.m21;
		double mm02 = result.m00 * other.m02 + result.m01 * other.m12 + result.m02
				* other.m22;
		double mm03 = result.m00 * other.m03 + result.m01 * other.m13 + result.m02
				* other.m23 + result.m03;

		double mm10 = result.m10 * other.m00 + result.m11 * other.m10 + result.m12
				* other.m20;
		double mm11 = result.m10 * other.m01 + result.m11 * other.m11 + result.m12
				* other.m21;
		double mm12 = result.m10 * other.m02 + result.m11 * other.m12 + result.m12
				* other.m22;
		double mm13 = result.m10 * other.m03 + result.m11 * other.m13 + result.m12
				* other.m23 + result.m13;

		double mm20 = result.m20 * other.m00 + result.m21 * other.m10 + result.m22
				* other.m20;
		double mm21 = result.m20 * other.m01 + result.m21 * other.m11 + result.m22
				* other.m21;
		double mm22 = result.m20 * other.m02 + result.m21 * other.m12 + result.m22
				* other.m22;
		double mm23 = result.m20 * other.m03 + result.m21 * other.m13 + result.m22
				* other.m23 + result.m23;

		result.m00 = mm00;
		result.m01 = mm01;
		result.m02 = mm02;
		result.m03 = mm03;
		result.m10 = mm10;
		result.m11 = mm11;
		result.m12 = mm12;
		result.m13 = mm13;
		result.m20 = mm20;
		result.m21 = mm21;
		result.m22 = mm22;
		result.m23 = mm23;
	}

	/** Transform3D initialization */
	public void setIdentity() {
		m03 = 0.;
		m00 = 1.;
		m01 = 0.;
		m02 = 0.;
		m13 = 0.;
		m10 = 0.;
		m11 = 1.;
		m12 = 0.;
		m23 = 0.;
		m20 = 0.;
		m21 = 0.;
		m22 = 1.;
	}
	
	/** Transform3D initialization with the y-axis flipped */
	public void setFlipY() {
		m03 = 0.;
		m00 = 1.;
		m01 = 0.;
		m02 = 0.;
		m13 = 0.;
		m10 = 0.;
		// Only m11 differs from setIdentity, so (x, y, z) maps to (x, −y, z).
		m11 = -1.;
		m12 = 0.;
		m23 = 0.;
		m20 = 0.;
		m21 = 0.;
		m22 = 1.;
	}

	/** Output for test and inspection */
	public String toString() {
		// Each line is one row, with its offset after the dots.
		return "["+m00+", "+m01+", "+m02+" ... "+m03+"\n"
			+m10+", "+m11+", "+m12+" ... "+m13+"\n"
			+m20+", "+m21+", "+m22+" ... "+m23+"]";
	}

}
