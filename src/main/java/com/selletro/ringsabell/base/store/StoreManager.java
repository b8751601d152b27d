/*
 * Acts as a process-wide static registry for store collaborators: the product provider, the
 * purchase listener, the init listener and the shared ScoreStore. init records the context,
 * creates the ScoreStore on its first call only, and notifies the init listener.
 * setStoreInitListener also calls onInit at once when init has already run, so the listener gets
 * the call whichever of the two happens first. findProduct searches the provider's products by id,
 * so a provider must be set before it is used.
 */
package com.selletro.ringsabell.base.store;

import android.content.Context;

public abstract class StoreManager {
    /**
     * Every product in ProductCatalog is PRODUCT_OWNED; PRODUCT_CONSUMABLE is only declared here.
     */
    public enum ProductType { PRODUCT_OWNED, PRODUCT_CONSUMABLE }
    public enum PurchaseState { PURCHASED, CANCELED, REFUNDED, CONSUMED }

    public interface PurchaseListener {
        void onPurchase(String productId, PurchaseState purchaseState);
        void onRefresh();
    }

    public interface ProductProvider { Product[] getProducts(); }

    /**
     * Public mutable fields; quantity is the amount the product represents, and titleResId is a
     * string resource for its display name.
     */
    public static class Product {
        public String productId;
        public int titleResId;
        public ProductType productType;
        public int quantity;

        public Product(String productId, int titleResId, ProductType productType, int quantity) {
            this.productId = productId;
            this.titleResId = titleResId;
            this.productType = productType;
            this.quantity = quantity;
        }
    }

    public interface StoreInitListener {
        void onInit(Context context);
        void onProductConsumed(String productId);
    }

    protected static Context appContext;
    protected static ProductProvider productProvider;
    protected static PurchaseListener purchaseListener;
    protected static StoreInitListener storeInitListener;
    /**
     * Created once on the first init and then reused, even when init is called again with a
     * different context.
     */
    protected static ScoreStore scoreStore;

    public static void init(Context context) {
        appContext = context;

        // Later init calls keep the first ScoreStore but do replace appContext.
        if (scoreStore == null) {
            scoreStore = new ScoreStore(context);
        }

        // Each init call runs onInit again, so calling init twice notifies the listener twice.
        if (storeInitListener != null) {
            storeInitListener.onInit(context);
        }
    }

    public static void setProductProvider(ProductProvider productProvider) {
        StoreManager.productProvider = productProvider;
    }

    public static void setPurchaseListener(PurchaseListener purchaseListener) {
        StoreManager.purchaseListener = purchaseListener;
    }

    public static void setStoreInitListener(StoreInitListener storeInitListener) {
        StoreManager.storeInitListener = storeInitListener;

        // onInit is called immediately only after init has set appContext; before that, init
        // delivers the call instead.
        if (appContext != null) {
            StoreManager.storeInitListener.onInit(appContext);
        }
    }

    public static StoreInitListener getStoreInitListener() {
        return storeInitListener;
    }

    public static PurchaseListener getPurchaseListener() {
        return purchaseListener;
    }

    public static Product findProduct(String productId) {
        // This scans in provider order and returns the first product whose id matches. It returns
        // null if none match, and it throws if no provider has been set.
        for (Product product : productProvider.getProducts()) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public static ScoreStore getScoreStore() {
        return scoreStore;
    }

    public static ProductProvider getProductProvider() {
        return productProvider;
    }
}
