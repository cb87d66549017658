// Stand-in for the maker's action-sheet adapter: one text row per menu bean, the selected one marked.
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.List;

public class ActionSheetAdapter extends BaseAdapter {
    private final List<PanelMenuBean> list;
    private final Context context;

    public ActionSheetAdapter(List<PanelMenuBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PanelMenuBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(getItem(position).getStringId());
        row.setSelected(getItem(position).isSelect());
        return row;
    }
}
