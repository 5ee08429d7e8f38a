/*
 * Shows the player's items as a list that skips the first entry of effectList, so adapter position
 * i is list index i + 1. Tapping an item with none left shows a toast and opens the shop, then
 * reloads the list when the shop closes. The item at position 0 acts at once through addStep,
 * while every other item toggles a single selection that is passed to the board through setEffect,
 * with -1 meaning none.
 */
package com.lorreza.memorycard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.dialog.ShopDialog;
import com.lorreza.memorycard.effectanim.EffectView;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.ResUtil;
import com.lorreza.memorycard.constants.CardConstants;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {
    Context context;
    EffectCallback callback;
    ArrayList<PackageInfo> effectList;
    LayoutInflater inflater;
    EffectView effectView;
    public EffectAdapter(Context c, EffectCallback callback, ArrayList<PackageInfo> effectList) {
        context = c;
        this.callback = callback;
        inflater = LayoutInflater.from(c);
        this.effectList = effectList;
        // No sound manager is passed, so this effect view is only used for the add-step animation.
        effectView = new EffectView((Activity) context,null);
        // Starts with no item selected, so a selection left in the list from before does not carry
        // over.
        clearFocus();
    }

    @Override
    public int getCount() {
        // One less than the list, because index 0 of effectList is never shown.
        return effectList.size() - 1;
    }

    @Override
    public Object getItem(int i) {
        return effectList.get(i + 1);
    }

    @Override
    public long getItemId(int i) {
        return i + 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view   = inflater.inflate(R.layout.effect_item_layout, null);
            holder.effect_item_root = (LinearLayout) view.findViewById(R.id.effect_item_root);
            holder.effect_item      = (ImageView)    view.findViewById(R.id.effect_item);
            holder.effect_item_num  = (TextView)     view.findViewById(R.id.effect_item_num);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final PackageInfo info = effectList.get(i + 1);
        // A new listener is set on every bind so it carries this position and item, even when the
        // view is recycled.
        holder.effect_item_root.setOnClickListener(new MyListener(i, info));

        if (info.isSelect()) {
            holder.effect_item_root.setBackgroundResource(R.drawable.effect_item_bg_focus);
        }else {
            holder.effect_item_root.setBackgroundResource(R.drawable.effect_item_bg);
        }
        holder.effect_item.setImageResource(ResUtil.getResIdByPos(info.getPosition()));
        holder.effect_item_num.setText(info.getNum() + "");
        if (info.getNum() > 0) {
            holder.effect_item_num.setTextColor(ResUtil.getColor(R.color.color_ff3e62));
        }else {
            holder.effect_item_num.setTextColor(ResUtil.getColor(R.color.color_c7e7ff));
        }
        return view;
    }

    class MyListener implements View.OnClickListener {
        int pos;
        PackageInfo info;
        MyListener(int pos, PackageInfo info) {
            this.pos = pos;
            this.info = info;
        }
        @Override
        public void onClick(View v) {
            if (info.getNum() <= 0) {
                showShopDialog(info);
            }else {
                // Position 0 (list index 1) is used as soon as it is tapped and is never marked
                // selected; it clears any other selection, passes -1 to setEffect and calls
                // addStep with 0.
                if (pos == 0) {
                    clearFocus();
                    callback.setEffect(-1);
                    callback.addStep(pos);
                    effectView.animAddStep(v);
                }else {
                    // Tapping the selected item again deselects it. Tapping another item deselects
                    // all items first, so at most one is selected.
                    if (info.isSelect()) {
                        info.setSelect(false);
                        callback.setEffect(-1);
                    }else {
                        clearFocus();
                        info.setSelect(true);
                        callback.setEffect(pos);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    class ViewHolder{
        LinearLayout effect_item_root;
        ImageView    effect_item;
        TextView     effect_item_num;
    }

    private void showShopDialog(PackageInfo info) {
        // Shop type 0 is used for the step, bomb and hammer items, and type 1 for all others.
        int stype = 1;
        if (info.getPosition() == CardConstants.POS_STEP || info.getPosition() == CardConstants.POS_BOMB || info.getPosition() == CardConstants.POS_HAMMER) {
            stype = 0;
        }
        Toast.makeText(context, R.string.effect_haveno, Toast.LENGTH_SHORT).show();
        ShopDialog shopDialog = new ShopDialog(context, stype);
        shopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reloads the counts after the shop closes so items just bought show up.
                effectList = PackageFileUtil.get().refreshList();
                notifyDataSetChanged();
            }
        });
        shopDialog.show();
    }

    public void clearFocus() {
        // Starts at list index 2, which is adapter position 1; index 1, the add-step item, is
        // never selected, so it is skipped.
        for (int j = 2; j < effectList.size(); j++) {
            effectList.get(j).setSelect(false);
        }
    }

    public interface EffectCallback{
        void setEffect(int effect);
        void addStep(int num);
    }
}
