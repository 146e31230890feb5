/*
 * GalaxyVisitor whose visit methods do nothing, for callers that need a visitor but no work.
 */
package ixvifen.universe;

import ixvifen.universe.objects.OSkeletonGalaxy;
import ixvifen.universe.objects.OStarGalaxy;

public class NullGalaxyVisitor extends GalaxyVisitor {

    @Override
    public void visitStarGalaxy(OStarGalaxy component) {}

    @Override
    public void visitSkeletonGalaxy(OSkeletonGalaxy component) {}
}
