/*
 * Stand-in for Google app indexing (not served by any registry): the API to add to a
 * GoogleApiClient and the AppIndexApi entry point, which reports to nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
