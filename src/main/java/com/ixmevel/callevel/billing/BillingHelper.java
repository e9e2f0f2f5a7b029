package com.ixmevel.callevel.billing;



import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType;
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.IInAppBillingService;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.model.Purchase;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.AppsFlyerAttributionTrackingService;
import com.ixmevel.callevel.services.AttributionTrackingService;
import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Class to handle communication with the Google Play billing service.  It handles starting the service,
 * launching the screen used to make purchases, verifying purchases and finding the prices
 * for products.
 * 
 * You should always call the dispose() method from an Activity's onDestroy() method.
 */

public class BillingHelper {
    private final static String TAG = BillingHelper.class.getName();

    private boolean isDisposed;

    private boolean isSetupDone;

    private Context context;

    private ServiceConnection serviceConnection;

    private IInAppBillingService billingService;

    private boolean subscriptionsSupported;

    private BillingPurchaseFinishedListener purchaseListener;
    private int requestCode;
    private String productPurchased;

    private boolean asyncInProgress;
    private String lastAsyncOperation;

    private RKWebClient webClient;
    private RKPreferenceManager preferenceManager;
    private AttributionTrackingService appsflyerTrackingService;


    private static AtomicBoolean isVerifyingPurchase = new AtomicBoolean();

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();

        this.webClient = new RKWebClient(this.context);
        this.preferenceManager = RKPreferenceManager.getInstance(this.context);
        this.appsflyerTrackingService = AppsFlyerAttributionTrackingService.Companion.getInstance();
    }

    public boolean getSubscriptionsSupported() {
        checkNotDisposed();

        return subscriptionsSupported;
    }

    public void restoreDataFromBundle(Bundle data, BillingPurchaseFinishedListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        if(data.containsKey("purchaseRequestCode")) {
            this.requestCode = data.getInt("purchaseRequestCode");
        }
        if(data.containsKey("purchaseProductPurchased")) {
            this.productPurchased = data.getString("purchaseProductPurchased");
        }
    }

    public Bundle getBundleFromData() {
        Bundle bundle = null;
        if(purchaseListener != null && productPurchased != null) {
            bundle = new Bundle();
            bundle.putInt("purchaseRequestCode", requestCode);
            bundle.putString("purchaseProductPurchased", productPurchased);
        }
        return bundle;
    }

    /**
     * Should be called when an activity/fragment is no longer used.  Be sure you are no longer
     * using the BillingHelper after calling this method.
     */
    public void dispose() {
        if (serviceConnection != null && context != null && billingService != null) {
            context.unbindService(serviceConnection);
        }

        isSetupDone = false;
        isDisposed = true;
        context = null;
        serviceConnection = null;
        billingService = null;
        purchaseListener = null;
    }

    public void startSetup(final BillingSetupFinishedListener listener) {
        checkNotDisposed();

        if (isSetupDone) {
            return;
        }

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Might be possible that we got disposed between a startSetup() and the service connecting.
                if (isDisposed) {
                    return;
                }

                billingService = IInAppBillingService.Stub.asInterface(service);
                String packageName = context.getPackageName();

                try {
                    // check for in-app billing v3 support
                    int response = billingService.isBillingSupported(3, packageName, "inapp");
                    BillingResponseCode responseCode = BillingResponseCode.responseCodeFromValue(response);
                    if (responseCode != BillingResponseCode.RESULT_OK) {
                        // Purchases not supported!
                        subscriptionsSupported = false;

                        if (listener != null) {
                            listener.onBillingSetupFinished(responseCode);
                        }

                        return;
                    }

                    response = billingService.isBillingSupported(3, packageName, "subs");
                    if (BillingResponseCode.responseCodeFromValue(response) == BillingResponseCode.RESULT_OK) {
                        subscriptionsSupported = true;
                    }

                    isSetupDone = true;
                } catch (RemoteException e) {
                    if (listener != null) {
                        listener.onBillingSetupFinished(BillingResponseCode.RESULT_ERROR);
                    }

                    return;
                }

                if (listener != null) {
                    listener.onBillingSetupFinished(BillingResponseCode.RESULT_OK);
                }
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> intentServices = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // no billing service available on device
            if (listener != null) {
                listener.onBillingSetupFinished(BillingResponseCode.RESULT_BILLING_UNAVAILABLE);
            }
        }
    }

    /**
     * Results from the launchPurchaseFlow() call are relayed through this method.
     *
     * @param requestCode requestCode passed from the purchase call
     * @param resultCode resultCode passed from the purchase initiation result
     * @param data data passed from the purchase initiation result
     * @return true if the passed in requestCode matches the requestCode from when the purchase
     * was initiated, false otherwise
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            LogUtil.e(TAG, "Request code " + requestCode + " does not match the request code sent to the billing service " + this.requestCode);
            return false;
        }

        checkNotDisposed();
        checkSetupDone("handleActivityResult");

        // End the "operation",
        flagEndAsync();

        if (data == null) {
            if (purchaseListener != null) {
                purchaseListener.onBillingPurchaseFinished(BillingResponseCode.RESULT_ERROR);
            }

            return true;
        }

        BillingResponseCode responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        /*
        TODO: Validate the signature of the purchase.
        */

        if (resultCode == Activity.RESULT_OK && responseCode == BillingResponseCode.RESULT_OK) {
            /* handle purchase */
            if(purchaseData == null) {
                if (purchaseListener != null) {
                    purchaseListener.onBillingPurchaseFinished(BillingResponseCode.RESULT_ERROR);
                }
                return true;
            }

            if(signature == null) {
                if (purchaseListener != null) {
                    purchaseListener.onBillingPurchaseFinished(BillingResponseCode.RESULT_ERROR);
                }
                return true;
            }

            // flag the transaction as in-progress in case the app is terminated before the
            // verification call can succeed
            preferenceManager.setElitePurchasePending(true);
            preferenceManager.setHasElite(true);
            preferenceManager.setDisplayPromotions(false);  // make sure promotions are disabled
            preferenceManager.setElitePaymentMethod(PaymentMethod.ANDROID_INAPP_PURCHASE);
            EventBus.getInstance().post(new ElitePurchasePendingUpdate(true));

            verifyNewElitePurchase(purchaseData, signature, productPurchased);
        }

        if (purchaseListener != null) {
            // Transform the response code from the Intent extra to as closely match the codes from the native library.
            // When the activity result is OK, the response code from the Intent extra is passed on unchanged.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    responseCode = BillingResponseCode.RESULT_USER_CANCELED;
                } else {
                    responseCode = BillingResponseCode.RESULT_ERROR;
                }
            }

            purchaseListener.onBillingPurchaseFinished(responseCode);
        }

        return true;
    }

    /**
     * Used to initiate elite purchase flow.
     */
    public void launchPurchaseFlow(Fragment fragment, String productId, String productType, int requestCode, BillingPurchaseFinishedListener listener,
                                   String developerPayload) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");

        flagStartAsync("launchPurchaseFlow");

        if (productType.equals("subs") && !subscriptionsSupported) {
            // Not able to purchase subscriptions
            flagEndAsync();

            if (listener != null) {
                listener.onBillingPurchaseFinished(BillingResponseCode.RESULT_ERROR);
            }

            return;
        }

        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), productId, productType, developerPayload);

            BillingResponseCode responseCode = getResponseCodeFromBundle(buyIntentBundle);
            if (responseCode != BillingResponseCode.RESULT_OK) {
                flagEndAsync();

                if (listener != null) {
                    listener.onBillingPurchaseFinished(responseCode);
                }

                return;
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            // Store the parameters that were sent into the purchase.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            this.productPurchased = productId;

            fragment.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
                                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();

            if (listener != null) {
                listener.onBillingPurchaseFinished(BillingResponseCode.RESULT_ERROR);
            }
        } catch (RemoteException e) {
            flagEndAsync();

            if (listener != null) {
                listener.onBillingPurchaseFinished(BillingResponseCode.RESULT_ERROR);
            }
        }
    }

    /**
     * Will perform an asynchronous query (since it will do work on a separate thread) to get the
     * price of the given productIds.  Once the asynchronous query is completed, the listener will
     * be called with a map of strings containing productIds and the localized price strings.
     *
     * @param productType string name of the productType to get prices for
     * @param productIds list of strings containing the productIds to get prices for
     * @param queryListener listener responsible for receiving the prices
     *
     * @throws IllegalStateException if there is an async operation already in progress.
     */
    public void querySkuPrices(String productType, ArrayList<String> productIds, final QuerySkuDetailsFinishedListener queryListener) {
        // Make sure we're created on the same thread as the caller.  It's an ok assumption because
        // the listener should probably handle the results by running a message to the UI thread.
        final Handler callingThreadHandler = new Handler();

        checkNotDisposed();
        checkSetupDone("querySkuPrices");

        flagStartAsync("querySkuPrices");

        final String productTypeFinal = productType;
        final ArrayList<String> productIdsFinal = productIds;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, ProductPriceContainer> productPrices = new HashMap<>();
                BillingResponseCode result;

                try {
                    result = querySkuPrices(productTypeFinal, productIdsFinal, productPrices);
                } catch (RemoteException e) {
                    result = BillingResponseCode.RESULT_ERROR;
                    LogUtil.e(TAG, "Remote server error attempting to pull sku details", e);
                } catch (JsonSyntaxException e) {
                    result = BillingResponseCode.RESULT_ERROR;
                    LogUtil.e(TAG, "Error parsing sku details response", e);
                }

                flagEndAsync();

                // Only notify the listener if we weren't disposed.
                if (!isDisposed && queryListener != null) {
                    final BillingResponseCode callbackResultCode = result;

                    callingThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            queryListener.onQuerySkuDetailsFinished(callbackResultCode, productPrices);
                        }
                    });
                }
            }
        });

        t.start();
    }

    /**
     * Queries the Google Play store using the android inapp purchase API and retrieves
     * all purchases that we are entitled to but were not recorded in our database.
     * If a valid purchase is found, its data will be restored to this device and the
     * purchase made available the next time a database query is performed.
     *
     * @return
     * Observable that performs the following
     *      1.  Queries the Google Play store for purchases using their API (in app billing method)
     *      2.  Filters those purchases down to purchases we haven't recorded in our database
     *      3.  For each new purchase we find, verifies it with our server.
     *      3a. If the purchase is valid, it is recorded in our database and true is emitted.
     *      3b. If it is not, a RestorePurchaseException is raised.
     */
    public Observable<Boolean> restorePurchasesObservable() {
        return Observable.create(new Observable.OnSubscribe<Bundle>() {

            @Override
            public void call(Subscriber<? super Bundle> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        Bundle purchasesResponse = billingService.getPurchases(3,
                                                                                context.getPackageName(),
                                                                                "subs",
                                                                                null);

                        final BillingResponseCode getPurchaseResponseCode = getResponseCodeFromBundle(purchasesResponse);
                        if (getPurchaseResponseCode != BillingResponseCode.RESULT_OK) {
                            LogUtil.e(TAG, "Get purchases returned invalid result");
                            throw new RestorePurchaseException(RestorePurchaseExceptionType.PLAY_STORE_BAD_CONNECTION);
                        }
                        if (!purchasesResponse.containsKey("INAPP_PURCHASE_ITEM_LIST") ||
                                !purchasesResponse.containsKey("INAPP_PURCHASE_DATA_LIST")) {
                            LogUtil.e(TAG, "Get purchases did not return the item lists");
                            throw new RestorePurchaseException(RestorePurchaseExceptionType.PLAY_STORE_BAD_CONNECTION);
                        }
                        subscriber.onNext(purchasesResponse);
                        subscriber.onCompleted();
                    } catch (RemoteException e) {
                        throw new RestorePurchaseException(e, RestorePurchaseExceptionType.PLAY_STORE_BAD_CONNECTION);
                    }
                }
            }
        }).flatMap(new Func1<Bundle, Observable<PlayStorePurchaseData>>() {
            @Override
            public Observable<PlayStorePurchaseData> call(Bundle purchasesResponse) {
                // Looks through the response from the Google play store API and identifies any
                // purchases that are found in the API response but not in our database.
                List<Purchase> inAppPurchases = DatabaseManager.openDatabase(context).getAllPuchases();

                final ArrayList<String> purchasedItemList = purchasesResponse.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                final ArrayList<String> purchaseDataList = purchasesResponse.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                final ArrayList<String> signatureList = purchasesResponse.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                final List<PlayStorePurchaseData> matchesNotFoundInList = new ArrayList<>();

                if (purchasedItemList != null && !purchasedItemList.isEmpty()) {
                    preferenceManager.setElitePaymentMethod(PaymentMethod.ANDROID_INAPP_PURCHASE);
                }
                for (int i = 0; i < purchasedItemList.size(); i++) {
                    final String productId = purchasedItemList.get(i);
                    final String purchaseData = purchaseDataList.get(i);
                    final String purchaseSignature = signatureList.get(i);

                    if (!purchaseListContainsData(inAppPurchases, purchaseData, purchaseSignature)) {
                        matchesNotFoundInList.add(new PlayStorePurchaseData(productId, purchaseData, purchaseSignature));
                    }
                }

                if (matchesNotFoundInList.size() == 0) {
                    throw new RestorePurchaseException(RestorePurchaseExceptionType.NO_PURCHASES_FOUND);
                }
                LogUtil.d(TAG, matchesNotFoundInList.size() + " objects found in play store purchases that are NOT in database");

                return Observable.from(matchesNotFoundInList);
            }
        }).flatMap(new Func1<PlayStorePurchaseData, Observable<Pair<PurchaseVerificationResponse, PlayStorePurchaseData>>>() {
            @Override
            public Observable<Pair<PurchaseVerificationResponse, PlayStorePurchaseData>> call(PlayStorePurchaseData purchaseDataBundle) {
                LogUtil.d(TAG, "Purchase data not found on device. Attempting server-side verification of purchase.");

                return PurchaseVerificationRequest.Companion.fromPurchase(purchaseDataBundle, webClient, getAppsFlyerId(), getAdvertisingId())
                                                            .getObservableResponse()
                                                            .map(new Func1<PurchaseVerificationResponse, Pair<PurchaseVerificationResponse, PlayStorePurchaseData>>() {
                    @Override
                    public Pair<PurchaseVerificationResponse, PlayStorePurchaseData> call(PurchaseVerificationResponse purchaseVerificationResponse) {

                        return new Pair<>(purchaseVerificationResponse, purchaseDataBundle);
                    }
                });
            }
        }).flatMap(new Func1<Pair<PurchaseVerificationResponse,PlayStorePurchaseData>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Pair<PurchaseVerificationResponse, PlayStorePurchaseData> pair) {
                final PurchaseVerificationResponse verificationResponse = pair.first;
                final PlayStorePurchaseData barcodeData = pair.second;

                if (!verificationResponse.isValid()) {
                    throw new RestorePurchaseException(RestorePurchaseExceptionType.VERIFICATION_ERROR);
                }

                handlePurchaseVerificationResponse(verificationResponse);
                LogUtil.e(TAG, "Purchase found. Restoring to device");

                //we have an unrecorded purchase, so we record it
                final Purchase purchase = new Purchase(barcodeData.getSku(),
                                                       barcodeData.getPurchaseData(),
                                                       barcodeData.getDataSignature(),
                                                       new Date(),
                                                       false);
                DatabaseManager.openDatabase(context).saveNewPurchase(purchase);

                return Observable.just(Boolean.valueOf(true));
            }
        });
    }

    /**
     * Compares the purchase data and the signature data against the data contained in each
     * device record in the database.
     *
     * @param devicePurchases list of purchase objects to compare, returned from the database
     * @param barcodePurchaseData purchase data to compare to in the device record objects
     * @param barcodeSignatureData signature data to compare
     *
     * @return true if the device contains a purchase record that matches the purchase
     * and signature data parameters, false otherwise
     */
    private boolean purchaseListContainsData(List<Purchase> devicePurchases, final String barcodePurchaseData, final String barcodeSignatureData) {
        boolean purchaseExists = false;
        for (Purchase purchase : devicePurchases) {
            if (purchase.getPurchaseData().equals(barcodePurchaseData) && purchase.getSignature().equals(barcodeSignatureData)) {
                purchaseExists = true;
                break;
            }
        }

        return purchaseExists;
    }

    /**
     * Queries pricing information using Google's library for the list of productIds it is given.
     *
     * @param productType string of the productType to get prices for (i.e. subs, managed, etc.)
     * @param productIds list of strings containing productIds to get prices for
     * @param productPriceMap container variable to store the prices for use by callee
     *
     * @return BillingResponseCode containing the response information for the call
     */
    private BillingResponseCode querySkuPrices(String productType, ArrayList<String> productIds, Map<String, ProductPriceContainer> productPriceMap) throws RemoteException, JsonSyntaxException {
        BillingResponseCode result;

        if (productIds.size() == 0) {
            // No skus to query.
            return BillingResponseCode.RESULT_OK;
        }

        Bundle querySkusBundle = new Bundle();
        querySkusBundle.putStringArrayList("ITEM_ID_LIST", productIds);

        Bundle skuDetailsFromServer = billingService.getSkuDetails(3, context.getPackageName(), productType, querySkusBundle);

        if (skuDetailsFromServer.containsKey("DETAILS_LIST")) {
            ArrayList<String> productDetailsList = skuDetailsFromServer.getStringArrayList("DETAILS_LIST");

            for(String productDetails : productDetailsList) {
                Gson gson = new Gson();
                JsonObject productDetailsJson = gson.fromJson(productDetails, JsonObject.class);
                Log.i(TAG, String.format("ProductJSON: %s", productDetailsJson.toString()));
                String productId = productDetailsJson.get("productId").getAsString();
                String priceString = productDetailsJson.get("price").getAsString();
                double priceMicros = productDetailsJson.get("price_amount_micros").getAsDouble();
                String introductoryPrice = productDetailsJson.has("introductoryPrice") ?
                        productDetailsJson.get("introductoryPrice").getAsString() :
                        null;
                String priceCurrencyCode = productDetailsJson.get("price_currency_code").getAsString();

                productPriceMap.put(productId, new ProductPriceContainer(priceString, priceMicros, introductoryPrice, priceCurrencyCode));
            }

            result = BillingResponseCode.RESULT_OK;
        } else {
            result = getResponseCodeFromBundle(skuDetailsFromServer);
            if (result == BillingResponseCode.RESULT_OK) {
                result = BillingResponseCode.RESULT_ERROR;
            }
        }

        return result;
    }

    /**
     * Attempts to find all pending purchases on the device and ensures with server that they are valid.
     * Starts a thread so that it doesn't block the calling thread.
     */
    public void reconcileElitePurchases() {
        // If we've already got a thread verifying purchases, we don't need to make the same network calls.
        // Only the caller that flips the flag from false to true starts the thread.
        if (isVerifyingPurchase.compareAndSet(false, true)) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // if we've saved purchase data to database, need to verify with our stored receipt
                    DatabaseManager dbManager = DatabaseManager.openDatabase(context);
                    List<Purchase> storedPurchaseList = dbManager.getPendingPurchases();
                    for(Purchase purchase : storedPurchaseList) {
                        verifyElitePurchase(purchase);
                    }

                    // Finished looking for purchases that need verification.
                    isVerifyingPurchase.set(false);
                }
            });

            t.start();
        }
    }

    /**
     * Attempt to communicate with server to see if the user has a valid subscription.
     * If there is no saved purchase, the comp request data is sent instead.
     *
     * @return a Single emitting the elite status of the user, or null if it could not be resolved.
     */
    public Single<Boolean> requestEliteStatus() {
        // Check if there are purchases saved to the device.
        Purchase savedPrefsPurchase = getMostRecentPurchase();
        PurchaseVerificationRequest request;
        if(savedPrefsPurchase == null) {
            //User is Comped
            LogUtil.d(TAG, "No purchases to restore from database");
            final PurchaseVerificationRequestData requestData = PurchaseVerificationRequestData.Companion.getCompRequestData(getAppsFlyerId(),
                    getAdvertisingId());

            request = new PurchaseVerificationRequest(requestData, webClient);
        } else {
            request = buildPurchaseVerificationRequest(savedPrefsPurchase);
            if (request == null) {
                // Could not build a request.
                return Single.just(null);
            }
        }

        return request.getObservableResponse().onErrorReturn(
                new Func1<Throwable, PurchaseVerificationResponse>() {
                    @Override
                    public PurchaseVerificationResponse call(Throwable throwable) {
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(new Func1<PurchaseVerificationResponse, Boolean>() {
                        @Override
                        public Boolean call(PurchaseVerificationResponse response) {

                            final Boolean isElite;
                            if (response == null || !response.isValid()) {
                                LogUtil.e(TAG, "Received invalid purchase verification response");
                                isElite = null;
                            } else {

                                handlePurchaseVerificationResponse(response);
                                isElite = response.getStatus().isActive();
                            }

                            return isElite;
                        }
                    }).toSingle();
    }

    /**
     * Finds the purchase with the latest purchase date stored on the device.
     *
     * @return the most recent purchase, or null if no purchases are stored
     */
    private Purchase getMostRecentPurchase() {
        List<Purchase> storedPurchases = DatabaseManager.openDatabase(context).getAllPuchases();
        if (storedPurchases.isEmpty()) {
            return null;
        }
        return Collections.max(storedPurchases,
                (firstPurchase, secondPurchase) -> firstPurchase.getPurchaseDate().compareTo(secondPurchase.getPurchaseDate()));
    }

    private void checkNotDisposed() {
        if (isDisposed) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!isSetupDone) {
            throw new IllegalStateException("BillingHelper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Helper method to track that an "async" operation is currently in progress.  This will ensure
     * that there isn't more than one async operation going on at any time.
     *
     * @param operation operation to consider as an async operation.
     *
     * @throws IllegalStateException if there is already an async operation in progress.
     */
    private void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation is in progress (" +
                    lastAsyncOperation + ").");
        }

        asyncInProgress = true;
        lastAsyncOperation = operation;
    }

    /**
     * Helper method to track that an "async" operation has ended.
     */
    private void flagEndAsync() {
        asyncInProgress = false;
        lastAsyncOperation = null;
    }

    /**
     * Helper method to parse the response code out of the bundle received from the Google Play service.
     *
     * @param bundle bundle containing response code information
     *
     * @return BillingResponseCode containing the response code extracted from the bundle
     */
    private BillingResponseCode getResponseCodeFromBundle(Bundle bundle) {
        Object responseCodeExtra = bundle.get("RESPONSE_CODE");
        if (responseCodeExtra == null) {
            return BillingResponseCode.RESULT_OK;
        }
        else if (responseCodeExtra instanceof Integer) {
            return BillingResponseCode.responseCodeFromValue(((Integer)responseCodeExtra).intValue());
        }
        else if (responseCodeExtra instanceof Long) {
            return BillingResponseCode.responseCodeFromValue((int)((Long)responseCodeExtra).longValue());
        }
        else {
            throw new RuntimeException("Unexpected type for bundle response code: " + responseCodeExtra.getClass().getName());
        }
    }

    /**
     * Helper method to parse the response code out of the Intent received from the purchase flow.
     *
     * @param intent intent containing response code information
     *
     * @return BillingResponseCode containing the response code extracted from the intent
     */
    private BillingResponseCode getResponseCodeFromIntent(Intent intent) {
        Object responseCodeExtra = intent.getExtras().get("RESPONSE_CODE");
        if (responseCodeExtra == null) {
            return BillingResponseCode.RESULT_OK;
        }
        else if (responseCodeExtra instanceof Integer) {
            return BillingResponseCode.responseCodeFromValue(((Integer)responseCodeExtra).intValue());
        }
        else if (responseCodeExtra instanceof Long) {
            return BillingResponseCode.responseCodeFromValue((int)((Long)responseCodeExtra).longValue());
        }
        else {
            throw new RuntimeException("Unexpected type for intent response code: " + responseCodeExtra.getClass().getName());
        }
    }

    /**
     * Sends POST request to server with purchase data so we can verify if purchase is valid.
     * Intended to be called by a background thread.
     */
    private void verifyElitePurchase(Purchase purchase) {
        try {
            final PurchaseVerificationRequest verificationRequest = buildPurchaseVerificationRequest(purchase);
            if (verificationRequest == null) {
                return;
            }
            final PurchaseVerificationResponse response = verificationRequest.getBlockingResponse();

            // Response can have various response or error codes, indicating different status
            handleNewlyVerifiedPurchaseVerificationResponse(response, purchase, getSafeContext());
        } catch (RetrofitError e) {
            LogUtil.e(TAG, "Retrofit error while attempting to verify elite", e);
        }
    }

    private PurchaseVerificationRequest buildPurchaseVerificationRequest(Purchase purchase) {
        final PurchaseVerificationRequest verificationRequest =
                PurchaseVerificationRequest.Companion.fromPurchase(purchase, webClient, getAppsFlyerId(), getAdvertisingId());
        if (verificationRequest == null) {
            LogUtil.e(TAG, "Failed to build purchase verification request");
        }

        return verificationRequest;
    }
    /**
     * Sends POST request to server with purchase data so we can verify if purchase is valid
     */
    private void verifyNewElitePurchase(String purchaseData, String dataSig, String productId) {
        // Only start a new thread if no other thread is already verifying a purchase.
        if (isVerifyingPurchase.compareAndSet(false, true)) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Purchase purchase = new Purchase(productId, purchaseData, dataSig, new Date(), true);
                    DatabaseManager dbManager = DatabaseManager.openDatabase(context);
                    dbManager.saveNewPurchase(purchase);

                    // now we verify with store that purchase is valid
                    verifyElitePurchase(purchase);

                    isVerifyingPurchase.set(false);
                }
            });

            t.start();
        }
    }

    /**
     * Used when successfully verifying a new purchase to update verification status to good in database.
     * Handles additional things like analytics and telling user that subscription is active.
     */
    private void handleNewlyVerifiedPurchaseVerificationResponse(final PurchaseVerificationResponse purchaseVerificationResponse, final Purchase purchase, final Context context) {
        DatabaseManager.openDatabase(context).updatePurchaseAsVerified(purchase);

        /* Flag the purchase as verified. */
        preferenceManager.setElitePurchasePending(false);
        postPurchasePendingUpdate(context, new ElitePurchasePendingUpdate(false));

        handlePurchaseVerificationResponse(purchaseVerificationResponse);
        if (purchaseVerificationResponse.getProduct() != null) {
            final ProductType productType = ProductType.Companion.fromId(purchaseVerificationResponse.getProduct());
            final ImmutableMap<String, String> properties;
            if (productType == ProductType.Companion.getMonthlyProduct()) {
                properties = ImmutableMap.of("Length", "Month");
            } else if (productType == ProductType.Companion.getYearlyProduct()) {
                properties = ImmutableMap.of("Length", "Year");
            } else {
                properties = null;
            }
            EventLogger eventLogger = EventLogger.getInstance(context);
            eventLogger.logDevEvent("Purchase Complete", Optional.fromNullable(properties), Optional.absent());
        }
    }

    /**
     * Turns on features a user is expecting based on the elite status in the verification response.
     */
    private void handlePurchaseVerificationResponse(final PurchaseVerificationResponse purchaseVerificationResponse) {
        if (purchaseVerificationResponse.isValid()) {
            final boolean isEliteActive = purchaseVerificationResponse.getStatus().isActive();
            preferenceManager.setHasElite(isEliteActive);

            if (isEliteActive && ProductType.Companion.fromId(purchaseVerificationResponse.getProduct()) == ProductType.COMP) {
                preferenceManager.setElitePaymentMethod(PaymentMethod.COMP);
            }
        }
    }

    private String getAdvertisingId() {
        return preferenceManager.getGoogleAdId();
    }

    private String getAppsFlyerId() {
        return appsflyerTrackingService.attributionUID();
    }

    /**
     * Returns the helper's context, or the application context if this helper has been disposed.
     */
    private Context getSafeContext() {
        return (context != null) ? context : CalleVelApplication.getCallevelApplication();
    }

    /**
     * Helper method to post the elite purchase pending state on the main thread.
     */
    private void postPurchasePendingUpdate(Context context, ElitePurchasePendingUpdate msg) {
        new Handler(context.getMainLooper()).post(() -> {
            EventBus.getInstance().post(msg);
        });
    }

    /**
     * Method to consume all test purchases for a listed band of product types.
     * Will checkNotDisposed and checkSetup.
     * Results are ignored.
     */
    public void consumeTestPurchases() {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        Thread consumeThread = new Thread(() -> {
            consumeTestPurchasesInternal();
            flagEndAsync();
        });
        consumeThread.start();
    }

    /**
     * Method to consume a listed band of test purchases of a particular format.
     * Iterates over each of the test product types.
     * Results are ignored.
     */
    private void consumeTestPurchasesInternal() {
        final String packageName = context.getPackageName();
        final String testPurchaseFormat = "inapp:" + packageName + ":%s";
        final ProductType[] testProductTypes = ProductType.Companion.getTestProductTypes();

        for (ProductType productType : testProductTypes) {
            final String productId = String.format(testPurchaseFormat, productType.getId());
            try {
                billingService.consumePurchase(3,
                        packageName,
                        productId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "Error communicating with Google Play to consume test purchase: " +
                        productId, e);
            }
        }
    }

    /**
     * Interface implemented by callers of querySkuPrices() that handles retrieving the prices
     * of the product items.
     */
    public interface QuerySkuDetailsFinishedListener {
        /**
         * Called when the querySkuPrices API function has finished.
         *
         * @param responseCode BillingResponseCode containing information on the result of the query
         * @param priceMap map of the prices of each of the productIds requested
         */
        void onQuerySkuDetailsFinished(BillingResponseCode responseCode, Map<String, ProductPriceContainer> priceMap);
    }

    /**
     * Interface implemented by callers of startSetup() that handles any tasks that need to occur
     * once setup has been accomplished.
     */
    public interface BillingSetupFinishedListener {
        /**
         * Called when the setup is done, after startSetup() has been called.
         *
         * @param setupResponseCode BillingResponseCode containing information on the result of the setup
         */
        void onBillingSetupFinished(BillingResponseCode setupResponseCode);
    }

    /**
     * Interface implemented by callers of launchPurchaseFlow() that handles any tasks that need to
     * occur once the purchase has been accomplished.
     */
    public interface BillingPurchaseFinishedListener {
        /**
         * Called when the purchase is done, after launchPurchaseFlow() has been called.
         *
         * @param purchaseResponseCode BillingResponseCode containing information on the result of the purchase
         */
        void onBillingPurchaseFinished(BillingResponseCode purchaseResponseCode);
    }

    /**
     * Class used to broadcast state of pending elite purchase.
     */
    public static class ElitePurchasePendingUpdate {
        ElitePurchasePendingUpdate(boolean isPending) {}
    }
}
