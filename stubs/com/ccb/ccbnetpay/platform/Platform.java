// Stand-in for the China Construction Bank pay SDK (com.ccb.ccbnetpay), which no registry serves:
// the base of a pay platform and the ways it pays.
package com.ccb.ccbnetpay.platform;

public abstract class Platform {
    public enum PayStyle { APP_PAY }
}
