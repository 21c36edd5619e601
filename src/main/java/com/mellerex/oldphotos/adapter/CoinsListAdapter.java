/*
 * Binds OrderMoneyEntity.ListDataBean items into layout_coins_list rows through
 * CustomBaseAdapter's convert callback, which receives a holder, the item and its position. The
 * item's check and is_heat flags drive view state, and four text fields are copied into TextViews.
 */
package com.mellerex.oldphotos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellerex.corecommon.base.adapter.CustomBaseAdapter;
import com.mellerex.corecommon.base.adapter.ViewHolder;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;

import java.util.List;

public class CoinsListAdapter extends CustomBaseAdapter<OrderMoneyEntity.ListDataBean> {
    private Context context;

    public CoinsListAdapter(Context context, List<OrderMoneyEntity.ListDataBean> data) {
        super(context, R.layout.layout_coins_list, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, OrderMoneyEntity.ListDataBean item, int position) {
        if (item != null) {
            // check 1 marks all six views selected and 0 clears them, so their selected-state
            // drawables switch together; any other value leaves each view's selected state as it
            // was.
            if (item.getCheck()==1) {
                holder.getView(R.id.ll_pay).setSelected(true);
                holder.getView(R.id.tv_name).setSelected(true);
                holder.getView(R.id.tv_present).setSelected(true);
                holder.getView(R.id.tv_fh).setSelected(true);
                holder.getView(R.id.tv_money).setSelected(true);
                holder.getView(R.id.tv_tip).setSelected(true);

            } else if (item.getCheck()==0) {
                holder.getView(R.id.ll_pay).setSelected(false);
                holder.getView(R.id.tv_name).setSelected(false);
                holder.getView(R.id.tv_present).setSelected(false);
                holder.getView(R.id.tv_fh).setSelected(false);
                holder.getView(R.id.tv_money).setSelected(false);
                holder.getView(R.id.tv_tip).setSelected(false);

            }

            // is_heat 1 shows iv_hot; 0 uses INVISIBLE rather than GONE, so the icon's space stays
            // in the layout and the row does not shift.
            if(item.getIs_heat()==1){
                holder.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
            }else if(item.getIs_heat()==0){
                holder.getView(R.id.iv_hot).setVisibility(View.INVISIBLE);
            }


            ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
            ((TextView) holder.getView(R.id.tv_present)).setText(item.getPrice());
            ((TextView) holder.getView(R.id.tv_money)).setText(item.getMoney());
            ((TextView) holder.getView(R.id.tv_tip)).setText(item.getCon());
        }
    }

}
