/*
 * A point in space read from a record line, holding its 3D position along with the screen
 * coordinates and depth that project computes from it. parseCoords turns two angles in degrees and
 * a distance into x, y and z, and picks the colour palette from the header. The colour and image
 * accessors then delegate to that palette.
 */
package ixvifen.universe.objects;

import java.awt.Color;
import java.awt.Image;

import ixvifen.universe.ColorMap;
import ixvifen.universe.IoUtil;
import ixvifen.universe.Point3;
import ixvifen.universe.SectionHeader;
import ixvifen.universe.SectionList;
import ixvifen.universe.Transform3D;
import ixvifen.universe.projection.Visitable;
import ixvifen.universe.projection.Visitor;

public class OPoint extends Point3 implements OAbstract, Visitable {
	/**
	 * Each offset indexes a start and end pair in the header's field indices, read at offset and
	 * offset + 1.
	 */
	protected static int xOffset = IoUtil.fieldIndex('x'),
		yOffset = IoUtil.fieldIndex('y'),
		distanceOffset = IoUtil.fieldIndex('d');
	
	protected int typeCode;
	protected int layer;
	protected boolean selected;

	public double longitude, latitude;
	public double radius;
	public SectionList styleRef;
	
	public double screenX, screenY, depth;
	/**
	 * Squared distance: from the origin after parsing, or to the last point given to distanceSqTo.
	 */
	public double distSq;
	protected int paletteIndex;
	protected ColorMap palette;
	
	
	
	public String getLabel() {
		return null;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	
	
	
	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public OPoint() {
		super();
	}
	
	public OPoint(String line, SectionHeader head) throws Exception{
		parseCoords(line, head);
	}

	@Override
	public boolean equals(Object obj) {
		// Objects of the same class at the same coordinates compare equal.
		if (obj != null && 
				obj.getClass() == getClass() &&
				((OPoint)obj).x == x &&
				((OPoint)obj).y == y &&
				((OPoint)obj).z == z)
			return true;
		
		return false;
	}

	protected void parseCoords(String line, SectionHeader head) throws Exception {
		double pri = head.primaryCoords.parse(
				line,
				head.getIndices()[xOffset],
				head.getIndices()[xOffset + 1]
				);
		
		double sec = head.secondaryCoords.parse(
				line,
				head.getIndices()[yOffset],
				head.getIndices()[yOffset + 1]
				);
		
		double dist = head.distanceUnit.parse(
				line,
				head.getIndices()[distanceOffset],
				head.getIndices()[distanceOffset + 1]
				);
		
		
		// Spherical to Cartesian; e.g. pri 90, sec 0 and dist 10 give x ≈ 0, y = 10, z = 0.
		double xy = dist * Math.cos(sec * 2 * Math.PI / 360); 
		x = xy * Math.cos(pri * 2 * Math.PI / 360); 
		y = xy * Math.sin(pri * 2 * Math.PI / 360);
		z = dist * Math.sin(sec * 2 * Math.PI / 360); 
		distSq = dist * dist;
		
		paletteIndex = head.getPrimaryIndex();
		palette = ColorMap.cachedMap(paletteIndex);
		
		// Equals the absolute value of dist, up to rounding.
		radius = Math.sqrt(x * x + y * y + z * z); 
		this.longitude = pri;
		this.latitude = sec;
	}

	@Override
	public String toString() {
		return "(" + x + ',' + y + ',' + z + "),(" + screenX + ',' + screenY + ',' + depth + ")";
	}
	
	public void distanceSqTo(Point3 other){
		distSq = (x - other.x) * (x - other.x)  +  (y - other.y) * (y - other.y)  + (z - other.z) * (z - other.z);
	}

	@Override
	public void project(Transform3D m) {
		// Applies the matrix's first three rows as an affine map, using the fourth column as
		// translation; no perspective divide happens here.
		screenX = x * m.m00 + y * m.m01 + z * m.m02 + m.m03;
		screenY = x * m.m10 + y * m.m11 + z * m.m12 + m.m13;
		depth = x * m.m20 + y * m.m21 + z * m.m22 + m.m23;
	}

	public int getScreenXInt() {
		// The cast truncates toward zero, so -2.7 gives -2.
		return (int)screenX;
	}

	public int getScreenYInt() {
		return (int)screenY;
	}
	
	public int getDepthInt() {
		return (int)depth;
	}

	public Color colorAt(double ratio){
		// Needs a palette, set by parseCoords or setPalette; the no-argument constructor leaves it
		// null.
		return palette.colorAt(ratio);
	}
	
	public Color getBaseColor() {
		return palette.getColor();
	}
	
	public Image imageAt(double ratio){
		return palette.imageAt(ratio);
	}
	
	public Image getImage() {
		return palette.getImage();
	}
	
	public int getPaletteIndex() {
		return paletteIndex;
	}

	public ColorMap getPalette() {
		return palette;
	}

	public void setPalette(ColorMap palette) {
		this.palette = palette;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
