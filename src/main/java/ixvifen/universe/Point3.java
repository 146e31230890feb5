/*
 * A mutable 3D point with public coordinates, which transform moves in place by the upper three
 * rows of a matrix.
 */
package ixvifen.universe;

public class Point3 {

	public Point3() {
	}

	public Point3(Point3 p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	public Point3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return "(" + x + ',' + y + ',' + z + ")";
	}

	public void transform(Transform3D mat) {
		// The temporaries keep x, y and z unchanged until all three results are known.
		double u = x * mat.m00 + y * mat.m01 + z * mat.m02 + mat.m03;
		double v = x * mat.m10 + y * mat.m11 + z * mat.m12 + mat.m13;
		double w = x * mat.m20 + y * mat.m21 + z * mat.m22 + mat.m23;
		x = u;
		y = v;
		z = w;
	}

	public double x, y, z;
}
