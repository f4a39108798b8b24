/*
 * Loads images into ImageViews through Glide, each method fixing one set of options: placeholder
 * or error drawables, scaling, a transition, and whether the memory and disk caches are used. Each
 * request starts with Glide.with(context), so it follows that context's lifecycle, and the source
 * may be any model Glide accepts.
 */
package com.github.elleria.zixuetang.common.utilcode.utillib.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.elleria.zixuetang.R;

/**
 * 公用的图片加载类
 */

public class ImgLoader {
    /**
     * 用户头像
     */
    public static <T> void loadUserAvatar(Context context, T imgUrl, ImageView img) {
        // A failed load shows the default user icon; no placeholder is set.
        Glide.with(context).load(imgUrl).apply(
                new RequestOptions().error(R.drawable.ic_default_user)).into(img);
    }
    /**
     * 小宠物头像
     */
    public static <T> void loadAnimalAvatar(Context context, T imgUrl, ImageView img) {
        Glide.with(context).load(imgUrl).apply(
                new RequestOptions()).into(img);
    }

    /**
     * 大图浏览，不使用内存缓存
     */
    public static <T> void loadPhotoView(Context context, T imgUrl, ImageView img) {
        // RESOURCE keeps only the decoded, transformed image on disk, and skipping the memory
        // cache keeps large photos out of it.
        Glide.with(context).load(imgUrl).apply(
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(true)).into(img);
    }
    /**
     * 首页小宠物图片加载，不使用缓存
     */
    public static <T> void loadHomeSmallPet(Context context, T imgUrl, ImageView img) {
        // The cache flags are set on the request builder after apply; either way neither cache is
        // used, so every call fetches the image again.
        Glide.with(context).load(imgUrl).apply(
                new RequestOptions())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }
    /**
     * 加载本地图片
     */
    public static <T> void loadLocalPic(Context context, T imgUrl, ImageView img) {
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context).load(imgUrl).apply(requestOptions).into(img);
    }
    /**
     * 小宠物缩放动画
     */
    public static <T> void loadAnimalAvatarScale(Context context, T imgUrl, ImageView img) {
        // The scale animation resource plays as the image appears; like loadHomeSmallPet it
        // bypasses both caches.
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(R.anim.img_scale_big);
        Glide.with(context).load(imgUrl).apply(new RequestOptions()).transition(transitionOptions).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }
    public static <T> void loadImg(Context context, T imgUrl, ImageView img) {
        // Placeholder and error share one light gray colour, so a failure looks like an unfinished
        // load.
        Glide.with(context).load(imgUrl)
                .thumbnail(0.1f) //原图大小10%的图片作为缩略图
                .apply(new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#eaeaea")))
                        .error(new ColorDrawable(Color.parseColor("#eaeaea"))))
                .into(img);
    }

    /**
     * asBitmap decodes a single still image, so an animated source shows one frame; res serves as
     * both placeholder and error image, and the result is center-cropped.
     */
    public static void loadImage(Context context, int res, ImageView imageView, String path) {
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(res)
                        .error(res)
                        .centerCrop()
                )
                .into(imageView);
    }

    /**
     * No error drawable is set here, and fitCenter scales the image to fit whole inside the view.
     */
    public static void loadImage(Context context, Drawable placeholder, ImageView imageView, String path) {
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .fitCenter()
                )
                .into(imageView);
    }
}
