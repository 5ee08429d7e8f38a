/*
 * Shop page: the constructor picks one shop's item list by index and creates a sound manager, then
 * initView shows the items in a RecyclerView whose adapter receives that manager. The manager is
 * closed and dropped when the dialog is dismissed.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.ShopAdapter;
import com.lorreza.memorycard.bean.ShopBean;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.DataUtil;
import com.lorreza.memorycard.util.PGUtil;

import java.util.ArrayList;

public class ShopDialog extends BaseDialog {

    private ArrayList<ShopBean> mList;
    SoundsMgr mgr;

    public ShopDialog(@NonNull Context context, int shopPos) {
        super(context);
        // shopPos must be a valid index into the shop list.
        mList = DataUtil.get().getShopList().get(shopPos);
        // Shared with the adapter; released and set to null in closeMgr on dismiss.
        mgr = new SoundsMgr(context, 5);
        initView();

    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.shop_layout, null);
        setContent(view);
        LinearLayout layout = view.findViewById(R.id.shop_content_bg);
        // Fixed content height of 470 dp, whatever the item count.
        layout.getLayoutParams().height = PGUtil.dp2px(470);
        RecyclerView recyclerView = view.findViewById(R.id.shop_content);
        recyclerView.setAdapter(new ShopAdapter(getContext(), mgr, mList));

        // Six-span grid: the first three items take 2 spans each and share one row, every later
        // item takes 3 spans, so two fit per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return position < 3 ? 2 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeMgr();
            }
        });
    }

    private void closeMgr() {
        if (mgr != null) {
            mgr.close();
            mgr = null;
        }
    }


}
