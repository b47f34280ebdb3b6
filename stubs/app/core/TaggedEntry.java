// Stand-in: a tagged entry holding lifecycle LiveData (library internal).
package app.core;

import androidx.lifecycle.b0_2;

public interface TaggedEntry {
    String tag();

    b0_2 liveData();
}
