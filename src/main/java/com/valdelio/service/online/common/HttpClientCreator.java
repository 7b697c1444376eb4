/*
 * Creates Apache DefaultHttpClient instances, either with library defaults or with both the
 * connection and socket timeouts set to the configured maxWaiting value in milliseconds.
 */
package com.valdelio.service.online.common;

import com.valdelio.util.SiteConst;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientCreator {
    public static HttpClient createHttpClient() {
        return new DefaultHttpClient();
    }

    public static HttpClient createHttpClientWithTimeOut() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();

        // maxWaiting is truncated to an int. The same value bounds both connecting and each read.
        HttpConnectionParams.setConnectionTimeout(httpParams, SiteConst.getRootConfig().getOnline().getMaxWaiting().intValue());
        HttpConnectionParams.setSoTimeout(httpParams, SiteConst.getRootConfig().getOnline().getMaxWaiting().intValue());
        return httpClient;
    }
}
