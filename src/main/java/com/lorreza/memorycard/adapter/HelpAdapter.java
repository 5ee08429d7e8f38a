/*
 * Builds each help row in code as a horizontal LinearLayout: a square icon on the left, and a text
 * on the right that takes the rest of the width. Each row binds rows[i][0] as the image and
 * rows[i][1] as the text. A ViewHolder kept in the view's tag lets an existing row be reused, so
 * only a new row is built, but every row is bound.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.memorycard.util.PGUtil;

/**
 * 帮助列表：每行左边图标，右边说明文字。rows[i] is {drawable id, string id}.
 */
public class HelpAdapter extends BaseAdapter {
    private Context context;
    private int[][] rows;
    private int iconSize;

    public HelpAdapter(Context context, int[][] rows) {
        this.context = context;
        this.rows = rows;
        // Converted once to pixels here, so every row's icon gets the same 40dp square.
        iconSize = PGUtil.dp2px(40);
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int i) {
        return rows[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = PGUtil.dp2px(5);
            root.setPadding(padding, padding, padding, padding);
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.text = new TextView(context);
            // A width of 0 with weight 1 makes the text fill whatever is left after the icon and
            // its 10dp margin. Long text then wraps instead of pushing out of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = PGUtil.dp2px(10);
            root.addView(holder.text, lp);
            view = root;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.icon.setImageResource(rows[i][0]);
        // setText with an int treats the value as a string resource id, not as a number to print.
        holder.text.setText(rows[i][1]);
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView text;
    }
}
