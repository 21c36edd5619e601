/*
 * Shows the user's history records in a paged list with pull-to-refresh, and lets the user select
 * records and delete them together. The presenter fetches pages of 10 and reports back through
 * updateRecordList, which replaces the list for the first page and appends later pages. It also
 * switches between the list and an empty-state image. The top-right button toggles an edit mode in
 * which every row shows a check toggle. Leaving edit mode sends the checked ids to the presenter,
 * and updateDelRecordList then reloads from the first page. Tapping a row opens ResultActivity for
 * that record.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.corecommon.utils.StringUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.adapter.RecordListAdapter;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.constants.Constants;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.RecordListEntity;
import com.mellerex.oldphotos.mvp.contract.RecordContract;
import com.mellerex.oldphotos.mvp.presenter.RecordPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 历史记录
 */
public class RecordActivity extends BaseActivity<RecordPresenter> implements RecordContract.IRecordView{
    /**
     * Page of the most recent request. It is reset to PAGE_INDEX on refresh and after deletion so
     * that the next response replaces the list instead of appending to it.
     */
    private int currentPage = Constants.PAGE_INDEX;
    private ImageView mIvReturn;
    private TextView mTvDel;
    private SmartRefreshLayout mSmartRefresh;
    private ListView mListview;
    private ImageView mIvNodata;
    /**
     * Backing list shared with the adapter. The code only clears, refills and edits it in place;
     * it is never reassigned.
     */
    private List<RecordListEntity.ListBean> mList;
    private RecordListAdapter mRecordListAdapter;
    /**
     * Page count from the last response; load-more stops once currentPage reaches it.
     */
    private int pagetotal;
    /**
     * Edit-mode flag: 0 for normal browsing, 1 while rows show their check toggles. Each click
     * checks it together with the button label.
     */
    private int show = 0;
    /**
     * Reused for each delete request and emptied before ids are collected.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_record;
    }

    @Override
    public void startIntent() {

    }

    @Override
    protected void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mTvDel = findViewById(R.id.tv_del);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mListview = findViewById(R.id.listview);
        mIvNodata = findViewById(R.id.iv_nodata);
        setToolBarVisible(false);
        setImmerseLayout(findViewById(R.id.rl_title));
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mRecordListAdapter = new RecordListAdapter(this,mList);
        mListview.setAdapter(mRecordListAdapter);
        // Loads the first page immediately; the reply arrives in updateRecordList.
        mPresenter.getRecordList(currentPage,10);
        mSmartRefresh.setEnableRefresh(true);//启用刷新
        mSmartRefresh.setEnableLoadMore(true);//启用加载
        mSmartRefresh.setEnableNestedScroll(true);//启用嵌套滚动
        mSmartRefresh.setEnableOverScrollBounce(true);//启用越界回弹
        mSmartRefresh.setEnableHeaderTranslationContent(true);//下拉Header的时候推动内容偏移
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode requires both the flag and the label to agree. Every check is
                // reset to 0, so selections from an earlier session do not carry over.
                if(show==0&&mTvDel.getText().toString().trim().equals("删除")){
                    show = 1;
                    mTvDel.setText("完成");
                    for (int i = 0; i <mList.size() ; i++) {
                        mList.get(i).setShow(1);
                        mList.get(i).setCheck(0);
                    }
                    mRecordListAdapter.notifyDataSetChanged();
                }else if(show==1&&mTvDel.getText().toString().trim().equals("完成")){
                    show = 0;
                    mTvDel.setText("删除");
                    for (int i = 0; i <mList.size() ; i++) {
                        mList.get(i).setShow(0);
                    }
                    mRecordListAdapter.notifyDataSetChanged();
                    stringBuffer.setLength(0);
                    // Builds a comma-separated list with a trailing comma; records 12 and 15
                    // checked give "12,15,".
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getCheck() == 1) {
                            stringBuffer.append(mList.get(i).getId() + ",");
                        }
                    }
                    String ids =String.valueOf(stringBuffer);
                    // If nothing was checked, the buffer is empty and no delete request is sent.
                    if (StringUtils.isEmpty(ids)) {
                        return;
                    }
                    mPresenter.delRecordList(ids);
                }
            }
        });
        mRecordListAdapter.setOnDelClickListener(new RecordListAdapter.OnDelClickListener() {
            @Override
            public void onItemDel(int position) {
                // Flips the check flag of the tapped row between 0 and 1 and redraws the list so
                // the toggle shows the new state.
                if(mList.get(position).getCheck()==1){
                    mList.get(position).setCheck(0);
                }else {
                    mList.get(position).setCheck(1);
                }
                mRecordListAdapter.notifyDataSetChanged();
            }
        });
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = Constants.PAGE_INDEX;
                mPresenter.getRecordList(currentPage,10);
                // The 2000 ms delays close the indicators even if no reply arrives.
                // updateRecordList closes them sooner when a reply does come.
                mSmartRefresh.finishRefresh(2000);
                mSmartRefresh.finishLoadMore(2000);
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops paging once the current page equals the last reported page count. For
                // example, with pagetotal 3 and currentPage 3, this only closes the indicators.
                if(currentPage==pagetotal){
                    mSmartRefresh.finishRefresh();
                    mSmartRefresh.finishLoadMore();
                    return;
                }
                currentPage = currentPage + 1;
                mPresenter.getRecordList(currentPage,10);
                mSmartRefresh.finishRefresh(2000);
                mSmartRefresh.finishLoadMore(2000);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps, so a double tap does not open ResultActivity twice.
                if(!MyClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent = new Intent(RecordActivity.this,ResultActivity.class);
                intent.putExtra("type", mList.get(position).getType());
                intent.putExtra("old_path",mList.get(position).getOld_img());
                intent.putExtra("repair_path",mList.get(position).getRepair_img());
                intent.putExtra("log_id",mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    public void updateRecordList(ResponseData<RecordListEntity> recordListEntityResponseData) {
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
        // Whether to replace or append depends on currentPage when the reply arrives, so a refresh
        // reply clears rows loaded by earlier pages.
        if(currentPage==Constants.PAGE_INDEX){
            mList.clear();
        }
        if(recordListEntityResponseData != null && recordListEntityResponseData.getData() != null){
             // Updated on every reply that carries data, so the load-more limit follows the latest
             // count.
             pagetotal = recordListEntityResponseData.getData().getMap().getPagetotal();
            // An empty page hides the list only when nothing is loaded yet, so an empty later page
            // keeps earlier rows visible.
            if(recordListEntityResponseData.getData().getList().size()>0){
                mSmartRefresh.setVisibility(View.VISIBLE);
                mIvNodata.setVisibility(View.GONE);
                mList.addAll(recordListEntityResponseData.getData().getList());

            }else if (mList.isEmpty()) {
                mSmartRefresh.setVisibility(View.GONE);
                mIvNodata.setVisibility(View.VISIBLE);
            }
        }else if (mList.isEmpty()) {
            mSmartRefresh.setVisibility(View.GONE);
            mIvNodata.setVisibility(View.VISIBLE);
        }
        mRecordListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDelRecordList(ResponseData responseData) {
        // Any non-null reply shows its message and reloads the first page, so the list is rebuilt
        // without the removed records.
        if(responseData != null){
            showToast(responseData.getMsg());
            currentPage = Constants.PAGE_INDEX;
            mPresenter.getRecordList(currentPage,10);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is ended in onPause, so each visit is recorded as one start/end pair.
        MobclickAgent.onPageStart("历史记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("历史记录");
        MobclickAgent.onPause(this);
    }

}
