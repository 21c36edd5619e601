/*
 * Lets the user crop the image file named by the "imgpath" extra and hands the cropped result back
 * to the caller. initData decodes the file into a full-size bitmap and passes it to the crop view,
 * together with aspect and output settings that getCropParam reads from the same intent. The
 * finish button crops the image and writes the result as a JPEG to a fixed file on external
 * storage. It then returns that path and a Uri for it with RESULT_OK. A load failure closes the
 * activity with RESULT_CANCELED, and a save failure shows a toast and keeps the screen open.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.camera.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureCuttingActivity extends BaseActivity {

    private ImageView mIvReturn;
    private TextView mTvFinish;
    private CropImageView mCropWindow;
    /**
     * File Uri built from imgpath and read back through the ContentResolver in loadBitmap.
     */
    private Uri mInputPath = null;
    /**
     * Full-size source bitmap given to the crop view. The reference is dropped in onDestroy.
     */
    private Bitmap mBitmap;
    private String imgpath;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void startIntent() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_picture_cutting;
    }

    @Override
    protected void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mTvFinish = findViewById(R.id.tv_finish);
        mCropWindow = findViewById(R.id.CropWindow);
        setToolBarVisible(false);
        setImmerseLayout(findViewById(R.id.rl_title));
    }

    @Override
    protected void initData() {
        // The caller must supply the "imgpath" extra, because a null value makes the File
        // constructor throw.
        imgpath = getIntent().getStringExtra("imgpath");
        mInputPath = Uri.fromFile(new File(imgpath));
        if (mInputPath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Decodes at full resolution; an unreadable or undecodable file gives null here.
        mBitmap  =loadBitmap( mInputPath);
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Any crop setting whose key pair was absent from the intent arrives as 0.
        mCropWindow.initialize(mBitmap,getCropParam(getIntent()));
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
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop proceeds only when MyClickUtils.isClickAllowed() returns true.
                if(!MyClickUtils.isClickAllowed()){
                    return;
                }
                mCropWindow.crop();
                Bitmap saveBitmap = mCropWindow.getCropBitmap();
                String savepath = savePhoto(saveBitmap);
                if (savepath == null) {
                    Toast.makeText(PictureCuttingActivity.this, "Can't save image !", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0以上的版本 用这个FileProvider方法
                    uri = FileProvider.getUriForFile(PictureCuttingActivity.this, "com.mellerex.oldphotos.fileprovider", new File(savepath));
                }else {//7.0以下的版本
                    uri = Uri.fromFile(new File(savepath));
                }
                Intent resultData = new Intent();
                // The caller gets both forms: a plain filesystem path under "path" and a Uri under
                // MediaStore.EXTRA_OUTPUT.
                resultData.putExtra("path", savepath);
                resultData.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                setResult(RESULT_OK, resultData);
                finish();
            }
        });
    }

    /**
     * 保存图片
     *
     * @param bitmap
     */
    private String savePhoto(Bitmap bitmap) {
        // The result goes to the root of external storage, not to an app-private directory.
        String saveDir = Environment.getExternalStorageDirectory().getPath();
        // A missing bitmap, one with zero width or height, or a failed write yields null instead of
        // a path.
        if (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }

        // Fixed name, so each save overwrites the previous crop result at the same path.
        String fileName = "/temp1.jpg";

        File file = new File(saveDir);
        if (!file.exists())
            file.mkdir();

        file = new File(file, fileName);

        try {
            // createNewFile returns false if the file already exists, and FileOutputStream then
            // truncates it, so an old temp1.jpg is replaced.
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality 100 is the maximum JPEG setting. The try-with-resources block closes the
                // stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String imagePath = file.getAbsolutePath();
        Log.d("image_file_url", imagePath);

        return imagePath;
    }

    protected Bitmap loadBitmap(Uri path) {
        ContentResolver cr = this.getContentResolver();
        Bitmap bmp = null;
        // decodeStream returns null for data it cannot decode. initData treats that the same as a
        // missing file.
        try (InputStream in = cr.openInputStream(path)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "Can't found image file !",
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Can't load source image !",
                    Toast.LENGTH_LONG).show();
        }
        return bmp;
    }



    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * power-of-two inSampleSize that brings the longer side near 1024. The stream is reopened
     * between passes because the bounds pass has consumed it.
     */
    protected Bitmap loadBitmapWithInSample(Uri path) {
        ContentResolver cr = this.getContentResolver();
        InputStream in = null;
        Bitmap bmp = null;
        try {
            in = cr.openInputStream(path);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, op);
            in.close();
            // Exponent is round(log2(longest / 1024)). For 4000 px that is round(1.97) = 2, giving
            // scale 4 and about 1000 px. For 1500 px it is round(0.55) = 1, giving scale 2 and 750
            // px. Images whose longer side is 1024 or less keep scale 1.
            int scale = Math.max(op.outHeight, op.outWidth) > 1024 ? (int) Math.pow(
                    2,
                    (int) Math.round(Math.log(1024 / (double) Math.max(
                            op.outHeight, op.outWidth)) / Math.log(0.5))) : 1;
            op = new BitmapFactory.Options();
            op.inSampleSize = scale;
            in = cr.openInputStream(path);
            bmp = BitmapFactory.decodeStream(in, null, op);
            in.close();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
        return bmp;
    }

    /**
     * Crop settings read from intent extras. A value of 0 means the caller did not supply that
     * pair.
     */
    public static class CropParam {
        public int mAspectX = 0;
        public int mAspectY = 0;
        public int mOutputX = 0;
        public int mOutputY = 0;
        public int mMaxOutputX = 0;
        public int mMaxOutputY = 0;
    }

    /**
     * Each setting is read only when both keys of its pair are present. For example, "aspectX"
     * without "aspectY" leaves both aspect values at 0.
     */
    public static CropParam getCropParam(Intent intent) {
        CropParam cropParam = new CropParam();
        Bundle myExtras = intent.getExtras();
        if (myExtras != null) {
            if (myExtras.containsKey("aspectX")
                    && myExtras.containsKey("aspectY")) {
                cropParam.mAspectX = myExtras.getInt("aspectX");
                cropParam.mAspectY = myExtras.getInt("aspectY");
            }
            if (myExtras.containsKey("outputX")
                    && myExtras.containsKey("outputY")) {
                cropParam.mOutputX = myExtras.getInt("outputX");
                cropParam.mOutputY = myExtras.getInt("outputY");
            }
            if (myExtras.containsKey("maxOutputX")
                    && myExtras.containsKey("maxOutputY")) {
                cropParam.mMaxOutputX = myExtras.getInt("maxOutputX");
                cropParam.mMaxOutputY = myExtras.getInt("maxOutputY");
            }
        }
        return cropParam;
    }


    @Override
    protected void onDestroy() {
        // Drops this activity's hold on the source bitmap before the crop view releases its own
        // resources.
        mBitmap = null;
        mCropWindow.destroy();
        super.onDestroy();
    }
}
