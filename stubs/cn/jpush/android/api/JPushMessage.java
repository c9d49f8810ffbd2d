// Stand-in for JPush's JPushMessage (JPush is not served): the type of a tag, alias or mobile number
// operation's result. The app starts no such operation, so none is ever made.
package cn.jpush.android.api;

public class JPushMessage {
}
