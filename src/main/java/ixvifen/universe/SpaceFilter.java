/*
 * Holds one set of point settings: name matching by regular expression, an optional depth band,
 * on-screen bounds, and scale, size and visibility flags read elsewhere. matches tests names and
 * accepts tests projected positions. The two checks are independent, and neither reads the display
 * flags.
 */
package ixvifen.universe;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ixvifen.universe.objects.ONamed;
import ixvifen.universe.objects.OPoint;

public class SpaceFilter {

	// matching parameters

	protected Pattern pattern;

	protected double maxX, maxY, minExtent;

	protected boolean limitToView;

	protected boolean useDepthRange;

	/**
	 * setMinDepth and setMaxDepth store depths squared, so a negative argument acts like its
	 * positive value. The defaults put no bound on depth.
	 */
	protected double maxDepthSquared = Double.MAX_VALUE;

	protected double minDepthSquared = 0;

	protected boolean matchAll = false;

	protected String patternText = "";

	protected boolean useRegex;

	protected double scale = 1;

	protected boolean dimmed;

	protected boolean selectedOnly;

	protected boolean hidden;

	private double pointSize;

	boolean visible = true;

	public static int defaultSize = 24;

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = value;
	}

	public boolean getSelectedOnly() {
		return selectedOnly;
	}

	public void setSelectedOnly(boolean value) {
		selectedOnly = value;
	}

	public boolean getHidden() {
		return hidden;
	}

	public void setHidden(boolean value) {
		hidden = value;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double value) {
		scale = value;
	}

	public boolean getUseRegex() {
		return useRegex;
	}

	public void setUseRegex(boolean value) {
		useRegex = value;
	}

	public boolean getMatchAll() {
		return matchAll;
	}

	public void setMatchAll(boolean value) {
		matchAll = value;
	}

	public boolean matches(ONamed point) {
		// matchAll overrides everything else. Otherwise a name passes only if a compiled pattern
		// matches the whole name, and with useRegex off nothing passes.
		if (matchAll)
			return true;
		if (!useRegex)
			return false;
		if ((pattern != null) && pattern.matcher(point.name).matches())
			return true;
		return false;
	}

	public String getPatternText() {
		return patternText;
	}

	public void setPatternText(String text) {

		// Empty or null text clears the pattern but leaves patternText at its last value.
		if ((text == null) || (text.length() == 0))
			pattern = null;
		else {

			// A leading = passes the rest through as a raw pattern. Other text becomes a
			// case-insensitive substring search: sol gives .*(?i)sol.*, which matches Big Sol. The
			// text is not quoted, so characters such as . or * still act as pattern syntax.
			// patternText stores the built pattern, not the text that was passed in.
			String regex = text.startsWith("=") ? text.substring(1) : ".*(?i)" + text + ".*";

			patternText = regex;
			try {
				pattern = Pattern.compile(regex);
			} catch (PatternSyntaxException e) {

				// A bad regex is reported on stdout and leaves no pattern, so matches then fails
				// unless matchAll is set.
				System.out.println("Syntax error in regular expression: " + e.getMessage());
				pattern = null;
			}
		}
	}

	public void setMaxExtent(double maxX, double maxY) {
		this.maxX = maxX;
		this.maxY = maxY;
		// minExtent keeps the smaller of the two bounds.
		this.minExtent = Math.min(maxX, maxY);
	}

	public void setLimitToView(boolean limitToView) {
		this.limitToView = limitToView;
	}

	/**
	 * Depth is compared as squared distance, so no square root is needed per point. The screen
	 * bounds, checked only with limitToView, are symmetric about zero, so a point passes when
	 * |screenX| <= maxX and |screenY| <= maxY.
	 */
	public boolean accepts(OPoint p) {
		if (useDepthRange) {
			if ((p.distSq > maxDepthSquared) || (p.distSq < minDepthSquared))
				return false;
		}
		if (limitToView) {
			if (Math.abs(p.screenX) > maxX)
				return false;
			if (Math.abs(p.screenY) > maxY)
				return false;
		}
		return true;
	}

	public boolean getLimitToView() {
		return limitToView;
	}

	public double getMaxDepthSquared() {
		return maxDepthSquared;
	}

	public void setMaxDepth(double d) {
		this.maxDepthSquared = (d * d);
	}

	public boolean getUseDepthRange() {
		return useDepthRange;
	}

	public void setUseDepthRange(boolean value) {
		useDepthRange = value;
	}

	public double getMinDepthSquared() {
		return minDepthSquared;
	}

	public void setMinDepth(double d) {
		minDepthSquared = (d * d);
	}

	public void setPointSize(double size) {
		pointSize = size;
	}

	public boolean getDimmed() {
		return dimmed;
	}

	public void setDimmed(boolean value) {
		dimmed = value;
	}

	public double getPointSize() {
		return pointSize;
	}
}
