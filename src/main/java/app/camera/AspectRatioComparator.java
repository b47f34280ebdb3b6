/*
 * Orders items for selection in one of two ways picked by kind. Kind 0 ranks session candidates by
 * where their earliest session sits in an output selector's order. Any other kind ranks aspect
 * ratios by how close they are to a reference ratio, closest first.
 */
package app.camera;

import android.util.Rational;

import app.channel.Logger2;
import app.codec.Comparisons;
import app.pipe.StreamSession;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AspectRatioComparator implements Comparator {
    public final int kind;
    public final Object reference;

    public AspectRatioComparator(int kind, Object obj) {
        this.kind = kind;
        this.reference = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // A candidate's rank is the smallest index of its sessions in sessionOrder, and
                // lower ranks sort first; a session missing from the order has index -1 and so
                // moves its candidate ahead.
                List list = ((OutputSelector) this.reference).sessionOrder;
                Iterator it = ((SessionCandidate) obj).sessions.iterator();
                if (it.hasNext()) {
                    Integer minIndex = list.indexOf((StreamSession) it.next());
                    while (it.hasNext()) {
                        Integer index = list.indexOf((StreamSession) it.next());
                        if (minIndex.compareTo(index) > 0) {
                            minIndex = index;
                        }
                    }
                    Iterator it2 = ((SessionCandidate) obj2).sessions.iterator();
                    if (it2.hasNext()) {
                        Integer otherMinIndex = list.indexOf((StreamSession) it2.next());
                        while (it2.hasNext()) {
                            Integer otherIndex = list.indexOf((StreamSession) it2.next());
                            if (otherMinIndex.compareTo(otherIndex) > 0) {
                                otherMinIndex = otherIndex;
                            }
                        }
                        return Comparisons.compareValues(minIndex, otherMinIndex);
                    }
                }
                // Reached when either candidate has no sessions.
                Logger2.noElement();
                return 0;
            }
            default: {
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                Rational rational3 = (Rational) this.reference;
                float firstValue = rational.floatValue();
                float referenceValue = rational3.floatValue();
                // Closeness is the smaller ratio divided by the larger, reaching 1 for an exact
                // match. For reference 4/3, 16/9 scores 0.75 and 3/2 scores 0.89; comparing the
                // second score to the first puts 3/2 before 16/9.
                float f = firstValue > referenceValue ? referenceValue / firstValue : firstValue / referenceValue;
                float secondValue = rational2.floatValue();
                float referenceValue2 = rational3.floatValue();
                return Float.compare(secondValue > referenceValue2 ? referenceValue2 / secondValue : secondValue / referenceValue2, f);
            }
        }
    }
}
