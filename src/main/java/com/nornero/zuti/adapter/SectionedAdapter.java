/*
 * Flattens several BaseAdapters into one list: each section adds a header row followed by its own
 * rows, so the total is the sum of the section counts plus one per section. find maps a flat
 * position to a section and an inner position, and every other position-based method goes through
 * it. View type 0 is reserved for headers and each section gets its own block of types after it.
 * Headers are drawn as blank spacer views whose height is the header's dp value scaled by screen
 * density; their title is not shown.
 */
package com.nornero.zuti.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter which shows several adapters one after another, each below a (disabled) header row.
 * Item ids are the section adapters' own ids; header rows have id -1.
 */
public final class SectionedAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<SectionHeader> headers = new ArrayList<>();

    private ArrayList<BaseAdapter> sections = new ArrayList<>();

    public SectionedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps headers and sections index-aligned, since find's section index is used for both lists.
     */
    public final void addSection(SectionHeader header, BaseAdapter adapter) {
        headers.add(header);
        sections.add(adapter);
    }

    /** {section, position in the section (-1 = header), first view type of the section} */
    private int[] find(int position) {
        int type = 1;
        // Example with sections of 2 and 3 single-type items: position 0 gives {0,-1,1} (header),
        // position 2 gives {0,1,1}, and position 3 becomes 0 in section 1, giving {1,-1,2}.
        for (int s = 0; s < sections.size(); s++) {
            BaseAdapter adapter = sections.get(s);
            if (position <= adapter.getCount()) {
                return new int[] {s, position - 1, type};
            }
            // Skips this section's rows plus its header.
            position -= adapter.getCount() + 1;
            // Each section's types start after all earlier sections' types.
            type += adapter.getViewTypeCount();
        }
        // A position past the end gives null, so the callers' f[0] throws NullPointerException.
        return null;
    }

    public final int getCount() {
        int count = 0;
        for (BaseAdapter adapter : sections) {
            count += adapter.getCount() + 1;
        }
        return count;
    }

    public final Object getItem(int position) {
        int[] f = find(position);
        return f[1] < 0 ? headers.get(f[0]) : sections.get(f[0]).getItem(f[1]);
    }

    public final long getItemId(int position) {
        int[] f = find(position);
        return f[1] < 0 ? -1 : sections.get(f[0]).getItemId(f[1]);
    }

    public final int getViewTypeCount() {
        // Starts at 1 to reserve type 0 for header rows.
        int count = 1;
        for (BaseAdapter adapter : sections) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    public final int getItemViewType(int position) {
        int[] f = find(position);
        // Shifts the section's own type by its block start, so type 0 in two sections maps to
        // different global types and their rows never share recycled views.
        return f[1] < 0 ? 0 : f[2] + sections.get(f[0]).getItemViewType(f[1]);
    }

    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final boolean isEnabled(int position) {
        int[] f = find(position);
        // Header rows are never enabled; section rows follow their own adapter.
        return f[1] >= 0 && sections.get(f[0]).isEnabled(f[1]);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] f = find(position);
        if (f[1] >= 0) {
            return sections.get(f[0]).getView(f[1], convertView, parent);
        }
        // A header's convertView can only be another header's plain View, since type 0 belongs to
        // headers alone.
        if (convertView == null) {
            convertView = new View(context);
        }
        // dp to pixels, e.g. 8 dp at density 2.0 gives 16 px; the int cast truncates.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (headers.get(f[0]).height * context.getResources().getDisplayMetrics().density)));
        return convertView;
    }
}
