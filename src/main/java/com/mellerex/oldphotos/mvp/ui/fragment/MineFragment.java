/*
 * Shows the "mine" tab: login state, user ID, a coin count, VIP status and links to records, help,
 * feedback and settings. Each time the tab is resumed or becomes visible, it reads the stored
 * login data from PreferenceUUID. If a token is stored, it also asks MinePresenter for user info.
 * updateUserInfo writes the VIP fields and the labels, and the open-VIP button reads those fields
 * to decide whether to open PayInfoActivity.
 */
package com.mellerex.oldphotos.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.corecommon.utils.StringUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseFragment;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.MineContract;
import com.mellerex.oldphotos.mvp.presenter.MinePresenter;
import com.mellerex.oldphotos.mvp.ui.activity.FeedbackActivity;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;
import com.mellerex.oldphotos.mvp.ui.activity.RecordActivity;
import com.mellerex.oldphotos.mvp.ui.activity.SettingActivity;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.IMineView {

    private ImageView mIvHeadpic;
    private TextView mTvUsername;
    private TextView mTvCoins;
    private TextView mTvId;
    private TextView mTvOpen;
    private TextView mTvText2;
    private LinearLayout mLlRecord;
    private LinearLayout mLlProblem;
    private LinearLayout mLlFeedback;
    private LinearLayout mLlSet;
    /**
     * Both start at 0, so until the first user info response the user counts as non-VIP and the
     * open-VIP button opens the pay screen.
     */
    private int is_vip = 0;
    private int vip_type = 0;

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mIvHeadpic = view.findViewById( R.id.iv_headpic );
        mTvUsername = view.findViewById( R.id.tv_username );
        mTvCoins = view.findViewById( R.id.tv_coins );
        mTvId = view.findViewById( R.id.tv_id );
        mTvOpen = view.findViewById(R.id.tv_open);
        mTvText2 = view.findViewById(R.id.tv_text2);
        mLlRecord = view.findViewById(R.id.ll_record);
        mLlProblem = view.findViewById(R.id.ll_problem);
        mLlFeedback = view.findViewById(R.id.ll_feedback);
        mLlSet = view.findViewById(R.id.ll_set);
        setToolbarVisible(false);//初始化头部
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyClickUtils.isClickAllowed()) {
                    // The name label acts as a login button only while logged out. Once logged in,
                    // a tap does nothing.
                    if (!PreferenceUUID.getInstence().isUserLogin()){
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }
                }
            }
        });

        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyClickUtils.isClickAllowed()) {
                    // When is_vip is 1 and vip_type is 2, the tap does nothing. updateUserInfo
                    // also hides the button in that same state.
                    if(is_vip == 1 && vip_type == 2){
                        return;
                    }
                    Intent intent = new Intent(getActivity(),PayInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        mLlRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyClickUtils.isClickAllowed()) {
                    startActivity(new Intent(getActivity(),RecordActivity.class));
                }
            }
        });

        mLlProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(getActivity(),HtmlActivity.class);
                    intent.putExtra("htmlUrl","http://photos.example/api/index/vest");
                    startActivity(intent);
                }
            }
        });

        mLlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyClickUtils.isClickAllowed()) {
                    startActivity(new Intent(getActivity(),FeedbackActivity.class));
                }
            }
        });

        mLlSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyClickUtils.isClickAllowed()) {
                    startActivity(new Intent(getActivity(),SettingActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is requested only when a non-empty token is stored. Without one, the labels
        // below come from local preferences alone.
        if(mPresenter != null && !StringUtils.isEmpty(PreferenceUUID.getInstence().getToken())) {
            mPresenter.getUserInfo();
        }
        mTvId.setText("ID:" + PreferenceUUID.getInstence().getUserId());
        // Login state alone sets the avatar and name label. VIP details are filled in later by
        // updateUserInfo.
        if (PreferenceUUID.getInstence().isUserLogin()) {
            mIvHeadpic.setImageResource(R.drawable.icon_mine_headpic1);
            mTvUsername.setText(PreferenceUUID.getInstence().getUserPhone());
        } else {
            mIvHeadpic.setImageResource(R.drawable.icon_mine_headpic);
            mTvUsername.setText("点击账号登录");
        }
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("我的页面");

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initView, while mTvId is still null, hence the null check on the ID
        // label. The presenter is also checked for null before the request.
        if (isVisibleToUser) {
            if(mPresenter != null && !StringUtils.isEmpty(PreferenceUUID.getInstence().getToken())) {
                mPresenter.getUserInfo();
            }
            if (mTvId != null) mTvId.setText("ID:" + PreferenceUUID.getInstence().getUserId());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("我的页面");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void noData() {
    }

    @Override
    public void reStartLogin() {

    }

    @Override
    public void requestError() {

    }

    @Override
    public void updateExchangevip(ResponseData model) {
        mPresenter.getUserInfo(); // shows the granted VIP at once
    }

    @Override
    public void updateFeedback(ResponseData model) {

    }

    @Override
    public void updateArtificial(ResponseData model) {

    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> model) {
        if(model != null){
            // model.getData() is used directly here, without the null check that HomeFragment
            // applies before reading data.
            is_vip = model.getData().getIs_vip();
            vip_type = model.getData().getVip_type();
            String end_time = model.getData().getEnd_time();
            int use_number = model.getData().getUse_number();
            // The displayed coin count is use_number plus 5. For example, use_number 3 shows
            // 剩余金币:8.
            int totalNum = use_number + 5;
            mTvCoins.setText("剩余金币:" + totalNum);
            // For a VIP user, the stored end_time replaces the promotional text.
            if(is_vip == 1){
                mTvUsername.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_vip,0);
                mTvText2.setText(end_time);
                // vip_type 2 hides the button, and 1 shows it with renewal text. Any other
                // vip_type leaves the button as it was set before.
                if(vip_type == 2){
                    mTvOpen.setVisibility(View.GONE);
                }else if(vip_type == 1){
                    mTvOpen.setVisibility(View.VISIBLE);
                    mTvOpen.setText("立即续费");
                }
            }else {
                mTvUsername.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                mTvText2.setText("开通VIP会员，享受更多权益");
                mTvOpen.setVisibility(View.VISIBLE);
                mTvOpen.setText("立即开通");

            }
        }
    }
}
