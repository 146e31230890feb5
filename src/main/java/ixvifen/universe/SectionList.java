/*
 * Keeps an ordered, named list of file sections with a running size total, a modified flag and a
 * note. Iteration and getAllPoints walk the sections in insertion order.
 */
package ixvifen.universe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ixvifen.universe.objects.OPoint;

public class SectionList implements Iterable<OFileSection> {

	boolean modified;

	List<OFileSection> sections;

	String name;

	String note;

	int totalSize;

	public int index;

	public SectionList(String name) {
		this.sections = new ArrayList<OFileSection>();

		this.name = name;
	}

	public boolean addSection(OFileSection section) {
		// Size is summed when a section is added, so later changes to that section's size do not
		// reach totalSize.
		this.totalSize += section.getSize();
		return this.sections.add(section);
	}

	@Override
	public Iterator<OFileSection> iterator() {
		return this.sections.iterator();
	}

	public List<OPoint> getAllPoints() {
		List<OPoint> allPoints = new ArrayList<OPoint>();
		for (OFileSection section : this) {
			allPoints.addAll(section.points);
		}
		return allPoints;
	}

	public int getSectionCount() {
		return this.sections.size();
	}

	public OFileSection[] getSections() {
		// Returns a new array, so changing it leaves the list as it is.
		return this.sections.toArray(new OFileSection[0]);
	}

	public int getTotalSize() {
		return this.totalSize;
	}

	public String getName() {
		return this.name;
	}

	public boolean getModified() {
		return this.modified;
	}

	public void setModified(boolean value) {
		this.modified = value;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
