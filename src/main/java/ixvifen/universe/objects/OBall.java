/*
 * Gives a named object a size parsed from its record line, and lets that size be rescaled into a
 * bounded display range.
 */
package ixvifen.universe.objects;

import ixvifen.universe.IoUtil;
import ixvifen.universe.Rescalable;
import ixvifen.universe.SectionHeader;
import ixvifen.universe.Sizeable;

public class OBall extends ONamed implements Sizeable, Rescalable {

	static int rangeOffset = IoUtil.fieldIndex('t');
	
	protected double size;
	
	protected OBall() {
	}
	
	public OBall(String line, SectionHeader head) throws Exception{
		super(line, head);
		
		loadSize(line, head);
	}
	
	protected void loadSize(String line, SectionHeader head) throws Exception {
		size = head.getSizeType().parseSize(
				line,
				head.getIndices()[rangeOffset],
				head.getIndices()[rangeOffset + 1],
				Math.sqrt(x * x + y * y + z * z)
				);
		
		// A header value of -1 takes the first size loaded.
		if (head.getValue() == -1){
			head.setValue(size);
		}
	}
	
	/**
	 * Divides by d, clamps below at 0.1, and compresses values above 1 logarithmically; e.g. size
	 * 6 with d 2 gives 3, then 1 + ln(1 + ln 4) ≈ 1.87.
	 */
	public void rescale(double d){
		if (d == 0){
			size = 1;
		}
		else {
			size = size / d;
		}
		
		if (size < 0.1)
			size = 0.1;
		if (size > 1)
			size = 1 + Math.log(1 + Math.log(1 + size));
	}
	
	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

}
