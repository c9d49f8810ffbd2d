package com.helper;

/**
 * 当前会话：登录状态与账户信息，进程内共享。
 * WelcomeActivity fills it from the stored UserInfoBean at start; login, register and logout
 * change it, and the pages read it for their requests.
 */
public class StorageHelper {
    public static boolean isLogin = false;
    public static String acctNo = "";//账号
    public static String acctNoMi = "";//加密账号
    public static String acctType = "";//1-个人 2-单位卡
    public static String cardNo = "";//单位卡卡号
    public static String sessionNo = "";//登录会话编号
    public static String password = "";
    public static boolean isRemember = false;//记住密码
    public static String realName = "";
    public static String phoneNo = "";
    public static String idNo = "";
    public static boolean isEmpolyee = false;//是否员工
    public static String equipmentId = "";//百度推送 channelId
    public static String token = "";//接口 token
    public static long expires = 0;//token 有效期
    public static boolean updateDirectly = false;//升级时直接安装
    public static boolean hasCircleInit = false;//车生活页已加载
    public static boolean isWechatAvailble = false;
    public static boolean isQQAvailble = false;
    public static int wechatLoginFlag = 0;//1-账号密码登录 0-短信登录
}
