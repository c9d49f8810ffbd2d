/*
 * Dispatches messages for a by their what code. Codes 1 and 4000 first cancel pending code-4
 * messages on a's i, then pass the payload on; code 4 passes arg1 with the timeout error.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.j;

final class c_2
  implements Handler.Callback
{
  final b_2 a;

  c_2(b_2 controller)
  {
    this.a = controller;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      this.a.i.removeMessages(4);
      j.b("uppay", "msg error");
      b_2.access$6400(this.a, paramMessage.arg1, (String)paramMessage.obj);
      break;
    case 4:
      // 4 is the timeout message
      j.b("uppay", "timeout");
      b_2.access$6400(this.a, paramMessage.arg1, UPSEInfoResp.ERROR_TIMEOUT);
      b_2.access$8300(this.a);
      break;
    case 4000:
      this.a.i.removeMessages(4);
      b_2.access$6800(this.a, (Bundle)paramMessage.obj);
      break;
    default:
      break;
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }
}
