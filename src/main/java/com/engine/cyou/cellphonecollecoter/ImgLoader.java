package com.engine.cyou.cellphonecollecoter;

import android.widget.ImageView;

/**
 * 图片动画展示效果
 */
public interface ImgLoader {
    /**
     * url方式图片装载
     * imageView ImageView控件
     * path 要装载的图片路径
     * time 图片展示效果动画表现的时间(毫秒)
     */
    void onPresentImage(ImageView imageView, String path, int time);
}
