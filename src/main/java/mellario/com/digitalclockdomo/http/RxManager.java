package mellario.com.digitalclockdomo.http;

import e.a.a0.a_2;
import e.a.a0.b_2;

/**
 * RxJava的管理类
 */
public class RxManager {

    /**
     * One shared container for this manager. unSubscribe disposes every handle registered so far.
     */
    private a_2 mCompositeDisposable = new a_2();


    public void register(b_2 d) {
        mCompositeDisposable.b(d);
    }


    public void unSubscribe() {
        mCompositeDisposable.dispose();
    }

}
