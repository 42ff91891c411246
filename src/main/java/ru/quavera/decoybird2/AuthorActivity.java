/*
 * Lets the user buy one of three consumable gift items through the billing library, and send a
 * feedback email. onCreate connects a BillingClient, then fillPricePurchase loads the three prices
 * and ends by calling preHandlePurchases, which passes owned purchases to handlePurchases.
 * handlePurchases checks each signature, acknowledges purchases that are not yet acknowledged, and
 * consumes acknowledged ones. The acknowledgement listener re-runs preHandlePurchases, so a
 * purchase goes from purchased to acknowledged to consumed over successive passes. Button clicks
 * start new purchases through purchase and initiatePurchase, and results arrive in
 * onPurchasesUpdated, which reuses handlePurchases.
 */
package ru.quavera.decoybird2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.base_util.GlobalFunction;

public class AuthorActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Created in onCreate and replaced in purchase when it is not ready; every query,
     * acknowledgement and consumption goes through whichever instance is current.
     */
    private BillingClient billingClient;
    /**
     * Fixed at false here, so the log view stays collapsed and addText writes nothing.
     */
    private boolean debugShow = false;
    /**
     * Product ids whose prices fillPricePurchase requests; their order also sets the order in
     * which handlePurchases processes matching purchases.
     */
    private List<String> additionalSkuList = new ArrayList<>();
    // After a successful acknowledgement the purchases are checked again so they can be consumed
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // Code 0 is BillingResponseCode.OK; on any other code nothing is shown and the
            // purchase stays unacknowledged until a later pass reaches it.
            if (billingResult.getResponseCode() == 0) {
                AuthorActivity.this.addText("подвержение куплен ");
                Toast.makeText(AuthorActivity.this.getApplicationContext(), R.string.set_purchase_payed_gift, 0).show();
                AuthorActivity.this.preHandlePurchases();
            }
        }
    };
    /**
     * Price labels for the single, double and quadruple gift, each filled by matching its product
     * id in fillPricePurchase.
     */
    private TextView tvPrice1;
    private TextView tvPrice2;
    private TextView tvPrice4;
    private TextView tv_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthorActivity.this.finish();
            }
        });
        setColorStatusBar();
        this.tv_log = findViewById(R.id.tv_log);
        // The log view is laid out but collapsed unless debugShow is true, matching addText which
        // only writes in that case.
        if (this.debugShow) {
            this.tv_log.setVisibility(View.VISIBLE);
        } else {
            this.tv_log.setVisibility(View.GONE);
        }
        this.tvPrice1 = findViewById(R.id.tvPrice1);
        this.tvPrice2 = findViewById(R.id.tvPrice2);
        this.tvPrice4 = findViewById(R.id.tvPrice4);
        this.additionalSkuList.clear();
        this.additionalSkuList.add("ru.quavera.decoybird2.gift");
        this.additionalSkuList.add("ru.quavera.decoybird2.gift_2x");
        this.additionalSkuList.add("ru.quavera.decoybird2.gift_4x");
        // enablePendingPurchases lets purchases in the pending state be delivered, which
        // handlePurchases then reports; setListener routes purchase results to onPurchasesUpdated
        // of this activity.
        BillingClient client = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        this.billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AuthorActivity.this.addText("Подключение ");
                // Prices are loaded only after a successful setup; a disconnect is only logged and
                // not retried, so a later purchase relies on purchase() reconnecting when isReady
                // is false.
                if (billingResult.getResponseCode() == 0) {
                    AuthorActivity.this.addText("OK ");
                    AuthorActivity authorActivity = AuthorActivity.this;
                    authorActivity.addText(authorActivity.billingClient.toString());
                    AuthorActivity.this.fillPricePurchase();
                }
                AuthorActivity.this.addText("ответ " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                AuthorActivity.this.addText("Отключение ");
            }
        });
    }

    /**
     * Prepends, so the newest line is on top: after addText("A") then addText("B") the view reads
     * B above A.
     */
    void addText(String txt) {
        if (this.debugShow) {
            this.tv_log.setText(txt + "\r\n" + this.tv_log.getText());
        }
    }

    /**
     * Asynchronous; the callback ends by calling preHandlePurchases whatever the response code, so
     * owned purchases are checked after every price load, failed ones included.
     */
    private void fillPricePurchase() {
        addText("Заполняем покупки ");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(this.additionalSkuList).setType("inapp");
        this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                AuthorActivity.this.addText("Заполняем цены " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    AuthorActivity.this.addText("Заполняем");
                    if (skuDetailsList != null) {
                        AuthorActivity.this.addText("Заполняем" + skuDetailsList.size());
                        // Prices are matched by product id, not by position in the result list; an
                        // id outside the three is ignored and an id missing from the result leaves
                        // its label unchanged.
                        for (SkuDetails details : skuDetailsList) {
                            AuthorActivity.this.addText("Заполняем" + details.getSku());
                            if (details.getSku().equals("ru.quavera.decoybird2.gift")) {
                                AuthorActivity.this.tvPrice1.setText(details.getPrice());
                            } else if (details.getSku().equals("ru.quavera.decoybird2.gift_2x")) {
                                AuthorActivity.this.tvPrice2.setText(details.getPrice());
                            } else if (details.getSku().equals("ru.quavera.decoybird2.gift_4x")) {
                                AuthorActivity.this.tvPrice4.setText(details.getPrice());
                            }
                        }
                    }
                } else {
                    AuthorActivity.this.addText("Что то не так заполнение " + billingResult.getDebugMessage());
                    Toast.makeText(AuthorActivity.this.getApplicationContext(), AuthorActivity.this.getString(R.string.set_purchase_error) + billingResult.getDebugMessage(), 0).show();
                }
                AuthorActivity.this.addText("Заполняем конец");
                AuthorActivity.this.preHandlePurchases();
            }
        });
    }

    void preHandlePurchases() {
        // queryPurchases returns its result directly rather than through a callback; a null or
        // empty list means there is nothing to process.
        List<Purchase> purchases = this.billingClient.queryPurchases("inapp").getPurchasesList();
        addText("Проверка статуса");
        if (purchases != null && purchases.size() > 0) {
            addText("проверка статуса покупок");
            handlePurchases(purchases);
        } else {
            addText("нет покупки");
        }
        addText("Проверка статуса конец");
    }

    /**
     * The outer loop runs over the known ids and the inner loop over purchases, so each purchase
     * with a known id is handled once and unknown ids are skipped; with ids [gift, gift_2x] and
     * purchases [gift_2x, gift], gift is processed first.
     */
    void handlePurchases(List<Purchase> purchases) {
        addText("Проверка старт");
        for (int i = 0; i < this.additionalSkuList.size(); i++) {
            for (Purchase purchase : purchases) {
                if (this.additionalSkuList.get(i).equals(purchase.getSku())) {
                    addText("Проверка покупок " + purchase.getSku());
                    // State 1 is PURCHASED: the signature is checked, then an unacknowledged
                    // purchase is acknowledged, while an already acknowledged one is consumed.
                    if (purchase.getPurchaseState() == 1) {
                        if (!GlobalFunction.VerifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                            addText("товар не прошол проверку " + purchase.getSku());
                            Toast.makeText(getApplicationContext(), R.string.set_purchase_invalid, 0).show();
                            // Returning ends the whole pass, so purchases later in either loop
                            // wait for the next call.
                            return;
                        } else if (!purchase.isAcknowledged()) {
                            addText("на подтверждении");
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            // On success ackPurchase re-runs preHandlePurchases, which then finds
                            // this purchase acknowledged and consumes it.
                            this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, this.ackPurchase);
                        } else {
                            addText("товар куплен " + purchase.getSku());
                            Toast.makeText(getApplicationContext(), R.string.set_purchase_payed_gift, 0).show();
                            consumptionPurchase(purchase);
                        }
                    } else if (purchase.getPurchaseState() == 2) {
                        addText("товар на рассматрении " + purchase.getSku());
                        Toast.makeText(getApplicationContext(), R.string.set_purchase_pending, 0).show();
                    } else if (purchase.getPurchaseState() == 0) {
                        addText("товар в неизвестном состоянии " + purchase.getSku());
                        Toast.makeText(getApplicationContext(), R.string.set_purchase_unknown, 0).show();
                    }
                    addText("Проверка конец");
                }
            }
        }
    }

    // Gifts are consumable, so an acknowledged purchase is consumed to allow buying it again
    private void consumptionPurchase(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        this.billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The listener only logs; if consumption fails the purchase stays owned and the
                // next preHandlePurchases sees it as acknowledged again and retries.
                if (billingResult.getResponseCode() == 0) {
                    AuthorActivity.this.addText("Потребление покупки " + purchase.getSku());
                } else {
                    AuthorActivity.this.addText("Что то не так потребление" + billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        addText("Изменение состояния покупки");
        // Code 0 (OK) hands over the delivered purchases; code 7 (ITEM_ALREADY_OWNED) re-reads
        // owned purchases so an unconsumed earlier purchase can be finished; code 1
        // (USER_CANCELED) only shows a toast.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == 7) {
            List<Purchase> ownedPurchases = this.billingClient.queryPurchases("inapp").getPurchasesList();
            if (ownedPurchases != null) {
                handlePurchases(ownedPurchases);
            }
        } else if (billingResult.getResponseCode() == 1) {
            Toast.makeText(getApplicationContext(), R.string.set_purchase_canceled, 0).show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.set_purchase_error) + billingResult.getDebugMessage(), 0).show();
        }
        addText("Изменение состояния покупки КОНЕЦ");
    }

    /**
     * When the client is not ready, a fresh client is built and connected, and the purchase starts
     * only from its setup callback, which is why the product id is final and captured.
     */
    public void purchase(final String purchas) {
        if (this.billingClient.isReady()) {
            addText("billingClient.isReady()");
            initiatePurchase(purchas);
            return;
        }
        BillingClient client = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        this.billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    AuthorActivity.this.initiatePurchase(purchas);
                } else {
                    AuthorActivity.this.addText("Что то не так " + billingResult.getDebugMessage());
                    Context ctx = AuthorActivity.this.getBaseContext();
                    Toast.makeText(ctx, AuthorActivity.this.getString(R.string.set_toast_ad_not_hide) + billingResult.getDebugMessage(), 1).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Details are queried for the single id because launchBillingFlow needs a SkuDetails object;
     * the first result is used, and an empty result means the id is not configured in the store.
     */
    private void initiatePurchase(String purchas) {
        List<String> skuList = new ArrayList<>();
        skuList.add(purchas);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == 0) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        AuthorActivity.this.billingClient.launchBillingFlow(AuthorActivity.this, flowParams);
                    } else {
                        AuthorActivity.this.addText("Добавить продук в гугле ");
                        Toast.makeText(AuthorActivity.this.getApplicationContext(), R.string.set_purchase_unknown_product, 0).show();
                    }
                } else {
                    AuthorActivity.this.addText("Что то не так " + billingResult.getDebugMessage());
                    Context ctx = AuthorActivity.this.getBaseContext();
                    Toast.makeText(ctx, AuthorActivity.this.getString(R.string.set_toast_ad_not_hide) + billingResult.getDebugMessage(), 1).show();
                }
            }
        });
    }

    public void btGiftClick(View v) {
        // Each of the three button ids starts the purchase of its own product id; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.mybt_gift1:
                purchase("ru.quavera.decoybird2.gift");
                addText("pokupaem  ITEM_GIFT\r\n" + this.tv_log.getText());
                return;
            case R.id.mybt_gift2:
                purchase("ru.quavera.decoybird2.gift_2x");
                addText("pokupaem  ITEM_GIFT_2X\r\n" + this.tv_log.getText());
                return;
            case R.id.mybt_gift4:
                purchase("ru.quavera.decoybird2.gift_4x");
                addText("pokupaem  ITEM_GIFT_4X\r\n" + this.tv_log.getText());
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the connection of the current client when one exists.
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    public void tvClickSendMessage(View view) {
        // Opens a chooser for a prefilled email with the app name as both subject and body; if no
        // app can handle it, a long toast is shown instead.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.aa_toast_email)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.aa_toast_no_email), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow closes the activity, the same as the toolbar navigation
        // listener.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
