/*
 * Lets UniverseView.applyScale resize control points by one shared factor.
 */
package ixvifen.universe;

public interface Rescalable {

	void rescale(double scale);
}
