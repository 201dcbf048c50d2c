/*
 * Robolectric test of how CollectionView turns a CollectionInventory into rows. section builds a
 * group with a title, collapsed flag, column count, offset and data. The Adapter writes each
 * bind's arguments into a TextView. rows lays the view out and renders every child to one string:
 * a TextView gives its text, and a row of cells gives its cells joined by spaces, with a
 * PlaceholderView written as "_". The assertions then pin down headers, columns and data indexes.
 */
package com.melnerel.android.hunt.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionViewTest {

    // headers are made only while withHeaders is set; every cell shows its bind arguments
    static class Adapter implements CollectionAdapter {
        /**
         * When false, createHeaderView returns null and the view is expected to leave header rows
         * out.
         */
        boolean withHeaders = true;

        public View createHeaderView(Context context, ViewGroup parent) {
            return withHeaders ? new TextView(context) : null;
        }

        public void bindHeaderView(View view, String title) {
            ((TextView) view).setText("[" + title + "]");
        }

        public View createItemView(Context context, int sectionKey, ViewGroup parent) {
            return new TextView(context);
        }

        /**
         * Each cell reads key:index:dataIndex:data, so "3:1:6:null" is section 3, item 1, data
         * index 6, no data.
         */
        public void bindItemView(View view, int key, int index, int dataIndex, Object data) {
            ((TextView) view).setText(key + ":" + index + ":" + dataIndex + ":" + data);
        }
    }

    static CollectionSection section(int key, boolean collapsed, int columns, int offset, String... data) {
        CollectionSection section = new CollectionSection(key).setColumns(columns);
        section.title = "S" + key;
        section.collapsed = collapsed;
        section.offset = offset;
        // itemCount counts null entries too; they are left out of itemData and so bind with null
        // data.
        section.itemCount = data.length;
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null) {
                section.itemData.put(i, data[i]);
            }
        }
        return section;
    }

    static List<String> rows(CollectionView view) {
        // Nothing is laid out before measure and layout; the 4000-pixel height leaves room for
        // every row.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else {
                ViewGroup cells = (ViewGroup) row;
                StringBuilder text = new StringBuilder();
                for (int c = 0; c < cells.getChildCount(); c++) {
                    View cell = cells.getChildAt(c);
                    text.append(cell instanceof PlaceholderView ? "_" : ((TextView) cell).getText()).append(' ');
                }
                rows.add(text.toString().trim());
            }
        }
        return rows;
    }

    @Test
    public void rowsFollowSectionsHeadersColumnsAndDataIndexes() {
        CollectionInventory inventory = new CollectionInventory();
        inventory.addGroup(section(1, true, 1, 0, "a", "b"));
        // Section 2 has no items; it yields no rows, not even a header.
        inventory.addGroup(section(2, true, 1, 2));
        // Two columns over three items give two rows: "c" beside index 1, then "e" beside a
        // placeholder. The offset of 5 makes the data indexes 5, 6 and 7.
        inventory.addGroup(section(3, true, 2, 5, "c", null, "e"));
        // Sections 1 and 3 show a header while section 4, with collapsed false, shows none.
        inventory.addGroup(section(4, false, 1, 9, "f"));
        CollectionView view = new CollectionView(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        view.setCollectionAdapter(adapter);
        view.updateInventory(inventory, false);
        assertEquals("[[S1], 1:0:0:a, 1:1:1:b, [S3], 3:0:5:c 3:1:6:null, 3:2:7:e _, 4:0:9:f]",
                rows(view).toString());

        adapter.withHeaders = false;
        // Setting the adapter again rebuilds the rows, now with no header rows.
        view.setCollectionAdapter(adapter);
        assertEquals("[1:0:0:a, 1:1:1:b, 3:0:5:c 3:1:6:null, 3:2:7:e _, 4:0:9:f]", rows(view).toString());
    }
}
