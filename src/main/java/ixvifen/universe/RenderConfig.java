/*
 * Shared static render settings, plus pixelSize, which turns a point's distance and an object's
 * size into a pixel size relative to offset.
 */
package ixvifen.universe;

import java.awt.AlphaComposite;
import java.awt.Color;

import ixvifen.universe.objects.OPoint;

public class RenderConfig {
    public static int offset = 60;
    public static int spread = 10;
    /**
     * This is computed once, at class initialisation, so later changes to offset or spread do not
     * update it.
     */
    public static int total = offset + spread;
    public static AlphaComposite blendComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);
    public static Color cyanColor=new Color(0,255,255), redColor=new Color(255,0,0);
    public static int sizeScale = 200;
    public static boolean clipToMax = false, hideFaint = false;
    public static Point3 renderer;
    public static int pixelSize(OPoint pos, double size) {
        double maxSize = size * sizeScale;
        // With size 1, maxSize is 200, and distSq 10000 gives (int)(71*0.5)=35, which returns
        // 35-60=-25.
        int photonSize = (int) ((total + 1) * (1-Math.sqrt(pos.distSq)/maxSize));
        // A negative raw size, meaning farther than maxSize, returns -offset, or MAX_VALUE when
        // clipToMax is set; a raw size of total or more returns MAX_VALUE.
        return photonSize<0 ? (clipToMax ? Integer.MAX_VALUE : -offset) : (photonSize>=total ? Integer.MAX_VALUE : (photonSize-offset));
    }
}
