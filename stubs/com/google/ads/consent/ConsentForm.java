// Stand-in for the Google consent SDK form: a plain AlertDialog listing the options the form was
// built with. A choice is stored through ConsentInformation (ad-free stores NON_PERSONALIZED).
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {
    private enum Option {
        PERSONALIZED("Show personalized ads", ConsentStatus.PERSONALIZED, false),
        NON_PERSONALIZED("Show non-personalized ads", ConsentStatus.NON_PERSONALIZED, false),
        AD_FREE("Pay for the ad-free version", ConsentStatus.NON_PERSONALIZED, true);

        final String label;
        final ConsentStatus status;
        final boolean adFree;

        Option(String label, ConsentStatus status, boolean adFree) {
            this.label = label;
            this.status = status;
            this.adFree = adFree;
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<Option> options = new ArrayList<>();
        private ConsentFormListener listener = new ConsentFormListener() {
        };

        /** The privacy policy URL is not shown by the stand-in form. */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(Option.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(Option.NON_PERSONALIZED);
            return this;
        }

        public Builder withAdFreeOption() {
            options.add(Option.AD_FREE);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, options, listener);
        }
    }

    private final Context context;
    private final List<Option> options;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Context context, List<Option> options, ConsentFormListener listener) {
        this.context = context;
        this.options = new ArrayList<>(options);
        this.listener = listener;
    }

    /** Reports onConsentFormLoaded later on the main looper. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not loaded.");
            return;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i).label;
        }
        new AlertDialog.Builder(context)
                .setTitle("How should ads be shown?")
                .setItems(labels, (dialog, which) -> choose(options.get(which)))
                .setCancelable(false)
                .show();
        listener.onConsentFormOpened();
    }

    private void choose(Option option) {
        ConsentInformation.getInstance(context).setConsentStatus(option.status);
        listener.onConsentFormClosed(option.status, option.adFree);
    }
}
