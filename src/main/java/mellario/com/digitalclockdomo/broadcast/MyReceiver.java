/*
 * Relays the "hello" string extra of each received broadcast to the Message callback given through
 * setMessage, which must be set before a broadcast arrives.
 */
package mellario.com.digitalclockdomo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    //将自定义的接口接口赋值为空
    private Message message;
    public interface Message
    {
        //定义一个获得广播信息的方法
        void getMsg(String msg);
    }
    /**
     * A missing extra passes null to getMsg.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //拿到广播内的信息
        String op = intent.getStringExtra("hello");
        //执行自定义接口的该方法
        message.getMsg(op);
    }
    /**
     * 初始化方法
     */
    public void setMessage(Message message)
    {
        //初始化接口
        this.message = message;
    }
}
