/*
 * Shows an original photo and its repaired version side by side in a comparison view, with a grid
 * of four fixed recommendations for starting another kind of repair. initData reads the Intent
 * extras and fills the grid. It then starts a background thread that downloads both bitmaps and
 * posts a message to messageHandler. The handler builds the comparison view on the main thread and
 * installs a touch listener that decides when the enclosing ScrollView may take a drag. Saving
 * runs through the presenter: the save button calls getCheckSave, updateCheckSave starts the
 * storage-permission check, and the repaired bitmap is written either at once or from
 * onRequestPermissionsResult after the user grants access.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.ui.CustomGridView;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.adapter.ResultListAdapter;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.customview.NewOldImageView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.ResultContract;
import com.mellerex.oldphotos.mvp.presenter.ResultPresenter;
import com.mellerex.oldphotos.utils.ImageUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResultActivity extends BaseActivity<ResultPresenter> implements ResultContract.IResultView {

    /**
     * Container that receives the comparison view once both bitmaps have been downloaded.
     */
    private LinearLayout mLlimg;
    private NewOldImageView newOldImageView;
    private TextView mTvSave;
    /**
     * Both paths come from Intent extras and are opened as URLs by getBitmap, so each must be a
     * full URL.
     */
    private String old_path;
    private String repair_path;
    /**
     * Written by the loader thread and read later on the main thread by messageHandler and
     * savePhoto; either may be null if its download failed.
     */
    private Bitmap mBitmap_repair, mBitmap_old;
    private CustomGridView mGridview;
    /**
     * Backs the grid; item clicks look up the entry by the clicked position.
     */
    private List<RecommendEntity.ListBean> mList;
    private ResultListAdapter mResultListAdapter;
    /**
     * Repair type from the Intent, 0 if absent; here it only selects a crash-report scene tag, and
     * the grid click listener declares a local type that shadows it.
     */
    private int type;
    private ScrollView mScrollView;
    private TextView mTvArtificial;
    private View mView1;
    private ImageView mIvImg;
    /**
     * Passed to the presenter's save check.
     */
    private String log_id;
    private ImageView mIvReturn;

    @Override
    protected int getLayout() {
        return R.layout.activity_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mLlimg = findViewById(R.id.ll_img);
        mTvSave = findViewById(R.id.tv_save);
        mTvArtificial = findViewById(R.id.tv_artificial);
        mGridview = findViewById(R.id.gridview);
        mScrollView = findViewById(R.id.scrollView);
        mIvReturn = findViewById(R.id.iv_return);
        mIvImg = findViewById(R.id.iv_img);
        mView1 = findViewById(R.id.view1);
        setToolBarVisible(false);
        // This preference decides whether the overlay and hint image show; tapping the image
        // clears it, so later visits start with both hidden.
        if (PreferenceUUID.getInstence().getFirstRecommend()) {
            mView1.setVisibility(View.VISIBLE);
            mIvImg.setVisibility(View.VISIBLE);
        } else {
            mView1.setVisibility(View.GONE);
            mIvImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);
        old_path = getIntent().getStringExtra("old_path");
        repair_path = getIntent().getStringExtra("repair_path");
        log_id = getIntent().getStringExtra("log_id");
        mList.clear();
        // Four hard-coded entries whose types match the routing in onItemClick: 3, 5 and 8 open
        // RepairInfoActivity, and 9 only shows a toast.
        RecommendEntity.ListBean listBean = new RecommendEntity.ListBean();
        listBean.setHome_img("https://cdn.example/app_img/colour.png");
        listBean.setType(3);

        RecommendEntity.ListBean listBean1 = new RecommendEntity.ListBean();
        listBean1.setHome_img("https://cdn.example/app_img/mh.png");
        listBean1.setType(8);

        RecommendEntity.ListBean listBean2 = new RecommendEntity.ListBean();
        listBean2.setHome_img("https://cdn.example/app_img/dm.png");
        listBean2.setType(5);

        RecommendEntity.ListBean listBean3 = new RecommendEntity.ListBean();
        listBean3.setHome_img("https://cdn.example/app_img/in_face.png");
        listBean3.setType(9);

        mList.add(listBean);
        mList.add(listBean1);
        mList.add(listBean2);
        mList.add(listBean3);

        mResultListAdapter = new ResultListAdapter(this, mList);
        mGridview.setAdapter(mResultListAdapter);
        mResultListAdapter.notifyDataSetChanged();
        // getBitmap does blocking network I/O, which Android forbids on the main thread, so both
        // downloads run on a separate thread.
        new Thread(loadBitmapsRunnable).start();
        // Only types 1, 3, 5 and 8 set a scene tag; any other value, including the default 0, sets
        // none.
        if (type == 1) {
            CrashReport.setUserSceneTag(this, 204193);
        } else if (type == 3) {
            CrashReport.setUserSceneTag(this, 204194);
        } else if (type == 5) {
            CrashReport.setUserSceneTag(this, 204195);
        } else if (type == 8) {
            CrashReport.setUserSceneTag(this, 204196);
        }
    }

    private Runnable loadBitmapsRunnable = new Runnable() {
        @Override
        public void run() {
            // The two downloads run one after the other; a failure yields null, but the message is
            // still sent and the handler uses whatever came back.
            mBitmap_old = getBitmap(old_path);
            mBitmap_repair = getBitmap(repair_path);
            // The empty message only signals the handler to switch to the main thread; its
            // contents are never read.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    @Override
    protected void setListener() {
        super.setListener();
        mIvReturn.setOnClickListener(v -> finish());
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead only when MyClickUtils.isClickAllowed() returns true.
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                // Nothing is written here; the presenter answers through updateCheckSave, which
                // then starts the permission check and the save.
                mPresenter.getCheckSave(log_id);

            }
        });
        mTvArtificial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                // This activity stays on the back stack beneath the contact screen.
                Intent contactIntent = new Intent(ResultActivity.this, ContactActivity.class);
                startActivity(contactIntent);
            }
        });
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                // Reads the clicked entry's type; this local variable shadows the field of the
                // same name.
                int type = mList.get(position).getType();
                if (type == 3 || type == 5 || type == 8) {
                    // The entry's type is forwarded as the "type" extra, and finish() removes this
                    // result screen from the back stack.
                    Intent repairInfoIntent = new Intent(ResultActivity.this, RepairInfoActivity.class);
                    repairInfoIntent.putExtra("type", mList.get(position).getType());
                    startActivity(repairInfoIntent);
                    finish();
                } else if (type == 9) {
                    showToast("该功能即将上线");
                }
            }
        });

        mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the dismissal, so initView hides the overlay on later creations as
                // well.
                PreferenceUUID.getInstence().setNotFirstRecommend();
                mView1.setVisibility(View.GONE);
                mIvImg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, where adding views is allowed.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d("aaaaaaaaaaaaaaaaa", "a");

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // The comparison view fills the container, with the original as its first image and
            // the repaired one as its second.
            newOldImageView = new NewOldImageView(ResultActivity.this);
            newOldImageView.setLayoutParams(params);
            newOldImageView.setFirst(mBitmap_old);
            newOldImageView.setSecond(mBitmap_repair);
            mLlimg.addView(newOldImageView);

            newOldImageView.setOnTouchListener(new View.OnTouchListener() {
                // Kept across the events of a gesture because the listener instance lives as long
                // as the view.
                private int mLastX, mLastY;
                private float mOffsetY, mOffsetX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // Reset on each press so the thresholds measure only the current
                            // gesture.
                            mOffsetX = 0;
                            mOffsetY = 0;
                            mLastX = (int) event.getX();
                            mLastY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:

                            int curX = (int) event.getX();
                            int curY = (int) event.getY();
                            // Absolute steps are added up, so back-and-forth movement still
                            // counts: x moving 100 to 102 to 100 with y fixed gives mOffsetX 4 and
                            // mOffsetY 0, and the ScrollView is kept out.
                            mOffsetX += Math.abs(curX - mLastX);
                            mOffsetY += Math.abs(curY - mLastY);
                            mLastY = curY;
                            mLastX = curX;
                            // Mostly horizontal drags are kept from the ScrollView
                            if (mOffsetX < 3 && mOffsetY < 3) {
                                // Under 3 px of total movement on both axes, the ScrollView may
                                // still intercept.
                                mScrollView.requestDisallowInterceptTouchEvent(false);
                            } else {
                                // A tie, such as 4 and 4, goes to the ScrollView.
                                if (mOffsetY < mOffsetX) {
                                    mScrollView.requestDisallowInterceptTouchEvent(true);
                                } else {
                                    mScrollView.requestDisallowInterceptTouchEvent(false);
                                }
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            // Releases the hold so the next gesture starts with the ScrollView
                            // free to intercept.
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Returning false lets the view's own touch handling still receive every
                    // event; this listener only steers the parent.
                    return false;
                }
            });
        }
    };

    private void savePhoto() {
        // An app-named subfolder of DCIM on the external storage root, created if it does not
        // exist.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "老照片修复馆");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Names have one-second resolution, in the form IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = appDir.getAbsolutePath() + File.separator + "IMG_" + sdf.format(new Date()) + ".jpg";
        File file = new File(fileName);

        // The media-scanner broadcast and the toast happen only when the write succeeds; a failed
        // write shows nothing.
        if (ImageUtil.saveBitmap(mBitmap_repair, fileName)) {
            Uri uri = Uri.fromFile(file);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            showToast("图片已保存至相册");
        }
    }

    /**
     * Read and write are checked separately, and only the permissions still missing are requested.
     */
    private void checkAndRequestStorage() {
        List<String> needPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With both permissions already granted the save runs at once; otherwise the answer
        // arrives in onRequestPermissionsResult under code 1006.
        if (needPermissions.size() == 0) {
            savePhoto();
        } else {
            String[] p = new String[needPermissions.size()];
            needPermissions.toArray(p);

            requestPermissions(p, 1006);
        }
    }

    /**
     * Any single denial fails the check, and so does an empty array from an interrupted request.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // For example, {GRANTED, DENIED} returns false at the second element.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in checkAndRequestStorage, code 1006, is handled here.
        if (requestCode == 1006) {
            if (hasAllPermissionsGranted(grantResults)) {
                // Resumes the save that checkAndRequestStorage deferred.
                savePhoto();
            } else {
                showToast("请开启必要权限");
            }
        }
    }

    @Override
    protected ResultPresenter createPresenter() {
        return new ResultPresenter(this);
    }

    @Override
    public void startIntent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for analytics to pair
        // the two calls.
        MobclickAgent.onPageStart("修复结果");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修复结果");
        MobclickAgent.onPause(this);
    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> data) {

    }

    @Override
    public void updateConfig(ResponseData<ConfigEntity> data) {

    }

    @Override
    public void updateCheckSave(ResponseData data) {
        if (data != null) {
            checkAndRequestStorage();
        }
    }

    @Override
    public void updateUpload(ResponseData<UploadEntity> data) {

    }

    @Override
    public void updateRepairInfo(ResponseData<RepairInfoEntity> data) {

    }

    @Override
    public void updateRecommend(ResponseData<RecommendEntity> data) {

    }

    @Override
    public void requestCheckError() {

    }

    /**
     * 加载URL获取本地可显图片
     */
    public Bitmap getBitmap(String url) {
        // Stays null, and is returned as null, when any step throws or the data does not decode.
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // The cast assumes an http or https URL; any other scheme throws ClassCastException,
            // which is caught below.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // getContentLength connects implicitly, so the connect() call after it has no further
            // effect.
            int lenghtOfFile = httpConn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // Content length is -1 when the server does not send it
            BufferedInputStream bis = lenghtOfFile > 0
                    ? new BufferedInputStream(is, lenghtOfFile)
                    : new BufferedInputStream(is);
            // decodeStream returns null when the bytes are not an image format it can decode.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
}
