/*
 * Fills layout_home_listview rows with the home_img picture of each
 * HomeListEntity.EditPhotoBean.ListBean, loaded by Glide into iv_img.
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

public class HomeListAdapter extends CustomBaseAdapter<HomeListEntity.EditPhotoBean.ListBean> {
    private Context context;

    public HomeListAdapter(Context context,List<HomeListEntity.EditPhotoBean.ListBean> data) {
        super(context, R.layout.layout_home_listview, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, HomeListEntity.EditPhotoBean.ListBean item, int position) {
            if(item !=null){
                // The load runs asynchronously through Glide bound to the constructor's context;
                // null items are skipped and get no load request.
                Glide.with(context).load(item.getHome_img()).into(((ImageView)holder.getView(R.id.iv_img)));
            }

    }
}
