/*
 * Registers itself with StoreManager on construction and opens PlayStoreActivity from its
 * callbacks: onInit passes an empty sku to query inventory, and onProductConsumed passes the
 * product id to start a purchase.
 */
package com.selletro.google.playstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selletro.ringsabell.base.store.StoreManager;

public class PlayStoreLauncher implements StoreManager.StoreInitListener
{
	public PlayStoreLauncher()
	{
		StoreManager.setStoreInitListener(this);
	}

	@Override
	public void onInit(Context context)
	{
		this.context =  context ;

		Bundle bundle = new Bundle();
		bundle.putString("sku", "");

		this.context.startActivity(new Intent(this.context, PlayStoreActivity.class).putExtras(bundle));
	}

	@Override
	public void onProductConsumed(String productId)
	{
		Bundle bundle = new Bundle();
		bundle.putString("sku", productId);

		this.context.startActivity(new Intent(this.context, PlayStoreActivity.class).putExtras(bundle));
	}

	public static String defaultSku = "";

	/**
	 * Set only in onInit and used by onProductConsumed, so onInit must run first.
	 */
	protected Context context;
}
