/*
 * Calls the pay server's Api through Retrofit at HttpConfig.BASE_URL, with a Gson converter and an
 * RxJava 2 call adapter. await applies RxHelper's scheduler helper, collects the emitted values
 * into a list, waits until one arrives, disposes through RxManager and returns the first value.
 * Only onNext is handled, so a call that emits nothing leaves the wait to Harness.
 */
package mellario.com.digitalclockdomo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.http.bean.BaseResponseBean;
import mellario.com.digitalclockdomo.http.bean.LoginResponseBean;
import mellario.com.digitalclockdomo.http.config.HttpConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The README's pay-server example, against the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {

    private static <T> T await(Observable<T> call) throws InterruptedException {
        List<T> got = new ArrayList<>();
        RxManager rxManager = new RxManager();
        // register keeps the subscription so that unSubscribe can dispose it once a value is in.
        rxManager.register(call.compose(RxHelper.<T>rxSchedulerHelper()).subscribe(got::add));
        Harness.waitFor(() -> !got.isEmpty()); // the answer is delivered on the main thread
        rxManager.unSubscribe();
        return got.get(0);
    }

    @Test
    public void theUserSignsInButTheServerRefusesToUnlockVip() throws Exception {
        Api api = new Retrofit.Builder().baseUrl(HttpConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
        // The same JSON body is sent on all three calls.
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"demo\"}");

        BaseResponseBean<LoginResponseBean> login = await(api.getUnLockedData(json));
        assertTrue(login.toString(), login.succ);
        assertEquals("demo", login.data.accessToken);
        assertEquals(0, login.data.skins.length);

        // The sign-in succeeded above, yet the VIP reward is refused with statusCode 402 and the
        // unlock count stays "0".
        BaseResponseBean<LoginResponseBean> vip = await(api.rewardOneDayVip(json));
        assertFalse(vip.succ);
        assertEquals(402, vip.statusCode);
        assertEquals("0", await(api.getUnlockedTimes(json)).data);
    }
}
