/*
 * Collects named string parts, checks that a network is connected, shows a modal dialog and posts
 * the parts as a multipart form on a pooled background thread. The reply is parsed as JSON on the
 * main thread and passed to onSuccess or onFailure. Subclasses call part() as often as they need,
 * then start(). Subclasses must supply onSuccess; the default onFailure only alerts, and a
 * subclass may add to it by overriding.
 */
package com.pelvoro.jeevanacharyaclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a multipart form to the web API in the background, as the list screens do, and hands a
 * reply whose "success" is "1" to onSuccess on the main thread. Any other reply shows its message
 * in an alert.
 */
public abstract class ApiTask extends AsyncTask<Void, Integer, String> {

    protected final Activity activity;
    private final String url;
    /**
     * A LinkedHashMap keeps the parts in the order they were added. Adding a name a second time
     * replaces its value but keeps the earlier position.
     */
    private final Map<String, String> parts = new LinkedHashMap<>();
    private ProgressDialog progress;
    /**
     * Set on the background thread once every part has been added and before the request runs, so
     * the progress listener divides by the real body length.
     */
    private long totalSize = 0;

    protected ApiTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Returns this so that calls can be chained before start().
     */
    public ApiTask part(String name, String value) {
        parts.put(name, value);
        return this;
    }

    /**
     * Starts the post when a connected network is reported, otherwise shows the same alert as the
     * list screens.
     */
    public void start() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // The thread pool executor lets several posts run at once instead of waiting in
            // AsyncTask's serial queue.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showError(activity, "No Internet Connection");
        }
    }

    /**
     * Runs on the main thread, and only for a "success" of "1". data comes from optJSONObject, so
     * it can be null. A JSONException thrown here is caught in onPostExecute and turned into
     * onFailure with the generic message.
     */
    protected abstract void onSuccess(String message, JSONObject data) throws JSONException;

    protected void onFailure(String message) {
        showError(activity, message);
    }

    static void showError(Activity activity, String message) {
        Alerter.create(activity)
                .setTitle("Error")
                .setText(message)
                .setIcon(R.drawable.error)
                .setBackgroundColor(R.color.colorPrimary)
                .show();
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.setMessage("Loading...");
        progress.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpPost httppost = new HttpPost(url);
        Log.i("Calling URL", url);
        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Converts bytes sent into a percentage. For example, 500 of 2000 bytes gives
                    // (500 / 2000.0) * 100 = 25.
                    publishProgress((int) ((num / (float) totalSize) * 100));
                }
            });
            for (Map.Entry<String, String> part : parts.entrySet()) {
                entity.addPart(part.getKey(), new StringBody(part.getValue()));
            }
            // The content length depends on every part, so it is read only after the loop has
            // added them all.
            totalSize = entity.getContentLength();
            httppost.setEntity(entity);
            HttpResponse response = new DefaultHttpClient().execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns plain text. That text does not parse as JSON, so
            // onPostExecute shows the generic "Error Occurred Please Try Again!" rather than the
            // status code.
            if (statusCode == 200) {
                return EntityUtils.toString(response.getEntity());
            }
            return "Error occurred! Http Status Code: " + statusCode;
        } catch (IOException e) {
            // The exception text is not JSON either, so network failures also end in the generic
            // message.
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("response from server", result);
        // A screen left or rotated during the post is destroyed; its dialog and views are no
        // longer touched.
        if (activity.isDestroyed()) {
            return;
        }
        // The dialog is dismissed before the reply is dispatched, so onSuccess can finish the
        // activity straight away.
        progress.dismiss();
        try {
            JSONObject reply = new JSONObject(result);
            // A reply without "success" or "message" makes getString throw, and the catch below
            // turns that into the generic failure.
            if (reply.getString("success").equals("1")) {
                onSuccess(reply.getString("message"), reply.optJSONObject("data"));
            } else {
                onFailure(reply.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure("Error Occurred Please Try Again!");
        }
    }
}
