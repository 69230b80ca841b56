// Stand-in for LitePal (org.litepal, not served here): the callback of saveAsync(), run on the main thread.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
