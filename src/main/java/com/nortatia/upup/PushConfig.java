/*
 * Holds the custom permission name for push messages as a constant in a nested class.
 */
package com.nortatia.upup;

/**
 * Push接口配置
 */
public final class PushConfig {


    /**
     * 消息推送权限
     */
    public static final class PushPermission {
        public static final String MESSAGE_PERMISSION
		= "com.example.upup.permission.JPUSH_MESSAGE";
    }
    
}
