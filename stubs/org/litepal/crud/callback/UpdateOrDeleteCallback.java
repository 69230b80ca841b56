// Stand-in for LitePal (org.litepal, not served here): the callback of updateAsync(long), run on the main thread.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
