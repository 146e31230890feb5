/*
 * Groups points so that a transform or projection applied to the group reaches every child with
 * the same matrix, in insertion order. The list is built by add, addAll and clear, and read
 * through getChild, the iterator or the array copies.
 */
package ixvifen.universe.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ixvifen.universe.Transform3D;
import ixvifen.universe.projection.Visitor;

/**
 * A composite visual element. Manages group transformations of any nested
 * elements.
 */
public class OComposite implements OAbstract {

	protected List<OPoint> children = new ArrayList<OPoint>();

	public OComposite() {
		super();
	}

	public void clear() {
		children.clear();
	}

	public void add(OPoint point) {
		children.add(point);
	}

	public void addAll(Collection<OPoint> points) {
		children.addAll(points);
	}
	
	@Override
	public void transform(Transform3D m) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).transform(m);
		}
	}

	@Override
	public void project(Transform3D m) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).project(m);
		}
	}
	
	public OAbstract getChild(int i) {
		return children.get(i);
	}

	public Iterator<OPoint> pointIterator() {
		return children.iterator();
	}
	
	public OAbstract[] toObjectArray() {
		// A zero-length array makes toArray allocate one of the list's size.
		return children.toArray(new OAbstract[0]);
	}
	
	public Object[] toArray(Object[] array) {
		return children.toArray(array);
	}

	@Override
	public void accept(Visitor visitor) {
		// Only the composite itself is visited; a visitor that needs the children must walk them.
		visitor.visit(this);
	}

	public int count() {
		return children.size();
	}

}
