/*
 * Declares the Retrofit service for the payment server: four POST calls, each sending a
 * caller-built JSON RequestBody and returning an RxJava Observable of a BaseResponseBean envelope.
 * Three of the calls carry LoginResponseBean data and one carries a String.
 */
package mellario.com.digitalclockdomo.http;

import io.reactivex.Observable;

import mellario.com.digitalclockdomo.http.bean.BaseResponseBean;
import mellario.com.digitalclockdomo.http.bean.LoginResponseBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {


    /**
     * Every method repeats both headers, so the body must already be JSON; the relative path is
     * resolved against the Retrofit base URL.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/tokenLogin")
    Observable<BaseResponseBean<LoginResponseBean>> getUnLockedData(@Body RequestBody json);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/unlockTheSkin")
    Observable<BaseResponseBean<LoginResponseBean>> unlockMaterial(@Body RequestBody json);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/unlockVip")
    Observable<BaseResponseBean<LoginResponseBean>> rewardOneDayVip(@Body RequestBody json);



    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appPay/api/user/info/checkeUseNumber")
    Observable<BaseResponseBean<String>> getUnlockedTimes(@Body RequestBody json);


}
