package com.mellavan.washcarlibary.bean;

/**
 * 用户信息，Constans里保存的当前用户（没有地方读取它的字段）
 */
public class UserInfo {
}
