/*
 * Holds the ordered sections that a collection list shows. addGroup stores a copy of each section
 * and skips sections with zero items, so a section must be filled before it is added. The copy
 * constructor shares the source's section objects. getTotalItemCount sums the item counts, so
 * sections of 3 and 5 items give 8.
 */
package com.melnerel.android.hunt.ui.widget;

import java.util.ArrayList;
import java.util.Iterator;

public final class CollectionInventory {
    public ArrayList<CollectionSection> groups;

    public CollectionInventory() {

        this.groups = new ArrayList<>();
    }

    public CollectionInventory(CollectionInventory collectionInventory) {
        this.groups = new ArrayList<>();
        Iterator<CollectionSection> it = collectionInventory.groups.iterator();
        while (it.hasNext()) {
            this.groups.add(it.next());
        }
    }

    public final void addGroup(CollectionSection collectionSectionGroup) {
        if (collectionSectionGroup.itemCount > 0) {
            this.groups.add(new CollectionSection(collectionSectionGroup));
        }
    }

    public final int getTotalItemCount() {
        int total = 0;
        Iterator<CollectionSection> it = this.groups.iterator();
        while (it.hasNext()) {
            total = it.next().itemCount + total;
        }
        return total;
    }
}
