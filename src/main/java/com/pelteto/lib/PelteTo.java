package com.pelteto.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provide simple In-App Billing work with responsible context
 */

@Singleton
public class PelteTo {
    private BillingProcessor bp;
    private BillingProcessor.IBillingHandler billingHandler;
    private ProductListProvider productListProvider;
    private PurchaseListener purchaseListener;
    private RestoreListener restoredListener;
    /**
     * A single shared instance; all listener and billing state lives here.
     */
    private static PelteTo ourInstance = new PelteTo();
    public static PelteTo getInstance() {
        return ourInstance;
    }
    @Inject
    private PelteTo() {
    }

    /**
     * Initializes billing if the service is available and it is not initialized yet
     *
     * @param context Any context, its application context is used
     * @param licenseKey Google Play license key
     * @param productListProvider provide product ID list with names
     */
    public void initialize(final Context context, String licenseKey, final ProductListProvider productListProvider) {
        Context appContext = context.getApplicationContext();

        // Without the billing service, bp stays null, so every later call reports that billing is
        // not supported.
        if (!BillingProcessor.isIabServiceAvailable(appContext)) return;

        // After a successful setup, later calls are ignored, including any new provider or key.
        if (bp != null && bp.isInitialized()) return;

        this.productListProvider = productListProvider;

        // An inner class, so its callbacks read and clear this manager's listener fields.
        billingHandler = new IABListener();
        bp = BillingProcessor.newBillingProcessor(appContext, licenseKey, billingHandler);
        bp.initialize();
    }

    /**
     * Destroy the iab manager that kill all tasks
     */
    public void destroy(){
        // After this, canPerformBilling is false until initialize runs again.
        billingHandler = null;
        if(bp != null){
            bp.release();
            bp = null;
        }
    }

    /**
     * Need to call handleResult method in onActivityResult method in your fragment/activity
     * @param requestCode The intent request code
     */
    public boolean handleResult(int requestCode, int resultCode, Intent intent){
        // False when billing was never set up, so the caller must handle the result itself.
        return bp != null && bp.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Called on purchased product (normal procedure)
     * @param activity Current activity
     * @param productId The product id to purchase
     * @param purchaseListener Callback for state of purchase
     */
    public void purchase(Activity activity, String productId, PurchaseListener purchaseListener){
        if(!canPerformBilling()) {
            if(purchaseListener != null) purchaseListener.onError(-1, new Exception("Billing is not supported"));
            return;
        }
        // Only one purchase listener is held; a new purchase replaces a pending one without
        // notifying it.
        this.purchaseListener = purchaseListener;

        bp.purchase(activity, productId);
    }

    /**
     * Called on purchased product and directly consume it
     * @param activity Current activity
     * @param productId The product id to consume directly
     * @param purchaseListener Callback for state of purchase
     */
    public void purchaseAndConsume(Activity activity, final String productId, final PurchaseListener purchaseListener){
        if(!canPerformBilling()) {
            if(purchaseListener != null) purchaseListener.onError(-1, new Exception("Billing is not supported"));
            return;
        }

        // The product is consumed before success is reported, and a failed consume is not passed
        // on.
        purchase(activity, productId, new PurchaseListener() {
            @Override
            public void onSuccess(@NonNull String productId) {
                consume(productId, null);

                if(purchaseListener != null) purchaseListener.onSuccess(productId);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable error) {
                if(purchaseListener != null) purchaseListener.onError(errorCode, error);
            }
        });
    }

    /**
     * Call to consume the purchased product
     * The product will be clear on user purchase list, and user can purchase it again when call purchase()
     */
    public void consume(String productId, PurchaseListener purchaseListener) {
        if(!canPerformBilling()) {
            if(purchaseListener != null) purchaseListener.onError(-1, new Exception("Billing is not supported"));
            return;
        }

        // Overwrites any pending purchase listener even though this result is reported right away.
        this.purchaseListener = purchaseListener;
        if(bp.consumePurchase(productId)) {
            if (purchaseListener != null) purchaseListener.onSuccess(productId);
        }
        else{
            if(purchaseListener != null){
                purchaseListener.onError(-1, new Exception("Could not consume product " + productId));
            }
        }
    }

    /**
     * Load current user purchased list and apply to local data
     * User know what the product he purchased after this call
     */
    public void restore(RestoreListener restoreListener)
    {
        if(!canPerformBilling()) {
            // -1 marks failure; a non-negative value is a count of owned products.
            if(restoreListener != null) restoreListener.onRestored(-1);
            return;
        }

        this.restoredListener = restoreListener;
        // On a successful load, the handler counts and reports the products; a failed load, or a
        // call after destroy, reports -1.
        if(bp.loadOwnedPurchasesFromGoogle() && billingHandler != null) {
            billingHandler.onPurchaseHistoryRestored();
        }
        else if(restoreListener != null) restoredListener.onRestored(-1);
    }

    /**
     * Check if product is purchased
     */
    public boolean hasPurchased(String productId){
        return canPerformBilling() && bp.isPurchased(productId);
    }

    public interface PurchaseListener {
        void onSuccess(@NonNull String productId);
        void onError(int errorCode, @Nullable Throwable error);
    }

    public interface RestoreListener{
        void onRestored(int productCount);
    }

    /**
     * Provider for purchase id and name, use like an unique id for app
     */
    public interface ProductListProvider {
        List<String> provideProductIdsList();
        List<String> provideProductNamesList();
    }


    private boolean canPerformBilling() {
        // All three must hold, so restore and hasPurchased also need one-time purchase support.
        return bp != null && bp.isInitialized() && bp.isOneTimePurchaseSupported();
    }

    private class IABListener implements BillingProcessor.IBillingHandler{

        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            if(purchaseListener != null){
                purchaseListener.onSuccess(productId);
                // Cleared so each listener fires at most once.
                purchaseListener = null;
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {
            int restoredCount = 0;
            // Requires the provider from initialize; only product ids in its list are counted.
            List<String> ids = productListProvider.provideProductIdsList();
            for (String id : ids) {
                if(bp != null && bp.isPurchased(id)) {
                    restoredCount++;
                }
            }

            if(restoredListener != null){
                restoredListener.onRestored(restoredCount);
                restoredListener = null;
            }
        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            // An error ends both pending operations; a pending restore gets 0, not -1.
            if(purchaseListener !=  null){
                purchaseListener.onError(errorCode, error);
                purchaseListener = null;
            }

            if(restoredListener != null){
                restoredListener.onRestored(0);
                restoredListener = null;
            }
        }

        @Override
        public void onBillingInitialized() {
            // Restores with no listener, which also drops any restore listener registered earlier.
            PelteTo.this.restore(null);
        }
    }
}
