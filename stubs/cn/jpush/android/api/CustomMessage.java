// Stand-in for JPush's CustomMessage (JPush is not served): the type of a pushed custom message.
// This stand-in delivers notifications only, so none is ever made.
package cn.jpush.android.api;

public class CustomMessage {
}
