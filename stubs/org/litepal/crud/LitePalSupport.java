// Stand-in for LitePal (org.litepal, not served here): the base class of the app's stored models.
// The rows live in SQLite (see Tables); the async variants run on one worker thread, in order, and
// call back on the main thread.
package org.litepal.crud;

import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LitePalSupport {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** The row id; 0 until the object is saved or was read from the table. */
    long baseObjId;
    private final Set<String> toDefault = new HashSet<>();

    protected long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts the object, or rewrites its whole row when it already has an id. One object is one row
     * even when two threads save it at once (the first start saves each default clock, and its offset
     * lookup on a pool thread saves it too).
     */
    public synchronized boolean save() {
        Map<String, Object> values = values(false);
        if (baseObjId > 0) values.put("id", baseObjId);
        long id;
        try {
            id = Tables.insert(getClass(), values);
        } catch (SQLException e) {
            return false;
        }
        if (id > 0) baseObjId = id;
        return id > 0;
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(WORKER.submit(this::save));
    }

    /** Writes the fields holding a non-default value, and those passed to setToDefault, to row id. */
    public int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    public UpdateOrDeleteExecutor updateAsync(long id) {
        return new UpdateOrDeleteExecutor(WORKER.submit(() -> update(id)));
    }

    /** As update(long), for every row the conditions (a where clause, then its "?" arguments) match. */
    public int updateAll(String... conditions) {
        Map<String, Object> values = values(true);
        toDefault.clear();
        return Tables.update(getClass(), values, conditions);
    }

    /** The next update(long)/updateAll writes this field's default (0, false, null). */
    public void setToDefault(String fieldName) {
        toDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }

    public int delete() {
        return baseObjId > 0 ? Tables.delete(getClass(), "id = ?", String.valueOf(baseObjId)) : 0;
    }

    private Map<String, Object> values(boolean changedOnly) {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Field f : Tables.fields(getClass())) {
                Object v = f.get(this);
                if (changedOnly && toDefault.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    values.put(f.getName(), f.getType() == String.class ? null : 0);
                } else if (!changedOnly || !(v == null || v.equals(0) || v.equals(0L) || v.equals(false))) {
                    values.put(f.getName(), v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Runs on the worker after the queued job, so the result is ready; the callback runs on the main thread. */
    private static void onMain(Runnable callback) {
        WORKER.execute(() -> new Handler(Looper.getMainLooper()).post(callback));
    }

    public static class SaveExecutor {
        private final Future<Boolean> result;

        SaveExecutor(Future<Boolean> result) {
            this.result = result;
        }

        public void listen(SaveCallback callback) {
            onMain(() -> callback.onFinish(Tables.get(result)));
        }
    }

    public static class UpdateOrDeleteExecutor {
        private final Future<Integer> result;

        UpdateOrDeleteExecutor(Future<Integer> result) {
            this.result = result;
        }

        public void listen(UpdateOrDeleteCallback callback) {
            onMain(() -> callback.onFinish(Tables.get(result)));
        }
    }
}
