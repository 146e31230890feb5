package ixvifen.universe.objects;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import ixvifen.universe.IoUtil;
import ixvifen.universe.Point3;
import ixvifen.universe.PointPair;
import ixvifen.universe.SectionHeader;

public abstract class OHubbleGalaxy extends OExpandable {
	static int typeOffset = IoUtil.fieldIndex('p'),
		inclinationOffset = IoUtil.fieldIndex('v');
	
	/**
	 * Indexed by numeric type code + 5: code -5 maps to "E" and code 13 maps to "P". Codes outside
	 * -5..13 throw ArrayIndexOutOfBoundsException.
	 */
	static String[] typeNames = 
		new String[]{"E","E","E","S0","S0","S0",
			"Sa","Sab","Sb","Sbc","Sc","Scd","Sd","Sdm","Sm","Ir","Ir","Sm",
			"P"};

	int diskType;
	int bulgeClass;
	int armCount;

	OPoint polarPointA, polarPointB;
	boolean barred;
	double diskSize, bulgeRatio;
	
	public OHubbleGalaxy() {
		super();
	}
	
	public OHubbleGalaxy(String line, SectionHeader head) throws Exception{
		super(line, head);
		
		// Generated points get this galaxy's palette.
		for (OPoint p : composite.children){
			p.setPalette(palette);
		}
	}
	
	@Override
	public void loadParams(String line, SectionHeader head) throws Exception {
		// The scale factor is half the parsed size.
		setScaleFactor(
				head.getSizeType().parseSize(
					line,
					head.getIndices()[rangeOffset],
					head.getIndices()[rangeOffset + 1],
					Math.sqrt(distSq)
					) / 2);
		
		parseType(line.substring(head.getIndices()[typeOffset], head.getIndices()[typeOffset + 1]));

		parseInclination(line.substring(head.getIndices()[inclinationOffset], head.getIndices()[inclinationOffset + 1]).trim());
	}

	/**
	 * Only aspect 'a' gives a larger bulge class; every other letter gives 2.
	 */
	int bulgeClassFor(char aspect){
		switch (aspect) {
		case 'a': return 4;
		case 'b': return 2;
		case 'c': return 2;
		default: return 2;
		}
	}
	
	int armCountFor(char aspect){
		switch (aspect) {
		case 'a': return 3;
		case 'b': return 5;
		case 'c': return 4;
		default: return 3;
		}
	}

	void parseElliptical(String type){
		diskSize = bulgeRatio = 1.0;
		bulgeClass = 0;
		thickness = 1;

		// The digit flattens an elliptical: E0 keeps thickness 1, while E7 gives 1 - 7 × 0.115 =
		// 0.195.
		if (type.length() > 1 && Character.isDigit(type.charAt(1)))
			thickness = 1 - (type.charAt(1) - '0') * 0.115;
	}
	
	/**
	 * Expects at least two characters, and three when barred.
	 */
	void parseSpiral(String type){
		// S0 is lenticular and gets fixed parameters; it is the only type with diskType 3.
		if (type.charAt(1) == '0'){
			/* lenticular */
			diskType = 3;
			diskSize = bulgeRatio = 0.5;
			bulgeClass = 4;
			armCount = 2;
			thickness = 0.2;
			return;
		}

		diskSize = 0.1;
		thickness = 0.8;
		
		int bEnd = 1;

		// A 'B' after 'S' marks a barred galaxy; the aspect letter then moves one position right.
		if (type.charAt(1) == 'B'){
			barred = true;
			bEnd++;
		}
		
		// Sm and SBm are built like irregulars.
		if (type.charAt(bEnd) == 'm')
			parseIrregular(type);
		else {
			armCount = armCountFor(type.charAt(bEnd));
			bulgeClass = bulgeClassFor(type.charAt(bEnd));
		}
	}
	
	void parseIrregular(String type){
		bulgeClass = 3;
		// Types starting with 'I' get 3 arms; Sm and P get 2.
		armCount = type.charAt(0) == 'I' ? 3 : 2;
		diskSize = bulgeRatio = 0;
	}
	
	void parseType(String ttype){
		String type = ttype;
		try {
			// The first two characters are tried as a numeric code. If they are not a number, the
			// text itself, e.g. "SBb", is parsed as the type.
			int code = Integer.parseInt(type.substring(0, 2).trim());
			type = typeNames[code + 5];

			// A 'B' or 'X' in the field's fourth column, after the code, marks a barred spiral.
			if (ttype.length() > 3 && (ttype.charAt(3) == 'B' || ttype.charAt(3) == 'X'))
				type = "SB" + type.substring(1);
		}
		catch (NumberFormatException ex){
		}
		
		// Default disk type. Only the lenticular branch changes it.
		diskType = 4;

		if (type.charAt(0) == 'E'){
			parseElliptical(type);	
		}
		else if (type.charAt(0) == 'S'){
			parseSpiral(type);
		}
		else {
			/* irregular galaxies */
			parseIrregular(type);
		}
	}
	
	void parseInclination(String inclination){
		try {
			// A number is taken as degrees and stored as 90 minus it: 30 gives 60, 90 matches
			// "edge", 0 matches "full". Unknown words leave the inclination unchanged.
			this.inclination = 90 - Integer.parseInt(inclination);
		}
		catch (NumberFormatException ex){
			if (inclination.equals("edge")) this.inclination = 0;
			else if (inclination.equals("1/4")) this.inclination = 22;
			else if (inclination.equals("1/2")) this.inclination = 45;
			else if (inclination.equals("3/4")) this.inclination = 67;
			else if (inclination.equals("full")) this.inclination = 90;
		}
	}

	@Override
	protected void buildGeometry(OComposite composite, String line, SectionHeader head) throws Exception {
		// Bulge points are added before disk points, so they come first among the children.
		addPoints(composite, buildBulge(bulgeClass, armCount, barred));
		addPoints(composite, buildDisk(diskType, diskSize, thickness, barred));
	}
	
	void addPoints(OComposite compo, Vector<OPoint> pList){
		for (int i = 0; i < pList.size(); i++){
			compo.add(pList.get(i));
		}
	}
	
	/**
	 * How far a bar reaches along x, in radii of the central body.
	 */
	static final double BAR_STRETCH = 3;

	/**
	 * Seeded from the name, so a galaxy is the same every load. Like points and visuals, it is set
	 * on first use, since the geometry is built inside the super constructor.
	 */
	Random random;

	Random random() {
		if (random == null)
			random = new Random(name.hashCode());
		return random;
	}

	/**
	 * Adds a generated point at (x, y, z) of the unit frame to pList and to points.
	 */
	OPoint addPoint(Vector<OPoint> pList, double x, double y, double z) {
		if (points == null) {
			points = new ArrayList<OPoint>();
			visuals = new ArrayList<PointPair>();
		}
		OPoint p = new OPoint();
		p.x = x;
		p.y = y;
		p.z = z;
		pList.add(p);
		points.add(p);
		return p;
	}

	/**
	 * The point at t of arm k's centre line, from the centre (the bar's end when barred) at t = 0
	 * out to radius 1 at t = 1. Class 4 arms wind tighter than class 2 ones.
	 */
	Point3 armPoint(int k, int armCount, double t, int mType, boolean barred) {
		double start = 2 * Math.PI * k / armCount;
		double angle = start + (mType == 4 ? 1.5 : 1) * Math.PI * t;
		double barEnd = barred ? Math.signum(Math.cos(start)) * BAR_STRETCH * diskSize : 0;
		return new Point3(barEnd * (1 - t) + t * Math.cos(angle), t * Math.sin(angle), 0);
	}

	/**
	 * A random clump centre within radius 1 of the disk.
	 */
	Point3 clumpCenter() {
		double r = Math.sqrt(random().nextDouble()), angle = 2 * Math.PI * random().nextDouble();
		return new Point3(r * Math.cos(angle), r * Math.sin(angle), 0);
	}

	/**
	 * Creates disk points based on morphological type.
	 * 
	 * @param mType
	 * @param sizeRatio
	 * @param thickness
	 * @param barred
	 * @return vector full of points.
	 */
	protected abstract Vector<OPoint> buildDisk(int mType, double sizeRatio, double thickness, boolean barred);
	
	/**
	 * Creates bulge points based on morphological type.
	 * 
	 * @param mType
	 * @param armCount
	 * @param barred
	 * @return vector full of points.
	 */
	protected abstract Vector<OPoint> buildBulge(int mType, int armCount, boolean barred);
	
}
