/*
 * Wraps Picasso to load images from URLs, files or drawable resources into ImageViews, with
 * optional placeholder and error images, resizing, cropping and tags. The String-URL overloads
 * skip loading when StringUtil.isNull rejects the URL, except getBitmap and the two
 * width-and-height overloads. The File overloads skip files that do not exist. When loading is
 * skipped, the view keeps whatever image it already shows. Requests started with a tag can be
 * paused, resumed or cancelled together through the three tag methods.
 */
package com.dalmetor.pda.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class ImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView iv) {
        // When the URL is empty, no request is made, so neither a placeholder nor an error image
        // is shown.
        if (!StringUtil.isNull(url)) {
            Picasso.with(context).load(url).into(iv);
        }
    }

    /**
     * The same drawable serves as both the loading image and the failure image.
     */
    public static void loadImage(Context context, String url, ImageView iv, @DrawableRes int defaultImageId) {
        if (!StringUtil.isNull(url)) {
            Picasso.with(context).load(url).placeholder(defaultImageId).error(defaultImageId).into(iv);
        }
    }

    public static void loadImage(Context context, String url, ImageView iv, @DrawableRes int loadImageId, @DrawableRes int errorImageId) {
        if (!StringUtil.isNull(url)) {
            Picasso.with(context).load(url).placeholder(loadImageId).error(errorImageId).into(iv);
        }
    }

    public static void loadSizeImage(Context context, String url, ImageView iv, int targetWidth, int targetHeight) {
        if (!StringUtil.isNull(url)) {
            // resize alone scales to exactly targetWidth by targetHeight, so a source with a
            // different aspect ratio is stretched.
            Picasso.with(context).load(url).resize(targetWidth, targetHeight).into(iv);
        }
    }

    /**
     * Loads synchronously through Picasso's get(), which throws if called on the main thread, so
     * this must run on a background thread. An IOException is printed and null is returned.
     */
    public  static Bitmap getBitmap(Context context,String url){
        Bitmap mBitmap = null ;
        try {
            mBitmap  = Picasso.with(context).load(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  mBitmap ;
    }
    //设置缩放
    public static void loadImage(Context mContext, String imgPath, int width, int height, @DrawableRes int placeholderId, @DrawableRes int errorholderId, ImageView iv) {
        // centerCrop after resize scales the image to cover width by height and trims the
        // overflow, which keeps the proportions.
        Picasso.with(mContext).load(imgPath)
                .resize(width, height)
                .centerCrop()
                .placeholder(placeholderId)
                .error(errorholderId)
                .into(iv);
    }


    public static void loadImage(Context mContext, String imgPath, int width, int height, @DrawableRes int placeholderId, @DrawableRes int errorholderId, ImageView iv,Object tag) {
        // The tag lets pauseByTag, resumeByTag and cancelByTag act on this request. Without
        // centerCrop, resize may distort the image.
        Picasso.with(mContext).load(imgPath).tag(tag)
                .resize(width, height)
                .placeholder(placeholderId)
                .error(errorholderId)
                .into(iv);
    }

    public static void loadImage(Context mContext, String imgPath, ImageView iv, @DrawableRes int placeholderId, @DrawableRes int errorId,Object tag) {
        if (!StringUtil.isNull(imgPath)) {
            Picasso.with(mContext).load(imgPath).tag(tag).placeholder(placeholderId).error(errorId).into(iv);
        }
    }

    public static void loadImage(Context mContext, File file, ImageView iv, @DrawableRes int placeholderId, @DrawableRes int errorId) {
        // When the file does not exist, nothing is loaded, not even the placeholder.
        if (file.exists()) {
            Picasso.with(mContext).load(file).placeholder(placeholderId).error(errorId).into(iv);
        }
    }

    public static void loadImage(Context mContext, File file, ImageView iv, @DrawableRes int placeholderId, @DrawableRes int errorId,int width,int height) {
        if (file.exists()) {
            Picasso.with(mContext).load(file)
                    .resize(width,height)
                    .placeholder(placeholderId)
                    .error(errorId).into(iv);
        }
    }

    public static void loadImage(Context mContext, int resId, ImageView iv) {
        // resId is a drawable resource id; no placeholder or error image is set.
        Picasso.with(mContext).load(resId).into(iv);
    }

    public static void pauseByTag(Context mContext, Object tag) {
        // Acts on requests started with this same tag; resumeByTag restarts them, and cancelByTag
        // drops them.
        Picasso.with(mContext).pauseTag(tag);
    }

    public static void resumeByTag(Context mContext, Object tag) {
        Picasso.with(mContext).resumeTag(tag);
    }

    public static void cancelByTag(Context mContext, Object tag) {
        Picasso.with(mContext).cancelTag(tag);
    }
}
