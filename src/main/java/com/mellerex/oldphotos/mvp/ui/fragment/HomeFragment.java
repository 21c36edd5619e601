/*
 * Builds the home tab: a banner carousel, a vertical list and a grid of feature entries, all
 * inside a pull-to-refresh layout. afterCreate seeds both lists with built-in entries, binds their
 * adapters and asks HomePresenter for banners. The presenter answers through updateBanner and
 * updateHomeList, which rebuild the carousel or refill the two lists in place. Taps on list items,
 * grid items and banners are logged to analytics first. Each one then opens RepairInfoActivity,
 * ContactActivity, HtmlActivity or an external viewer, based on an integer type code.
 */
package com.mellerex.oldphotos.mvp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellerex.corecommon.ui.CustomGridView;
import com.mellerex.corecommon.ui.ListViewInScrollView;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.adapter.HomeGridViewAdapter;
import com.mellerex.oldphotos.adapter.HomeListAdapter;
import com.mellerex.oldphotos.adapter.MyBannerImageAdapter;
import com.mellerex.oldphotos.adapter.MyBannerImageHolder;
import com.mellerex.oldphotos.base.BaseFragment;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.BannerEntity;
import com.mellerex.oldphotos.model.entity.HomeListEntity;
import com.mellerex.oldphotos.mvp.contract.HomeContract;
import com.mellerex.oldphotos.mvp.presenter.HomePresenter;
import com.mellerex.oldphotos.mvp.ui.activity.ContactActivity;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;
import com.mellerex.oldphotos.mvp.ui.activity.RepairInfoActivity;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.IHomeView, View.OnClickListener {
    private Banner mBanner;
    private ListViewInScrollView mListview;
    private CustomGridView mGridview;
    /**
     * Backs the vertical list adapter. Each entry's type picks the screen it opens: 1 opens
     * RepairInfoActivity and 2 opens ContactActivity.
     */
    private List<HomeListEntity.EditPhotoBean.ListBean> mList;
    /**
     * Backs the grid adapter. Each entry's type is 3, 5, 8 or 9, and the grid click handler routes
     * on that value.
     */
    private List<HomeListEntity.SpecialBean.ListBeanX> mListBean;
    private HomeListAdapter mHomeListAdapter;
    private HomeGridViewAdapter mHomeGridViewAdapter;
    /**
     * Server banner entries, kept in the same order as the images handed to the carousel. A banner
     * click position therefore indexes straight into this list to find its url and url_type.
     */
    private List<BannerEntity> bannerList;
    private TextView mTvOne;
    private TextView mTvTwo;
    private SmartRefreshLayout mSmartRefresh;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mBanner = view.findViewById(R.id.banner);
        mTvOne = view.findViewById(R.id.tv_one);
        mSmartRefresh = view.findViewById(R.id.smartRefresh);
        mListview = view.findViewById(R.id.listview);
        mTvTwo = view.findViewById(R.id.tv_two);
        mGridview = view.findViewById(R.id.gridview);
        setToolbarVisible(false);
        // Auto-scroll interval of the carousel, in milliseconds, so each slide shows for 5
        // seconds.
        mBanner.setLoopTime(5000);
        // Both pull-down refresh and pull-up load-more are enabled. Load-more has nothing to
        // fetch, so its listener only closes the footer again.
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setEnableNestedScroll(true);
        mSmartRefresh.setEnableOverScrollBounce(true);
        mSmartRefresh.setEnableHeaderTranslationContent(true);
    }

    @Override
    protected void afterCreate() {
        // Runs after initView, so the list and grid views already exist when the adapters are
        // attached below.
        bannerList = new ArrayList<BannerEntity>();
        mList = new ArrayList<>();
        mListBean = new ArrayList<>();
        mList.clear();
        mListBean.clear();
        // Built-in entries are shown until updateHomeList replaces them. Their type codes must
        // match the routing in setListener, or a tap does nothing.
        HomeListEntity.EditPhotoBean.ListBean listBean = new HomeListEntity.EditPhotoBean.ListBean();
        listBean.setHome_img("https://images.example/app_img/repair.png");
        listBean.setType(1);
        HomeListEntity.EditPhotoBean.ListBean listBean1 = new HomeListEntity.EditPhotoBean.ListBean();
        listBean1.setHome_img("https://images.example/app_img/edit.png");
        listBean1.setType(2);
        mList.add(listBean);
        mList.add(listBean1);

        HomeListEntity.SpecialBean.ListBeanX listBeanX = new HomeListEntity.SpecialBean.ListBeanX();
        listBeanX.setHome_img("https://images.example/app_img/colour.png");
        listBeanX.setType(3);
        HomeListEntity.SpecialBean.ListBeanX listBeanX1 = new HomeListEntity.SpecialBean.ListBeanX();
        listBeanX1.setHome_img("https://images.example/app_img/mh.png");
        listBeanX1.setType(8);
        HomeListEntity.SpecialBean.ListBeanX listBeanX2 = new HomeListEntity.SpecialBean.ListBeanX();
        listBeanX2.setHome_img("https://images.example/app_img/dm.png");
        listBeanX2.setType(5);
        HomeListEntity.SpecialBean.ListBeanX listBeanX3 = new HomeListEntity.SpecialBean.ListBeanX();
        listBeanX3.setHome_img("https://images.example/app_img/in_face.png");
        listBeanX3.setType(9);
        mListBean.add(listBeanX);
        mListBean.add(listBeanX1);
        mListBean.add(listBeanX2);
        mListBean.add(listBeanX3);
        // The adapters get the field lists themselves. Later updates clear and refill these same
        // lists and then call notifyDataSetChanged, rather than assigning new lists.
        mHomeListAdapter = new HomeListAdapter(getActivity(),mList);
        mListview.setAdapter(mHomeListAdapter);
        mHomeGridViewAdapter = new HomeGridViewAdapter(getActivity(),mListBean);
        mGridview.setAdapter(mHomeGridViewAdapter);
        mHomeListAdapter.notifyDataSetChanged();
        mHomeGridViewAdapter.notifyDataSetChanged();
        // The banner request runs through the presenter, and its result comes back in
        // updateBanner, which builds the carousel.
        mPresenter.getBanner();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event is sent before the click throttle check, so a tap is logged
                // even when it is rejected.
                if(mList.get(position).getType() == 2){
                    MobclickAgent.onEvent(getActivity(), "home_type_artificial");
                }else if(mList.get(position).getType() == 1){
                    MobclickAgent.onEvent(getActivity(), "home_type_repair");
                }
                // Navigation runs only when MyClickUtils.isClickAllowed() returns true. When it
                // returns false, the tap is still counted but leads nowhere.
                if (MyClickUtils.isClickAllowed()) {
                    // A type outside 1 and 2 is logged nowhere and opens nothing.
                    if(mList.get(position).getType() == 1){
                        Intent intent = new Intent(getActivity(),RepairInfoActivity.class);
                        // RepairInfoActivity gets the type under the "type" extra. The grid and
                        // the banner also use this extra for codes 3, 5 and 8.
                        intent.putExtra("type",mList.get(position).getType());
                        startActivity(intent);
                    }else if(mList.get(position).getType() == 2){
                        Intent intent = new Intent(getActivity(),ContactActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 9 has no analytics event, while 3, 5 and 8 each have their own.
                if(mListBean.get(position).getType() == 5){
                    MobclickAgent.onEvent(getActivity(), "home_type_dongman");
                }else if(mListBean.get(position).getType() == 8){
                    MobclickAgent.onEvent(getActivity(), "home_type_mohu");
                }else if(mListBean.get(position).getType() == 3){
                    MobclickAgent.onEvent(getActivity(), "home_type_color");
                }
                if (MyClickUtils.isClickAllowed()) {
                        // Type 9 only shows a toast. 3, 5 and 8 share one path that passes the
                        // type on. Any other value falls through the switch and does nothing.
                        switch (mListBean.get(position).getType()){
                            case 9:
                                showToast("该功能即将上线");
                                break;
                            case 3:
                            case 5:
                            case 8:
                                Intent intent = new Intent(getActivity(),RepairInfoActivity.class);
                                intent.putExtra("type",mListBean.get(position).getType());
                                startActivity(intent);
                                break;
                        }
                }
            }
        });

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh only reloads banners. The list and grid are not re-requested here, so
                // the notify calls just redraw their current contents.
                mPresenter.getBanner();
                mHomeListAdapter.notifyDataSetChanged();
                mHomeGridViewAdapter.notifyDataSetChanged();
                // The header closes after a 2000 ms delay, unless updateBanner calls
                // finishRefresh() first when the banner response arrives.
                mSmartRefresh.finishRefresh(2000);
                mSmartRefresh.finishLoadMore(2000);
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing is loaded here. The footer simply closes after 2000 ms.
                mSmartRefresh.finishRefresh(2000);
                mSmartRefresh.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, and both calls must use the same page
        // name for the visit to pair up.
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void updateHomeList(ResponseData<HomeListEntity> model) {
        // Three nested checks: a non-null response, code 200 and non-null data. If any one fails,
        // the lists, titles and views stay as they were.
        if(model != null){
            if(model.getCode() == 200){
                if(model.getData() != null){
                    // Both lists are cleared before refilling, so the built-in seed entries from
                    // afterCreate are dropped once the server answers.
                    mList.clear();
                    mListBean.clear();
                    mTvOne.setText(model.getData().getEdit_photo().getTitle());
                    mTvTwo.setText(model.getData().getSpecial().getTitle());
                    mTvOne.setBackgroundResource(R.drawable.icon_text_bg);
                    mTvTwo.setBackgroundResource(R.drawable.icon_text_bg);
                    // An empty server list is not added, so that section stays empty instead of
                    // falling back to the seed entries.
                    if(model.getData().getEdit_photo().getList().size() > 0){
                        mList.addAll(model.getData().getEdit_photo().getList());
                    }
                    if(model.getData().getSpecial().getList().size() > 0){
                        mListBean.addAll(model.getData().getSpecial().getList());
                    }
                    mHomeListAdapter.notifyDataSetChanged();
                    mHomeGridViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void noData() {

    }

    @Override
    public void reStartLogin() {

    }

    @Override
    public void updateBanner(ResponseData<List<BannerEntity>> model) {
        // bannerList is cleared on every response, including failed ones, so a click cannot route
        // through stale entries from an earlier load.
        bannerList.clear();
        // This ends a running pull-to-refresh as soon as any banner response arrives, earlier than
        // the 2000 ms fallback set in onRefresh.
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
        if(model != null){
            if(model.getCode() == 200){
                if(model.getData() != null){
                    // An empty banner list shows one local placeholder drawable. bannerList stays
                    // empty, so clicking the placeholder only logs the event.
                    if(model.getData().size() == 0){
                        List<Integer> data = new ArrayList<>();
                        data.add(R.drawable.icon_banner_bg);
                        mBanner.addBannerLifecycleObserver(this)
                                .setAdapter(new MyBannerImageAdapter<Integer>(data) {
                                    @Override
                                    public void onBindView(MyBannerImageHolder holder, Integer data, int position, int size) {
                                        Glide.with(getActivity()).load(data).into(holder.imageView);
                                    }
                                }).setIndicator(new CircleIndicator(getActivity()));
                        mBanner.start();
                    }else {

                        List<String> data = new ArrayList<>();
                        // Image URLs are copied in server order, so carousel position i matches
                        // bannerList.get(i). For example, position 1 reads the url and url_type of
                        // the second entry.
                        bannerList.addAll(model.getData());
                        for (int i=0 ;i< model.getData().size() ;i++){
                            data.add(model.getData().get(i).getImg());
                        }
                        mBanner.addBannerLifecycleObserver(this)
                                .setAdapter(new MyBannerImageAdapter<String>(data) {
                                    @Override
                                    public void onBindView(MyBannerImageHolder holder, String data, int position, int size) {
                                        Glide.with(getActivity()).load(data).into(holder.imageView);
                                    }
                                }).setIndicator(new CircleIndicator(getActivity()));
                        mBanner.start();
                    }
                }
            }
        }

        //设置图片监听
        mBanner.setOnBannerListener((data, position) -> {
            MobclickAgent.onEvent(getActivity(), "banner_click");
            if (MyClickUtils.isClickAllowed()) {
                if(bannerList.size() == 0){
                    return;
                }
                int url_type = bannerList.get(position).getUrl_type();
                String url = bannerList.get(position).getUrl();
                // url_type 1 opens the url in HtmlActivity, 2 hands it to the system ACTION_VIEW
                // handler, and 3 treats it as an in-app feature code. Any other value does
                // nothing.
                if(url_type == 1){
                    // 网页
                    Intent intent = new Intent(getActivity(),HtmlActivity.class);
                    intent.putExtra("htmlUrl",url);
                    startActivity(intent);
                }else if(url_type == 2){
                    // 站外
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }else if(url_type == 3) {
                    // For url_type 3 the url field holds a decimal feature code, such as "5",
                    // which opens RepairInfoActivity with type 5. Code 2 opens ContactActivity,
                    // and unlisted codes do nothing.
                    int type = Integer.parseInt(url);
                    if(type == 2){
                        Intent intent = new Intent(getActivity(),ContactActivity.class);
                        startActivity(intent);
                    }else if(type == 1 || type == 3|| type == 5 || type == 8){
                        Intent intent = new Intent(getActivity(),RepairInfoActivity.class);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
