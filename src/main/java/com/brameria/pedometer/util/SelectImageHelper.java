/*
 * Lets a screen obtain a picture from the camera or the gallery, optionally square-cropped, and
 * hands back a saved file with its decoded bitmap. showChooseImgDialog leads to doTakePhoto or
 * doPickPhotoFromGallery, which launch another activity with a request code. The host must pass
 * its activity result to doResult, which either finishes at once or launches the crop activity and
 * finishes on that result. toPhoto then decodes the image, writes a copy under PHOTO_DIR, deletes
 * the source file and calls the listener. The target files are static, so they are shared by every
 * helper instance between launch and result.
 */
package com.brameria.pedometer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <PRE>
 *      更改头像的帮助类，自动完成拍照、读取相册、截图等功能
 * </PRE>
 */
@SuppressLint("SimpleDateFormat")
public class SelectImageHelper {

    // 照片存放目录
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/pedometer/pic/header");
    /**
     * Crop output directory, kept apart from PHOTO_DIR so cropped sources can be deleted after a
     * copy is saved.
     */
    public static final File PHOTO_DIR_CROP = new File(Environment.getExternalStorageDirectory()
            + "/pedometer/crop/header");

    /**
     * Set true only on a crop result and cleared in toPhoto, so toPhoto knows which static file to
     * read.
     */
    private boolean bPhotoCrop = false;
    /**
     * While true, camera shots go through the crop step; gallery picks are always cropped.
     */
    private boolean bCrop = true;
    private Activity activity;
    private static File mCurrentPhotoFile;// 照相机拍照得到的图片
    private static File mCurrentPhotoFileCrop;// 裁剪后得到的图片

    /**
     * When set, activity launches go through this fragment, so its own result callback receives
     * them.
     */
    private Fragment fragment;
    private Bitmap bitmap;

    private final static int CROP_REQUEST_CODE = 3020;
    /**
     * 用来标识从相册选取图片的请求
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * 用来标识请求照相功能的activity
     */
    private static final int CAMERA_WITH_DATA = 3023;

    /**
     * Passing false makes camera results skip cropping and be used directly.
     */
    public void setNoCrop(boolean bCrop) {
        this.bCrop = bCrop;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public SelectImageHelper(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 常用方法：用来打开相机照相
     */
    public void doTakePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
                // Both target files are named before launch because the result callback has only
                // the request code to go on.
                mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
                PHOTO_DIR_CROP.mkdirs();// 创建照片的存储目录
                mCurrentPhotoFileCrop = new File(PHOTO_DIR_CROP, getPhotoFileName());// 给新照的照片文件命名
                // The camera writes the full image to mCurrentPhotoFile through the output extra,
                // and doResult later reads that file.
                final Intent intent = getTakePickIntent(mCurrentPhotoFile);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, CAMERA_WITH_DATA);
                } else {
                    activity.startActivityForResult(intent, CAMERA_WITH_DATA);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "没有照相机程序", Toast.LENGTH_LONG).show();
            }
        } else {
            // The camera path needs mounted external storage; otherwise only a short toast is
            // shown.
            CommonUtil.showShortToast(activity, "没有SD卡");
        }
    }

    /**
     * 用于拍照快门按下调用相机拍照后所获得的图片
     * 
     * @param croppedImageFile 拍照结果的保存文件
     * @return 调用相机拍照的Intent
     */
    public Intent getTakePickIntent(File croppedImageFile) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra("output", Uri.fromFile(croppedImageFile));
        return intent;
    }

    /**
     * 从相册中选择图片
     */

    public void doPickPhotoFromGallery() {
        try {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            PHOTO_DIR_CROP.mkdirs();// 创建照片的存储目录
            mCurrentPhotoFileCrop = new File(PHOTO_DIR_CROP, getPhotoFileName());// 给新照的照片文件命名

            // Launch picker to choose photo
            final Intent itPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Setting the image type together with the media URI narrows the picker to images.
            itPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (fragment != null) {
                fragment.startActivityForResult(itPhoto, PHOTO_PICKED_WITH_DATA);
            } else {
                activity.startActivityForResult(itPhoto, PHOTO_PICKED_WITH_DATA);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 用于相册选取图片后所获得的图片
     * 
     * @param croppedImageFile 未使用
     * @return 选取图片的Intent
     */
    public Intent getPhotoPickIntent(File croppedImageFile) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 截取照片,并加载到界面
     */

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // The bitmap is also returned in the result data, but doResult ignores it and reads the
        // output file instead.
        intent.putExtra("return-data", true);

        intent.putExtra("scale", true);// 设置是否放大图片填充裁切区域
        intent.putExtra("scaleUpIfNeeded", true);// 需要时放大图片
        intent.putExtra("noFaceDetection", true);// 关闭人脸检测功能

        // A camera shot or gallery pick has already named this file, so this only covers a direct
        // call to startPhotoZoom.
        if (mCurrentPhotoFileCrop == null) {
            PHOTO_DIR_CROP.mkdirs();// 创建裁剪图片的存储目录
            mCurrentPhotoFileCrop = new File(PHOTO_DIR_CROP, getPhotoFileName());// 给裁剪后的照片文件命名
        }
        intent.putExtra("output", Uri.fromFile(mCurrentPhotoFileCrop));// 将裁剪结果保存在mCurrentPhotoFileCrop中

        if (fragment != null) {
            fragment.startActivityForResult(intent, CROP_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }

    /**
     * 命名新照的照片文件
     */
    public String getPhotoFileName() {
        // Builds IMG_, then year, month and day, an underscore, then hours, minutes and seconds,
        // then .jpg, so two calls in the same second return the same name.
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat dtFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dtFormat.format(dt) + ".jpg";
    }

    /**
     * 结果回调，处理拍照，相册，剪切结果
     */
    public void doResult(int requestCode, Intent data, OnGetPhotoListener onGetPhotoListener) {
        // Only the request code is checked; the matching file or returned URI decides what happens
        // next.
        if (requestCode == CAMERA_WITH_DATA) {// 用户点击了从照相机获取
            if (mCurrentPhotoFile != null) {
                if (!bCrop) {// 直接使用
                    bPhotoCrop = false;
                    toPhoto(onGetPhotoListener);
                } else {
                    startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
                }
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA) {// 从相册中去获取
            if (data != null) {
                // A gallery pick returns a content URI, which is passed straight to the crop
                // activity.
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == CROP_REQUEST_CODE && mCurrentPhotoFileCrop != null) {
            bPhotoCrop = true;
            toPhoto(onGetPhotoListener);
        }
    }

    /**
     * 完成拍照或者选择图片
     * 
     * @param onGetPhotoListener 获取图片后的回调
     */
    private void toPhoto(OnGetPhotoListener onGetPhotoListener) {
        String path;
        if (bPhotoCrop) {
            // Clears the crop flag right after reading it, so a later uncropped camera result
            // reads mCurrentPhotoFile.
            path = mCurrentPhotoFileCrop.getAbsolutePath();
            bPhotoCrop = false;
        } else {
            path = mCurrentPhotoFile.getAbsolutePath();
        }

        // If decoding returns null, nothing is saved, nothing is deleted and the listener is not
        // called.
        bitmap = ImageUtil.getimage2(path);

        if (bitmap != null) {
            File uploadFile = new File(PHOTO_DIR, getPhotoFileName());// 上传的文件
            ImageUtil.saveImageToSD(uploadFile.getPath(), bitmap);
            // The source is deleted only after the copy is written, leaving the upload file as the
            // single kept image.
            new File(path).delete();// 删除裁剪或者选择的源文件
            if (onGetPhotoListener != null) {
                onGetPhotoListener.onGetPhoto(uploadFile, bitmap);
            }
        }
    }

    public interface OnGetPhotoListener {
        void onGetPhoto(File uploadFile, Bitmap bitmap);
    }

    public void showChooseImgDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        // Item indexes 0, 1 and 2 match the switch below: camera, gallery and cancel.
        builder.setItems(new String[] { "相机拍摄", "手机相册", "取消" }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    // The actions use the activity given to the constructor, not the one passed
                    // here for the dialog.
                    doTakePhoto();
                    dialog.dismiss();
                    break;
                case 1:
                    doPickPhotoFromGallery();
                    dialog.dismiss();
                    break;
                case 2:
                    dialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
