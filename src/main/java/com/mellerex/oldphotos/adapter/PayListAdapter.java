/*
 * Binds OrderMoneyEntity.ListBean items into layout_pay_list rows via convert: check sets the
 * selected state of the row and tv_tip, is_heat shows or hides iv_hot, and name, money, price and
 * con fill TextViews.
 */
package com.mellerex.oldphotos.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.mellerex.corecommon.base.adapter.CustomBaseAdapter;
import com.mellerex.corecommon.base.adapter.ViewHolder;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;

import java.util.List;

public class PayListAdapter extends CustomBaseAdapter<OrderMoneyEntity.ListBean> {
    private Context context;

    public PayListAdapter(Context context, List<OrderMoneyEntity.ListBean> data) {
        super(context, R.layout.layout_pay_list, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, OrderMoneyEntity.ListBean item, int position) {
        if (item != null) {
            // Only 1 and 0 change the selected state; any other check value leaves it as the view
            // last had it.
            if (item.getCheck()==1) {
                holder.getView(R.id.ll_pay).setSelected(true);
                holder.getView(R.id.tv_tip).setSelected(true);

            } else if (item.getCheck()==0) {
                holder.getView(R.id.ll_pay).setSelected(false);
                holder.getView(R.id.tv_tip).setSelected(false);

            }
            if(item.getIs_heat()==1){
                holder.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
            }else if(item.getIs_heat()==0){
                holder.getView(R.id.iv_hot).setVisibility(View.INVISIBLE);
            }
            ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());

            ((TextView) holder.getView(R.id.tv_money)).setText(item.getMoney());
            ((TextView) holder.getView(R.id.tv_yuanjia)).setText(item.getPrice());
            ((TextView) holder.getView(R.id.tv_yuanjia)).getPaint().setFlags(
                    ((TextView) holder.getView(R.id.tv_yuanjia)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) holder.getView(R.id.tv_tip)).setText(item.getCon());
        }
    }

}
