/*
 * Shows an about page with the app's version name and two labels, each opening HtmlActivity with a
 * fixed agreement address passed under the "htmlUrl" extra. A hidden counter on the version label
 * shows the stored channel values in a toast after ten taps. The page makes no requests and has no
 * presenter. It reports its visible time to MobclickAgent, starting the page in onResume and
 * ending it in onPause.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.AppUtil;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.base.BasePresenter;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends BaseActivity {
    private TextView mTvVersion;
    private TextView mTvPrivacy;
    private TextView mTvUser;

    /**
     * Counts taps on the version label; it belongs to this activity instance, so leaving and
     * reopening the page starts again from zero.
     */
    private int mVersionTapCount = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        mTvVersion = findViewById(R.id.tv_version);
        mTvPrivacy = findViewById(R.id.tv_privacy);
        mTvUser = findViewById(R.id.tv_user);
        initToolbar("关于我们");
    }

    @Override
    protected void initData() {
        // The version name is shown with a "V" prefix, so "1.2.0" becomes "V1.2.0".
        String versionName = AppUtil.getVersionName(this);
        mTvVersion.setText("V" + versionName);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Ten taps on the version label show the channel info
        mTvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVersionTapCount++;
                // Equality works because the count is reset right after the toast: taps 10, 20 and
                // 30 each show it, and the taps in between show nothing.
                if (mVersionTapCount == 10) {
                    showToast("chan_id:" + PreferenceUUID.getInstence().getChanId() + ",channel:" + PreferenceUUID.getInstence().getChannel());
                    mVersionTapCount = 0;
                }
            }
        });

        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when isClickAllowed() returns true; otherwise the tap is
                // ignored.
                if (!MyClickUtils.isClickAllowed()) return;
                // Both agreement labels build the same kind of intent and differ only in the
                // address stored under "htmlUrl".
                Intent intent = new Intent(AboutUsActivity.this, HtmlActivity.class);
                intent.putExtra("htmlUrl", "http://app.example/api/agreement/privacy");
                startActivity(intent);
            }
        });


        mTvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) return;
                Intent intent = new Intent(AboutUsActivity.this, HtmlActivity.class);
                intent.putExtra("htmlUrl", "http://app.example/api/agreement/user");
                startActivity(intent);
            }
        });
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * Returns null because this page makes no requests, and nothing in this class uses mPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void startIntent() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause, so each
        // visible period is recorded as one matched pair.
        MobclickAgent.onPageStart("关于我们");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于我们");
        MobclickAgent.onPause(this);
    }
}
