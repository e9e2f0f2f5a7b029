/*
 * Lets the user enter a promo code and shows the result of checking it with the web service. Each
 * tap on the redeem button disables the button, reads the code, and turns it into a PromoResult.
 * An empty code yields a local error, and any other code goes to the network on the io scheduler.
 * The result is then rendered on the main thread in an alert or tertiary colour. Success and
 * failure are also recorded as analytics attributes.
 */
package com.ixmevel.callevel.eliteSignup;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.api.responses.ElitePromoResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.EliteRedeemPromoBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EliteRedeemPromoActivity extends BaseActivity {
    private EliteRedeemPromoBinding binding;

    /**
     * Immutable outcome of one redeem attempt: the text to show and whether to style it as an
     * error.
     */
    private static class PromoResult {
        private final String message;
        private final boolean isError;

        private PromoResult(String message, boolean isError) {
            this.message = message;
            this.isError = isError;
        }
    }

    private Single<PromoResult> checkPromoCode(String promoCode) {
        return WebServiceFactory.INSTANCE.getRKWebService(getApplicationContext())
                .checkPromoCode(promoCode)
                .subscribeOn(Schedulers.io())
                .map(this::processElitePromoResponse);
    }

    /**
     * A null error type means success, and the granted days are turned into a day, month or year
     * message; otherwise the response supplies both the displayed and the logged error text.
     */
    private PromoResult processElitePromoResponse(ElitePromoResponse elitePromoResponse) {
        int numDays = elitePromoResponse.getNumDays();
        String message;
        boolean isError = false;
        ElitePromoErrorType error = elitePromoResponse.getElitePromoErrorType();

        if (error == null) {
            putAnalyticsAttribute("Success", "true");

            // numDays / 30 is integer division, so it truncates before Math.ceil runs: 20 days
            // gives 0 (the days message), 45 gives 1 month, and 365 gives 12 months.
            int numMonths = (int) Math.ceil(numDays / 30);

            if (numMonths < 1) {
                message = getResources().getQuantityString(R.plurals.rkGo_redeem_days, numDays, numDays);
            } else if (numMonths > 12) {
                // Reached only above 12 months, with the same truncating division: 400 days gives
                // 13 months, then 13 / 12 = 1 year.
                int numYears = (int) Math.ceil(numMonths / 12);
                message = getResources().getQuantityString(R.plurals.rkGo_redeem_years, numYears, numYears);
            } else {
                message = getResources().getQuantityString(R.plurals.rkGo_redeem_months, numMonths, numMonths);
            }
        } else {
            message = elitePromoResponse.getErrorMessage(this);
            String errorMessage = elitePromoResponse.getErrorLogMessage();

            putAnalyticsAttribute("Success", "false");
            putAnalyticsAttribute("Error", errorMessage);

            isError = true;
        }

        return new PromoResult(message, isError);
    }

    /**
     * The button stays disabled from the tap until a result reaches the main thread, so a second
     * tap cannot start an overlapping check while one is in flight.
     */
    private void setUpRedeemFlow() {
        autoDisposable.add(
                RxView.clicks(binding.redeemButton)
                        .doOnNext(o -> binding.redeemButton.setEnabled(false))
                        .map(o -> binding.redeemCode.getText().toString())
                        .flatMapSingle(promoCode -> {
                            if (promoCode.isEmpty()) {
                                return Single.just(new PromoResult(getString(R.string.redeem_no_promo), true));
                            } else {
                                // Network failures are logged and replaced by a default error
                                // result, so the click stream keeps running and the button is
                                // re-enabled instead of the chain terminating.
                                return checkPromoCode(promoCode).doOnError(e -> LogUtil.e("EliteRedeemPromoActvity", "Error checking promo", e))
                                        .onErrorReturnItem(new PromoResult(getString(R.string.redeem_default_message), true));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(message -> binding.redeemButton.setEnabled(true))
                        .subscribe(result -> {
                                    if (result.isError) {
                                        binding.redeemMessage.setTextColor(ContextCompat.getColor(this, R.color.alertColor));
                                    } else {
                                        binding.redeemMessage.setTextColor(ContextCompat.getColor(this, R.color.tertiaryColor));
                                    }

                                    binding.redeemMessage.setText(result.message);
                                },
                                e -> {
                                    // Only errors that escape the per-code handling above reach
                                    // this handler; after it the stream is finished and further
                                    // taps do nothing.
                                    LogUtil.e("EliteRedeemPromoActvity", "Error in redeem promo flow", e);
                                })
        );
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Elite Redeem Promo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setUpRedeemFlow, which subscribes to its button and reads
        // its fields.
        binding = EliteRedeemPromoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpRedeemFlow();
    }
}
