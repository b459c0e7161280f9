/*
 * Downloads a URL with a blocking GET and returns the first element of the "text" array in the
 * JSON reply. fetchText builds the URL, download reads the body only on HTTP 200, and
 * parseResponseText pulls out text[0]. Failures are logged rather than thrown: a bad URL, a
 * non-200 status or an I/O error leave an empty body and give null, while unparseable JSON gives
 * an empty string. Android rejects network I/O on the main thread, so callers must run it
 * elsewhere.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTextFetcher {
    /**
     * Log Message Tag
     */
    public static final String logTag = "com.ellaren.urdu.english.roman.keyboard.offline.f.d";

    private static URL buildUrl(String urlString) {
        // Stays null for a malformed string; download then returns an empty body without
        // connecting.
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e(logTag, "Problem building the URL ", e);
        }
        return url;
    }

    /**
     * Parses the JSON string and returns a String object.
     */
    private static String parseResponseText(String JSONResponse) {

        // Kept as "" when parsing fails, so bad JSON returns "" while an empty body returns null.
        String responseText = "";

        // If the JSON string is empty or null, then return early.
        if (TextUtils.isEmpty(JSONResponse)) {
            return null;
        }

        try {

            JSONObject rootObject = new JSONObject(JSONResponse);
            JSONArray textArray = rootObject.getJSONArray("text");
            // Example: {"text":["hi","x"]} gives "hi"; a missing key or an empty array throws
            // JSONException and leaves "".
            responseText = textArray.getString(0);

        } catch (JSONException e) {
            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message with the
            // message from the exception.
            Log.e(logTag, "Problem parsing the JSON results", e);
        }

        // Return the text object
        return responseText;
    }

    public static String fetchText(String urlString) {
        URL url = buildUrl(urlString);

        String jsonResponse = null;
        try {
            // Stays null if download throws, which happens only when closing the stream fails;
            // parsing then returns null.
            jsonResponse = download(url);
        } catch (IOException e) {
            Log.e(logTag, "Problem making the HTTP request.", e);
        }
        return parseResponseText(jsonResponse);
    }

    private static String download(URL url) throws IOException {


        if (url == null)
            return "";

        String jsonResponse = "";


        HttpURLConnection connect = null;
        InputStream connectionStream = null;
        try {
            connect = (HttpURLConnection) url.openConnection();
            // Timeouts of 10 s for reading and 15 s for connecting; hitting either throws
            // SocketTimeoutException, which the catch below logs, leaving "".
            connect.setReadTimeout(10000);
            connect.setConnectTimeout(15000);
            connect.setRequestMethod("GET");
            connect.connect();

            // Any other status, such as 404, leaves the body unread and returns "".
            if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                connectionStream = connect.getInputStream();
                jsonResponse = readStream(connectionStream);
            } else {
                // Connection was not successful
                Log.e(logTag, "Error response code: " + connect.getResponseCode());
                Log.e(logTag, url.toString());
            }
        } catch (IOException e) {
            Log.e(logTag, "Problem retrieving the JSON results.", e);
        } finally {

            if (connect != null) {
                // The connection is disconnected before the stream is closed; a failing close
                // throws out of download to fetchText.
                connect.disconnect();
            }
            if (connectionStream != null) {
                connectionStream.close();
            }
        }


        return jsonResponse;
    }


    private static String readStream(InputStream stream) throws IOException {
        StringBuilder output = new StringBuilder();
        if (stream != null) {
            // The reply is decoded as UTF-8 whatever charset the server declares.
            InputStreamReader inputStreamReader = new InputStreamReader(stream, Charset.forName("UTF-8"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();

            while (line != null) {
                // readLine drops line endings, so lines are joined with no separator; JSON still
                // parses since newlines between tokens are only whitespace.
                output.append(line);
                line = reader.readLine();
            }
        }
        return output.toString();
    }


}
