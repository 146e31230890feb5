/*
 * Turns OBall sizes into discrete levels in (0,1]. Balls come either from discretize, which
 * collects only for section object types 1 and 3 to 6 and casts each point to OBall, or from
 * visitObjectBall. Each ball's non-NaN size widens min and max. setSecondPass sorts the balls and
 * counts runs of equal sizes, then deals those runs out to buckets in order. Each ball gets its
 * bucket's level, and finished is set so that visitObjectBall adds nothing afterwards.
 */
package ixvifen.universe.projection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import ixvifen.universe.OFileSection;
import ixvifen.universe.objects.OBall;
import ixvifen.universe.objects.OPoint;

public class Discretizer {

    /**
     * The number of size levels of this Discretizer.
     */
    int bucketCount = 10;
    boolean finished;
    double max = -Double.MAX_VALUE;
    double min = Double.MAX_VALUE;
    double logRange;
    OFileSection section;
    List<OBall> balls = new ArrayList<OBall>();
    List<Integer> groupSizes = new ArrayList<Integer>();
    Comparator<? super OBall> comparator = new Comparator<OBall> () {
        @Override
        public int compare(OBall lhs, OBall rhs) {
            return Double.compare(lhs.getSize(), rhs.getSize());
        };
    };
    OBall [] sortedBalls;

    public Discretizer(int bucketCount) {
        this.bucketCount = bucketCount;
    }

    public void discretize(OFileSection section) {
        this.section = section;
        // Only object types 1 and 3-6 are collected; others leave finished false.
        switch (section.getObjectType()) {
        case 6: case 5: case 4: case 3: case 1: collect(); break;
        }
    }

    void collect() {
        for (OPoint p: section) {
            // A point of a collected section that is not an OBall throws ClassCastException here.
            OBall ball = (OBall) p;
            balls .add(ball);
            track(ball);
        }
        setSecondPass();
    }

    public void setSecondPass() {
        logRange = Math.log(1 + max - min);
        // NaN sizes take the smallest tracked size.
        for (OBall ball: balls) {
            if (Double.isNaN(ball.getSize()))
                ball.setSize(min);
        }

        sortedBalls = balls.toArray(new OBall[0]);
        Arrays.sort(sortedBalls, comparator);
        double lastValue = -Double.MAX_VALUE;
        int repeats = 0;
        // Runs are counted as in sorted ascending order, so sizes 1,1,2 give [2,1].
        for (OBall ball: sortedBalls) {
            if (lastValue == -Double.MAX_VALUE) {
                repeats = 1;
                lastValue = ball.getSize();
            } else if (ball.getSize() > lastValue) {
                groupSizes.add(new Integer(repeats));
                repeats = 1;
                lastValue = ball.getSize();
            } else {
                repeats++;
            }
        }
        groupSizes.add(new Integer(repeats));

        int groups = groupSizes.size();
        // With 23 runs and 10 buckets, the base is 2 runs per bucket and the first 3 buckets take
        // 3: 9+14=23 runs, at levels 1/10 to 10/10.
        int bigBuckets = groups / bucketCount;
        int superFat = groups % bucketCount;
        int targetBins = Math.min(bucketCount, groups);
        int step = bucketCount / targetBins;
        int bin = (  bucketCount - targetBins) / 2;
        int index = 0;
        // the first (groups % bucketCount) buckets take one extra group each
        for (int group = 0; group < superFat; group++) {
            for (int skinny = 0; skinny < bigBuckets + 1; skinny++) {
                // The run index group*(bigBuckets+1)+skinny walks the runs one after another
                // through the larger buckets.
                for (int ball = 0; ball < groupSizes.get(group * (bigBuckets+1) + skinny); ball++) {
                    sortedBalls[index].setSize((double) (group+1) / targetBins);
                    index++;
                }
            }
        }
        // With fewer runs than buckets, bigBuckets is 0 and superFat equals groups, so the first
        // loop gives each run its own level (for 3 runs: 1/3, 2/3, 1) and this loop does nothing.
        for (int group = superFat; group < targetBins; group++) {
            for (int skinny = 0; skinny < bigBuckets; skinny++) {
                // Group*bigBuckets+superFat skips the superFat*(bigBuckets+1) runs already placed
                // plus the earlier normal buckets.
                for (int ball = 0; ball < groupSizes.get(group * bigBuckets + superFat + skinny); ball++) {
                    sortedBalls[index].setSize((double) (group+1) / targetBins);
                    index++;
                }
            }
        }
        finished = true;
    }

    /**
     * Plain points are not collected.
     */
    public void visitObjectPoint(OPoint ball) {

    }

    public void visitObjectBall(OBall ball) {
        if (!finished) {
            balls .add(ball);
            track(ball);
        }
    }

    void track(OBall ball) {
        if (Double.isNaN(ball.getSize()))
            return;
        if (max < ball.getSize())
            max = ball.getSize();
        if (min > ball.getSize())
            min = ball.getSize();
    }
}
