package ixvifen.universe;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Log-spaced scale with values[i] = base^(min + i / per) for i in 0..steps. Example: base 10, min
 * 0, max 2, per 2 gives 1, 3.16, 10, 31.6, 100.
 */
public class NumberScale {
	static final long UNIT = 1;

	double values[];
	String labels[];
	Double boxedValues[];
	int count, spare, extra;

	String pattern;

	NumberFormat format;

	int steps;

	public NumberScale(double base, int min, int max, int per, int digits) {
		// "0." followed by digits - 1 '#' keeps at most that many significant digits in
		// scientific form.
		String raster = "0.";
		for (int i = 1; i < digits; i++)
			raster = raster + '#';
		steps = per * (max - min);
		count = steps + 1;
		values = new double[count];

		double lBase = Math.log(base);
		for (int i = 0; i < count; i++)
			values[i] = Math.exp(lBase * (min + i / (double) per));

		NumberFormat scientific = new DecimalFormat(raster + "E0");
		String first = scientific.format(values[0]);
		// The exponent of values[0] sets how many fraction digits the labels get.
		int expon = Integer.parseInt(first.substring(first.lastIndexOf("E") + 1));

		String posFac = "";
		if (expon < 0) {
			posFac += ".";
			for (int i = 0; i < -expon + digits - 1; i++)
				posFac += "#";
		}
		
		pattern = "#,###" + posFac;
		format = new DecimalFormat(pattern);

		labels = new String[count];
		boxedValues = new Double[count];
		for (int i = 0; i < count; i++) {
			try {
				// Rounds each value to those significant digits, then reformats it with grouping.
				// On a failure, that label and boxed value stay null.
				labels[i] = format.format(scientific.parse(
						scientific.format(values[i])).doubleValue()
						);
				boxedValues[i] = new Double (format.parse(labels[i]).doubleValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @param value value to look up
	 * @return The nearest scale index
	 */
	public int nearestIndex(final double value) {
		// Assumes steps >= 1 and increasing values; with steps 0, values[-1] throws.
		if (value >= (values[steps - 1] + values[steps]) / 2.0) return steps;
		for (int i = 1; i < count; i++) {
			if (value < (values[i - 1] + values[i]) / 2.0) return i-1;
		}
		return 0;
	}

	/** Inverse function: return the value of a label */
	public double valueOf (String label) {
		// Matches labels exactly and returns the unrounded internal value.
		for (int i=0; i<count;i++)
			if (label.equals(labels[i])) return values[i];
		throw new RuntimeException("String is not in scale "+label);
	}
	
	/** String label in the output scale */
	public String labelAt(int index) {
		return labels[index];
	}

	/** Numerical wrapper in the output scale */
	public Double boxedAt(int index) {
		return boxedValues[index];
	}

	/** Numerical value in the internal scale */
	public double valueAt(int index) {
		return values[index];
	}
	

	/** Number of labeled points in the internal scale */
	public int getSteps() {
		return steps;
	}
	
	public String getPattern() {
		return pattern;
	}

}
