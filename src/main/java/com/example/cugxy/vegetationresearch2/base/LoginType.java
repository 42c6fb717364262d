package com.example.cugxy.vegetationresearch2.base;

/**
 * LT_NoLogin stands for no signed-in user.
 */
public enum LoginType {
    LT_NoLogin, // 没登陆
    LT_Phone, // 手机登录
    LT_QQ, // QQ登录
    LT_WeChart, // 微信登录
    LT_User // 用户直接登录
}
