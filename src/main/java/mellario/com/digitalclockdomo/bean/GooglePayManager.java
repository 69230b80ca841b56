/*
 * Wraps the Play billing client in one shared instance that connects once, looks up prices and
 * trial periods for three subscription tiers plus a one-off unlock, checks owned purchases,
 * launches purchases and consumes the unlock. initGooglePay must run before any other call,
 * because it creates the client every other method uses and stores the context used for toasts.
 * After a successful connection, the setup listener starts both SKU detail queries and runs both
 * purchase checks on a worker thread. The results land in the static price strings and in the
 * isVip and isUnclockVIP flags. Purchase outcomes go to the registered GooglePayListener objects,
 * and purchase checks notify the single GooglePayQueryListener.
 */
package mellario.com.digitalclockdomo.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import mellario.com.digitalclockdomo.R;

public class GooglePayManager implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayManager";

    /**
     * Created eagerly when the class loads, so every caller shares this instance and therefore its
     * client, flags and listeners.
     */
    private static final GooglePayManager GOOGLE_PAY_MANAGER = new GooglePayManager();

    public static GooglePayManager getInstance() {
        return GOOGLE_PAY_MANAGER;
    }

    /**
     * Calling this again replaces the client and starts a new connection; the setup listener runs
     * the initial queries only when the connection result is 0.
     */
    public void initGooglePay(Context context) {
        this.context = context;
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(this);
        mBillingClient = builder.build();
        mBillingClient.startConnection(billingClientStateListener);
    }

    /**
     * Held for the lifetime of the singleton and used to show toasts from billing callbacks, so a
     * null context here would break those callbacks.
     */
    private Context context;

    /**
     * Only one query listener is kept, and setting another replaces it; both queryPur overloads
     * call it on every check, whether or not a purchase was found.
     */
    private GooglePayQueryListener googlePayQueryListener;

    private boolean googlePlay = false;

    public boolean isGooglePlay() {
        return googlePlay;
    }

    public void setGooglePlay(boolean googlePlay) {
        this.googlePlay = googlePlay;
    }

    public void setGooglePayQueryListener(GooglePayQueryListener googlePayQueryListener) {
        this.googlePayQueryListener = googlePayQueryListener;
    }

    /**
     * 月会员是否为试用版
     */
    public boolean monthTrial = false;

    /**
     * 季度会员是否为试用版
     */
    public boolean quarterTrial = false;

    /**
     * 年会员是否为试用版
     */
    public boolean yearTrial = false;

    /**
     * 月会员试用时间 天（D）
     */
    public String monthTrialDay = "";

    /**
     * 季度会员试用时间 天（D）
     */
    public String quarterTrialDay = "";

    /**
     * 年会员试用时间 天（D）
     */
    public String yearTrialDay = "";


    /**
     * 是否订阅
     */
    private boolean isVip = false;

    /**
     * 是否是解锁永久版
     */
    private boolean isUnclockVIP = false;

    /**
     * 连接的客户端工具
     */
    private BillingClient mBillingClient;


    /**
     * 年会员订阅ID
     */
    public static String SKU_INFINITE_YEARS = "clock_annualcard";
    /**
     * 月会员订阅ID
     */
    public static String SKU_INFINITE_MONTH = "clock_monthcard";
    /**
     * 季度会员订阅ID
     */
    public static String SKU_INFINITE_QUARTER = "clock_quartercard";
    /**
     * 永久解锁内购 ID
     */

    public static String SKU_INFINITE_LIFETIME_PRICE = "unlock_vip";

    /**
     * Localized price strings as returned by getPrice and filled in by skuDetailsResponseListener;
     * they stay empty until the detail query succeeds for that SKU.
     */
    public static String monthPrice = "";
    public static String quarterPrice = "";
    public static String yearPrice = "";
    public static String lifetimePrice = "";

    /**
     * Display prices computed from the store amounts rather than read from the store; the
     * multipliers are applied in skuDetailsResponseListener.
     */
    public static String monthFormerPrice = "";
    public static String quarterFormerPrice = "";
    public static String yearFormerPrice = "";
    public static String lifetimeFromePrice = "";

    /**
     * Token of the lifetime unlock, captured by either queryPur overload when the first returned
     * purchase has that SKU, and reset to empty after a successful consume.
     */
    public static String lifetimePurchaseToken = "";

    /**
     * 【发起订阅购买】
     *
     * @param skuString 订阅ID
     */
    public void buy(Activity activity, String skuString) {
        // The type is fixed to "subs", so this overload suits the three subscription SKUs; the
        // outcome arrives later in onPurchasesUpdated, not as a return value.
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku(skuString);
        builder.setType("subs");
        BillingFlowParams params = builder.build();
        mBillingClient.launchBillingFlow(activity, params);
    }

    /**
     * 【按指定类型发起购买】
     *
     * @param skuString 商品ID
     * @param type      商品类型
     */
    public void buy(Activity activity, String skuString, String type) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku(skuString);
        // Use "inapp" here for the lifetime unlock; as with the other overload, the result is
        // delivered through onPurchasesUpdated.
        builder.setType(type);
        BillingFlowParams params = builder.build();
        mBillingClient.launchBillingFlow(activity, params);
    }

    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int i) {
            // 0 is the library's OK code; on any other result no queries run and both flags keep
            // their previous values.
            if (i == 0) {
                inquiry();
                inquiry("inapp");
                // queryPurchases runs off the calling thread here, so both flags are written, and
                // onQuerySuccess is called, from this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBillingClient != null) {
                            try {

                                // The first check looks at subscriptions and the second at
                                // one-time purchases; either one may also set
                                // lifetimePurchaseToken.
                                isVip = queryPur();
                                isUnclockVIP = queryPur("inapp");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects with the same listener, so every successful reconnect re-runs both detail
            // queries and both purchase checks.
            mBillingClient.startConnection(billingClientStateListener);
        }
    };


    /**
     * 【消耗内购】
     *
     * @param purchaseToken 购买令牌
     */
    public void consume(final String purchaseToken) {
        // A null or empty token returns without touching the client, for example when no check
        // ever found the lifetime SKU.
        if (TextUtils.isEmpty(purchaseToken)) return;
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int i, String s) {
                // The token and both flags are cleared only on success, so a failed consume leaves
                // ownership state as it was; both flags are cleared even though only the unlock is
                // consumed.
                if (i == 0) {
                    lifetimePurchaseToken = "";
                    isUnclockVIP = false;
                    isVip = false;
                    Log.d(TAG, "onConsumeResponse: ");
                    Toast.makeText(context, "内购已消耗", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onConsumeResponse: 内购已消耗");

                }
                Log.d(TAG, "onConsumeResponse:i = " + i + "  s = " + s);
            }
        });


    }


    /**
     * 【查询订阅 】
     *
     * @return 是否已订阅
     */
    public boolean queryPur() {
        // 验证是否已经订阅
        Purchase.PurchasesResult purchasesResult;
        // Synchronous query for purchases of type "subs"; at setup it runs on the worker thread
        // started by the connection listener.
        purchasesResult = mBillingClient.queryPurchases("subs");
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0
                && purchasesResult.getPurchasesList().size() > 0) {
            // Only the first purchase is inspected, and any owned subscription makes the method
            // return true, whichever tier it is.
            Purchase purchase = (Purchase) purchasesResult.getPurchasesList().get(0);
            if (purchase.getSku().equals(SKU_INFINITE_LIFETIME_PRICE)){
                lifetimePurchaseToken = purchase.getPurchaseToken();
            }
            Log.v("查询订阅", "已订阅 ID = " + purchase.getSku());
            // The listener is called before this method returns, so it runs before the caller has
            // stored the returned value in isVip.
            if (googlePayQueryListener != null) googlePayQueryListener.onQuerySuccess();

            return true;
        }
        Log.v("查询订阅", "未订阅  SUBS");
        if (googlePayQueryListener != null) googlePayQueryListener.onQuerySuccess();

        return false;
    }

    public void queryHistoryPur() {
        // Asynchronous history lookup for subscriptions; its result changes the flags only through
        // the callback below.
        mBillingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List list) {
                // Each entry in the history sets both flags true. An OK response with an empty
                // list leaves both flags as they were, while an error code or a null list clears
                // them.
                if (responseCode == 0 && list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = (Purchase) list.get(i);
                        isVip = true;
                        isUnclockVIP = true;

                        Log.v("查询订阅", "已订阅" + purchase.getSku());
                    }
                } else {
                    isVip = false;
                    isUnclockVIP = false;

                    Log.v("查询订阅", "未订阅");
                }
            }
        });
    }

    /**
     * 【按类型查询购买 】
     *
     * @return 是否已购买
     */
    public boolean queryPur(String type) {
        Purchase.PurchasesResult purchasesResult;
        // Performs the same check as queryPur() with a type chosen by the caller; setup passes
        // "inapp", so there the result reflects the lifetime unlock.
        purchasesResult = mBillingClient.queryPurchases(type);
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0
                && purchasesResult.getPurchasesList().size() > 0) {
            Purchase purchase = (Purchase) purchasesResult.getPurchasesList().get(0);


            if (purchase.getSku().equals(SKU_INFINITE_LIFETIME_PRICE )){
                lifetimePurchaseToken = purchase.getPurchaseToken();
            }

            Log.v("查询订阅", "已订阅 ID = " + purchase.getSku());
            if (googlePayQueryListener != null) googlePayQueryListener.onQuerySuccess();

            return true;
        }
        Log.v("查询订阅", "未订阅" + type);
        if (googlePayQueryListener != null) googlePayQueryListener.onQuerySuccess();

        return false;
    }

    public void queryHistoryPur(final String type) {
        // Works like queryHistoryPur() for the given type; both flags are still set or cleared
        // together whatever the type.
        mBillingClient.queryPurchaseHistoryAsync(type, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List list) {
                if (responseCode == 0 && list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = (Purchase) list.get(i);
                        isVip = true;
                        isUnclockVIP = true;
                        Log.v("查询订阅", "已订阅" + purchase.getSku());
                    }
                } else {
                    isVip = false;
                    isUnclockVIP = false;

                    Log.v("查询订阅", "未订阅");
                }
            }
        });
    }


    /**
     * Signals only that a purchase check has finished; it carries no result.
     */
    public interface GooglePayQueryListener {
        void onQuerySuccess();
    }

    /**
     * 【支付回调】
     */
    public interface GooglePayListener {
        /**
         * Called once for each purchase in a successful update, so an update with several items
         * triggers it several times.
         */
        void onSuccess();

        /**
         * Called for code 1, for any other non-zero code, and for code 0 with a null list.
         */
        void onFaile();
    }


    /**
     * 【查询商品详情回调】
     */
    SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void
        onSkuDetailsResponse(int i, List list) {
            // Both inquiry overloads share this listener. Each returned SkuDetails is matched
            // against the four known SKUs, and any other SKU is ignored.
            if (i == 0 && list != null) {
                for (int size = 0; size < list.size(); size++) {
                    SkuDetails skuDetails = (SkuDetails) list.get(size);
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    String getFreeTrialPeriod = skuDetails.getFreeTrialPeriod();

                    if (SKU_INFINITE_MONTH.equals(sku)) {
                        monthPrice = price;
                        Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());
                        // The division is between longs, so the fraction is dropped before the
                        // value becomes a double: 4,990,000 micros gives 4.0, not 4.99.
                        double val = skuDetails.getPriceAmountMicros() / 1000000L;
                        // The reference prices are the monthly amount times 3, 9 and 36; with a
                        // monthly amount of 2.0 and symbol $, they read $6.0, $18.0 and $72.0.
                        monthFormerPrice = currency.getSymbol() + val * 3;
                        quarterFormerPrice = currency.getSymbol() + val * 3 * 3;
                        yearFormerPrice = currency.getSymbol() + val * 3 * 12;

                        // Trial periods are ISO 8601 durations; dropping the first and last
                        // characters turns "P7D" into "7", so the result is a day count only when
                        // the period is given in days.
                        if (!"".equals(getFreeTrialPeriod) && getFreeTrialPeriod.length() > 2) {
                            monthTrial = true;
                            monthTrialDay = getFreeTrialPeriod.substring(1, getFreeTrialPeriod.length() - 1);
                        }

                        Log.v("===订阅查询==", "价格：monthPrice = " + monthPrice);
                    } else if (SKU_INFINITE_QUARTER.equals(sku)) {
                        // The quarterly and yearly branches record only price and trial; their
                        // former prices come from the monthly branch, so they stay empty if the
                        // monthly SKU is not returned.
                        quarterPrice = price;
                        if (!"".equals(getFreeTrialPeriod) && getFreeTrialPeriod.length() > 2) {
                            quarterTrial = true;
                            quarterTrialDay = getFreeTrialPeriod.substring(1, getFreeTrialPeriod.length() - 1);
                        }

                        Log.v("===订阅查询==", "是否试用 getFreeTrialPeriod = " + getFreeTrialPeriod);

                        Log.v("===订阅查询==", "价格：quarterPrice = " + quarterPrice);
                    } else if (SKU_INFINITE_YEARS.equals(sku)) {
                        yearPrice = price;
                        if (!"".equals(getFreeTrialPeriod) && getFreeTrialPeriod.length() > 2) {
                            yearTrial = true;
                            yearTrialDay = getFreeTrialPeriod.substring(1, getFreeTrialPeriod.length() - 1);
                        }

                        Log.v("===订阅查询==", "价格：yearPrice = " + yearPrice);

                    } else if (SKU_INFINITE_LIFETIME_PRICE.equals(sku)){
                        lifetimePrice = price;
                        Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());
                        double val = skuDetails.getPriceAmountMicros() / 1000000L;
                        // The lifetime reference price is its own whole amount times 3, so
                        // 10,000,000 micros gives the symbol followed by 30.0.
                        lifetimeFromePrice = currency.getSymbol() + val*3;

                        Log.v("===订阅查询==", "价格：lifetimePrice = " + lifetimePrice +"   lifetimeFromePrice = "+lifetimeFromePrice);

                    }
                }
            }
        }
    };


    /**
     * 【查询订阅】
     */
    public void inquiry() {
        // Queries the three subscription SKUs in one request; the results arrive asynchronously in
        // skuDetailsResponseListener.
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_INFINITE_MONTH);
        skuList.add(SKU_INFINITE_QUARTER);
        skuList.add(SKU_INFINITE_YEARS);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("subs");
        mBillingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * 【查询 内购】
     */
    public void inquiry(String s) {
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_INFINITE_LIFETIME_PRICE);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        // The type comes from the caller, and setup passes "inapp" for the lifetime unlock.
        params.setType(s);

        mBillingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }


    @Override
    public void onPurchasesUpdated(int i, List<Purchase> list) {
        // Every successful update sets both flags true, whichever SKU was bought, and the
        // listeners and the toast fire once per purchase in the list.
        if (i == 0 && list != null) {
            for (Purchase purchase : list) {
                for (int size = 0; size < googlePayListeners.size(); size++) {
                    googlePayListeners.get(size).onSuccess();
                }
                isVip = true;
                isUnclockVIP = true;
                Toast.makeText(context, context.getResources().getString(R.string.buy_success), Toast.LENGTH_SHORT).show();

                Log.v("订阅回调", "购买成功");
            }
        } else if (i == 1) {
            // Code 1 is the library's user-cancel code; apart from the order of the log line, it
            // is handled like any other failure.
            Log.v("订阅回调", "购买失败");
            for (int size = 0; size < googlePayListeners.size(); size++) {
                googlePayListeners.get(size).onFaile();
            }
            Toast.makeText(context, context.getResources().getString(R.string.buy_error), Toast.LENGTH_SHORT).show();
        } else {
            for (int size = 0; size < googlePayListeners.size(); size++) {
                googlePayListeners.get(size).onFaile();
            }
            Toast.makeText(context, context.getResources().getString(R.string.buy_error), Toast.LENGTH_SHORT).show();
            Log.v("订阅回调", "购买失败");

        }
    }

    /**
     * Holds the listeners for purchase outcomes; they stay registered until
     * removeGooglePayListener is called.
     */
    private List<GooglePayListener> googlePayListeners = new ArrayList<>();


    public void setGooglePayListener(GooglePayListener googlePayListener2) {
        // contains compares with equals, so registering the same listener twice adds it only once.
        if (!this.googlePayListeners.contains(googlePayListener2)) {
            this.googlePayListeners.add(googlePayListener2);
        }
    }

    public void removeGooglePayListener(GooglePayListener googlePayListener2) {
        // Removing a listener that was never registered does nothing.
        if (googlePayListeners.contains(googlePayListener2)) {
            this.googlePayListeners.remove(googlePayListener2);
        }
    }

    /**
     * Set by the subscription check at setup, by a history hit or by a successful purchase, and
     * cleared by a successful consume or a failed history query.
     */
    public boolean isIsVip() {
        return isVip;
    }

    /**
     * Set by the "inapp" check at setup and by any successful purchase, so buying a subscription
     * also sets it.
     */
    public boolean isUnclockVIP() {
        return isUnclockVIP;
    }
}
