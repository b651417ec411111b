/*
 * Holds shared arrangement constants and static routines that turn child sizes into start
 * positions along a line of length totalSize. Each routine sums the sizes, derives a start and a
 * gap from the free space, and writes one position per child into outPositions, which must be at
 * least as long as sizes. With reverseInput the walk begins at the last child, so the last child
 * gets the first position and the first child ends furthest along.
 */
package unnamed;

public abstract class FlexSpacing {
    public static final HorizontalArrangement ArrangementStart = new HorizontalArrangement(5);
    public static final TextFieldEditor ArrangementCenter = new TextFieldEditor(5);
    public static final ContinuationInterceptorKey ArrangementEnd = new ContinuationInterceptorKey(5);
    public static final MultiRoleConstants ArrangementSpaceAround = new MultiRoleConstants(5);
    public static final SpacingArrangement ArrangementTop = new SpacingArrangement(0);
    public static final SpacingArrangement ArrangementBottom = new SpacingArrangement(3);
    public static final SpacingArrangement ArrangementSpaceEvenly = new SpacingArrangement(2);

    static {
        new SpacingArrangement(1);
    }

    /**
     * Splits the free space evenly on both sides: (100, [20,30]) gives [25,45], and reversed,
     * index 1 gets 25 and index 0 gets 55. An odd remainder rounds, so 101 starts at 25.5, written
     * as 26; sizes larger than totalSize give a negative start.
     */
    public static void arrangeCentered(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int index = 0;
        int occupied = 0;
        for (int size : sizes) {
            occupied += size;
        }
        float position = (float) (totalSize - occupied) / 2;
        if (!reverseInput) {
            int length = sizes.length;
            int outIndex = 0;
            while (index < length) {
                int size = sizes[index];
                outPositions[outIndex] = Math.round(position);
                position += size;
                index++;
                outIndex++;
            }
            return;
        }
        for (int reverseIndex = sizes.length - 1; -1 < reverseIndex; reverseIndex--) {
            int size = sizes[reverseIndex];
            outPositions[reverseIndex] = Math.round(position);
            position += size;
        }
    }

    /**
     * Packs children from 0 with no gaps: [10,20,30] gives [0,10,30], and reversed, index 2 gets
     * 0, index 1 gets 30 and index 0 gets 50. In the reverse branch, counter serves as the running
     * position.
     */
    public static void cumulativeOffsets(int[] sizes, int[] outPositions, boolean reverseInput) {
        int counter = 0;
        if (!reverseInput) {
            int length = sizes.length;
            int outIndex = 0;
            int position = 0;
            while (counter < length) {
                int size = sizes[counter];
                outPositions[outIndex] = position;
                position += size;
                counter++;
                outIndex++;
            }
            return;
        }
        for (int reverseIndex = sizes.length - 1; -1 < reverseIndex; reverseIndex--) {
            int size = sizes[reverseIndex];
            outPositions[reverseIndex] = counter;
            counter += size;
        }
    }

    /**
     * Packs children against the far end: (100, [20,30]) starts at 50 and gives [50,70], and
     * reversed, index 1 gets 50 and index 0 gets 80.
     */
    public static void arrangeEnd(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int index = 0;
        int occupied = 0;
        for (int size : sizes) {
            occupied += size;
        }
        int position = totalSize - occupied;
        if (!reverseInput) {
            int length = sizes.length;
            int outIndex = 0;
            while (index < length) {
                int size = sizes[index];
                outPositions[outIndex] = position;
                position += size;
                index++;
                outIndex++;
            }
            return;
        }
        for (int reverseIndex = sizes.length - 1; -1 < reverseIndex; reverseIndex--) {
            int size = sizes[reverseIndex];
            outPositions[reverseIndex] = position;
            position += size;
        }
    }

    public static void arrangeSpaceAround(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        float gap;
        int index = 0;
        int occupied = 0;
        for (int size : sizes) {
            occupied += size;
        }
        // Empty input sets the gap to 0 instead of dividing by zero, and the loops then write
        // nothing.
        if (sizes.length == 0) {
            gap = 0.0f;
        } else {
            gap = (float) (totalSize - occupied) / sizes.length;
        }
        // Half a gap goes before the first child and half after the last: (100, [20,30]) gives gap
        // 25 and start 12.5, written as [13,58].
        float position = gap / 2;
        if (!reverseInput) {
            int length = sizes.length;
            int outIndex = 0;
            while (index < length) {
                int size = sizes[index];
                outPositions[outIndex] = Math.round(position);
                position += size + gap;
                index++;
                outIndex++;
            }
            return;
        }
        for (int reverseIndex = sizes.length - 1; -1 < reverseIndex; reverseIndex--) {
            int size = sizes[reverseIndex];
            outPositions[reverseIndex] = Math.round(position);
            position += size + gap;
        }
    }

    public static void arrangeSpaceBetween(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        float position;
        // Empty input leaves outPositions untouched.
        if (sizes.length != 0) {
            int index = 0;
            int occupied = 0;
            for (int size : sizes) {
                occupied += size;
            }
            // The divisor is at least 1, so a single child gets all the free space as its gap;
            // (100, [20,30]) gives gap 50 and [0,70].
            float gap = (float) (totalSize - occupied) / Math.max(sizes.length - 1, 1);
            // A lone child sits at 0 going forward and at the far end when reversed: (100, [20])
            // places it at 80.
            if (reverseInput && sizes.length == 1) {
                position = gap;
            } else {
                position = 0.0f;
            }
            if (!reverseInput) {
                int length = sizes.length;
                int outIndex = 0;
                while (index < length) {
                    int size = sizes[index];
                    outPositions[outIndex] = Math.round(position);
                    position += size + gap;
                    index++;
                    outIndex++;
                }
                return;
            }
            for (int reverseIndex = sizes.length - 1; -1 < reverseIndex; reverseIndex--) {
                int size = sizes[reverseIndex];
                outPositions[reverseIndex] = Math.round(position);
                position += size + gap;
            }
        }
    }

    public static void arrangeSpaceEvenly(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int occupied = 0;
        for (int size : sizes) {
            occupied += size;
        }
        // Free space is split into length plus one equal gaps, so empty input divides by 1 and
        // writes nothing; (100, [20,30]) gives gap 16.67 and [17,53].
        float gap = (float) (totalSize - occupied) / (sizes.length + 1);
        if (!reverseInput) {
            float position = gap;
            int outIndex = 0;
            for (int size : sizes) {
                outPositions[outIndex] = Math.round(position);
                position += size + gap;
                outIndex++;
            }
            return;
        }
        float position = gap;
        for (int reverseIndex = sizes.length - 1; -1 < reverseIndex; reverseIndex--) {
            outPositions[reverseIndex] = Math.round(position);
            position += sizes[reverseIndex] + gap;
        }
    }

    public static SpacedArrangement spacedBy(float space) {
        return new SpacedArrangement(space, true, SpacingMode.kind);
    }
}
