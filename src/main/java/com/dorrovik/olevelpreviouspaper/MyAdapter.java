/*
 * Feeds a list of title strings to a ListView, one row per string, by inflating the custom_lv
 * layout and putting the string into its tv_lv text view. The constructor keeps the caller's list
 * itself, so getCount and getView read it as it stands when the list asks.
 */
package com.dorrovik.olevelpreviouspaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class MyAdapter extends BaseAdapter {
    Context mContext;
    int imgs[];
    int pos;
    ArrayList<String> txtArray;
    public MyAdapter(Context context, ArrayList<String> titleArray) {
        mContext = context;
        txtArray = titleArray;
    }

    @Override
    public int getCount() {
        return txtArray.size();
    }

    @Override
    public Object getItem(int i) {
        return txtArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers use the row position, not the id, to find the item.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.custom_lv, viewGroup, false);
        TextView txt = (TextView) v.findViewById(R.id.tv_lv);
        txt.setText(txtArray.get(i));

        return v;
    }
}
