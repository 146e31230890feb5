package ixvifen.universe;

/** Interface for objects with manual size control */
public interface Sizeable {
	
	/**
	 * Pairs with setSize, and nothing here bounds the size.
	 */
	public double getSize();
	
	public void setSize (double size);

}
