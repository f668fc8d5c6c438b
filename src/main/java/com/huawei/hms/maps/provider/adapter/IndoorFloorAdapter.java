/*
 * Supplies a list view with one text row per floor name and colours the row at the selected index
 * differently from the others. Rows are inflated once and then recycled through a ViewHolder
 * stored in each view's tag. Selection, dark mode and highlight are plain fields that getView
 * reads every time, so a caller changes them and then has the list redraw before the new look
 * appears.
 */
package com.huawei.hms.maps.provider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hms.maps.provider.huawei.adv.R;

import java.util.List;

/**
 * ************************************************************************<br/>
 * <p>
 * Corresponding class for the adapter of floor list<br/>.
 * <p>
 * ************************************************************************<br/>
 */
public class IndoorFloorAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> floors;
    /**
     * Compared with each row position in getView and never checked against the list size, so an
     * out-of-range index marks no row.
     */
    private int selectedIndex;
    private String selectedName;
    private boolean dark;
    /**
     * Set by highlightSelected and cleared only by clearHighlight; setSelectedIndex leaves it
     * unchanged, so an active highlight follows a new index.
     */
    private boolean highlighted = false;

    public IndoorFloorAdapter(Context context, List<String> floors, int selectFloorIndex, String selectFloorName,
                              boolean dark) {
        this.context = context;
        this.floors = floors;
        this.selectedName = selectFloorName;
        this.selectedIndex = selectFloorIndex;
        this.dark = dark;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getItemAt(int position) {
        return floors.get(position);
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public void clearHighlight() {
        highlighted = false;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedName() {
        return this.selectedName;
    }

    public void highlightSelected(int index) {
        selectedIndex = index;
        highlighted = true;
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so inflation and the
        // findViewById lookup happen only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_indoor_item, null);
            holder = new ViewHolder();
            holder.floorName = (TextView) convertView.findViewById(R.id.floor_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.floorName.setText(floors.get(position));
        //选中状态
        if (selectedIndex == position) {
            if (highlighted) {
                holder.floorName.setTextColor(Color.WHITE);
                holder.floorName.setBackgroundColor(Color.BLUE);
                // Returns early so the blue background is not overwritten by the transparent reset
                // below.
                return convertView;
            }
            holder.floorName.setTextColor(dark ? 0xFF317AF7 : 0xFF0A59F7);
        } else {//其它未选中状态
            holder.floorName.setTextColor(dark ? 0xDBFFFFFF : Color.BLACK);
        }
        // Every row that is not highlighted reaches this line, which clears any highlight
        // background left on a recycled view.
        holder.floorName.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }


    public static class ViewHolder {
        public TextView floorName;
    }
}
