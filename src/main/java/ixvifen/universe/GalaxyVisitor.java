/*
 * Base for visitors over the two galaxy object kinds. It holds a SpaceFilter viewport and a
 * Graphics2D that stay null until their setters are called, and leaves each visit method to
 * subclasses.
 */
package ixvifen.universe;

import java.awt.Graphics2D;

import ixvifen.universe.objects.OSkeletonGalaxy;
import ixvifen.universe.objects.OStarGalaxy;

public abstract class GalaxyVisitor {
    SpaceFilter viewport;
    Graphics2D graphics;

    public void setViewport(SpaceFilter viewport) {
        this.viewport = viewport;
    }

    public void setGraphics(Graphics2D g2) {
        this.graphics = g2;
    }

    public abstract void visitStarGalaxy(OStarGalaxy component);
    public abstract void visitSkeletonGalaxy(OSkeletonGalaxy component);
}
