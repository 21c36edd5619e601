/*
 * Previews a chosen old photo, lets the user crop it, and uploads it for repair. The caller's
 * intent supplies the repair type, the image path and two coin counts. initData loads the preview
 * from that path, and afterCreate asks the presenter for user info, whose reply rewrites the cost
 * tip. Cropping goes to PictureCuttingActivity and comes back through onActivityResult, which
 * replaces both the preview and imgpath. The repair button compresses imgpath with Luban and
 * uploads it through ResultPresenter as a multipart form, and updateUpload then routes on the
 * response code to the result, login or payment pages.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.ResultContract;
import com.mellerex.oldphotos.mvp.presenter.ResultPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import uk.co.senab.photoview.PhotoView;

public class ConfirmRepairActivity extends BaseActivity<ResultPresenter> implements ResultContract.IResultView {
    private PhotoView mIvImg;
    private TextView mTvCoins;
    private TextView mTvRepair;
    private TextView mTvCut;
    private TextView mTvTip;

    /**
     * Repair type from the intent; it is sent as the "type" form field and passed on to
     * ResultActivity.
     */
    private int type;
    /**
     * number is the cost shown in the tip text, while use_number only fills the coins label;
     * neither is sent with the upload.
     */
    private int number;
    private int use_number;
    /**
     * Path of the image to upload; it starts as the "old_path" extra and becomes the cropped
     * file's path after a successful crop.
     */
    private String imgpath;
    /**
     * Bitmap shown in the PhotoView; it is replaced after each crop and recycled in onDestroy.
     */
    private Bitmap mBitmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_confirm_repair;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter.getUserInfo();
    }

    @Override
    protected void initView() {
        mIvImg = findViewById(R.id.iv_img);
        mTvCoins = findViewById(R.id.tv_coins);
        mTvRepair = findViewById(R.id.tv_repair);
        mTvCut = findViewById(R.id.tv_cut);
        mTvTip = findViewById(R.id.tv_tip);
        initToolbar("智能修复");
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        imgpath = getIntent().getStringExtra("old_path");
        use_number = getIntent().getIntExtra("use_number", 0);
        number = getIntent().getIntExtra("number", 0);
        mTvCoins.setText(use_number+"");
        mTvTip.setText("本次需花费" + number + "金币");
        // The stream is closed in finally; if the file is missing, the exception is only logged,
        // and the preview stays empty with mBitmap still null.
        FileInputStream is = null;
        try {
            Log.e("sdPath2", imgpath);
            is = new FileInputStream(imgpath);
            mBitmap = BitmapFactory.decodeStream(is);
            mIvImg.setImageBitmap(mBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) return;

                // Luban writes its output into this directory, so it is created first if it is
                // absent.
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Compress before upload; on failure the original file is uploaded instead
                Luban.with(ConfirmRepairActivity.this)
                        .load(imgpath)
                        .ignoreBy(100)
                        .setTargetDir(dirPath)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Files for which this returns false skip compression: an empty
                                // path, or one ending in ".gif" in any case, so "A.GIF" is skipped
                                // too. Together with ignoreBy(100), Luban's size threshold in KB,
                                // this decides which files are actually compressed.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.d("aaaaaaaaaa", "onStart");
                            }

                            @Override
                            public void onSuccess(File file) {
                                Log.d("aaaaaaaaaa", "onSuccess");
                                // Builds a two-part form: "type" as text and "file" carrying the
                                // file Luban returned, under that file's own name.
                                MultipartBody body = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("type", String.valueOf(type))
                                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                                        .build();
                                mPresenter.getUpload(body);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("aaaaaaaaaa", "onError" + e.toString());
                                File file = new File(imgpath);
                                MultipartBody body = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("type", String.valueOf(type))
                                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                                        .build();
                                mPresenter.getUpload(body);
                            }
                        }).launch();
            }
        });

        mTvCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) return;

                // A null or empty path stops here, so the crop page is never opened with nothing
                // to load.
                if (TextUtils.isEmpty(imgpath)) {
                    showToast("请重新选择图片");
                    return;
                }
                Intent intent = new Intent(ConfirmRepairActivity.this, PictureCuttingActivity.class);
                intent.putExtra("imgpath", imgpath);
                // Request code 1001 is the value onActivityResult checks to recognise the crop
                // result.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop or any other request code leaves the current preview and imgpath
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (null != data) {
                    Bundle extras = data.getExtras();
                    // The EXTRA_OUTPUT Uri supplies the preview bitmap, while "path" replaces imgpath.
                    // Later uploads and crops therefore use the cropped file.
                    Uri uri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
                    imgpath = data.getStringExtra("path");
                    // try-with-resources closes the stream; if opening or reading fails, the error
                    // is only logged and the previous mBitmap stays on screen.
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        mBitmap = BitmapFactory.decodeStream(in);
                        mIvImg.setImageBitmap(mBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void startIntent() {

    }

    @Override
    protected ResultPresenter createPresenter() {
        return new ResultPresenter(this);
    }

    @Override
    public void updateUpload(ResponseData<UploadEntity> responseData) {
        // Routes on the response code. 200 opens ResultActivity with the server's old and repaired
        // paths and log id, then finishes. 3000 or 4000 opens LoginActivity. 5000 checks data's
        // type: 1 opens PayInfoActivity and 2 shows the coins dialog with the server message. Any
        // other code shows the message as a toast, and a null response does nothing.
        if (responseData != null) {
            if (responseData.getCode() == 200) {
                String old_path = responseData.getData().getOld_path();
                String repair_path = responseData.getData().getRepair_path();
                String log_id = responseData.getData().getLog_id();
                Intent intent = new Intent(ConfirmRepairActivity.this, ResultActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("old_path", old_path);
                intent.putExtra("repair_path", repair_path);
                intent.putExtra("log_id", log_id);
                startActivity(intent);
                finish();
            } else if (responseData.getCode() == 3000 || responseData.getCode() == 4000) {
                startActivity(new Intent(ConfirmRepairActivity.this, LoginActivity.class));
            } else if (responseData.getCode() == 5000) {
                // For code 5000 with a data type other than 1 or 2, nothing is shown.
                int isVip = responseData.getData().getType();
                if (isVip == 1) {
                    startActivity(new Intent(ConfirmRepairActivity.this, PayInfoActivity.class));
                } else if (isVip == 2) {
                    initDialog(responseData.getMsg());
                }
            } else {
                showToast(responseData.getMsg());
            }
        }
    }

    /**
     * Shows a non-cancellable dialog with the given message. Only its close icon or its recharge
     * button dismisses it, and recharge also opens PayInfoActivity unless the click throttle
     * refuses the tap.
     */
    private void initDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_coins_tip, null, false);
        ImageView iv_cancel = inflate.findViewById(R.id.iv_cancel);
        TextView tv_msg = inflate.findViewById(R.id.tv_msg);
        TextView tv_recharge = inflate.findViewById(R.id.tv_recharge);
        // A transparent window background leaves the inflated layout to supply the dialog's
        // visible shape.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparency);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(inflate);
        tv_msg.setText(msg);
        dialog.show();
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!MyClickUtils.isClickAllowed()) return;
                Intent intent = new Intent(ConfirmRepairActivity.this, PayInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestCheckError() {

    }

    @Override
    public void updateCheckSave(ResponseData responseData) {

    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> responseData) {
        if (responseData != null) {
            // For is_vip equal to 1 the tip switches to the member text; any other value restores
            // the same cost text that initData built from number.
            int isVip = responseData.getData().getIs_vip();
            if (isVip == 1) {
                mTvTip.setText("会员本次修复不消耗金币");
            } else {
                mTvTip.setText("本次需花费" + number + "金币");
            }
        }
    }

    @Override
    public void updateRecommend(ResponseData<RecommendEntity> responseData) {

    }

    @Override
    public void updateRepairInfo(ResponseData<RepairInfoEntity> responseData) {

    }

    @Override
    public void updateConfig(ResponseData<ConfigEntity> responseData) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This activity owns the bitmap, so it is recycled here, and the field is cleared so
        // nothing later reuses the recycled object.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
