/*
 * Fills a RecyclerView of shop rows from a list of ShopBean. Each row shows the cost as a number
 * view and a grid of the package contents. Tapping the row opens a BuyEffectDialog for that entry,
 * which receives the shared SoundsMgr. The row count is fixed at seven, so shopList must hold at
 * least seven entries or shopList.get(position) throws.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.ShopBean;
import com.lorreza.memorycard.dialog.BuyEffectDialog;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.ImageUtil;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.MyHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ShopBean> shopList;
    SoundsMgr mgr;
    public ShopAdapter(Context mContext, SoundsMgr m, ArrayList<ShopBean> list) {
        this.context=mContext;
        this.mgr=m;
        this.shopList=list;
        inflater=LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.shop_item_layout,null,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // A rebound holder still holds the price it showed before.
        holder.shop_diamond_price.removeAllViews();
        holder.shop_diamond_price.addView(ImageUtil.getNumView(context,shopList.get(position).getCost(),12,"level"));
        // The first three rows lay their package grid out in one column, and later rows use two
        // columns.
        if(position<3) {
            holder.shop_effects.setNumColumns(1);
        }else{
            holder.shop_effects.setNumColumns(2);
        }
        // The inner grid is made non-clickable, unpressed and disabled so that it does not react
        // to taps itself.
        holder.shop_effects.setClickable(false);
        holder.shop_effects.setPressed(false);
        holder.shop_effects.setEnabled(false);
        // Each bind creates a fresh ShopEffectGridAdapter from that entry's package list.
        holder.shop_effects.setAdapter(new ShopEffectGridAdapter(context, shopList.get(position).getPackageInfos()));
        holder.shop_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, which is sound only because the
                // list and row count never change.
                BuyEffectDialog dialog=new BuyEffectDialog(context,mgr,shopList.get(position));
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count does not depend on shopList.size(), so the list must hold at least seven
        // entries.
        return 7;
    }
    class MyHolder extends RecyclerView.ViewHolder{
        private RelativeLayout shop_root;
        private LinearLayout shop_diamond_price;
        private GridView shop_effects;
        public MyHolder(View itemView) {
            super(itemView);
            shop_root=(RelativeLayout) itemView.findViewById(R.id.shop_root);
            shop_diamond_price=(LinearLayout) itemView.findViewById(R.id.shop_diamond_price);
            shop_effects=(GridView) itemView.findViewById(R.id.shop_effects);
        }
    }
}
