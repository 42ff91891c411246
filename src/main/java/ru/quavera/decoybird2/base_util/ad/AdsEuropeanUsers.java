/*
 * Runs the Google consent SDK flow before a banner is loaded into mAdView. checkForConsent asks
 * for the current consent status: a known status loads personalized or non-personalized ads
 * directly. An UNKNOWN status in the EEA, or at an unknown location, instead builds a consent
 * form; the form shows itself once loaded and loads ads after it closes. When an ad arrives,
 * AdLoaded makes the banner visible and pads depenView by the banner height, and each step appends
 * a line to tv_debug.
 */
package ru.quavera.decoybird2.base_util.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;

public class AdsEuropeanUsers {
    private ConsentForm consentForm;
    private Activity activity;
    private String TAG = this.getClass().getSimpleName();
    private AdView mAdView;
    private TextView tv_debug;
    private View depenView;

    /**
     * With this constructor mAdView stays null, so checkForConsent returns without doing anything.
     */
    public AdsEuropeanUsers(Activity activity, TextView tv_debug){
        this.activity = activity;
        // When no debug view is given, a TextView attached to no layout receives the text, so the
        // tv_debug.setText calls below never meet null.
        if (tv_debug != null)
            this.tv_debug = tv_debug;
        else
            this.tv_debug = new TextView(activity);
    }

    /**
     * Package-private constructor used by AdViewClass.start, which passes a null debug view.
     */
    AdsEuropeanUsers(Activity activity, TextView tv_debug, AdView mAdView, View depenView){
        this.activity = activity;
        this.mAdView = mAdView;

        if (tv_debug != null)
            this.tv_debug = tv_debug;
        else
            this.tv_debug = new TextView(activity);

        this.depenView = depenView;
    }

    public void checkForConsent(){
        if (mAdView == null)
            return;

        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);

        String[] publisherIds = {"pub-0000000000000000"};
        // The update is asynchronous; which ads to load, if any, is decided in the listener
        // callbacks.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("SplashScreen 1", "onConsentInfoUpdated ");
                Log.d("SplashScreen 1d",consentStatus.toString());
                tv_debug.setText(tv_debug.getText().toString() +"\r\n onConsentInfoUpdated "+consentStatus.toString());
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        tv_debug.setText(tv_debug.getText().toString() +"\r\n .isRequestLocationInEeaOrUnknown() = "+ ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown());
                        // Outside the EEA, an UNKNOWN status goes straight to personalized ads
                        // without showing the form.
                        if (ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                //Проблема с получением информации о согласии.

                Log.d("SplashScreen 2", "onFailedToUpdateConsentInfo ");
                Log.d("SplashScreen 2d",errorDescription.toString());
                tv_debug.setText(tv_debug.getText().toString() +"\r\n error "+errorDescription.toString());
            }

        });
    }

    void requestConsent(){
        URL privacyUrl = getAppsPrivacyPolicy();
        // consentForm is assigned before load(), so showForm, called from onConsentFormLoaded,
        // finds it set. The form offers personalized, non-personalized and ad-free choices.
        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("SplashScreen", "Consent consentForm Loaded ");
                        tv_debug.setText(tv_debug.getText().toString() +"\r load ....");
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d("SplashScreen", "Consent consentForm open ");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        Log.d("SplashScreen", "Consent consentForm closed ");
                        // Choosing ad-free loads nothing and leaves the banner hidden; an UNKNOWN
                        // status after the form is treated as non-personalized.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("SplashScreen d", errorDescription );
                        tv_debug.setText(tv_debug.getText().toString() +"\r\n errorDescription ="+errorDescription.toString());
                    }
                }).withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Points the form's privacy-policy link at consentform.html in the app's assets. If the URL
     * cannot be built, null is returned and passed to the form builder.
     */
    private URL getAppsPrivacyPolicy() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("file:///android_asset/consentform.html");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    private void showForm() {
        if (consentForm == null){
            Log.d(TAG, "Consent form is null");
        }
        if (consentForm != null) {
            Log.d(TAG, "Showing consent form");
            consentForm.show();
        }else{
            Log.d(TAG, "Not Showing consent form");
        }
    }

    private void showPersonalizedAds() {
        tv_debug.setText(tv_debug.getText().toString() +"\r\n showPersonalizedAds() " );
        AdRequest mAdRequest =
                new AdRequest.Builder()
                        .build();
        mAdView.loadAd(mAdRequest);

        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                AdLoaded();
            }});
    }

    private void showNonPersonalizedAds() {
        tv_debug.setText(tv_debug.getText().toString() +"\r\n showNonPersonalizedAds() " );
        // Setting the "npa" extra to "1" for the AdMob adapter requests non-personalized ads.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        AdRequest mAdRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(mAdRequest);

        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                AdLoaded();            }
        });
    }

    /**
     * The bottom padding becomes the banner height in pixels plus the top padding. For example, a
     * 50 dp banner at density 2.0 is 100 px, so with 16 px of top padding the bottom becomes 116.
     * The old bottom padding is not used, so repeated loads do not add up.
     */
    private void AdLoaded(){
        mAdView.setVisibility(View.VISIBLE);
        if (depenView != null)
        depenView.setPadding(depenView.getPaddingLeft(),  depenView.getPaddingTop(), depenView.getPaddingRight(), mAdView.getAdSize().getHeightInPixels(activity) + depenView.getPaddingTop());
    }
}
