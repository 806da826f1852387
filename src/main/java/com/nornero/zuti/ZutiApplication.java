/*
 * Application subclass that creates one billing helper at process start and exposes it, with the
 * application instance itself, through static access for activities such as the map screen.
 */
package com.nornero.zuti;

import android.app.Application;

import com.nornero.zuti.core.BillingHelper;

public class ZutiApplication extends Application {

    private static ZutiApplication instance;

    private BillingHelper dataStore;

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static ZutiApplication getInstance() {

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        dataStore = new BillingHelper(this);
    }

    /**
     * Disposes the billing helper and nulls it, after which getDataStore returns null.
     */
    @Override
    public void onTerminate() {
        if (dataStore != null) {

            dataStore.dispose();
            dataStore = null;

        }

        super.onTerminate();
    }

    public final BillingHelper getDataStore() {
        return dataStore;
    }

}
