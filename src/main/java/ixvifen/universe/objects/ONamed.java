/*
 * A point whose name comes from the catalog line's 'n' columns, and which returns that name as its
 * label.
 */
package ixvifen.universe.objects;

import ixvifen.universe.IoUtil;
import ixvifen.universe.SectionHeader;

/**
 * A point with the name from its line's 'n' field, which is also its label.
 */
public class ONamed extends OPoint {

	/**
	 * Table slot of the name field's start column; the end column is in the next slot.
	 */
	static int nameOffset = IoUtil.fieldIndex('n');

	public String name;

	public ONamed() {
		super();
	}

	public ONamed(String line, SectionHeader head) throws Exception {
		super(line, head);

		// Trimmed so column padding is dropped; for example, "N  " becomes "N".
		name = line.substring(head.getIndices()[nameOffset], head.getIndices()[nameOffset + 1]).trim();
	}

	@Override
	public String getLabel() {
		return name;
	}
}
