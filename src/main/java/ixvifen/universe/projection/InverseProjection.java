/*
 * Perspective projection. A point shallower than maxDepth has its offset from the center scaled by
 * (maxDepth - offset)/(maxDepth - depth) and by zoom, and any other point is moved to
 * hiddenCoordinate. offset is -viewDistance*magnification, and setMagnification keeps it,
 * magnification and zoom in step.
 */
package ixvifen.universe.projection;

import ixvifen.universe.objects.OPoint;

public class InverseProjection extends Projection {
    double magnification = 1;
    /**
     * This initialiser reads viewDistance as set when the Projection part is built.
     */
    double offset = -viewDistance * magnification;

    @Override
    public void setMagnification(double magnification) {
        zoom = magnification;
        this.magnification = magnification;
        offset = -viewDistance * magnification;
    }

    protected boolean withinLimit(double depth) {
        // The 1e-15 margin keeps gapTo above zero, so project never divides by zero.
        return depth < maxDepth - 1e-15;
    }

    @Override
    protected void project(OPoint p) {
        if (withinLimit(p.depth)) {
            // With maxDepth 10 and offset -5 the range is 15, so depth 5 scales by 3 and depth 0
            // by 1.5.
            double perspective = effectiveRange() / gapTo(p.depth);
            p.screenX = centerX + perspective * (p.screenX - centerX) * zoom;
            p.screenY = centerY + perspective * (p.screenY - centerY) * zoom;
        } else {
            p.screenY = p.screenX = hiddenCoordinate;
        }
    }

    private double effectiveRange() {
        return maxDepth - offset;
    }

    private double gapTo(double depth) {
        return maxDepth - depth;
    }
}
