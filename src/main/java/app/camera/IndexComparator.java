/*
 * Orders stream sessions by the highest position any of their outputs reaches in one of
 * OutputSelector's static orderings. Kind 0 uses each output's AWB mode value in awbModeOrder, and
 * any other kind uses the output's rotation in rotationOrder. Sessions whose latest-ranked output
 * sits earlier sort first. A value absent from the ordering counts as -1, ahead of every listed
 * value.
 */
package app.camera;

import app.channel.Logger2;
import app.codec.Comparisons;
import app.pipe.RotationValue;
import app.pipe.StreamSession;

import java.util.Comparator;
import java.util.Iterator;

public final class IndexComparator implements Comparator {
    /**
     * 0 picks the AWB ordering; every other value picks the rotation ordering.
     */
    public final int kind;

    public IndexComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Iterator it = ((StreamSession) obj).outputs.iterator();
                if (it.hasNext()) {
                    OutputSelector.awbModeOrder.getClass();
                    // A session's key is its largest index, so one late-ranked output is enough to
                    // push the whole session back. For example, outputs at indexes 0 and 3 give
                    // key 3, which sorts after a session whose outputs reach only index 2.
                    Integer maxIndex = OutputSelector.awbModeOrder.indexOf(((OutputConfig) it.next()).awbModeValue);
                    while (it.hasNext()) {
                        OutputSelector.awbModeOrder.getClass();
                        Integer index = OutputSelector.awbModeOrder.indexOf(((OutputConfig) it.next()).awbModeValue);
                        if (maxIndex.compareTo(index) < 0) {
                            maxIndex = index;
                        }
                    }
                    Iterator it2 = ((StreamSession) obj2).outputs.iterator();
                    if (it2.hasNext()) {
                        OutputSelector.awbModeOrder.getClass();
                        Integer otherMaxIndex = OutputSelector.awbModeOrder.indexOf(((OutputConfig) it2.next()).awbModeValue);
                        while (it2.hasNext()) {
                            OutputSelector.awbModeOrder.getClass();
                            Integer otherIndex = OutputSelector.awbModeOrder.indexOf(((OutputConfig) it2.next()).awbModeValue);
                            if (otherMaxIndex.compareTo(otherIndex) < 0) {
                                otherMaxIndex = otherIndex;
                            }
                        }
                        return Comparisons.compareValues(maxIndex, otherMaxIndex);
                    }
                }
                // Reached when either session has no outputs.
                Logger2.noElement();
                return 0;
            }
            default: {
                Iterator it = ((StreamSession) obj).outputs.iterator();
                if (it.hasNext()) {
                    OutputConfig output = (OutputConfig) it.next();
                    OutputSelector.rotationOrder.getClass();
                    // Each rotation is wrapped in a new RotationValue, and indexOf finds it
                    // through equals, so a match depends on RotationValue equality rather than on
                    // identity.
                    Integer maxIndex = OutputSelector.rotationOrder.indexOf(new RotationValue(output.rotation));
                    while (it.hasNext()) {
                        OutputConfig output2 = (OutputConfig) it.next();
                        OutputSelector.rotationOrder.getClass();
                        Integer index = OutputSelector.rotationOrder.indexOf(new RotationValue(output2.rotation));
                        if (maxIndex.compareTo(index) < 0) {
                            maxIndex = index;
                        }
                    }
                    Iterator it2 = ((StreamSession) obj2).outputs.iterator();
                    if (it2.hasNext()) {
                        OutputConfig output3 = (OutputConfig) it2.next();
                        OutputSelector.rotationOrder.getClass();
                        Integer otherMaxIndex = OutputSelector.rotationOrder.indexOf(new RotationValue(output3.rotation));
                        while (it2.hasNext()) {
                            OutputConfig output4 = (OutputConfig) it2.next();
                            OutputSelector.rotationOrder.getClass();
                            Integer otherIndex = OutputSelector.rotationOrder.indexOf(new RotationValue(output4.rotation));
                            if (otherMaxIndex.compareTo(otherIndex) < 0) {
                                otherMaxIndex = otherIndex;
                            }
                        }
                        return Comparisons.compareValues(maxIndex, otherMaxIndex);
                    }
                }
                // As in kind 0, this is reached when either session has no outputs.
                Logger2.noElement();
                return 0;
            }
        }
    }
}
