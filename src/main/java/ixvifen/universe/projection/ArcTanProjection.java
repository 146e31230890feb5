package ixvifen.universe.projection;

import ixvifen.universe.objects.OPoint;

public class ArcTanProjection extends Projection {

    protected boolean withinLimit(double depth) {
        // The small margin keeps points exactly at maxDepth hidden.
        return depth < maxDepth - 1e-15;
    }

    /**
     * Specifies how the point (relX, relY, relZ) is to be projected onto screen coordinates.
     * Finally, x and y are scaled by the zoom and moved back by centerX and centerY respectively.
     */
    @Override
    protected void project(OPoint p) {
        if (!withinLimit(p.depth)) {
            p.screenX = p.screenY = hiddenCoordinate;
            return;
        }
        double relX = p.screenX - centerX;
        double relY = p.screenY - centerY;
        double relZ = p.depth;

        double rho = Math.sqrt(relX * relX + relY * relY), phi = Math.atan2(relY, relX), x, y;
        // Normalized so rho equal to |relZ| gives 0.5. abs mirrors points behind onto those in
        // front. relZ 0 with rho > 0 gives 1.
        double theta = 2 * Math.atan(rho / (Math.abs(relZ))) / Math.PI;
        x = viewDistance * (theta * Math.cos(phi));
        y = viewDistance * (theta * Math.sin(phi));
        p.screenX = x * zoom + centerX;
        p.screenY = y * zoom + centerY;
    }
}
