// Stand-in for JPush's CmdMessage (JPush is not served): the type of a push service command result.
// This stand-in runs no commands, so none is ever made.
package cn.jpush.android.api;

public class CmdMessage {
}
