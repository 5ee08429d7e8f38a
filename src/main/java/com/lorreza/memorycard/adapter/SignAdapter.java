/*
 * Renders an eight-cell sign-in board. Cells 0 to 6 show daily prizes from signList, and cell 7
 * shows the secret prize set from secretList. Both lists are chosen by the stored
 * "sign_random_key" index into DataUtil. Progress comes from SignFileUtil: its array length is
 * read as the number of claims recorded, and isNeedSign(time) says whether a claim is due.
 * MyClickListener decides whether a tap may claim. getPrize then stores the prizes, records the
 * claim, shows GetSignDialog, plays a sound, rebinds every cell and sends the NineLuckPan
 * broadcast.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.dialog.GetSignDialog;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.DataUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.ResUtil;
import com.lorreza.memorycard.util.SignFileUtil;
import com.lorreza.memorycard.view.NineLuckPan;

import java.util.ArrayList;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.MyHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<PackageInfo> signList=new ArrayList<>();
    private ArrayList<PackageInfo> secretList=new ArrayList<>();
    /**
     * The time is supplied by the caller, and both isNeedSign and the recorded claim use it.
     */
    private long time;
    private SoundsMgr mgr;
    public SignAdapter(Context mContext, long currentTime, SoundsMgr m) {
        this.context=mContext;
        this.time=currentTime;
        this.mgr=m;
        inflater=LayoutInflater.from(mContext);
        initData();
    }
    /**
     * Replaces the empty initial lists. The stored index must be valid for both DataUtil lists.
     */
    private void initData(){
        int pos=CardApp.mSettings.getInt("sign_random_key",0);
        signList=DataUtil.get().getPList().get(pos);
        secretList=DataUtil.get().getSList().get(pos);
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.sign_item_layout,null,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The cell height is the screen width minus 70dp, minus another 60dp, divided by three. At
        // a density where dp2px(70)=210 and dp2px(60)=180, a 1080px width gives (870-180)/3 =
        // 230px.
        int dialogSize=CardApp.getmSWidth()- PGUtil.dp2px(70);
        int bgSize=(dialogSize-PGUtil.dp2px(60))/3;
        holder.sign_item_bg.getLayoutParams().height=bgSize;
        holder.sign_item_bg.setOnClickListener(new MyClickListener(position));
        // Holders are reused, so the background and secret grid are reset before this cell's state
        // is applied.
        holder.sign_item_bg.setBackgroundResource(R.drawable.sign_item_bg);
        holder.sign_secret_prize.setVisibility(View.GONE);
        // Positions past the end of signList show the secret placeholder and the "sign_seven_str"
        // text.
        if(position<signList.size()){
            holder.sign_secret_iv.setVisibility(View.INVISIBLE);
            holder.sign_prize.setVisibility(View.VISIBLE);
            holder.sign_prize.setImageResource(ResUtil.getResIdByPos(signList.get(position).getPosition()));
            holder.sign_prize_text.setText(ResUtil.getString(ResUtil.getStringResIdByPos(signList.get(position).getPosition()))+"x"+signList.get(position).getNum());
        }else{
            holder.sign_secret_iv.setVisibility(View.VISIBLE);
            holder.sign_prize.setVisibility(View.INVISIBLE);
            holder.sign_prize_text.setText(R.string.sign_seven_str);
        }
        // A day cell counts as claimed when its position is below the recorded length, and then it
        // shows sign_get. Otherwise it shows the drawable "sign_day" plus position+1, so position
        // 2 loads "sign_day3". When nothing is recorded, cell 0 is highlighted. Otherwise the cell
        // at index length is highlighted while isNeedSign(time) is true.
        if(position<7){
            if(SignFileUtil.get().isArrayNull()||position>=SignFileUtil.get().getArrayLength()){
                holder.sign_mark.setImageResource(ResUtil.getResIdByName("sign_day"+(position+1),"drawable"));
                 if(SignFileUtil.get().isArrayNull()){
                    if(position==0){
                        holder.sign_item_bg.setBackgroundResource(R.drawable.sign_item_bg_focus);
                    }
                }else if(position==SignFileUtil.get().getArrayLength()&& SignFileUtil.get().isNeedSign(time)){
                    holder.sign_item_bg.setBackgroundResource(R.drawable.sign_item_bg_focus);
                }
           }else{
                holder.sign_mark.setImageResource(R.drawable.sign_get);
            }
        }else{
            holder.sign_mark.setImageResource(R.drawable.transparent);
            // The secret cell is highlighted at six claims with one due, or at seven claims. At
            // eight claims it shows the secret prizes in a grid with one column per item, plus
            // their text.
            if(!SignFileUtil.get().isArrayNull()) {
                if ((SignFileUtil.get().getArrayLength()==6&& SignFileUtil.get().isNeedSign(time))
                        || SignFileUtil.get().getArrayLength() == 7) {
                    holder.sign_item_bg.setBackgroundResource(R.drawable.sign_item_bg_focus);
                }else if (SignFileUtil.get().getArrayLength() == 8) {
                    holder.sign_mark.setImageResource(R.drawable.sign_get);
                    holder.sign_secret_prize.setVisibility(View.VISIBLE);
                    holder.sign_secret_iv.setVisibility(View.INVISIBLE);
                    holder.sign_secret_prize.setNumColumns(secretList.size());
                    holder.sign_secret_prize.setAdapter(new SecretAdapter(context, secretList));
                    holder.sign_prize_text.setText(getSecretPrizeText());
                }
            }
        }
    }
    /**
     * Joins "namexcount" for each secret item with five spaces between them, for example "AxaaaaX2
     * Bx3" style output such as "Namex2     Otherx3".
     */
    private String getSecretPrizeText(){
        StringBuffer str=new StringBuffer();
        for(int i=0;i<secretList.size();i++){
            str.append(ResUtil.getString(ResUtil.getStringResIdByPos(secretList.get(i).getPosition())));
            str.append("x");
            str.append(secretList.get(i).getNum());
            if(i<secretList.size()-1){
                str.append("     ");
            }
        }
        return str.toString();
    }
    /**
     * Storage is updated before notifyDataSetChanged, so the rebind reads the new claim count. The
     * dialog is placed a quarter of the cell's width right of its left edge and half its height
     * above its top.
     */
    private void getPrize(View v,ArrayList<PackageInfo> prizeList){
        PackageFileUtil.get().addData(prizeList);
        SignFileUtil.get().addData(time);
        int[] location=new int[2];
        v.getLocationOnScreen(location);
        GetSignDialog dialog=new GetSignDialog(context, prizeList,location[0]+v.getWidth()/4,location[1]-v.getHeight()/2);
        dialog.show();
        if(mgr!=null){
            mgr.play(R.raw.prize_success,0);
        }
        notifyDataSetChanged();
        NineLuckPan.sendBroad();
    }
    @Override
    public int getItemCount() {
        // This fixes eight cells, so signList must hold seven daily prizes for taps on cells 0 to
        // 6 to succeed.
        return 8;
    }
    class MyHolder extends RecyclerView.ViewHolder{
        private RelativeLayout sign_item_bg;
        private ImageView sign_mark;
        private ImageView sign_secret_iv;
        private GridView sign_secret_prize;
        private ImageView sign_prize;
        private TextView sign_prize_text;

        public MyHolder(View itemView) {
            super(itemView);
            sign_item_bg=(RelativeLayout)itemView.findViewById(R.id.sign_item_bg);
            sign_mark=(ImageView)itemView.findViewById(R.id.sign_mark);
            sign_secret_iv=(ImageView)itemView.findViewById(R.id.sign_secret_iv);
            sign_secret_prize=(GridView)itemView.findViewById(R.id.sign_secret_prize);
            sign_prize=(ImageView)itemView.findViewById(R.id.sign_prize);
            sign_prize_text=(TextView)itemView.findViewById(R.id.sign_prize_text);
        }
    }
    class MyClickListener implements View.OnClickListener{
        int position;
        MyClickListener(int pos){
            position=pos;
        }
        @Override
        public void onClick(View v) {
            // A cell below the recorded count was already claimed, so the tap only shows the
            // "sign_haveget" toast.
            if(!SignFileUtil.get().isArrayNull()&&position<SignFileUtil.get().getArrayLength()){
                Toast.makeText(context,R.string.sign_haveget,Toast.LENGTH_SHORT).show();
            }else{
                // signList holds the seven daily prizes; the secret cell is handled below.
                if(position<7&&SignFileUtil.get().isNeedSign(time)&&position==SignFileUtil.get().getArrayLength()){
                    ArrayList<PackageInfo> tempList=new ArrayList<>();
                    tempList.add(signList.get(position));
                    getPrize(v, tempList);
                }else if(position!=7||SignFileUtil.get().getArrayLength()!=7){
                    Toast.makeText(context,R.string.sign_time,Toast.LENGTH_SHORT).show();
                }
                // Tapping cell 7 when seven claims are recorded grants the whole secretList, with
                // no "not yet" toast.
                if(position==7&&SignFileUtil.get().getArrayLength()==7){
                    getPrize(v, secretList);
                }
            }
        }
    }
}
