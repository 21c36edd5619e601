/*
 * Binds RecordListEntity.ListBean records into layout_record_list rows laid out as a timeline:
 * every row but the last shows its ll_view line, and a show flag swaps iv_spot for the iv_del
 * button. Taps on iv_del are passed, with the row position, to the listener set by
 * setOnDelClickListener.
 */
package com.mellerex.oldphotos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellerex.corecommon.base.adapter.CustomBaseAdapter;
import com.mellerex.corecommon.base.adapter.ViewHolder;
import com.mellerex.corecommon.utils.FrescoUtil;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.model.entity.RecordListEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends CustomBaseAdapter<RecordListEntity.ListBean> {

    /**
     * Replaced in the constructor by the list object handed to the superclass; the last-row check
     * reads its size.
     */
    private List<RecordListEntity.ListBean> mList = new ArrayList<>();//数据集合

    private OnDelClickListener mOnDelClickListener;//删除点击监听事件

    private Context context;

   public RecordListAdapter(Context context,List<RecordListEntity.ListBean> data) {
       super(context, R.layout.layout_record_list, data);
        this.context = context;
        this.mList=data;
    }



    @Override
    protected void convert(ViewHolder holder, RecordListEntity.ListBean item, int position) {
        if(item !=null){
            if (mList.size() > 0) {
                // With three records, position 2 hides ll_view with INVISIBLE while positions 0
                // and 1 show it; INVISIBLE keeps the row's height unchanged.
                if (position == mList.size() - 1) {
                    //最后一条竖线不显示
                    holder.getView(R.id.ll_view).setVisibility(View.INVISIBLE);
                } else {
                    //显示
                    holder.getView(R.id.ll_view).setVisibility(View.VISIBLE);
                }
            }


                // show 1 removes the spot with GONE and reveals iv_del; any other value reverses
                // this.
                if (item.getShow() == 1) {
                    holder.getView(R.id.iv_spot).setVisibility(View.GONE);
                    holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_spot).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_del).setVisibility(View.GONE);
                }
                if(item.getCheck()==1){
                    holder.getView(R.id.iv_del).setSelected(true);
                }else if(item.getCheck()==0){
                    holder.getView(R.id.iv_del).setSelected(false);
                }

            ((TextView)holder.getView(R.id.tv_time)).setText(item.getCreate_time());

            FrescoUtil.setHttpPic(item.getRepair_img(),holder.getView(R.id.iv_img));

            // A fresh listener is set on every bind and captures that bind's position, so a
            // recycled view reports its current row; with no listener set the tap is ignored.
            holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDelClickListener == null) return;

                    mOnDelClickListener.onItemDel(position);
                }
            });
        }
    }

    /**
     * 设置删除点击监听事件
     *
     * @param l 删除点击监听
     */
    public void setOnDelClickListener(OnDelClickListener l) {
        this.mOnDelClickListener = l;
    }

    public interface OnDelClickListener {
        void onItemDel(int position);
    }

}
