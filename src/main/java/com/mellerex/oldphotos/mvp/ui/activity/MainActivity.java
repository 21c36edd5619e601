/*
 * Hosts two tab pages in a ViewPager, Home at index 0 and Mine at index 1, with two TextViews as
 * tab buttons whose selected state follows the pager. Tab clicks move the pager, and the pager's
 * page-change listener calls selectTab, so the highlight stays in step whichever side starts the
 * change. After creation, afterCreate either starts the network start-up at once, when consent is
 * already stored, or first shows a consent dialog that cannot be cancelled. The presenter's
 * answers return through the MainContract callbacks: a newer version opens an update dialog, a
 * config flag opens the guide, and a device-info answer re-announces the Mine page as visible when
 * that tab is current.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.BuildConfig;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.dialog.PrivacyPolicyDialog;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.InfoEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.entity.VersionEntity;
import com.mellerex.oldphotos.mvp.contract.MainContract;
import com.mellerex.oldphotos.mvp.presenter.MainPresenter;
import com.mellerex.oldphotos.mvp.ui.fragment.HomeFragment;
import com.mellerex.oldphotos.mvp.ui.fragment.MineFragment;

/**
 * The launcher: the Home and Mine tabs. On first start it asks for privacy consent; once given, it
 * registers the device and reads the remote config and the latest version.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.IMainView {
    private ViewPager mVpMain;
    private TextView mTvTabHome;
    private TextView mTvTabMine;
    /**
     * Both pages are created once with the activity and handed out by index, and this order fixes
     * the indexes 0 and 1 used by the click listeners, selectTab and updateAndroidInfo. After a
     * re-creation, FragmentPagerAdapter reuses the fragments the FragmentManager restored instead
     * of calling getItem, so these instances may not be the ones on screen.
     */
    private final Fragment[] fragments = {new HomeFragment(), new MineFragment()};

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initView() {
        mVpMain = findViewById(R.id.vp_main);
        mTvTabHome = findViewById(R.id.tv_tab_home);
        mTvTabMine = findViewById(R.id.tv_tab_mine);
        setToolBarVisible(false);
    }

    @Override
    protected void initData() {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter report page visibility through
        // setUserVisibleHint, the same call updateAndroidInfo makes on the Mine page.
        mVpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // onPageSelected fires only on a change, so the first page's highlight has to be set by
        // hand.
        selectTab(0);
    }

    @Override
    protected void setListener() {
        mTvTabHome.setOnClickListener(v -> mVpMain.setCurrentItem(0));
        mTvTabMine.setOnClickListener(v -> mVpMain.setCurrentItem(1));
        mVpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Positions 0 and 1 select exactly one tab, and any other position would clear both.
     */
    private void selectTab(int position) {
        mTvTabHome.setSelected(position == 0);
        mTvTabMine.setSelected(position == 1);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Consent decides the path: with it stored, start-up runs directly; without it, no request
        // is sent until the user confirms the dialog.
        if (PreferenceUUID.getInstence().getAgreePrivacy()) {
            if (savedInstanceState == null) { // a re-creation does not start up again
                startUp();
            }
            return;
        }
        // Confirm stores consent before starting up, so later launches take the direct path;
        // refuse closes the activity without any request.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, new PrivacyPolicyDialog.DialogOnListener() {
            @Override
            public void onClickConfirm() {
                PreferenceUUID.getInstence().setAgreePrivacy();
                startUp();
            }

            @Override
            public void onClickRefuse() {
                finish();
            }
        });
        // Back or an outside touch cannot dismiss the dialog, so the user has to choose one of its
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends three independent presenter requests, and nothing here orders their answers, so each
     * update callback below has to stand on its own.
     */
    private void startUp() {
        mPresenter.getIp(); // then androidInfo
        mPresenter.getconfig();
        mPresenter.getversion();
    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> data) {
    }

    @Override
    public void updateVersion(ResponseData<VersionEntity> data) {
        VersionEntity version = data.getData();
        // Only a remote version_code strictly above this build's prompts. For example, remote 12
        // against build 12 returns silently, while 13 shows the dialog. A missing data object also
        // returns.
        if (version == null || version.getVersion_code() <= BuildConfig.VERSION_CODE) {
            return;
        }
        // The positive button hands the version url to whichever activity handles ACTION_VIEW, and
        // the negative button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本 V" + version.getVersion_name())
                .setMessage(version.getContent())
                .setPositiveButton("立即更新", (d, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()))))
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** The registered id and the user's coins are shown on the Mine tab when it is open. */
    @Override
    public void updateAndroidInfo(ResponseData<InfoEntity> data) {
        if (mVpMain.getCurrentItem() == 1) { // the pager's own tab, restored after a re-creation
            // Searches the FragmentManager's live fragments rather than the array, then re-sends
            // the visible hint so the restored Mine page reacts as it does when it is shown.
            for (Fragment shown : getSupportFragmentManager().getFragments()) {
                if (shown instanceof MineFragment) {
                    shown.setUserVisibleHint(true);
                }
            }
        }
    }

    @Override
    public void updateConfig(ResponseData<ConfigEntity> data) {
        // The guide opens only when data is present and is_guide is exactly 1, so a null body or
        // any other value keeps the user here.
        if (data.getData() != null && data.getData().getIs_guide() == 1) {
            startActivity(new Intent(this, GuideActivity.class));
        }
    }

    @Override
    public void updateAndroidInfoError(String data) {
        // A failed registration only toasts, and nothing retries the request from this class.
        showToast("设备注册失败，请检查网络");
    }
}
