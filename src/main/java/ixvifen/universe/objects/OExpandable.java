package ixvifen.universe.objects;

import java.util.List;

import ixvifen.universe.IoUtil;
import ixvifen.universe.PointPair;
import ixvifen.universe.SectionHeader;
import ixvifen.universe.Transform3D;

/**
 * A composite element based on a central point and generated out of smaller,
 * similar elements.
 */
public abstract class OExpandable extends OBall {
	/**
	 * Hides OBall.rangeOffset with the same value.
	 */
	static int rangeOffset = IoUtil.fieldIndex('t');
	
	private double scaleFactor, angle;
	protected double thickness, inclination; 
	protected OComposite composite;
	protected List<OPoint> points;
	protected List<PointPair> visuals;
	
	public OExpandable() {
		super();
	}
	
	/**
	 * Order matters. super parses position and size, loadParams sets inclination and scale, and
	 * buildGeometry fills the composite. Only then can applyOrientation move it to x, y, z.
	 * Subclass field initializers run after this constructor and would overwrite anything set
	 * here.
	 */
	public OExpandable(String line, SectionHeader head) throws Exception{
		super(line, head);
		
		loadParams(line, head);

		composite = new OComposite();
		buildGeometry(composite, line, head);

		applyOrientation(head.getCoordSystem());
	}
	
	/**
	 * Parse metric parameters.
	 * 
	 * @param line
	 * @param head
	 * @throws Exception
	 */
	public abstract void loadParams(String line, SectionHeader head) throws Exception;
	
	@Override
	public void transform(Transform3D m) {
		// Moves both this center point and every child point.
		super.transform(m);
		
		composite.transform(m);
	}
	
	public OComposite getComposite() {
		return composite;
	}
	
	public OPoint[] getPoints() {
		return points.toArray(new OPoint[0]);
	}

	public PointPair[] getVisuals() {
		return visuals.toArray(new PointPair[0]);
	}
	
	@Override
	public void project(Transform3D m) {		
		super.project(m);
		
		composite.project(m);
	}
	
	/**
	 * Build up internal structure and visual elements of composite.
	 * 
	 * @param compo
	 * @param line
	 * @param head
	 * @throws Exception
	 */
	protected abstract void buildGeometry(OComposite compo, String line, SectionHeader head) throws Exception;
	
	/**
	 * Rotates by the inclination, scales and moves the composite's points to
	 * this element's position, then updates their squared distance to the
	 * origin.
	 */
	protected void applyOrientation(int coordSystem) {
		Transform3D t = new Transform3D();
		
		t.rotateX(inclination);
		// A NaN scale factor is treated as 1.
		t.scale(Double.isNaN(getScaleFactor()) ? 1 : getScaleFactor());
		t.translate(x, y, z);
		
		composite.transform(t);
		
		OAbstract[] children = composite.toObjectArray();
		// Each child's distSq is overwritten with its squared distance to this fresh point. The
		// cast holds because OComposite only accepts OPoint children.
		OPoint op = new OPoint();
		for (int i = 0; i < children.length; i++){
			((OPoint)children[i]).distanceSqTo(op);
		}
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getAngle() {
		return angle;
	}
}
