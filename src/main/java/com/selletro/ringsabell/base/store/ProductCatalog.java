/*
 * Defines the fixed set of purchasable albums the store works with. The constructor builds eleven
 * products, each one PRODUCT_OWNED with quantity 1. Every product id is the app's package name
 * followed by an album suffix, so ids differ between builds with different package names. The
 * catalog is handed to StoreManager as its ProductProvider, and StoreManager.findProduct searches
 * this array by id.
 */
package com.selletro.ringsabell.base.store;

import android.content.Context;

import com.selletro.ringsabell.base.AppResources;

public class ProductCatalog implements StoreManager.ProductProvider {
    /**
     * Protected so subclasses can read the array; the array is built once per instance and never
     * changed here.
     */
    protected final StoreManager.Product[] products;

    public ProductCatalog(Context context) {
        // Order here is the order callers see from getProducts and the order findProduct scans in.
        // Adding an album means adding an entry with a new suffix and a title string resource.
        products = new StoreManager.Product[] {
                new StoreManager.Product(
                        context.getPackageName() + ".album_all",
                        AppResources.StringRes.store_product_album_all_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_80shits",
                        AppResources.StringRes.store_product_album_80shits_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_90shits",
                        AppResources.StringRes.store_product_album_90shits_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_spain80s",
                        AppResources.StringRes.store_product_album_spain80s_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_spanish90s",
                        AppResources.StringRes.store_product_album_spanish90s_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_2khits",
                        AppResources.StringRes.store_product_album_2khits_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_modernpop",
                        AppResources.StringRes.store_product_album_modernpop_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_mjackson",
                        AppResources.StringRes.store_product_album_mjackson_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_beatles",
                        AppResources.StringRes.store_product_album_beatles_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_bachata",
                        AppResources.StringRes.store_product_album_bachata_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1),
                new StoreManager.Product(
                        context.getPackageName() + ".album_top2016",
                        AppResources.StringRes.store_product_album_top2016_title,
                        StoreManager.ProductType.PRODUCT_OWNED,
                        1)
        };
    }

    @Override
    public StoreManager.Product[] getProducts() {
        // The array itself is returned, not a copy, so a caller that changes an element changes
        // the catalog for every later caller.
        return products;
    }
}
