/*
 * Turns server reply codes into Chinese messages for the user, and turns weather codes into
 * drawable resource IDs. Both are stateless static lookups with no shared fields, so they can be
 * called in any order. getErrorCode first picks a table by interface name and then looks up the
 * code in that table, so one code can mean different things for different interfaces. Unmatched
 * input returns an empty string, except in tables that have a default branch. getWeatherIcon maps
 * codes 1 to 8 and 102 to 108 to icons, and falls back to the sunny icon for anything else.
 */
package com.utils;

import com.lanvaria.chongqingapp902978.R;

/**
 * Has no fields and needs no instance; both lookups are static and depend only on their arguments.
 */
public class CodeType {

    /**
     * 错误码为字符串的接口
     *
     * @param Code      接口名称
     * @param errorCode 错误码
     * @return 中文翻译
     */
    public static String getErrorCode(String Code, String errorCode) {
        // Starts empty, so an unknown interface name, or a code missing from a table with no
        // default branch, returns "" rather than null; callers must test for an empty string to
        // detect "no message".
        String errorStr = "";
        // A String switch compares with equals, so the match is exact and case-sensitive: "Token"
        // or "token " selects no table and yields "". A null Code throws NullPointerException
        // here, and a null errorCode throws in whichever inner switch is reached.
        switch (Code) {
            // Here "0" is success; because codes are compared as whole strings, "00" or "0000"
            // will not match it and return "".
            case "token":
                switch (errorCode) {
                    case "111111":
                        errorStr = "接口参数错误";
                        break;
                    case "000001":
                        errorStr = "无法进行预分配";
                        break;
                    case "000000":
                        errorStr = "获取Token失败";
                        break;
                    case "0":
                        errorStr = "成功";
                        break;
                }
                break;
            // Codes in this table are four digits, not six, and there is no default, so a code
            // such as "0000" returns "".
            case "applyCard":
                switch (errorCode) {
                    case "9999":
                        errorStr = "系统错误";
                        break;
                    case "0001":
                        errorStr = "该身份证或手机号已有成功办卡记录，不能再申请";
                        break;
                    case "0002":
                        errorStr = "该身份证或手机号已有预约申请中的办卡记录，不能再申请";
                        break;
                    case "9998":
                        errorStr = "授权失败";
                        break;

                }
                break;
            // The outer key decides the meaning: "0001" here means no application record, while
            // under "applyCard" the same code means an approved card already exists.
            case "queryApplyCard":
                switch (errorCode) {
                    case "9999":
                        errorStr = "系统错误";
                        break;
                    case "0001":
                        errorStr = "无申请记录";
                        break;
                    case "9998":
                        errorStr = "授权失败";
                        break;

                }
                break;
            // This table includes the success code "001001", so a non-empty result is not always
            // an error. The default branch means this interface never returns "".
            case "register":
                switch (errorCode) {
                    case "000000":
                        errorStr = "失败";
                        break;
                    case "002002":
                        errorStr = "手机号或验证码为空";
                        break;
                    case "001001":
                        errorStr = "注册成功";
                        break;
                    case "001002":
                        errorStr = "手机号已存在";
                        break;
                    case "001003":
                        errorStr = "验证码错误";
                        break;
                    case "001004":
                        errorStr = "操作类型不存在";
                        break;
                    case "001005":
                        errorStr = "帐号类型不存在";
                        break;
                    case "001006":
                        errorStr = "帐号类型错误";
                        break;
                    case "001007":
                        errorStr = "系统异常，失败";
                        break;
                    case "001008":
                        errorStr = "无效的推广人";
                        break;
                    case "001009":
                        errorStr = "信息校验错误";
                        break;
                    case "005002":
                        errorStr = "主卡不存在";
                        break;
                    case "005003":
                        errorStr = "非主卡";
                        break;
                    case "005004":
                        errorStr = "加油卡已绑定帐号";
                        break;
                    case "005005":
                        errorStr = "该卡非单位卡";
                        break;
                    default:
                        errorStr = "未知错误";
                        break;
                }
                break;
            // "001004" means the account already exists here but an unknown operation type under
            // "register". "001001" is not listed and there is no default, so the success code
            // returns "".
            case "register_new":
                switch (errorCode) {
                    case "001003":
                        errorStr = "验证码错误";
                        break;
                    case "001004":
                        errorStr = "帐号已存在";
                        break;
                    case "001005":
                        errorStr = "帐号类型不存在";
                        break;
                    case "001006":
                        errorStr = "帐号类型错误";
                        break;
                    case "001007":
                        errorStr = "系统异常，失败";
                        break;
                    case "001008":
                        errorStr = "无效的推广人";
                        break;
                    case "001009":
                        errorStr = "信息校验错误";
                        break;
                    case "002002":
                        errorStr = "手机号或验证码为空";
                        break;
                }
                break;
            // Only three codes are known; any other code, a success reply included, falls through
            // to "". Example: getErrorCode("login", "002005") returns the card-type message, while
            // getErrorCode("login", "0") returns "".
            case "login":
                switch (errorCode) {
                    case "002005":
                        errorStr = "加油卡类型错误";
                        break;
                    case "002002":
                        errorStr = "登录失败";
                        break;
                    case "002003":
                        errorStr = "帐号和加油卡类型不匹配错误";
                        break;
                }
                break;
            // Label order does not matter ("001007" comes before "001005") because the switch
            // jumps straight to the matching label, and each case ends in break, so there is no
            // fall-through. "000000" and "002002" both give the login-failure text.
            case "userbind":
                switch (errorCode) {
                    case "000000":
                        errorStr = "登录失败";
                        break;
                    case "001003":
                        errorStr = "验证码错误";
                        break;
                    case "001004":
                        errorStr = "操作类型不存在";
                        break;
                    case "001007":
                        errorStr = "已绑定其他帐号";
                        break;
                    case "001005":
                        errorStr = "帐号不存在";
                        break;
                    case "001006":
                        errorStr = "帐号类型错误";
                        break;
                    case "001009":
                        errorStr = "签名验证失败";
                        break;
                    case "002003":
                        errorStr = "请输入个人卡卡号";
                        break;
                    case "002005":
                        errorStr = "加油卡类型错误";
                        break;
                    case "002002":
                        errorStr = "登录失败";
                        break;
                    case "002006":
                        errorStr = "请输入单位卡卡号";
                        break;
                    case "005002":
                        errorStr = "加油卡不存在";
                        break;
                    case "005003":
                        errorStr = "非主卡";
                        break;
                    case "005004":
                        errorStr = "加油卡已绑定帐号";
                        break;
                    case "005005":
                        errorStr = "该卡非单位卡";
                        break;
                }
                break;
            // "010000" is a send-success message, not an error; every unlisted code gets the
            // unknown-error text through the default branch.
            case "sendMobileCodeAppService":
                switch (errorCode) {
                    case "010005":
                        errorStr = "校验码不匹配";
                        break;
                    case "010000":
                        errorStr = "信息发送成功";
                        break;
                    case "010003":
                        errorStr = "发送类型为空";
                        break;
                    case "000000":
                        errorStr = "失败";
                        break;
                    case "010009":
                        errorStr = "信息校验失败";
                        break;
                    case "010002":
                        // One code stands for several causes, so the message names them all
                        // separated by slashes; the caller cannot tell which one happened.
                        errorStr = "短信发送数量超限/发送失败/短信模版不存在/系统错误";
                        break;
                    case "010004":
                        errorStr = "验证码为空";
                        break;
                    case "010001":
                        errorStr = "手机号码为空";
                        break;
                    default:
                        errorStr = "未知错误";
                        break;
                }
                break;
            // The default branch means this interface always yields some text. "333333" gives the
            // session-expired message telling the user to log out and sign in again, as it does in
            // the update and other binding tables.
            case "saveAddBindingAppService":
                switch (errorCode) {
                    case "005006":
                        errorStr = " 客户帐号类型错误/未维护";
                        break;
                    case "005009":
                        errorStr = "单位用户只能绑定一张卡";
                        break;
                    case "111111":
                        errorStr = "帐号/卡号为空";
                        break;
                    case "005002":
                        errorStr = "加油卡信息不存在";
                        break;
                    case "333333":
                        // The same session-expired text appears word for word in the other tables
                        // that handle "333333", so users see one message whichever interface
                        // reported it.
                        errorStr = "会话过期,请退出后重新登录";
                        break;
                    case "005003":
                        errorStr = "不是主卡";
                        break;
                    case "005008":
                        errorStr = "个人用户不能绑定单位卡";
                        break;
                    case "000000":
                        errorStr = "加油卡绑定失败";
                        break;
                    case "005007":
                        errorStr = "单位用户不能绑定个人卡";
                        break;
                    case "005001":
                        errorStr = "加油卡绑定成功";
                        break;
                    case "005004":
                        errorStr = "该卡已被绑定";
                        break;
                    case "005005":
                        errorStr = "该卡手机号和帐户手机号不一致/该卡未维护手机号";
                        break;
                    case "000001":
                        errorStr = "无法进行预分配";
                        break;
                    default:
                        errorStr = "未知错误";
                        break;
                }
                break;
            // The default returns the same text as "000000", so any unexpected code reads as a
            // query failure, never as "" or the unknown-error text.
            case "queryOilCard":
                switch (errorCode) {
                    case "000000":
                        errorStr = "加油卡查询失败";
                        break;
                    case "000001":
                        errorStr = "未维护副卡信息";
                        break;
                    default:
                        errorStr = "加油卡查询失败";
                        break;
                }
                break;
            // "111111" means an already registered phone number cannot be changed, unlike the
            // binding tables, where it means the account or card number is empty; there is no
            // default branch.
            case "updateUserinfoAppService":
                switch (errorCode) {
                    case "000001":
                        errorStr = "无法进行预分配";
                        break;
                    case "004000":
                        errorStr = "修改成功";
                        break;
                    case "333333":
                        errorStr = "会话过期,请退出后重新登录";
                        break;
                    case "004003":
                        errorStr = "修改的手机号与绑定卡的手机号不一致";
                        break;
                    case "004002":
                        errorStr = "该身份证或手机号已经使用，不能重复使用";
                        break;
                    case "000000":
                        errorStr = "失败";
                        break;
                    case "111111":
                        errorStr = "已注册手机号不能修改";
                        break;
                    case "004004":
                        errorStr = "无效的账号";
                        break;
                    case "004006":
                        errorStr = "推广人不能输入自己手机号";
                        break;
                    case "004005":
                        errorStr = "无效的推广人";
                        break;
                }
                break;
            // This table is close to the one for "saveAddBindingOtherAppService" but differs in
            // meaning for "005002" and "005003", and only this one knows "005012".
            case "saveAddBindingSubAppService":
                switch (errorCode) {
                    case "000000":
                        errorStr = "加油卡绑定失败";
                        break;
                    case "000001":
                        errorStr = "无法进行预分配";
                        break;
                    case "005011":
                        errorStr = "个人会员只能绑定个人卡";
                        break;
                    case "005008":
                        errorStr = "副卡绑定失败， 有未通过的申请";
                        break;
                    case "005010":
                        errorStr = "单位会员只能绑定单位卡";
                        break;
                    case "005012":
                        errorStr = "一个单位用户只能绑定一张卡";
                        break;
                    case "111111":
                        errorStr = "帐号/卡号为空";
                        break;
                    case "005002":
                        errorStr = "不是有效的加油卡";
                        break;
                    case "333333":
                        errorStr = "会话过期,请退出后重新登录";
                        break;
                    case "005003":
                        errorStr = "副卡未被授权绑定";
                        break;
                    case "005009":
                        errorStr = "请维护客户类型后再绑卡";
                        break;
                    case "005005":
                        errorStr = "不是副卡";
                        break;
                    case "005006":
                        errorStr = "没有有效的绑定主卡";
                        break;
                    case "005001":
                        errorStr = "加油卡绑定成功";
                        break;
                    case "005004":
                        errorStr = "该卡已经被绑定,不能重复绑定";
                        break;
                    case "005007":
                        errorStr = "副卡绑定申请中，不能重复申请";
                        break;
                    default:
                        errorStr = "未知错误";
                        break;
                }
                break;
            // "005002" here says the card is not from another province, and "005003" returns the
            // same text as "005004", so those two codes look the same to the user.
            case "saveAddBindingOtherAppService":
                switch (errorCode) {
                    case "000000":
                        errorStr = "加油卡绑定失败";
                        break;
                    case "000001":
                        errorStr = "无法进行预分配";
                        break;
                    case "005011":
                        errorStr = "个人会员只能绑定个人卡";
                        break;
                    case "005008":
                        errorStr = "副卡绑定失败， 有未通过的申请";
                        break;
                    case "005010":
                        errorStr = "单位会员只能绑定单位卡";
                        break;
                    case "111111":
                        errorStr = "帐号/卡号为空";
                        break;
                    case "005002":
                        errorStr = "该卡不是外省卡，请到本市卡绑定";
                        break;
                    case "333333":
                        errorStr = "会话过期,请退出后重新登录";
                        break;
                    case "005005":
                        errorStr = "不是副卡";
                        break;
                    case "005009":
                        errorStr = "请维护客户类型后再绑卡";
                        break;
                    case "005006":
                        errorStr = "没有有效的绑定主卡";
                        break;
                    case "005001":
                        errorStr = "加油卡绑定成功";
                        break;
                    case "005004":
                        errorStr = "该卡已经被绑定,不能重复绑定";
                        break;
                    case "005003":
                        errorStr = "该卡已经被绑定,不能重复绑定";
                        break;
                    case "005007":
                        errorStr = "副卡绑定申请中，不能重复申请";
                        break;
                    default:
                        errorStr = "未知错误";
                        break;
                }
                break;
            // Codes here are four digits, with "0000" as success; there is no default, so other
            // codes return "".
            case "baiduPush":
                switch (errorCode) {
                    case "0000":
                        errorStr = "成功";
                        break;
                    case "9999":
                        errorStr = "系统错误";
                        break;
                }
                break;

        }
        // Example trace: getErrorCode("queryOilCard", "123") matches the outer case, takes the
        // inner default and returns the query-failure text, while getErrorCode("unknown", "0")
        // matches no outer case and returns "".
        return errorStr;
    }

    /**
     * 得到天气控件的图标。
     *
     * @param wCode 天气编号
     * @return 图片id。
     */
    public static int getWeatherIcon(int wCode) {
        // Every branch, the default included, assigns this variable, so it is always set before
        // the return.
        int iconID;
        // Plain int comparison: there is no range check and no exception for any input; unknown
        // values go to the default.
        switch (wCode) {
            // Codes 1 to 8 each select a distinct icon; 1 is sunny, the same icon the default
            // uses.
            case 1:
                iconID = R.drawable.sunny;
                break;
            case 2:
                iconID = R.drawable.morecloudy;
                break;
            case 3:
                iconID = R.drawable.cloudy;
                break;
            case 4:
                iconID = R.drawable.rainy;
                break;
            case 5:
                iconID = R.drawable.fog;
                break;
            case 6:
                iconID = R.drawable.snow;
                break;
            case 7:
                iconID = R.drawable.sandy;
                break;
            case 8:
                iconID = R.drawable.haze;
                break;
            // Codes 102 to 108 map to the same icons as 2 to 8, so getWeatherIcon(104) and
            // getWeatherIcon(4) both return the rainy icon. 101 has no case and falls to the
            // default, which gives sunny, the same as 1.
            case 102:
                iconID = R.drawable.morecloudy;
                break;
            case 103:
                iconID = R.drawable.cloudy;
                break;
            case 104:
                iconID = R.drawable.rainy;
                break;
            case 105:
                iconID = R.drawable.fog;
                break;
            case 106:
                iconID = R.drawable.snow;
                break;
            case 107:
                iconID = R.drawable.sandy;
                break;
            case 108:
                iconID = R.drawable.haze;
                break;
            // Any other code, including 0, 9, 101, 109 and negative values, shows the sunny icon,
            // so the method always returns a usable resource.
            default:
                iconID = R.drawable.sunny;
                break;
        }
        // Returns an Android resource ID from the generated R class, not an image; the caller must
        // resolve it through the resources to get the drawable.
        return iconID;
    }
}
