// Stand-in for Google app indexing (not served by any registry here): the API token only.
package com.google.android.gms.appindexing;

public class AppIndex {

    public static final Object API = new Object();
}
