/*
 * Base traversal: visit(OUniverse) walks the point array in order, and any galaxy's generated
 * composite is walked right after the galaxy itself. Subclasses decide what happens at each point.
 */
package ixvifen.universe.projection;

import java.util.Iterator;

import ixvifen.universe.OUniverse;
import ixvifen.universe.objects.OComposite;
import ixvifen.universe.objects.OExpandable;
import ixvifen.universe.objects.OPoint;

/**
 * Walks the universe's point array; a galaxy's generated points follow the galaxy itself.
 */
public abstract class Visitor {

	public void visit(OUniverse universe) {
		for (OPoint p : universe.getPointArray()) {
			p.accept(this);
			if (p instanceof OExpandable)
				((OExpandable) p).getComposite().accept(this);
		}
	}

	public void visit(OComposite composite) {
		for (Iterator<OPoint> it = composite.pointIterator(); it.hasNext();) {
			it.next().accept(this);
		}
	}

	public abstract void visit(OPoint point);
}
