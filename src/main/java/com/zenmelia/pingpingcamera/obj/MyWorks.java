/*
 * Pairs one work image URL with a flag marking whether it is the cover; the only constructor takes
 * both values, so no empty instance exists, and the setters can change either later.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class MyWorks implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setIsCover(boolean isCover) {
        this.isCover = isCover;
    }

    private boolean isCover;

    public MyWorks(String imgUrl,boolean isCover){
        this.imgUrl = imgUrl;
        this.isCover = isCover;
    }
}
