/*
 * Shows the player's inventory: the package file is read first, then a grid adapter is built from
 * the content list that read produced, so initData must run before initView in both constructors.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.PackageEffectAdapter;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;

public class PackageDialog extends BaseDialog {

    /**
     * 背包显示
     *
     * @param context
     */
    public PackageDialog(@NonNull Context context) {
        super(context);
        initData();
        initView();
    }

    public PackageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData();
        initView();
    }

    private void initData() {
        PackageFileUtil.get().readPackageFile();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.package_layout, null);
        setContent(view);
        LinearLayout layout = view.findViewById(R.id.package_content_bg);
        // Fixed 370 dp content height, whatever the number of items in the grid.
        layout.getLayoutParams().height = PGUtil.dp2px(370);
        ImageView package_top = view.findViewById(R.id.package_top);
        package_top.getLayoutParams().width = CardApp.getmSWidth() / 2;
        // Keeps the banner at a 433:144 width-to-height ratio at half the screen width; for a 1080
        // px screen, 1080/2 = 540 and 540*144/433 = 179 after integer division.
        package_top.getLayoutParams().height = CardApp.getmSWidth() / 2 * 144 / 433;
        // Raised above its siblings so the banner draws over the content background.
        package_top.bringToFront();
        GridView gridView = view.findViewById(R.id.package_content);
        gridView.setAdapter(new PackageEffectAdapter(getContext(), PackageFileUtil.get().getContentList()));
    }
}
