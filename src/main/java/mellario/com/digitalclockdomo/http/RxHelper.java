package mellario.com.digitalclockdomo.http;

import e.a.a_2;
import e.a.f_2;
import e.a.g_2;
import e.a.h;
import e.a.n;
import e.a.p;
import e.a.q;
import e.a.s;
import e.a.t;

public class RxHelper {
    /**
     * Emits t once and then completes. An exception thrown while emitting goes to onError instead
     * of escaping subscribe.
     */
    public static <T> f_2<T> createFlowable(final T t) {
        return f_2.a(new h<T>() {
            @Override
            public void subscribe(g_2<T> e) {
                try {
                    e.onNext(t);
                    e.onComplete();
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }, a_2.BUFFER);
    }


    /**
     * Uses the same single-value, then complete, then onError-on-exception pattern as
     * createFlowable.
     */
    public static <T> n<T> createObservable(final T data) {
        return n.create(new q<T>() {
            @Override
            public void subscribe(p<T> emitter) {
                try {
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * This one instance adds the subscribeOn and observeOn calls below to any stream of matching
     * type.
     */
    public static <T> t<T, T> rxSchedulerHelper() {
        return new t<T, T>() {
            @Override
            public s<T> apply(n<T> observable) {
                return observable.subscribeOn(e.a.h0.a_2.b()).observeOn(e.a.z.b.a_2.a());
            }
        };
    }
}
