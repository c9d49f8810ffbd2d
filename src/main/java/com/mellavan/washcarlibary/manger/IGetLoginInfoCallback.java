package com.mellavan.washcarlibary.manger;

/**
 * 宿主app提供登录用户信息的回调，扫码购页面打开时读取
 */
public interface IGetLoginInfoCallback {

    /**
     * 用户手机号
     */
    String getPhoneNumber();

    /**
     * MD5后的用户密码
     */
    String getMD5UserPwd();

    /**
     * 用户id（卡号）
     */
    String getUserId();
}
