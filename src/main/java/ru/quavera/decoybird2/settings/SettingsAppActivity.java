/*
 * Shows and saves the app's settings: a one-day ad-off switch earned by watching a rewarded video,
 * a permanent ad-off switch bought through Google Play Billing, a dim option and a
 * battery-optimization exemption. When the permanent switch is not already on, onCreate connects a
 * BillingClient whose setup callback runs fillPricePurchase, then preHandlePurchases, which goes
 * on to either handlePurchases or the purchase-history listener; each path ends by setting the
 * permanent checkbox and hiding its progress bar. A connectivity receiver calls
 * checkStateEthernet, which loads a rewarded ad while the device is online. The checkboxes hold
 * the live setting values while the screen is open, and onDestroy writes them back to preferences.
 */
package ru.quavera.decoybird2.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.base_util.ad.AdViewClass;

/**Класс формирования настроек
 *
 * SettingsAppActivity
*/

public class SettingsAppActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Only the dim and both ad-off checkboxes are saved in onDestroy; cb_ibo only mirrors the
     * system battery-optimization state and is refreshed in onResume.
     */
    private CheckBox cb_not_ad, cb_not_ad_global, cb_dim, cb_ibo;
    private TextView tv_set_not_ad, tv_set_not_ad_global, tv_log;
    private ProgressBar pb_not_ad, pb_not_ad_global;

    /**
     * Created with the activity so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private NetworkStateReceiver mNetSateReceiver = new NetworkStateReceiver();



    // Видео-реклама!
    private RewardedAd rewardedAd;



    /**
     * Built only in onCreate (when the permanent switch is off) or rebuilt in purchase(), so it
     * stays null when the permanent switch was already on at start; onDestroy checks for that.
     */
    private  BillingClient billingClient;

    /**
     * With false, tv_log is hidden and addText does nothing.
     */
    private boolean debugShow = false;

    /**
     * SKUs whose prices are queried and whose purchases handlePurchases processes; purchases of
     * any other SKU are skipped.
     */
    private List<String> additionalSkuList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        //==========================================
        Toolbar toolbar = findViewById(R.id.as_toolbar);
        setSupportActionBar(toolbar); // Устанавливаем в качестве Toolbar'а для окна Активити.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);    // Вот эта строчка создает «Кнопку Вверх», при клике на которую произойдет возврат к родительской активити.
        getSupportActionBar().setHomeButtonEnabled(true);
        setColorStatusBar();
        //=============================


        additionalSkuList.clear();
        // Clearing first leaves exactly one SKU in the list.
        additionalSkuList.add("ru.quavera.decoybird2.notad");

        tv_set_not_ad = (TextView) findViewById(R.id.tv_set_not_ad);

        cb_not_ad = (CheckBox) findViewById(R.id.cb_not_ad);

        pb_not_ad = (ProgressBar) findViewById(R.id.pb_not_ad);

        tv_set_not_ad_global = (TextView) findViewById(R.id.tv_set_not_ad_global);
        cb_not_ad_global = (CheckBox) findViewById(R.id.cb_not_ad_global);

        pb_not_ad_global = (ProgressBar) findViewById(R.id.pb_not_ad_global);

        tv_log = (TextView) findViewById(R.id.tv_log);
        if (debugShow) {
            tv_log.setVisibility(View.VISIBLE);
        } else {
            tv_log.setVisibility(View.GONE);
        }


        cb_dim = (CheckBox) findViewById(R.id.cb_dim);
        // LoadBool comes from BaseActivity; false is used when nothing has been saved yet.
        cb_dim.setChecked(LoadBool("DimActivity", false));

        // Its checked state is set in onResume, not here, so it also updates after returning from
        // the system exemption dialog.
        cb_ibo = findViewById(R.id.cb_ibo);


        TextView tvVersionApp = findViewById(R.id.tvVersionApp);
        // getVersionName returns "unknown" when the manifest version can't be read.
        tvVersionApp.setText(getVersionName(this));


        //формируем тумблер Исчислить рекламу
        cb_not_ad.setChecked(AdViewClass.IsOfAdOnDayPreferences(SettingsAppActivity.this));
        // When the one-day switch is on, the label gets the saved expiry time, formatted by
        // GlobalFunction.getDateForMillisecond.
        if (cb_not_ad.isChecked())
            tv_set_not_ad.setText(getString(R.string.set_toast_ad_get)
                    + " ( " + getString(R.string.orfo_do) + " "
                    + GlobalFunction.getDateForMillisecond(AdViewClass.TimeOfAdPreferences(SettingsAppActivity.this)) + " )" );

        cb_not_ad_global.setChecked(AdViewClass.IsOfAdGlobalPreferences(SettingsAppActivity.this));
        // Starts disabled so it can't be tapped before billing reports the purchase state; only
        // the billing callbacks enable it again, and only when no valid purchase is found.
        cb_not_ad_global.setEnabled(false);

        // If the purchase is already recorded, no billing connection is made and billingClient
        // stays null.
        if (!cb_not_ad_global.isChecked()) {
            //Платежи
            showProgressAdPurchase(true);


            // enablePendingPurchases lets PENDING purchases reach the app; setListener(this)
            // routes purchase results to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    addText("Подключение ");
                    // Only an OK setup starts the price query; on any other code the progress bar
                    // stays visible and the checkbox stays disabled.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        addText("OK ");
                        addText(billingClient.toString());
                        // The BillingClient is ready. You can query purchases here.
                        fillPricePurchase();
                    }
                    addText("ответ " + billingResult.getResponseCode());
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Disconnection is only logged; purchase() rebuilds and reconnects the client
                    // when it is not ready.
                    addText("Отключение ");
                    // Try to restart the connection on the next request to
                    // Google Play by calling the startConnection() method.
                }
            });
        }

        //отобразим состояние сети
        checkStateEthernet();

        // Each connectivity change calls checkStateEthernet again through NetworkStateReceiver.
        registerReceiver(mNetSateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    // Отладочный лог на экране, только при debugShow
    void addText(String mes){
        // Newest message is put first, above the older log text.
        if (debugShow) {
            String allTest = tv_log.getText() + "";
            tv_log.setText(mes + "\r\n" + allTest);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Rechecked on every resume so the checkbox follows a change made in the system exemption
        // dialog.
        checkPreferenceIBO();
    }

    private void checkPreferenceIBO(){
        // isIgnoringBatteryOptimizations exists from API 23, the first level above LOLLIPOP_MR1;
        // on older versions the box is shown checked and locked because there is nothing to
        // request.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1){

            String pkg = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(pkg)){
                cb_ibo.setChecked(true);
                cb_ibo.setEnabled(false); //отключим
            } else {
                // Only the checked state is cleared; the enabled state is not changed here.
                cb_ibo.setChecked(false);
            }
        } else {
            cb_ibo.setChecked(true);
            cb_ibo.setEnabled(false); //отключим
        }
    }

    /**
     * Queries INAPP details for additionalSkuList; the callback writes the matching SKU's price
     * into the permanent-switch label, then always calls preHandlePurchases, whatever the response
     * code.
     */
    private void fillPricePurchase() {
        addText("Заполняем покупки ");
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(additionalSkuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        addText("Заполняем цены " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                                addText("Заполняем ");
                            if (skuDetailsList != null) {
                                addText("Заполняем" + skuDetailsList.size());
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    addText("Заполняем" + skuDetails.getSku());
                                    if (skuDetails.getSku().equals("ru.quavera.decoybird2.notad")){

                                        String price = " (" + skuDetails.getPrice() + ") ";

                                        addText("Заполняем " + price);


                                        if (tv_set_not_ad_global != null) {
                                            tv_set_not_ad_global.
                                                    setText(getString(R.string.set_not_ad_detail_glob) + price);

                                        }

                                        //Убрали загрузку
                                        showProgressAdPurchase(false);
                                    }
                                }
                            }
                        } else {
                            addText("Что то не так заполнение " + billingResult.getDebugMessage());
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.set_purchase_error)
                                            + billingResult.getDebugMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        addText("Заполняем конец");
                        // Called after both the success and the error branches, so the purchase
                        // state is checked even when the price lookup failed.
                        preHandlePurchases();
                    }
                });
    }

    // 1) проверяем список покупок
    // 2) или проверяем историю покупок если покупки нет
    // 3) проверяем то что купили
    // 4) подтверждаем если надо покупку
    // 5) потребляем покупку
    // 6) показываем покупку

    void preHandlePurchases() {
        // queryPurchases returns the purchases the library already holds; an empty or null list
        // leads to the asynchronous history query instead.
        List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        addText("Проверка статуса");
            if (purchases == null || purchases.size() <= 0) {
                addText("нет покупки проверить в истории");
                //обновим состояние загрузки
                showProgressAdPurchase(true);
                // The history listener makes the final decision on the checkbox for this path.
                billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, purchaseHistoryResponseListener);

            } else {
                //постоянно проверяем покупку
                addText("проверка статуса покупок");
                // A purchase that is found is processed on every visit while it remains in this
                // list.
                handlePurchases(purchases);
            }
        addText("Проверка статуса конец");
    }

    //PURCHASED = 1;
    //PENDING  = 2;
    //UNSPECIFIED_STATE   = 0;
    void handlePurchases(List<Purchase>  purchases) {
        addText("Проверка старт");
        // Outer loop over the wanted SKUs, inner loop over the purchases, so each purchase is
        // compared against each listed SKU.
        for (int som = 0; som < additionalSkuList.size(); som++)
            for (Purchase purchase : purchases) {
                if (additionalSkuList.get(som).equals(purchase.getSku())){
                        addText("Проверка покупок " + purchase.getSku());
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                // The purchase JSON and signature go to
                                // GlobalFunction.VerifyValidSignature; on false the checkbox is
                                // re-enabled unchecked and the method returns, skipping any
                                // purchases not yet looked at.
                                if (!GlobalFunction.VerifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                    // Invalid purchase
                                    // show error to user
                                    addText("товар не прошел проверку " + purchase.getSku());
                                    Toast.makeText(getApplicationContext(), R.string.set_purchase_invalid, Toast.LENGTH_SHORT).show();
                                    //Возвращаем
                                    cb_not_ad_global.setEnabled(true);
                                    cb_not_ad_global.setChecked(false);
                                    //Убрали загрузку
                                    showProgressAdPurchase(false);
                                    return;
                                }

                                // An unacknowledged purchase is acknowledged first; ackPurchase
                                // then marks the checkbox and runs preHandlePurchases again, which
                                // finds the purchase acknowledged and takes the consume branch
                                // below.
                                if (!purchase.isAcknowledged()) {
                                    addText("на подтверждении");
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.getPurchaseToken())
                                                    .build();
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                                    //обновим состояние загрузки
                                    showProgressAdPurchase(true);

                                    //показали загрузку
                                } else {
                                    // After consumption the item no longer appears in
                                    // queryPurchases, so later visits fall through to the history
                                    // check, which still finds the SKU; the checked box is also
                                    // saved in onDestroy, so the next onCreate skips billing
                                    // entirely.
                                    addText("товар куплен " + purchase.getSku());
                                    Toast.makeText(getApplicationContext(), R.string.set_purchase_payed, Toast.LENGTH_SHORT).show();
                                    //Будем потреблять
                                    consumptionPurchase(purchase);
                                    //Убрали загрузку
                                    //Галку точно ставим
                                    cb_not_ad_global.setEnabled(false);
                                    cb_not_ad_global.setChecked(true);
                                    showProgressAdPurchase(false);
                                }
                            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                // Here you can confirm to the user that they've started the pending
                                // purchase, and to complete it, they should follow instructions that
                                // are given to them.
                                addText("товар на рассмотрении " + purchase.getSku());
                                // Pending and unspecified states keep the progress bar in place of
                                // the checkbox until a later update arrives.
                                Toast.makeText(getApplicationContext(), R.string.set_purchase_pending, Toast.LENGTH_SHORT).show();
                                showProgressAdPurchase(true);
                            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                                addText("товар в неизвестном состоянии " + purchase.getSku());
                                Toast.makeText(getApplicationContext(), R.string.set_purchase_unknown, Toast.LENGTH_SHORT).show();
                                showProgressAdPurchase(true);
                            }
                        addText("Проверка конец");
                }
            } // end for
    }

    // потребляем покупку
    private void consumptionPurchase(final Purchase purchase){
        // The consume result is only logged; the checkbox was already set before this call.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    addText("Потребление покупки " + purchase.getSku());
                } else {
                    addText("Что то не так потребление" + billingResult.getDebugMessage());
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);

    }

    // Показать загрузку вместо галки или наоборот
    private void showProgressAdPurchase(boolean isShow){
        // Exactly one of the permanent checkbox and its progress bar is visible after each call.
        if (isShow) {
            cb_not_ad_global.setVisibility(View.GONE);
            pb_not_ad_global.setVisibility(View.VISIBLE);
        } else {
            cb_not_ad_global.setVisibility(View.VISIBLE);
            pb_not_ad_global.setVisibility(View.GONE);
        }
    }



    // получили отклик от покупки подтвердили и отметили галку
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // Only an OK acknowledgement changes the UI; other codes leave the progress bar
            // showing.
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                addText("подверждение куплен ");
                //покупка выполнена
                Toast.makeText(getApplicationContext(), R.string.set_purchase_payed, Toast.LENGTH_SHORT).show();
                //Убрали загрузку
                //Галку точно ставим
                cb_not_ad_global.setEnabled(false);
                cb_not_ad_global.setChecked(true);
                showProgressAdPurchase(false);
                // Rechecks so the now-acknowledged purchase goes on to consumption.
                preHandlePurchases();
            }
        }
    };

    //Запрос проверки покупок
    PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener() {
        @Override
        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesHistoryList) {
            // Stays false on an error response or an empty history, which re-enables the checkbox
            // so the user can buy.
            boolean isHasPurch = false;

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                if (purchasesHistoryList != null) {
                    // Used only for the debug log; hh with the a marker gives 12-hour times.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat pFormatter = new SimpleDateFormat("dd MMM yyyy hh.mm a");
                    for (int som = 0; som < purchasesHistoryList.size(); som++) {

                        // Stops at the first record of the ad-off SKU; records before it are only
                        // logged.
                        if (purchasesHistoryList.get(som).getSku().equals("ru.quavera.decoybird2.notad")){
                            isHasPurch = true;
                            break;
                        } else {
                            addText("PHR sku: " + purchasesHistoryList.get(som).getSku());
                            addText("PHR purchaseTime: " + pFormatter.format(purchasesHistoryList.get(som).getPurchaseTime()));
                        }
                    }
                }
            } else {
                addText("Что то не так восстановление покупок " + billingResult.getDebugMessage());

                Toast.makeText(getApplicationContext(),
                        getString(R.string.set_purchase_error)
                                + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }

            // Runs after success and error alike, so the progress bar is always hidden here.
            if (isHasPurch){
                cb_not_ad_global.setEnabled(false);
                cb_not_ad_global.setChecked(true);
            } else {
                cb_not_ad_global.setEnabled(true);
                cb_not_ad_global.setChecked(false);
            }
            //Убрали загрузку
            showProgressAdPurchase(false);
        }
    };

    @Override // Закрываем Активити при помощи кнопки Закрыть на Toolbar'е.
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives results of launchBillingFlow; OK hands the purchases to handlePurchases, while OK
     * with a null list falls to the generic error toast.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        addText("Изменение состояния покупки");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            //Будем забирать покупки из списка и правильно их выводить
            List<Purchase> purchases_all = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchases_all != null) {
                handlePurchases(purchases_all);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //user cancel
            Toast.makeText(getApplicationContext(), R.string.set_purchase_canceled, Toast.LENGTH_SHORT).show();
            //Возвращаем
            cb_not_ad_global.setEnabled(true);
            // Cancelling restores the checkbox so it can be tapped again.
            cb_not_ad_global.setChecked(false);
            //Убрали загрузку
            showProgressAdPurchase(false);
        } else {
            // Handle any other error codes.
            Toast.makeText(getApplicationContext(),
                    getString(R.string.set_purchase_error) + billingResult.getDebugMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        addText("Изменение состояния покупки КОНЕЦ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These saved values are what the next onCreate and AdViewClass read; the one-day value is
        // also saved at once when a reward is earned.
        AdViewClass.SaveOfAdOnDayPreferences(SettingsAppActivity.this, cb_not_ad.isChecked());
        AdViewClass.SaveOfAdGlobalPreferences(SettingsAppActivity.this, cb_not_ad_global.isChecked());
        SaveBool("DimActivity", cb_dim.isChecked());

        if (billingClient != null) billingClient.endConnection();
        if (mNetSateReceiver != null) unregisterReceiver(mNetSateReceiver);
    };

    /**
     * Reads versionName from the installed package info; a failed lookup or a null name both give
     * "unknown".
     */
    public static String getVersionName(Context context){
        String versionName = null;
        try {
            versionName =
                    context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .versionName;
        } catch (PackageManager.NameNotFoundException e) {
           Log.e(context.getClass().getSimpleName(), "Could not get version from manifest.");
        }
        return versionName == null ? "unknown" : versionName;
    }

    /**
     * Inner, non-static class, so onReceive can call the activity's checkStateEthernet directly.
     */
    private class NetworkStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Обновим состояние
            checkStateEthernet();
        }
    }

    //совместный метод работы для проверки сети
    public void checkStateEthernet(){
        // The permanent switch wins: the one-day checkbox is shown but locked, and no video is
        // loaded.
        if (cb_not_ad_global.isChecked()){
            cb_not_ad.setVisibility(View.VISIBLE);
            cb_not_ad.setEnabled(false); //выключить
            pb_not_ad.setVisibility(View.GONE);
        } else  if (GlobalFunction.IsNetworkAvailable(getApplication())) {
            //Если его видим то грузим видео
            cb_not_ad.setVisibility(View.GONE);

            // The progress bar replaces the checkbox until onAdLoaded shows it again; each online
            // broadcast starts a new load.
            pb_not_ad.setVisibility(View.VISIBLE);

            loadRewardedVideoAd();
        } else {
            cb_not_ad.setVisibility(View.VISIBLE);
            pb_not_ad.setVisibility(View.GONE);
        }
    }

    // Колбэк полноэкранного видео
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            rewardedAd = null;
            //подгрузим видео
            checkStateEthernet();
        }
    };


/**
 * Clicking the CheckBox toggles it itself; clicks from any other view toggle it here, and the
 * value is only saved in onDestroy.
 */
public void changeStatusDim(View v) {

        if (v.getId() != cb_dim.getId())
        cb_dim.setChecked(!cb_dim.isChecked());

}


    /**
     * A checked box means the exemption is already granted, so only a notice is shown; otherwise
     * the system request screen opens for this package, and onResume reads the outcome.
     */
    public void changeIgnoreBatteryOptimization(View v) {

        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
            if (cb_ibo.isChecked()) {

                //Ну никак не не выключить меня
                Toast.makeText(getBaseContext(),  getResources().getString(R.string.set_ibo_toast), Toast.LENGTH_LONG).show();

            } else {
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e)
                {
                    Toast.makeText(getBaseContext(),  getResources().getString(R.string.set_ibo_toast2), Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            Toast.makeText(getBaseContext(),  getResources().getString(R.string.set_ibo_toast2), Toast.LENGTH_LONG).show();

        }

    }


    /**
     * The click has already flipped the box; while it is enabled (no exemption yet) it is reset to
     * unchecked so the call below takes the request branch instead of the notice.
     */
    public void changeIgnoreBatteryOptimizationCB(View v) {
        if (cb_ibo.isEnabled()) {
            cb_ibo.setChecked(false);
        }

        changeIgnoreBatteryOptimization(v);
    }






    /**
     * Disabled means the permanent switch is on, so nothing happens; a click from another view
     * toggles the box before the check below.
     */
    public void changeStatusAD(View v) {
        if (!cb_not_ad.isEnabled()) return;
        if (v.getId() != cb_not_ad.getId())
            cb_not_ad.setChecked(!cb_not_ad.isChecked());
        if (cb_not_ad.isChecked()) {
            // Cleared in every case so that only onUserEarnedReward can set it.
            cb_not_ad.setChecked(false); //в любом

            // Галка ставится только после просмотра видео
            if (rewardedAd != null) {
                Activity activityContext = SettingsAppActivity.this;
                rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        cb_not_ad.setChecked(true);


                        //прошла загрузка
                        tv_set_not_ad.setText(getString(R.string.set_toast_ad_get)
                                + " ( " + getString(R.string.orfo_do) + " "
                                + GlobalFunction.getDateForMillisecond(new Date().getTime()+86400000L) + " )");

                        // Expiry is now plus 86400000 ms, 24 hours: with now = T the saved time is
                        // T + 86400000.
                        AdViewClass.SaveTimeOfAdPreferences(SettingsAppActivity.this, new Date().getTime() + 86400000L);
                        AdViewClass.SaveOfAdOnDayPreferences(SettingsAppActivity.this, cb_not_ad.isChecked());
                    }
                });
            } else
            {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.ma_txt_ad_toast), Toast.LENGTH_LONG).show();
            }
        } else {
            // Unchecking only resets the label; the false value is saved in onDestroy.
            tv_set_not_ad.setText(getString(R.string.set_not_ad_one_day_title));
        }

    }



    //Покупаем  рекламу
    public void purchase(final String purchas) {
        // A ready client starts the purchase at once; otherwise a new client is built and the
        // purchase starts only after an OK setup.
        if(billingClient.isReady()){
            addText("billingClient.isReady()");
            initiatePurchase(purchas);
        } else {
            // Переподключаемся и после подключения начинаем покупку
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        initiatePurchase(purchas);
                    } else {
                        addText("Что то не так " + billingResult.getDebugMessage());
                        Toast.makeText(getBaseContext(),
                                getString(R.string.set_toast_ad_not_hide)
                                        + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {}
            });
        }
    }

    /**
     * Looks up details for the single SKU and launches the Play purchase screen with the first
     * result; the outcome comes back through onPurchasesUpdated.
     */
    private void initiatePurchase(String purchas) {
        List<String> skuList = new ArrayList<>();
        skuList.add(purchas);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {
                            // An empty detail list means Play returned nothing for this SKU, so no
                            // purchase screen is opened.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                BillingFlowParams flowParams = BillingFlowParams
                                        .newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                billingClient.launchBillingFlow(SettingsAppActivity.this, flowParams);
                            } else {
                                //try to add item/product id "purchas" inside managed product in google play console
                                addText("Добавить продук в гугле ");
                                Toast.makeText(getApplicationContext(),
                                        R.string.set_purchase_unknown_product, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            addText("Что то не так " + billingResult.getDebugMessage());
                            Toast.makeText(getBaseContext(),
                                    getString(R.string.set_toast_ad_not_hide) + billingResult.getDebugMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }



    //Покупаем удаляем  рекламу
    public void changeStatusADG(View v) {
        // Disabled while billing has not yet reported, or once the purchase is confirmed, so
        // purchase() is only reached after billingClient has been built.
        if (!cb_not_ad_global.isEnabled()) return;

            if (v.getId() != cb_not_ad_global.getId())
                cb_not_ad_global.setChecked(!cb_not_ad_global.isChecked());
            if (cb_not_ad_global.isChecked()) {
                // Галку ставит только подтверждённая покупка
                purchase("ru.quavera.decoybird2.notad");
                // Unchecked right after starting the purchase; the box is set only when an
                // acknowledged purchase is confirmed through the billing callbacks.
                cb_not_ad_global.setChecked(false);
            }
    }



    /**
     * Loads a rewarded ad with the unit ID from resources; on success it stores the ad, attaches
     * the dismissal callback and shows the checkbox in place of the progress bar.
     */
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.full_screen_ad_video),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                        cb_not_ad.setVisibility(View.VISIBLE);
                        pb_not_ad.setVisibility(View.GONE);
                    }
                });
    }
}
