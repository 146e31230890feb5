/*
 * Implemented by objects that accept a Visitor.
 */
package ixvifen.universe.projection;

/**
 * Anything a Visitor can walk over.
 */
public interface Visitable {

	void accept(Visitor visitor);
}
