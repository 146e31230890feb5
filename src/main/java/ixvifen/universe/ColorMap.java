/*
 * Builds shaded colours and sphere images for a list of base colours. Each map interpolates
 * levelCount colours from minChannel up to its base colour. colorAt and imageAt turn a fraction
 * from 0 to 1 into one of the brightest activeLevels of those colours. Images are made on first
 * use from an 80x80 table of distances to a light spot, which the static block computes once. Maps
 * are shared per RGB value through mapsByColor, and cachedMap also indexes them by position in the
 * base-colour list.
 */
package ixvifen.universe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class ColorMap {

	static Vector<Color> baseColors = new Vector<Color>();
	static Vector<Color> dimmedColors = new Vector<Color>();

	public static int levelCount;
	public static int activeLevels;
	public static int maxBrightness;
	public static int minChannel;

	protected static ArrayList<ColorMap> cachedMaps;
	protected static Hashtable<Color, ColorMap> mapsByColor;
	protected static Component component;

	protected Color[] levelColors;
	protected Image[] levelImages;
	protected Color baseColor;

	protected static ColorMap defaultMap;
	private double shadeFactor = 0.8D;

	private static final int IMAGE_HALF = 40;

	private static final int SPHERE_X_OFFSET = 25;

	private static final int SPHERE_Y_OFFSET = 20;

	private static int maxLightIndex;

	private static byte[] pixelIndices;

	static {

		baseColors.add(new Color(128, 128, 128));
		baseColors.add(new Color(255, 255, 0));
		baseColors.add(new Color(255, 255, 160));
		baseColors.add(new Color(255, 16, 16));
		baseColors.add(new Color(255, 128, 128));
		baseColors.add(new Color(24, 24, 255));
		baseColors.add(new Color(160, 160, 255));
		baseColors.add(new Color(192, 192, 192));
		baseColors.add(new Color(128, 128, 128));
		baseColors.add(new Color(64, 64, 64));
		baseColors.add(new Color(96, 96, 96));

		for (int i = 0; i < baseColors.size(); i++) {
			dimmedColors.add(scaleColor(i, 0.66D));
		}
	}

	static Color scaleColor(int index, double scale) {
		Color c = getBaseColor(index);
		return new Color((int) (scale * c.getRed()), (int) (scale * c.getGreen()), (int) (scale * c.getBlue()));
	}

	public static Color getBaseColor(int index) {
		return baseColors.get(index);
	}

	public static Color getDimmedColor(int index) {
		return dimmedColors.get(index);
	}

	public static ColorMap getDefault() {
		return defaultMap;
	}

	public static Color defaultColorAt(double z) {
		return defaultMap.colorAt(z);
	}

	public ColorMap(Color baseColor) {
		this.baseColor = baseColor;
		buildLevelColors(baseColor);
	}

	public Color colorAt(double d) {
		// Fraction 0 maps to level levelCount - activeLevels and 1 maps to levelCount - 1. With 16
		// and 16, d = 0.5 gives (int) 7.5 = 7; with activeLevels 4, d = 0 gives 12.
		int n = (int) (levelCount - 1 - (1.0D - d) * (activeLevels - 1));
		return this.levelColors[n];
	}

	public Image imageAt(double d) {
		// defaultMap is constructed in the static block before pixelIndices is filled. Building
		// images in the constructor would therefore read an all-zero table, so they are made here
		// on first request instead.
		if (this.levelImages == null)
			buildLevelImages(this.baseColor);
		int n = (int) (levelCount - 1 - (1.0D - d) * (activeLevels - 1));
		return this.levelImages[n];
	}

	public Color getColor() {
		return this.baseColor;
	}

	public Image getImage() {
		return imageAt(1.0D);
	}

	protected int interpolate(double v1, double v0, double frac) {
		return (int) (v0 + (v1 - v0) * frac);
	}

	private void buildLevelColors(Color color) {
		this.levelColors = new Color[levelCount];
		for (int i = 0; i < levelCount; i++) {
			// Level i gets minChannel + (channel - minChannel) * (i + 1) / levelCount. For channel
			// 120, level 0 is 16 + 104 / 16, truncated to 22, and level 15 is exactly 120.
			float frac = (float) (i + 1) / levelCount;
			int r = interpolate(color.getRed(), minChannel, frac);
			int g = interpolate(color.getGreen(), minChannel, frac);
			int b = interpolate(color.getBlue(), minChannel, frac);
			this.levelColors[i] = new Color(r, g, b);
		}
	}

	private void buildLevelImages(Color baseColor) {
		this.levelImages = new Image[levelCount];

		byte[] rmap = new byte[256];
		byte[] gmap = new byte[256];
		byte[] bmap = new byte[256];

		rmap[0] = (byte) minChannel;
		gmap[0] = (byte) minChannel;
		bmap[0] = (byte) minChannel;
		int red = baseColor.getRed();
		int green = baseColor.getGreen();
		int blue = baseColor.getBlue();

		for (int i = 0; i < levelCount; i++) {

			int r = this.levelColors[i].getRed();
			int g = this.levelColors[i].getGreen();
			int b = this.levelColors[i].getBlue();

			for (int j = maxLightIndex; j >= 1; j--) {
				// frac is 0 at the pixel farthest from the light spot (j = maxLightIndex) and
				// nearly 1 beside the spot (j = 1). A channel therefore rises from shadeFactor * r
				// at the rim towards maxBrightness * r / base channel. For r equal to a base
				// channel of 120, that is 96 up to 255.
				float frac = 1.0F - (float) j / maxLightIndex;

				// A zero base channel stays 0 in every entry, which also keeps the division from
				// dividing by zero.
				rmap[j] = (byte) (red == 0 ? 0 : interpolate(maxBrightness * r / red, this.shadeFactor * r, frac));

				gmap[j] = (byte) (green == 0 ? 0 : interpolate(maxBrightness * g / green, this.shadeFactor * g, frac));

				bmap[j] = (byte) (blue == 0 ? 0 : interpolate(maxBrightness * b / blue, this.shadeFactor * b, frac));
			}

			IndexColorModel icm = new IndexColorModel(8, maxLightIndex + 1, rmap, gmap, bmap, 0);

			MemoryImageSource mis = new MemoryImageSource(80, 80, icm, pixelIndices, 0, 80);

			this.levelImages[i] = component.createImage(mis);
		}
	}

	public static int getActiveLevels() {
		return activeLevels;
	}

	public static void setActiveLevels(int value) {
		// With the default levelCount, 0 becomes 1 and 20 becomes 16.
		activeLevels = Math.max(1, Math.min(levelCount, value));
	}

	static ColorMap cachedFor(int index) {
		ColorMap m = forColor(getBaseColor(index));

		for (int n = cachedMaps.size(); n < index + 1; n++) {
			cachedMaps.add(null);
		}
		cachedMaps.set(index, m);
		return m;
	}

	public static ColorMap forColor(Color color) {
		ColorMap result = mapsByColor.get(color);
		if (result == null) {
			// Color equality compares RGB values, so any two equal colours share one map.
			mapsByColor.put(color, result = new ColorMap(color));
		}
		return result;
	}

	public static ColorMap cachedMap(int index) {
		try {
			ColorMap m = cachedMaps.get(index);
			if (m == null) {
				return cachedFor(index);
			}
			return m;
		} catch (IndexOutOfBoundsException e) {
		}

		return cachedFor(index);
	}

	static {
		// These must be set before forColor below, because the constructor sizes and shades its
		// levels from levelCount and minChannel.
		levelCount = 16;
		activeLevels = levelCount;
		maxBrightness = 255;
		minChannel = 16;

		cachedMaps = new ArrayList<ColorMap>();
		mapsByColor = new Hashtable<Color, ColorMap>();
		component = new Container();

		defaultMap = forColor(new Color(120, 120, 120));

		pixelIndices = new byte[6400];

		int n = 0;

		// fill an 80x80 disc; each pixel holds its distance from an off-centre light spot
		int k = 80;
		while (--k >= 0) {
			int x1 = (int) (Math.sqrt(1600 - (k - IMAGE_HALF) * (k - IMAGE_HALF)) + 0.5D);
			int index = k * 80 + IMAGE_HALF - x1;
			for (int i = -x1; i < x1; i++) {
				int dx = i + SPHERE_X_OFFSET;
				// The light spot sits at column 40 - 25 = 15 and row 40 - 20 = 20, so dz is each
				// pixel's rounded distance from there.
				int dy = k - IMAGE_HALF + SPHERE_Y_OFFSET;
				int dz = (int) (Math.sqrt(dx * dx + dy * dy) + 0.5D);
				if (dz > n) {
					n = dz;
				}

				// A distance that rounds to 0 would read as background index 0, so it is stored as
				// 1 instead.
				pixelIndices[(index++)] = (dz > 0 ? (byte) dz : 1);
			}
		}
		maxLightIndex = n;
	}
}
