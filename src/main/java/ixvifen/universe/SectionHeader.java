/*
 * Parses a file-section header line by fixed character positions. Position 1 gives the coordinate
 * system, 2 the distance unit, 3 the distance factor and 4 the size type, while 5 and 6 are
 * single-digit primary and secondary indices. parseHeader fills these fields and throws
 * RuntimeException on an unknown letter. buildIndices works apart from it, recording a column
 * table for each key of IoUtil.FIELD_KEYS from a line of key letters and dashes.
 */
package ixvifen.universe;

public class SectionHeader {
    public Conversions.CoordinateSystem primaryCoords;
    public Conversions.CoordinateSystem secondaryCoords;
    public Conversions.CoordinateSystem distanceUnit;
    public Conversions.SizeType sizeType;
    /**
     * Index 0 to 3 from coordSystemIndex.
     */
    int coordSystem;
    int primaryIndex;
    int secondaryIndex;
    double distanceFactor;
    /**
     * This stays -1 until setValue is called.
     */
    private double value = -1;
    private int[] indices;

    /**
     * The line needs at least 7 characters; "xgpKm34" gives coordSystem 1, factor 1e3, indices 3
     * and 4, spherical coordinates, lightYearDistance(1e3, 3.262) and magnitudeSize.
     */
    public void parseHeader(String line) throws Exception {
        coordSystem = coordSystemIndex(line.charAt(1));
        // This must come before applyHeader, because the 'l' and 'p' units read distanceFactor.
        distanceFactor = unitFactor(line.charAt(3));
        // A digit becomes its value here; any other character gives its code minus '0' and is not
        // checked.
        primaryIndex = line.charAt(5) - '0';
        secondaryIndex = line.charAt(6) - '0';
        applyHeader(this, line);
    }

    public int getCoordSystem() {
        return coordSystem;
    }

    /**
     * Slot 2k gets key k's column, and slot 2k+1 gets the first column after the dashes that
     * follow it; with keys "AB", the line "A---B--C" gives [0,4,4,7].
     */
    public void buildIndices(String line) {
        String keys = IoUtil.FIELD_KEYS;
        setIndices(new int[2 * keys.length()]);
        for (int keyIndex = 0; keyIndex < keys.length(); keyIndex++) {
            getIndices()[2 * keyIndex] = line.indexOf(keys.charAt(keyIndex));
            int charIndex = getIndices()[2 * keyIndex];
            // The loop always moves at least one column. A key that is absent gives indexOf -1, so
            // the scan starts at column 0. Dashes running to the end of the line make charAt
            // throw.
            do {
                charIndex++;
            } while (line.charAt(charIndex) == '-');
            getIndices()[2 * keyIndex + 1] = charIndex;
        }
    }

    public int[] getIndexTable() {
        return getIndices();
    }

    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    public Conversions.CoordinateSystem getSecondaryCoords() {
        return secondaryCoords;
    }

    public Conversions.CoordinateSystem getPrimaryCoords() {
        return primaryCoords;
    }

    public Conversions.CoordinateSystem getDistanceUnit() {
        return distanceUnit;
    }

    public Conversions.SizeType getSizeType() {
        return sizeType;
    }

    public double getDistanceFactor() {
        return distanceFactor;
    }

    /**
     * The char widens to int on the call; 'U' means a factor of 1.
     */
    static double unitFactor(int factorChar) throws Exception {
        double factor;
        switch (factorChar) {
        case 'M':
            factor = 1e6;
            break;
        case 'K':
            factor = 1e3;
            break;
        case 'U':
            factor = 1;
            break;
        default:
            throw new RuntimeException("Unknown distance factor for this file-section: " + (char) factorChar);
        }
        return factor;
    }

    /**
     * Maps the coordinate-system letter of a section header to its index.
     */
    static int coordSystemIndex(char coordType) {
        int coordSystem;
        switch (coordType) {
        case 'r':
        case 'e':
            coordSystem = 0;
            break;
        case 'g':
            coordSystem = 1;
            break;
        case 's':
            coordSystem = 2;
            break;
        case 'c':
            coordSystem = 3;
            break;
        default:
            throw new RuntimeException("Unknown coordinate system for this file-section: " + coordType);
        }
        return coordSystem;
    }

    /**
     * Only section.distanceFactor is read from the argument, and every field is written on this;
     * parseHeader passes this, so both are the same object.
     */
    void applyHeader(SectionHeader section, String line) {
        char coordType = line.charAt(1);
        switch (coordType) {
        case 'r':
            primaryCoords = Conversions.rectangularPrimary();
            secondaryCoords = Conversions.rectangularSecondary();
            break;
        case 'e':
        case 'g':
        case 's':
        case 'c':
            primaryCoords = Conversions.sphericalCoordinates();
            secondaryCoords = Conversions.sphericalCoordinates();
            break;
        default:
            throw new RuntimeException("Unknown coord type for this file-section: " + coordType);
        }
        char unitType = line.charAt(2);
        switch (unitType) {
        case 'a':
            distanceUnit = Conversions.arbitraryDistance();
            break;
        case '_':
            distanceUnit = Conversions.scaledDistance(1E-5);
            break;
        case 'v':
            distanceUnit = Conversions.velocityDistance();
            break;
        case 'l':
            // 'l' and 'p' differ only in the second argument.
            distanceUnit = Conversions.lightYearDistance(section.distanceFactor, 1);
            break;
        case 'p':
            distanceUnit = Conversions.lightYearDistance(section.distanceFactor, 3.262);
            break;
        // 'Z' and 'z' differ only in the argument, 10000 against 1.
        case 'Z':
            distanceUnit = Conversions.redshiftDistance(10000);
            break;
        case 'z':
            distanceUnit = Conversions.redshiftDistance(1);
            break;
        default:
            throw new RuntimeException("Unknown distance unit for this file-section: " + unitType);
        }
        char sizeUnit = line.charAt(4);
        switch (sizeUnit) {
        case 'r':
            sizeType = Conversions.radiusSize();
            break;
        case 's':
            sizeType = Conversions.scaleSize();
            break;
        case 'k':
            sizeType = Conversions.kiloparsecSize();
            break;
        case 'm':
            sizeType = Conversions.magnitudeSize();
            break;
        case 'a':
            sizeType = Conversions.angularSize();
            break;
        // 'l' and 'i' both select luminosity.
        case 'l':
        case 'i':
            sizeType = Conversions.luminositySize();
            break;
        case 'd':
            sizeType = Conversions.diameterSize();
            break;
        case 'M':
            sizeType = Conversions.massSize();
            break;
        case 'n':
            sizeType = Conversions.countSize();
            break;
        case '_':
            sizeType = Conversions.noSize();
            break;
        default:
            throw new RuntimeException("Unknown size type for this file-section: " + sizeUnit);
        }
    }

    /**
     * The array is kept by reference, so getIndices and getIndexTable return the very array that
     * buildIndices filled.
     */
    public void setIndices(int[] indices) {
        this.indices = indices;
    }

    public int[] getIndices() {
        return indices;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
