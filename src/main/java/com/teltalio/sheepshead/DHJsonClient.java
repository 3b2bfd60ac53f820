/*
 * Fetches a URL over HttpURLConnection and returns the body as text, a JSONArray or a JSONObject.
 * Both JSON methods call makeHttpRequest, which returns null on any non-200 status or error, and
 * they then also return null if the text is null or does not parse. Callers therefore check for
 * null rather than catch, since errors are logged and not rethrown.
 */
package com.teltalio.sheepshead;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHJsonClient {
    public JSONArray getJsonArrayFromHttpRequest(String url, String requestMethod, List<NameValuePair> params) throws IOException {
        String json = makeHttpRequest(url, requestMethod, params);
        JSONArray jArray = null;

        // try parse the string to a JSON array
        try {
            // An empty body "" is not skipped here as it is for objects; it fails to parse, is
            // logged, and the method returns null.
            if (json != null) {
                jArray = new JSONArray(json);
            }
        } catch (JSONException e) {
            Log.e("DHJsonClient", "Error parsing data " + e.toString());
        }

        return jArray;
    }

    public JSONObject getJsonObjectFromHttpRequest(String url, String requestMethod, List<NameValuePair> params) throws IOException {
        String json = makeHttpRequest(url, requestMethod, params);
        JSONObject jObj = null;

        // try parse the string to a JSON object
        try {
            if (json != null && json.trim().length() > 0) {
                jObj = new JSONObject(json);
            }
        } catch (JSONException e) {
            Log.e("DHJsonClient", "Error parsing data " + e.toString());
        }

        return jObj;
    }

    public String makeHttpRequest(String url, String requestMethod, List<NameValuePair> params) throws IOException {
        long elapsed = System.currentTimeMillis();
        String result = null;
        HttpURLConnection urlConnection = null;

        try {
            // Parameters are only appended for GET; with any other method name they are not sent.
            // Example: a=1 and b="x y" become ?a=1&b=x+y.
            if ("GET".equals(requestMethod) && params != null) {
                String paramString = URLEncodedUtils.format(params, "utf-8");
                Log.d("DHJsonClient", "URLConn paramString = " + paramString);
                url += "?" + paramString;
            }

            URL reqUrl = new URL(url);

            urlConnection = (HttpURLConnection) reqUrl.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Sheepshead Android " + Build.VERSION.RELEASE);
            // A server that never answers fails after 5 seconds trying to connect, or after 5
            // seconds of any stalled read, and the exception path then returns null.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();

                result = readStream(inputStream);

                inputStream.close();
            }
        } catch (Exception e) {
            Log.v("DHJsonClient", "http Elapsed time: " + (System.currentTimeMillis() - elapsed));
            Log.e("DHJsonClient", e.getMessage(), e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Log.v("DHJsonClient", "httpGet Elapsed time: " + (System.currentTimeMillis() - elapsed));

        return result;
    }

    private String readStream(InputStream inputStream) throws Exception {
        // The body is decoded as ISO-8859-1 line by line and each line gets "\n" back, so a
        // non-empty body always ends with a newline and each byte of multi-byte UTF-8 text comes
        // out as its own Latin-1 character.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        return sb.toString();
    }
}
