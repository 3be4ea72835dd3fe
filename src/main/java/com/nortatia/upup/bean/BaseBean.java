/*
 * Empty abstract base type with no fields or methods.
 */
package com.nortatia.upup.bean;

public abstract class BaseBean {
}
