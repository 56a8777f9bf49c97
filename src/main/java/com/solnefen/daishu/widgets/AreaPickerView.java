/*
 * Builds all its views in code and keeps the picking state in sel (the picked row per level) and
 * shown (the listed level). showLevel is the single refresh point: it recomputes items through
 * list() from the tree held in data, then rebuilds the tabs. A row tap updates sel and reports to
 * the callback. It then steps down a level, closes the dialog, or waits for the owner to pass a
 * fuller tree. Without a callback set, taps only move the list.
 */
package com.solnefen.daishu.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solnefen.daishu.R;
import com.solnefen.daishu.bean.AddressBean;
import com.solnefen.daishu.bean.AreaBean;
import com.solnefen.daishu.bean.CityBean;
import com.solnefen.daishu.bean.TownBean;

import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog picking a region level by level (province, city, area, town). A row of tabs shows
 * the names picked so far (tap one to go back to that level) and a list shows one level. Every tap
 * reports the picked positions through callback(); a level whose children are not loaded yet asks
 * for them through the on...ItemClick methods, and the owner passes them in with setProviceData().
 * A tap on the last level closes the dialog.
 */
public class AreaPickerView extends Dialog {
    /**
     * Fixed at construction; sel has one slot per level, and a pick at index levels-1 ends the
     * picking.
     */
    private final int levels;
    /** Picked position per level, -1 when none. */
    private final int[] sel;
    /** Level listed now. */
    private int shown;
    /**
     * Always list(shown), as set by showLevel; it is null while that level is not loaded, which
     * the adapter counts as no rows.
     */
    private List<?> items;
    /**
     * Top-level list of the tree; null until setProviceData is called.
     */
    private List<AddressBean> data;
    private AreaPickerViewCallback callback;
    private final LinearLayout tabs;
    private final BaseAdapter adapter;
    private final int dp, primary, dark;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    public AreaPickerView(Context context, int themeResId, int levels) {
        super(context, themeResId);
        this.levels = levels;
        sel = new int[levels];
        Arrays.fill(sel, -1);
        // The density is cast to int, so 2.75 becomes 2 and every size below is a whole multiple
        // of it.
        dp = (int) context.getResources().getDisplayMetrics().density;
        primary = ContextCompat.getColor(context, R.color.colorPrimary);
        dark = ContextCompat.getColor(context, R.color.color_33);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextSize(16);
        title.setTextColor(dark);
        header.addView(title, new LinearLayout.LayoutParams(0, WRAP, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(close);
        root.addView(header);
        tabs = new LinearLayout(context);
        tabs.setPadding(8 * dp, 0, 8 * dp, 0);
        root.addView(tabs);
        ListView listView = new ListView(context);
        // A fixed 320 dp height keeps the dialog the same size whatever the length of each level.
        root.addView(listView, new LinearLayout.LayoutParams(MATCH, 320 * dp));
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        // The window sits at the bottom, full width, as tall as its content.
        getWindow().setLayout(MATCH, WRAP);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView txt = (TextView) convertView;
                if (txt == null) {
                    txt = new TextView(parent.getContext());
                    txt.setTextSize(14);
                    txt.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
                }
                txt.setText(of(items.get(position))[1]);
                // Only the row matching this level's pick is highlighted.
                txt.setTextColor(position == sel[shown] ? primary : dark);
                return txt;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sel[shown] = position;
                // A new pick clears every deeper pick, since those positions belonged to the old
                // parent. For example, sel {2,7,3,-1} with a tap on row 5 at level 1 becomes
                // {2,5,-1,-1}, and callback receives {2,5}.
                Arrays.fill(sel, shown + 1, AreaPickerView.this.levels, -1);
                if (callback != null) {
                    callback.callback(Arrays.copyOf(sel, shown + 1));
                }
                // The callback runs before this check, so the pick on the last level is reported
                // before the dialog closes.
                if (shown == AreaPickerView.this.levels - 1) {
                    dismiss();
                    return;
                }
                // Children already present in the tree move the list down one level without asking
                // the owner.
                List<?> next = list(shown + 1);
                if (next != null && next.size() > 0) {
                    showLevel(shown + 1);
                    return;
                }
                // Otherwise the level is redrawn to show the new highlight and tab text, and the
                // owner is asked for the children. The owner's later setProviceData call with type
                // shown+1 is what moves the list down.
                showLevel(shown);
                if (callback != null) {
                    // The id sent is the area_id of the picked node.
                    String selectId = of(items.get(position))[0];
                    if (shown == 0) {
                        callback.onProviceItemClick(sel[0], selectId);
                    } else if (shown == 1) {
                        callback.onCityItemClick(sel[0], sel[1], selectId);
                    } else {
                        callback.onAreaItemClick(sel[0], sel[1], sel[2], selectId);
                    }
                }
            }
        });
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback callback) {
        this.callback = callback;
    }

    /**
     * data is the whole tree; type is the level just filled (0 the top list, 1 the cities, 2 the
     * areas, 3 the towns of the chosen ones), which is then listed. The picker keeps the chosen
     * positions itself; p_pos, c_pos and a_pos are not used.
     */
    public void setProviceData(List<AddressBean> data, int type, int p_pos, int c_pos, int a_pos) {
        this.data = data;
        // The new tree replaces the old one while sel is kept, so the positions picked earlier
        // must still point at the same nodes in it.
        showLevel(type);
    }

    /** Restores the picked positions (null: none) and lists the deepest picked level. */
    public void setSelect(int[] select) {
        // A non-null select must have at least one entry and no more than levels, or arraycopy or
        // the level lookup fails.
        Arrays.fill(sel, -1);
        if (select != null) {
            System.arraycopy(select, 0, sel, 0, select.length);
        }
        showLevel(select == null ? 0 : select.length - 1);
    }

    private void showLevel(int level) {
        // shown and items change before the adapter is notified, so getView reads the new level.
        shown = level;
        items = list(level);
        adapter.notifyDataSetChanged();
        tabs.removeAllViews();
        for (int i = 0; i <= level; i++) {
            final int tabLevel = i;
            TextView tab = new TextView(getContext());
            // A level without a pick shows "请选择"; only tabs up to the shown level are drawn, even
            // when deeper picks remain.
            tab.setText(sel[i] < 0 ? "请选择" : of(list(i).get(sel[i]))[1]);
            tab.setTextColor(i == level ? primary : dark);
            tab.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back only changes the listed level; sel is untouched, so deeper picks
                    // stay until a row is tapped.
                    showLevel(tabLevel);
                }
            });
            tabs.addView(tab);
        }
    }

    /** The items of a level under the picked positions above it (null when not loaded). */
    private List<?> list(int level) {
        List<?> list = data;
        // Walks down from data through the picks above the level: with sel {2,5,...}, list(2) is
        // the children of node 5 under top node 2. Every level above must be picked, and a missing
        // children list stops the walk with null.
        for (int i = 0; i < level && list != null; i++) {
            Object o = list.get(sel[i]);
            // Top nodes are AddressBean, then CityBean; anything else on the way down is cast to
            // AreaBean.
            list = o instanceof AddressBean ? ((AddressBean) o).getChildren()
                    : o instanceof CityBean ? ((CityBean) o).getChildren() : ((AreaBean) o).getChildren();
        }
        return list;
    }

    /** {area_id, area_alias} of a node of any level. */
    private static String[] of(Object o) {
        if (o instanceof AddressBean) {
            return new String[]{((AddressBean) o).getArea_id(), ((AddressBean) o).getArea_alias()};
        } else if (o instanceof CityBean) {
            return new String[]{((CityBean) o).getArea_id(), ((CityBean) o).getArea_alias()};
        } else if (o instanceof AreaBean) {
            return new String[]{((AreaBean) o).getArea_id(), ((AreaBean) o).getArea_alias()};
        }
        // A node that is none of the other three is read as a TownBean, the fourth level.
        return new String[]{((TownBean) o).getArea_id(), ((TownBean) o).getArea_alias()};
    }

    public interface AreaPickerViewCallback {
        /** Positions picked so far, one per level from the top. */
        void callback(int... pos);

        void onProviceItemClick(int p_pos, String select_id);

        void onCityItemClick(int p_pos, int c_pos, String select_id);

        void onAreaItemClick(int p_pos, int c_pos, int a_pos, String select_id);
    }
}
