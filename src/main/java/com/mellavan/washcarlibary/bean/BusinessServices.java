package com.mellavan.washcarlibary.bean;

import java.io.Serializable;

/**
 * 站点的业务服务，CommonStation带着它的列表（没有地方读取它的字段）
 */
public class BusinessServices implements Serializable {
}
