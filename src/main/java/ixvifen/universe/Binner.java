/*
 * Turns raw item sizes into discrete levels in (0,1]. add() stores each item and widens the
 * running min/max over its non-NaN size. build() must then run once every item is added: it sorts
 * the items by size and counts runs of equal sizes. It then walks those runs in order, giving each
 * item the current level bin/targetBins, and moves to the next level once the share of items
 * already handled reaches map(level).
 */
package ixvifen.universe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Binner {

    /**
     * The number of size levels of this Binner.
     */
    int bins = 10;
    /**
     * These start at the opposite extremes so that the first non-NaN size tracked replaces both of
     * them.
     */
    double max = -Double.MAX_VALUE;
    double min = Double.MAX_VALUE;
    double logSpan;
    List<Sizeable> items = new ArrayList<Sizeable>();
    List<Integer> groupSizes = new ArrayList<Integer>();
    Comparator<? super Sizeable> comparator = new Comparator<Sizeable> () {
        @Override
        public int compare(Sizeable lhs, Sizeable rhs) {
            return Double.compare(lhs.getSize(), rhs.getSize());
        };
    };
    Sizeable [] sorted;

    public Binner(int bins) {
        this.bins = bins;
    }

    public void add(Sizeable item) {
        items.add(item);
        track(item);
    }

    /**
     * Sorts the items by size, counts runs of equal sizes and assigns each run a discrete size level.
     */
    public void build() {
        logSpan = Math.log(1 + max - min);
        // NaN sizes take the smallest tracked size; if every size was NaN, min is still
        // Double.MAX_VALUE here.
        for (Sizeable item: items) {
            if (Double.isNaN(item.getSize()))
                item.setSize(min);
        }

        sorted = items.toArray(new Sizeable[0]);
        Arrays.sort(sorted, comparator);
        // -Double.MAX_VALUE marks that no run has started yet.
        double lastValue = -Double.MAX_VALUE;
        int repeats = 0;
        for (Sizeable item: sorted) {
            if (lastValue == -Double.MAX_VALUE) {
                repeats = 1;
                lastValue = item.getSize();
            } else if (item.getSize() > lastValue) {
                groupSizes.add(new Integer(repeats));
                repeats = 1;
                lastValue = item.getSize();
            } else {
                repeats++;
            }
        }
        // Flushes the last open run; with no items this adds a run of 0.
        groupSizes.add(new Integer(repeats));

        int totalCount = sorted.length;
        int groups = groupSizes.size();
        // Levels are capped at the number of distinct sizes, so 3 runs with bins=10 use levels
        // 1/3, 2/3 and 1.
        int targetBins = Math.min(bins, groups);
        int index = 0;
        int bin = 1;
        for (int group = 0; group < groups; group++) {
            if (index > totalCount)
                break;
            double size = (double) bin / targetBins;
            for (int i = 0; i < groupSizes.get(group); i++) {
                sorted[index].setSize(size);
                index++;
                if (index >= totalCount)
                    return;
            }
            // For runs [2,1,3]: after the first run index=2, and 2/6 >= 1/3 moves to level 2/3;
            // after the second run 3/6 < 2/3, so the third run also gets 2/3.
            if ((double) index / totalCount >= map(size))
                bin++;
        }
    }

    void track(Sizeable item) {
        if (Double.isNaN(item.getSize()))
            return;
        if (max < item.getSize())
            max = item.getSize();
        if (min > item.getSize())
            min = item.getSize();
    }

    /**
     * Identity threshold curve used by build(); overriding it changes when the level advances.
     */
    public double map(double x) {
        return x;
    }
}
