package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * A home banner: img is the picture; url_type 1 web page, 2 outside link, 3 in-app type (url holds it).
 */
public class BannerEntity implements Serializable {

    private String img;
    private String url;
    private int url_type;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getUrl_type() {
        return url_type;
    }
}
