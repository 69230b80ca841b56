/*
 * Generic envelope for server replies: a success flag, status code, message and time, with the
 * endpoint-specific payload in data, typed by T.
 */
package mellario.com.digitalclockdomo.http.bean;

public class BaseResponseBean<T> {

    public boolean succ;
    public int statusCode;
    public String msg;
    public long time;
    public T data;


    @Override
    public String toString() {
        return "BaseResponseBean{" +
                "succ=" + succ +
                ", statusCode=" + statusCode +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}
