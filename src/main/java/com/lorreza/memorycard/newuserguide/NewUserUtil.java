/*
 * Builds and shows the new-user guide overlays through NewbieGuide. The views to highlight are
 * stored in static fields first: addToList collects tagged views without duplicates, and
 * setHighLightView and setOrderView record single views. showGuideView shows two or three pages
 * under the label "guide1". showOrderGuide highlights the order view and then every collected view
 * with its tag drawn on it, under the label "guide2". These static fields keep their values across
 * calls, so they must be filled before the show methods run.
 */
package com.lorreza.memorycard.newuserguide;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

import java.util.ArrayList;

/**
 * 新手工具类
 */

public class NewUserUtil {

    //用于放引导过程中的高亮view
    private static ArrayList<View> viewList;
    //用于放封印光效增加效果的view
    private static View effectView;
    //调整的方式
    private static View orderView;

    /**
     * 添加到放高亮view的列表
     *
     * @param view
     */
    public static void addToList(View view) {
        if (viewList == null)
            viewList = new ArrayList<>();
        // This is a linear search using equals. i ends up equal to the size only when nothing
        // matched. For example, with three stored views and a new one, i reaches 3 and the view is
        // appended.
        int i = 0;
        for (; i < viewList.size(); i++) {
            if (view.equals(viewList.get(i)))
                break;
        }
        if (i == viewList.size())
            //不存在就添加
            viewList.add(view);
    }

    /**
     * Needs at least one earlier addToList call, because viewList stays null until then.
     */
    public static int listSize() {
        return viewList.size();
    }

    public static void setHighLightView(View effect, View order) {
        effectView = effect;
        orderView = order;
    }

    public static void setOrderView(View order) {
        orderView = order;
    }

    /**
     * 新手引导
     *
     * @param activity
     * @param ligntView 高亮view
     */
    public static void showGuideView(Activity activity, View ligntView, View lightView1) {
        // The first two pages are always built. Bottom gravity places the guide text below each
        // highlighted view.
        GuidePage guidePage1 = GuidePage.newInstance()
                .addHighLight(ligntView, new MyRelativeGuide(R.layout.guide_intro, Gravity.BOTTOM,
                        activity.getString(R.string.guide_one)));
        GuidePage guidePage2 = GuidePage.newInstance()
                .addHighLight(lightView1, new MyRelativeGuide(R.layout.guide_intro, Gravity.BOTTOM,
                        activity.getString(R.string.guide_two)));
        //显示
        if (effectView != null) {
            // A third page is added only when an effect view was recorded through
            // setHighLightView.
            GuidePage guidePage3 = GuidePage.newInstance()
                    .addHighLight(effectView, new MyRelativeGuide(R.layout.guide_intro, Gravity.BOTTOM,
                            activity.getString(R.string.guide_three)));
            // Both branches use the same label, so the guide is shown under one label whether it
            // has two or three pages.
            NewbieGuide.with(activity).setLabel("guide1")
                    .addGuidePage(guidePage1).addGuidePage(guidePage2)
                    .addGuidePage(guidePage3)
                    .show();
        } else
            NewbieGuide.with(activity).setLabel("guide1")
                    .addGuidePage(guidePage1).addGuidePage(guidePage2)
                    .show();
    }

    /**
     * 展示调整顺序的引导
     *
     * @param activity
     */
    public static void showOrderGuide(Activity activity) {
        //点击的监听
        Controller controller = null;
        // The listener is created while the controller variable is still null. The real Controller
        // only exists once show returns, and setController then hands it over.
        MyClickListener clickListener = new MyClickListener(controller);
        GuidePage bottomPage = null, orderPage = null;
        TextPaint paint = new TextPaint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(PGUtil.sp2px(20));
        paint.setDither(true);
        //列表中的view都高亮，并在其上绘制标签文字
        if (!PGUtil.isListNull(viewList)) {
            // Only the first view's options carry the guide text, placed above it. The views after
            // it get just their tag label and the shared click listener, and all of them are put
            // on one page.
            HighlightOptions options = new HighlightOptions();
            options.relativeGuide = new MyRelativeGuide(R.layout.guide_intro,
                    Gravity.TOP, activity.getString(R.string.order_toast));
            // Each view's tag supplies the text drawn on its highlight, so every listed view needs
            // a non-null tag.
            options.onHighlightDrewListener = new MyOnHighLightDrewListener(
                    viewList.get(0).getTag().toString());
            options.onClickListener = clickListener;
            bottomPage = GuidePage.newInstance().addHighLightWithOptions(viewList.get(0), options);
            for (int i = 1; i < viewList.size(); i++) {
                HighlightOptions options1 = new HighlightOptions();
                options1.onHighlightDrewListener = new MyOnHighLightDrewListener(
                        viewList.get(i).getTag().toString());
                options1.onClickListener = clickListener;
                bottomPage.addHighLightWithOptions(viewList.get(i), options1);
            }
        }
        //上面
        if (orderView != null) {
            // The order view gets an oval highlight with its guide text below it.
            orderPage = GuidePage.newInstance().addHighLight(orderView, HighLight.Shape.OVAL,
                    new MyRelativeGuide(R.layout.guide_intro, Gravity.BOTTOM,
                            activity.getString(R.string.guide_four)));
        }
        //显示
        Builder builder = NewbieGuide.with(activity).setLabel("guide2");
        // The order page, when present, is added before the page of listed views, so it is shown
        // first. If neither page exists, the builder gets no pages at all.
        if (orderPage != null)
            builder.addGuidePage(orderPage);
        if (bottomPage != null)
            builder.addGuidePage(bottomPage);
        Controller controller1 = builder.show();
        // From here on, clicks on the highlighted views reach the Controller returned by show.
        clickListener.setController(controller1);
    }


}
