/*
 * Collects RxJava subscriptions in one CompositeDisposable so that unSubscribe cancels them all
 * together.
 */
package mellario.com.digitalclockdomo.http;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * RxJava的管理类
 */
public class RxManager {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    public void register(Disposable d) {
        mCompositeDisposable.add(d);
    }


    /**
     * The container stays disposed afterwards, so later registrations are disposed at once.
     */
    public void unSubscribe() {
        mCompositeDisposable.dispose();
    }

}
