/*
 * Fills layout_home_gridview cells with the home_img picture of each
 * HomeListEntity.SpecialBean.ListBeanX, loaded by Glide into iv_img.
 */
package com.mellerex.oldphotos.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mellerex.corecommon.base.adapter.CustomBaseAdapter;
import com.mellerex.corecommon.base.adapter.ViewHolder;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.model.entity.HomeListEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeGridViewAdapter extends CustomBaseAdapter<HomeListEntity.SpecialBean.ListBeanX> {
    private Context context;

    public HomeGridViewAdapter(Context context,List<HomeListEntity.SpecialBean.ListBeanX> data) {
        super(context, R.layout.layout_home_gridview, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, HomeListEntity.SpecialBean.ListBeanX item, int position) {
        if(item !=null){
            // Glide loads the URL asynchronously, with its request lifecycle tied to the context
            // given at construction; null items get no load call.
            Glide.with(context).load(item.getHome_img()).into(((ImageView)holder.getView(R.id.iv_img)));
        }

    }
}
