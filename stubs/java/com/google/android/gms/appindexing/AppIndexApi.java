/*
 * Stand-in for Google app indexing (not served by any registry): reports the start and end of a
 * user action. Plain no-op stand-in.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
