/*
 * Shows before-and-after samples for one of four photo jobs chosen by the "type" intent extra (1,
 * 3, 5 or 8). It lets the user pick a photo from the album or take one with the camera, then opens
 * ConfirmRepairActivity with that photo's path and two counts from the server. initView binds the
 * layout views. initData then reads the type, asks the presenter for repair info, adds the
 * comparison view, builds the picker dialog and loads the samples. Picking a source sets mtype,
 * checks runtime permissions and launches the chooser or the camera; onActivityResult resolves the
 * path and forwards it. The shared fields mtype, picPath, old_path, use_number and number carry
 * state between these callbacks.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mellerex.corecommon.utils.FrescoUtil;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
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
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 老照片的修复详情
 */
public class RepairInfoActivity extends BaseActivity<ResultPresenter> implements ResultContract.IResultView{

    /**
     * 老照片修复    1
     * 老照片上色    3
     * 老照片动画    5
     * 老照片模糊    8
     */
    private int type;
    private SimpleDraweeView mIvOne;
    private SimpleDraweeView mIvTwo;
    private SimpleDraweeView mIvThree;
    private ImageView mImgOne;
    private ImageView mImgTwo;
    private ImageView mImgThree;
    private ImageView mIvTip;
    /**
     * Created in code by initData rather than found in the layout, so it is null before initData
     * runs. initTypeInfo, onNewIntent and the thumbnail clicks all need it to exist.
     */
    private NewOldImageView newOldImageView;
    private LinearLayout mLlimg;
    private TextView mTvRepair;
    private BottomSheetDialog dialog;
    /**
     * The sample pair now shown in the comparison view, old image first and processed image
     * second. Each thumbnail click replaces both with newly decoded bitmaps.
     */
    private Bitmap mBitmap_old;
    private Bitmap mBitmap_repair;
    /**
     * Picture source chosen in the dialog: 1 means album and 2 means camera. openAlbumOrCamera
     * reads it after the permission step, possibly in a later callback.
     */
    private int mtype = 1;
    /**
     * File the camera writes to. It is set just before the camera intent starts and read back when
     * result 1001 arrives.
     */
    private String picPath;
    private String sdPath;
    /**
     * Path forwarded to ConfirmRepairActivity. It keeps its last value between picks.
     */
    private String old_path;
    /**
     * Holds the server's use_number plus 5, set in updateRepairInfo. It stays 0 until a response
     * with data arrives.
     */
    private int use_number;
    private int number;
    private ScrollView mScrollView;

    @Override
    protected int getLayout() {
        return R.layout.activity_repair_photos;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Every view used later is bound here. initData adds the comparison view into mLlimg, so
        // this must run before initData.
        mLlimg = findViewById(R.id.ll_img);
        mIvOne = findViewById(R.id.iv_one);
        mIvTwo = findViewById(R.id.iv_two);
        mIvThree = findViewById(R.id.iv_three);
        mImgOne = findViewById(R.id.img_one);
        mImgTwo = findViewById(R.id.img_two);
        mImgThree = findViewById(R.id.img_three);
        mTvRepair = findViewById(R.id.tv_repair);
        mIvTip = findViewById(R.id.iv_tip);
        mScrollView = findViewById(R.id.scrollView);

        initToolbar("老照片修复");
    }

    /**
     * Called when the activity is reused with a new intent. setIntent makes getIntent return the
     * new one, so type, the server info and the sample images are all refreshed for the new type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent!=null){
            // A missing extra gives 0, which matches no branch in initTypeInfo, so the images stay
            // as they were.
            type = getIntent().getIntExtra("type",0);
            mPresenter.getRepairInfo(type);
            initTypeInfo();
        }

    }

    /**
     * For types 1, 3, 5 and 8, loads that type's first sample pair into the comparison view and
     * its three processed images into the thumbnails. Any other value, including the default 0,
     * changes nothing.
     */
    private void initTypeInfo() {
        if (type == 1){
            mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_one);
            mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_one1);
            newOldImageView.setFirst(mBitmap_old);
            newOldImageView.setSecond(mBitmap_repair);
            FrescoUtil.setResPic(R.drawable.icon_repair_one1,mIvOne);
            FrescoUtil.setResPic(R.drawable.icon_repair_two1,mIvTwo);
            FrescoUtil.setResPic(R.drawable.icon_repair_three1,mIvThree);
        } else if (type == 3){
            mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_one);
            mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_one1);
            newOldImageView.setFirst(mBitmap_old);
            newOldImageView.setSecond(mBitmap_repair);
            FrescoUtil.setResPic(R.drawable.icon_color_one1,mIvOne);
            FrescoUtil.setResPic(R.drawable.icon_color_two1,mIvTwo);
            FrescoUtil.setResPic(R.drawable.icon_color_three1,mIvThree);
        } else if (type == 5){
            mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_one);
            mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_one1);
            newOldImageView.setFirst(mBitmap_old);
            newOldImageView.setSecond(mBitmap_repair);
            FrescoUtil.setResPic(R.drawable.icon_dongman_one1,mIvOne);
            FrescoUtil.setResPic(R.drawable.icon_dongman_two1,mIvTwo);
            FrescoUtil.setResPic(R.drawable.icon_dongman_three1,mIvThree);
        } else if (type == 8){
            mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_one);
            mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_one1);
            newOldImageView.setFirst(mBitmap_old);
            newOldImageView.setSecond(mBitmap_repair);
            FrescoUtil.setResPic(R.drawable.icon_mohu_one1,mIvOne);
            FrescoUtil.setResPic(R.drawable.icon_mohu_two1,mIvTwo);
            FrescoUtil.setResPic(R.drawable.icon_mohu_three1,mIvThree);

        }
    }

    @Override
    protected void initData() {
        // The default 0 is passed on to the presenter as-is. The images are only loaded for the
        // four known types.
        type = getIntent().getIntExtra("type",0);
        mPresenter.getRepairInfo(type);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The comparison view fills the whole of mLlimg. It must exist before initTypeInfo runs
        // two lines later, or setFirst would be called on null.
        newOldImageView = new NewOldImageView(this);
        newOldImageView.setLayoutParams(layoutParams);
        mLlimg.addView(newOldImageView);
        // The dialog is built here, before any click can reach the repair button. The button
        // handler still guards against a null dialog.
        initDialogTakePhoto();
        initTypeInfo();
        // Decides per gesture whether the outer ScrollView may take the touch. Mostly horizontal
        // drags stay with the comparison view, and vertical drags let the page scroll.
        newOldImageView.setOnTouchListener(new View.OnTouchListener() {

            // These four fields live in the anonymous listener, so their state persists across
            // events of one gesture and is reset on each ACTION_DOWN.
            private int mLastY;
            private int mLastX;
            private float mOffsetX;
            private float mOffsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    mOffsetX = 0;//每次点击的时候初始化偏移量
                    mOffsetY = 0;
                    mLastX = (int)event.getX();//同时记录上一次的坐标
                    mLastY = (int)event.getY();
                }
                if(action == MotionEvent.ACTION_MOVE){
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    //不断累加偏移量
                    mOffsetX+=Math.abs(x-mLastX);
                    mOffsetY+=Math.abs(y-mLastY);

                    mLastX = x;
                    mLastY = y;

                    // Below 3 pixels on both axes the direction is not yet clear, so the
                    // ScrollView keeps the right to intercept.
                    if(mOffsetX < 3 && mOffsetY < 3){
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }else if(mOffsetY < mOffsetX){
                        //横向滑动
                        mScrollView.requestDisallowInterceptTouchEvent(true);//禁止ScrollView拦截事件
                    }else{
                        //纵向滑动
                        mScrollView.requestDisallowInterceptTouchEvent(false);//允许ScrollView拦截事件
                    }
                }
                // Releasing the finger always gives interception back, so the next gesture starts
                // with normal scrolling.
                if(action == MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so NewOldImageView still gets its
                // own touch handling.
                return false;
            }
        });

    }


    @Override
    protected void setListener() {
        super.setListener();
        mTvRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RepairInfoActivity.this,"repair_btn_click");
                // The analytics event fires before this check, so it is counted even when the
                // dialog does not open. The dialog opens only when isClickAllowed() returns true.
                if (!MyClickUtils.isClickAllowed())return;
                if (dialog!=null){
                    dialog.show();
                }
            }
        });
        // Each thumbnail shows only its own marker and loads the matching old/processed pair for
        // the current type. Resource names ending in "1" are the processed side. An unknown type
        // moves the marker but leaves the images unchanged.
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgOne.setVisibility(View.VISIBLE);
                mImgTwo.setVisibility(View.INVISIBLE);
                mImgThree.setVisibility(View.INVISIBLE);
                if (type == 1){
                    //1,老照片修复
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_one);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_one1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 3){
                    //3,老照片上色
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_one);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_one1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 5){
                    //5,动画效果
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_one);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_one1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 8){
                    //8，照片模糊
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_one);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_one1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                }
            }
        });
        // Same as the first thumbnail, but with the "two" sample pair.
        mIvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgOne.setVisibility(View.INVISIBLE);
                mImgTwo.setVisibility(View.VISIBLE);
                mImgThree.setVisibility(View.INVISIBLE);
                if (type == 1){
                    //1,老照片修复
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_two);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_two1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 3){
                    //3,老照片上色
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_two);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_two1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 5){
                    //5,动画效果
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_two);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_two1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 8){
                    //8，照片模糊
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_two);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_two1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                }
            }
        });
        // Same as the first thumbnail, but with the "three" sample pair.
        mIvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgOne.setVisibility(View.INVISIBLE);
                mImgTwo.setVisibility(View.INVISIBLE);
                mImgThree.setVisibility(View.VISIBLE);
                if (type == 1){
                    //1,老照片修复
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_three);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_repair_three1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 3){
                    //3,老照片上色
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_three);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_three1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 5){
                    //5,动画效果
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_three);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dongman_three1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                } else if (type == 8){
                    //8，照片模糊
                    mBitmap_old = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_three);
                    mBitmap_repair = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mohu_three1);
                    newOldImageView.setFirst(mBitmap_old);
                    newOldImageView.setSecond(mBitmap_repair);
                }
            }
        });
    }

    /**
     * 选择拍照提供方式
     */
    private void initDialogTakePhoto() {
        // Built once and reused. The repair button only calls show() on it.
        dialog = new BottomSheetDialog(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_takephoto, null, false);
        dialog.setContentView(rootView);
        ((View) rootView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // These lookups work only because setContentView has already run. Before that, the dialog
        // has no views to find.
        TextView tvAlbum = dialog.findViewById(R.id.tv_album);
        TextView tvCamera = dialog.findViewById(R.id.tv_camera);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mtype must be set before initPermission(). The permission callback later calls
                // openAlbumOrCamera(), which branches on it: 1 means album, 2 means camera.
                mtype = 1;
                dialog.dismiss();
                initPermission();
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera source. The dismiss comes before the permission request, so the system
                // permission prompt is not shown over the sheet.
                mtype = 2;
                dialog.dismiss();
                initPermission();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the sheet. mtype keeps whatever value it last had.
                dialog.dismiss();
            }
        });

    }
    /**
     * On API 23 and above permissions are granted at runtime and must be checked. Below that they
     * are granted at install, so the picker opens at once.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestCamera();
        }else {
            openAlbumOrCamera();
        }
    }

    /**
     * Collects each of the three permissions not yet granted. All three are required whether the
     * user chose the album or the camera.
     */
    private void checkAndRequestCamera() {
        List<String> permissionList = new ArrayList<>();
        if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.CAMERA);
        }
        // An empty list means everything is already granted, so the picker opens without a prompt.
        if (permissionList.size() == 0) {
            openAlbumOrCamera();

        } else {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            // Request code 1006 is the only one onRequestPermissionsResult acts on.
            requestPermissions(permissions, 1006);
        }
    }

    /**
     * Returns true only for a non-empty array with no denials. For example, [GRANTED, GRANTED]
     * gives true, while [GRANTED, DENIED] and [] both give false.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // Any single denial aborts, and so does an empty results array.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1006:
                // On success the flow continues with the mtype stored before the request. On any
                // denial a toast is shown and nothing opens.
                if (hasAllPermissionsGranted(grantResults)) {
                    openAlbumOrCamera();
                } else {
                    showToast("请开启必要权限");
                }
                break;
        }
    }

    /**
     * Starts the system picker (request 1000) or the camera (request 1001) according to mtype. Any
     * other mtype value starts nothing.
     */
    private void openAlbumOrCamera() {
        if (mtype == 1){
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_PICK这个Action */
            intent.setAction(Intent.ACTION_PICK);
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, 1000);
        }else if(mtype == 2){
            // The camera always writes to temp.png in the root of external storage, so each new
            // photo replaces the previous one.
            sdPath = Environment.getExternalStorageDirectory().getPath();
            picPath = sdPath + "/temp.png";
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.mellerex.oldphotos.fileprovider",new File(picPath));
            } else {
                imageUri = Uri.fromFile(new File(picPath));
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera saves the full image to picPath, and the result
            // path is taken from picPath instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            startActivityForResult(intent, 1001);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through without opening the next screen.
        if (resultCode ==RESULT_OK ) {
            if (requestCode == 1000) {
                /**
                 * 选择照片范围之后
                 */

                if (data != null) {
                    //得到图片的全路径
                    Uri uri = data.getData();
                    // Turns the picked content Uri into a file path via the DATA column.
                    // managedQuery ties the cursor to this activity's lifecycle, so it is not
                    // closed here. A pick that yields no path opens nothing.
                    Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // A missing cursor or an empty result ends handling here, so the confirm
                    // screen does not open.
                    if (cursor == null || !cursor.moveToFirst()) return;
                    int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    old_path = cursor.getString(actual_image_column_index);
                    if (old_path == null) return;

                }
            } else if (requestCode == 1001) {
                //获取原始的图片
                old_path = picPath;
            }
            // Every other OK result reaches this point. If data was null, the previously stored
            // old_path is forwarded.
            Intent intent = new Intent(this,ConfirmRepairActivity.class);
            // These four extras are what ConfirmRepairActivity receives. use_number and number are
            // still 0 if the server response has not arrived yet.
            intent.putExtra("type",type);
            intent.putExtra("old_path",old_path);
            intent.putExtra("use_number",use_number);
            intent.putExtra("number",number);

            startActivity(intent);
        }
    }

    /**
     * Of the view callbacks, only updateRepairInfo acts on this screen. The others are empty.
     */
    @Override
    public void requestCheckError() {

    }

    @Override
    public void updateCheckSave(ResponseData data) {

    }

    @Override
    public void updateConfig(ResponseData<ConfigEntity> data) {

    }

    @Override
    public void updateUpload(ResponseData<UploadEntity> data) {

    }

    /**
     * Stores the server counts and loads the notice image into mIvTip. A null response or null
     * data leaves the earlier counts unchanged.
     */
    @Override
    public void updateRepairInfo(ResponseData<RepairInfoEntity> data) {
        if (data!=null){
            if (data.getData()!=null){
                // Five is added to the server value. For example, 12 from the server is stored and
                // forwarded as 17.
                use_number = data.getData().getUse_number()+5;
                number = data.getData().getNumber();
                Glide.with(this).load(data.getData().getNotice_img()).into(mIvTip);
            }
        }
    }

    @Override
    public void updateRecommend(ResponseData<RecommendEntity> data) {

    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> data) {

    }

    @Override
    public void startIntent() {

    }

    /**
     * The presenter gets this activity as its view, and its results come back through the update
     * callbacks above.
     */
    @Override
    protected ResultPresenter createPresenter() {
        return new ResultPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause, so that the
        // analytics page session opens and closes in pairs.
        MobclickAgent.onPageStart("修复详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修复详情");
        MobclickAgent.onPause(this);
    }
}
