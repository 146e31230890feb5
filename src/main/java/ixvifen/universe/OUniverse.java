/*
 * Gathers sections and their points from named groups into flat lists and arrays, and applies a
 * Transform3D to every point. Groups live in a map sorted by name, so collectPoints fills the
 * lists in key order, then in each group's section order, then in each section's point order. The
 * section and point counts, the arrays and the radius reflect only the last collectPoints call, so
 * it must run again after addGroup.
 */
package ixvifen.universe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ixvifen.universe.objects.OPoint;
import ixvifen.universe.projection.Visitable;
import ixvifen.universe.projection.Visitor;

public class OUniverse implements Visitable {

	public static int DEFAULT_SCALE = 1;
	
	protected List<OPoint> points;
	protected List<OFileSection> sections;
	protected List<Rescalable> controlPoints;
	private Map<String, SectionList> groups;

	/**
	 * Holds the largest squared section radius during collectPoints and its square root
	 * afterwards; squared radii 9 and 16 give a radius of 4.
	 */
	private double radius;

	public OUniverse() {
		initialize ();
	}

	public void initialize () {
		this.points = new ArrayList<OPoint>();
		this.sections = new ArrayList<OFileSection>();
		this.controlPoints = new ArrayList<Rescalable>();
		this.groups = new TreeMap<String, SectionList>();
	}
	
	// Geometrical operations

	public void collectPoints() {
		// The lists start empty on each call, so sections and points are collected once.
		points.clear();
		sections.clear();
		controlPoints.clear();
		radius = 0;
		Iterator<SectionList> tree_it = groups.values().iterator();
		while (tree_it.hasNext()){
			Iterator<OFileSection> it = tree_it.next().iterator();	
			while (it.hasNext()) {
				OFileSection section = it.next();
				sections.add(section);
				radius = Math.max(radius, section.squaredRadius());
				Iterator<OPoint> point_it = section.iterator();
				while (point_it.hasNext()) {
					OPoint point = point_it.next();
					points.add(point);
					if (point instanceof Rescalable){
						controlPoints.add((Rescalable)(point));
					}
				}
			}
		}
		radius = Math.sqrt(radius);
		
		// The arrays are rebuilt only after the lists are complete, so they match the lists;
		// before the first call they stay empty.
		pointArray = points.toArray(new OPoint[0]);
		sectionArray = sections.toArray(new OFileSection[0]);
		controlPointArray = controlPoints.toArray(new Rescalable[0]);
	}
	
	/** Transform all objects */
	public void transformAll(Transform3D data) {
		
			// Walks the groups directly, so sections added since the last collectPoints are
			// transformed as well.
			Iterator<SectionList> tree_it   = groups.values().iterator();
			
			while (tree_it.hasNext()){
				Iterator<OFileSection> it = tree_it.next().iterator();
				
				while (it.hasNext()) {
					// Each section gets its own copy of the transform
					Transform3D nudata = (Transform3D)data.clone();
					OFileSection section = it.next();
					Iterator<OPoint> point_it = section.iterator();
					while (point_it.hasNext()) {
						point_it.next().project(nudata);
					}
				}
			}
	}
	
	public SectionList sectionGroup (String name){
		return groups.get(name); 
	}
	
	public Set<String> getGroupNames(){
		return groups.keySet();
	}
	
	/**
	 * Returns the group that was under the key before, or null; a replaced group leaves the lists
	 * and arrays unchanged until collectPoints runs.
	 */
	public Object addGroup(String key, SectionList group){
		return groups.put (key, group);
	}
	
	protected OPoint[] pointArray = new OPoint[]{};
	protected OFileSection[] sectionArray  = new OFileSection[]{};

	protected Rescalable[] controlPointArray = new Rescalable[]{};

	public int groupCount() {
		return groups.size();
	}
	
	public int sectionCount() {
		return sections.size();
	}
	
	public int pointCount() {
		return points.size();
	}

	public Iterator<SectionList> groupIterator() {
		return groups.values().iterator();
	}
	
	public OFileSection[] getSectionArray() {
		return sectionArray;
	}
	
	public OPoint[] getPointArray(){
		return pointArray;
	}
	
	public Rescalable[] getControlPointArray(){
		return controlPointArray;
	}
	
	public double getRadius(){
		return radius;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
