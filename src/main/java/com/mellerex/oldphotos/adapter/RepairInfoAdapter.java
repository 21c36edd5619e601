/*
 * Binds RepairInfoEntity.ExampleImgBean items into layout_repair_list cells: Glide loads
 * original_img through GlideRoundTransformUtil into iv_img, and the item's check flag sets
 * ll_img's selected state.
 */
package com.mellerex.oldphotos.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mellerex.corecommon.base.adapter.CustomBaseAdapter;
import com.mellerex.corecommon.base.adapter.ViewHolder;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.utils.loader.GlideRoundTransformUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class RepairInfoAdapter extends CustomBaseAdapter<RepairInfoEntity.ExampleImgBean> {
    private Context context;

    public RepairInfoAdapter(Context context,List<RepairInfoEntity.ExampleImgBean> data) {
        super(context, R.layout.layout_repair_list, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, RepairInfoEntity.ExampleImgBean item, int position) {
        if(item !=null){
            //将ImageView设置成圆角图片
            Glide.with(context).load(item.getOriginal_img()).transform(
                    new GlideRoundTransformUtil(context,15)).into
                    (((ImageView) holder.getView(R.id.iv_img)));

            // check 1 selects ll_img and 0 clears it; any other value leaves the prior state.
            if(item.getCheck()==1){
                holder.getView(R.id.ll_img).setSelected(true);
            }else if(item.getCheck()==0){
                holder.getView(R.id.ll_img).setSelected(false);
            }

        }

    }
}
