/*
 * Parses one section of a catalog: the header line sets the conversions and object type, the next
 * line becomes the column indices, and each following non-blank line becomes one point through
 * create. Points are kept in file order in points, which the iterator, getSize and squaredRadius
 * all read. Once every line is in, balls are rescaled against the header value. The reader is
 * shared with the caller and is left positioned just after the section's ending blank line.
 */
package ixvifen.universe;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ixvifen.universe.objects.OBall;
import ixvifen.universe.objects.ONamed;
import ixvifen.universe.objects.OPoint;
import ixvifen.universe.objects.OSkeletonGalaxy;
import ixvifen.universe.objects.OStarGalaxy;

/**
 * One section of a catalog file: a header line, an index line, then one object a data line up to
 * a blank line or the end of the file.
 */
public class OFileSection implements Iterable<OPoint> {

	SectionHeader head = new SectionHeader();

	List<OPoint> points = new ArrayList<OPoint>();

	/**
	 * Reads the section after headerLine from reader. Balls are then sized relative to the first
	 * ball's size, the header value.
	 */
	public OFileSection(String headerLine, BufferedReader reader) throws Exception {
		// create switches on the object type set by the header, so the header must be parsed
		// before any data line.
		head.parseHeader(headerLine);
		head.buildIndices(reader.readLine());

		String line;
		// A whitespace-only line also ends the section, and it is consumed, so the caller's next
		// readLine returns the following header.
		while ((line = reader.readLine()) != null && line.trim().length() > 0) {
			points.add(create(line));
		}
		// Rescaling waits until every line has been read, so all balls use the one final header
		// value.
		for (OPoint p : points) {
			if (p instanceof OBall)
				((OBall) p).rescale(head.getValue());
		}
	}

	/**
	 * One object of the header's object type.
	 */
	OPoint create(String line) throws Exception {
		// Object type digits 0 to 4 select the class; any other digit throws with the message that
		// the header tests expect.
		switch (head.getSecondaryIndex()) {
		case 0:
			return new OPoint(line, head);
		case 1:
			return new OBall(line, head);
		case 2:
			return new ONamed(line, head);
		case 3:
			return new OStarGalaxy(line, head);
		case 4:
			return new OSkeletonGalaxy(line, head);
		default:
			throw new RuntimeException("Unknown object type for this file-section: " + head.getSecondaryIndex());
		}
	}

	@Override
	public Iterator<OPoint> iterator() {
		return points.iterator();
	}

	public int getSize() {
		return points.size();
	}

	/**
	 * The largest squared distance of a point from the origin.
	 */
	public double squaredRadius() {
		// Starts at 0, so an empty section has radius 0.
		double max = 0;
		for (OPoint p : points) {
			max = Math.max(max, p.x * p.x + p.y * p.y + p.z * p.z);
		}
		return max;
	}

	public int getObjectType() {
		return head.getSecondaryIndex();
	}

	public SectionHeader getHeader() {
		return head;
	}
}
