/*
 * Maps a point by angles, with no depth limit. The horizontal angle is atan2(relX, -relZ) over
 * π/2, scaled by cos(asin(relY/radius)), and the vertical value is relY/radius. Both are
 * multiplied by max(centerX/2, centerY) and zoom; a point at the center with zero depth makes
 * radius 0 and yields NaN.
 */
package ixvifen.universe.projection;

import ixvifen.universe.objects.OPoint;

public class SphericalProjection extends Projection {

    @Override
    protected void project(OPoint p) {
        double relX = p.screenX - centerX;
        double relY = p.screenY - centerY;
        double relZ = p.depth;

        double radius = Math.sqrt(relX * relX + relY * relY + relZ * relZ);

        // The result lies in (-2,2] and is 0 for a point straight ahead with negative relZ.
        double horizontalAngle = 2 * Math.atan2(relX, -relZ) / Math.PI;
        horizontalAngle = horizontalAngle * Math.cos(Math.asin(relY / radius));
        double verticalAngle = relY/radius;
        // With centerX 400 and centerY 300, the scale is 300.
        double invViewDist = Math.max(centerX / 2, centerY);
        p.screenX = centerX
                + invViewDist * horizontalAngle * zoom;
        p.screenY = centerY
                + invViewDist * verticalAngle * zoom;
    }
}
