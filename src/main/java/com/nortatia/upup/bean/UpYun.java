package com.nortatia.upup.bean;

import java.io.Serializable;

/**
 * Gson target of the image upload's reply; nothing reads a field of it, so it has none.
 */
public class UpYun implements Serializable {
}
