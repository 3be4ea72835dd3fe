package com.nortatia.upup.bean;

import java.io.Serializable;

/**
 * Gson bean for the reply of the image upload.
 */
public class UpYun implements Serializable {

    private String code;
    private String message;
    private String url;

}
