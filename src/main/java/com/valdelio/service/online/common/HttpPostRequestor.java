package com.valdelio.service.online.common;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Posts the parameters as a UTF-8 url-encoded form and returns the response body. A failed request
 * throws (callers catch it and, for searches, switch servers); a request its checker no longer
 * wants returns null.
 */
public class HttpPostRequestor {
    private final String url;
    private final List<NameValuePair> nameValuePairs;
    private final ActuallChecker checker;

    public HttpPostRequestor(String url, List<NameValuePair> nameValuePairs) {
        // With no checker the body is always returned.
        this(url, nameValuePairs, null);
    }

    public HttpPostRequestor(String url, List<NameValuePair> nameValuePairs, ActuallChecker checker) {
        this.url = url;
        this.nameValuePairs = nameValuePairs;
        this.checker = checker;
    }

    public String execute() {
        return post(HttpClientCreator.createHttpClient());
    }

    public String executeWithTimeOut() {
        return post(HttpClientCreator.createHttpClientWithTimeOut());
    }

    private String post(HttpClient httpClient) {
        // A request already stale is not sent at all.
        if (checker != null && !checker.isActual()) {
            return null;
        }
        try {
            HttpPost request = new HttpPost(url);
            // UTF-8 on the form and on the answer, so non-ASCII words arrive and come back
            // unchanged.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(request);
            String body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            // An answer to a request that went stale meanwhile is dropped.
            if (checker != null && !checker.isActual()) {
                return null;
            }
            return body;
        } catch (IOException e) {
            // Wrapped unchecked so execute() declares nothing; runtime failures from the client
            // pass through unwrapped.
            throw new RuntimeException(e);
        }
    }
}
