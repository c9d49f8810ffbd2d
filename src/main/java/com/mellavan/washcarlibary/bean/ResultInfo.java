package com.mellavan.washcarlibary.bean;

import java.io.Serializable;

/**
 * 服务结果信息，CommonStation带着它（没有地方读取它的字段）
 */
public class ResultInfo implements Serializable {
}
