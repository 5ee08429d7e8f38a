/*
 * Backs a grid of owned effects, keeping only PackageInfo entries with a count above zero and
 * padding the grid with blank cells up to 20. getView shows the icon and count for real cells and
 * hides them for padding cells. Tapping a filled cell creates a MyListener for that item's
 * position. The listener asks ResUtil.getTitleIntroByPos for a pair of ints and shows an
 * EffectIntroPopWindow anchored on the tapped view.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.dialog.EffectIntroPopWindow;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.ResUtil;

import java.util.ArrayList;

public class PackageEffectAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<PackageInfo> arrayList=new ArrayList<>();
    public PackageEffectAdapter(Context context, ArrayList<PackageInfo> list){
        this.context=context;
        inflater=LayoutInflater.from(context);
        setList(list);
    }
    /**
     * Rebuilds arrayList from list, dropping entries whose getNum() is zero or less. When
     * PGUtil.isListNull returns true, arrayList is left as it was, so the earlier items keep
     * showing.
     */
    public void setList(ArrayList<PackageInfo> list) {
        if(!PGUtil.isListNull(list)){
            arrayList.clear();
            for(int i=0;i<list.size();i++){
                if(list.get(i).getNum()>0){
                    arrayList.add(list.get(i));
                }
            }
        }
    }
    @Override
    public int getCount() {
        // This pads the grid so it never has fewer than 20 cells. With 5 items it returns 20,
        // giving 15 blank cells, and with 25 items it returns 25.
        return arrayList.size()>20? arrayList.size():20;
    }

    @Override
    public Object getItem(int i) {
        // Padding positions return their own index as an Integer instead of a PackageInfo, so
        // callers must check the type.
        return i<arrayList.size()? arrayList.get(i):Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated view and then reused through the tag.
        if(view==null){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.package_effect_item_layout,null);
            viewHolder.package_effect_icon=(ImageView)view.findViewById(R.id.package_effect_icon);
            viewHolder.package_effect_num=(TextView)view.findViewById(R.id.package_effect_num);
            viewHolder.package_effect_root=(RelativeLayout)view.findViewById(R.id.package_effect_root);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        if(i<arrayList.size()&&arrayList.get(i).getNum()>0){
            viewHolder.package_effect_icon.setVisibility(View.VISIBLE);
            viewHolder.package_effect_num.setVisibility(View.VISIBLE);
            viewHolder.package_effect_icon.setImageResource(ResUtil.getResIdByPos(arrayList.get(i).getPosition()));
            viewHolder.package_effect_num.setText(arrayList.get(i).getNum()+"");
            viewHolder.package_effect_root.setOnClickListener(new MyListener(arrayList.get(i).getPosition()));
        }else{
            // A recycled view may still carry an earlier item's icon and listener, so blank cells
            // hide the contents and clear the click listener.
            viewHolder.package_effect_icon.setVisibility(View.INVISIBLE);
            viewHolder.package_effect_num.setVisibility(View.INVISIBLE);
            viewHolder.package_effect_root.setOnClickListener(null);
        }
        return view;
    }
    class ViewHolder{
        RelativeLayout package_effect_root;
        ImageView package_effect_icon;
        TextView package_effect_num;
    }

    class MyListener implements View.OnClickListener
    {
        int resPos;
        public MyListener(int pos) {
            resPos=pos;
        }

        @Override
        public void onClick(View v) {
            int[] res= ResUtil.getTitleIntroByPos(resPos);
            // The first two ints from ResUtil are passed straight to the popup, so the lookup must
            // return at least two elements.
            EffectIntroPopWindow popWindow=new EffectIntroPopWindow(context,res[0],res[1]);
            popWindow.show(v);
        }
    }
}
