/*
 * Holds the ordered image URLs; DrawLongPictureUtil copies the list when a draw starts and treats
 * null as empty.
 */
package com.priretia.base.longFigure;

import java.util.ArrayList;

/**
 * 长图数据：按顺序拼接的图片地址
 */
public class Info {

    private ArrayList<String> imageList;

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
