/*
 * Backs a spinner with a NumberScale, storing only a position in the scale rather than a value.
 * setValue snaps any double to the nearest position, and the current, next and previous values are
 * all read back from the scale at that position.
 */
package ixvifen.universe.gui;

import javax.swing.SpinnerNumberModel;

import ixvifen.universe.NumberScale;

public class IndexedSpinnerModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	NumberScale values; 
	int index;
	
	public IndexedSpinnerModel(int value, int minVal, int maxVal, int base, int steps, int digits){
		// Starting position; e.g. value 3, minVal 1 and steps 4 give index 8.
		index = (value - minVal) * steps;
		values = new NumberScale(base, minVal, maxVal, steps, digits);
	}

	@Override
	public void setValue(Object value){
		int start = index;
		
		// The value must be a Double, or this cast throws.
		double d = ((Double)value).doubleValue();
		index = values.nearestIndex(d);
		// Listeners are told only when the value moves to another position.
		if (start != index)
			fireStateChanged();
	}
	
	@Override
	public Object getNextValue() {
		// Null at the last position, which stops the spinner there.
		return index < values.getSteps() ? values.boxedAt(index + 1) : null;
	}

	@Override
	public Object getPreviousValue() {
		return index > 0 ? values.boxedAt(index - 1) : null;
	}
	
	public Object nextValueFor(double d) {
		int i = values.nearestIndex(d);
		return i < values.getSteps() ? values.boxedAt(i + 1) : null;
	}

	public Object previousValueFor(double d) {
		int i = values.nearestIndex(d);
		return i > 0 ? values.boxedAt(i - 1) : null;
	}

	@Override
	public Object getValue() {
		return values.boxedAt(index);
	}
	
	public String getUnit() {
		return values.getPattern();
	}

	public int indexOf(double d) {
		return values.nearestIndex(d);
	}

}
