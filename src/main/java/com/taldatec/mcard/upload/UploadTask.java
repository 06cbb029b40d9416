/*
 * Uploads one file as a multipart POST in the background and records the outcome in a stored
 * UploadFlag object. The caller sets the file with setFilePath and then executes the task.
 * onPreExecute reports status 3, and byte progress flows through UploadProgressListener into
 * onProgressUpdate. The response JSON then decides between status 1, which also stores the
 * returned path, and status 2. Every status change reloads the flag, writes the fields chosen by
 * uploadType, saves the flag and notifies both callbacks.
 */
package com.taldatec.mcard.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.amountpromote.UploadPanelCallback;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.UploadFlag;

import org.apache.http.entity.mime.content.FileBody;
import panel.UploadCallback;
import net.ApiClient;
import util.ApiResponse;
import util.ToastUtil;
import util.Logger;

public class UploadTask extends AsyncTask<String, Integer, String> {

    private String filePath;
    private BaseApplication app;
    private UploadFlag uploadPrefs;
    private String resultPath = null;
    private UploadCallback callback;
    private String uploadType;
    private String apiPath;
    private UploadPanelCallback resultHandler;
    /**
     * Total body size in bytes. It is set before the request is sent so that progress can be
     * turned into a percentage.
     */
    long totalLength;

    public UploadTask(String type, String path, UploadCallback callback, UploadPanelCallback handler) {

        uploadType = type;
        apiPath = path;
        this.callback = callback;
        resultHandler = handler;
        app = BaseApplication.getInstance();
        // This copy is replaced by a fresh load in every updateStatus call.
        uploadPrefs = (UploadFlag) app.loadObject("pref_upload_tag");

    }

    /**
     * Must be called before execute. With no path, the File constructor throws, the error is
     * caught and the upload ends with status 2.
     */
    public void setFilePath(String file) {

        filePath = file;
    }

    @Override
    protected void onPreExecute() {
        this.updateStatus(3);
    }

    @Override
    protected String doInBackground(String... fileUris) {

        return upload(fileUris);
    }

    protected String upload(String... fileUris) {

        String result = null;

        HttpClient client = new DefaultHttpClient();
        HttpContext context = new BasicHttpContext();
        // uploadType goes into the query string as pathName.
        HttpPost post = new HttpPost(ApiClient.url(apiPath) + "?pathName=" + uploadType);

        try {
            ProgressHttpEntity entity = new ProgressHttpEntity(new UploadProgressListener(this));

            FileBody fileBody = new FileBody(new File(filePath));

            entity.addPart("filePath", fileBody);

            // The length is read before execute so UploadProgressListener has its divisor during
            // the first write.
            totalLength = entity.getContentLength();

            
            post.setEntity(entity);

            HttpResponse response = client.execute(post, context);
            HttpEntity responseEntity = response.getEntity();

            result = EntityUtils.toString(responseEntity);

        } catch (Exception e) {
            // Any failure, such as a missing file path or no network, leaves result null, and
            // handleResult reports that as status 2.
            e.printStackTrace();
        } finally {
            // This runs after both success and failure to release the connection.
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    /** Lets the progress listener publish progress from outside the task. */
    void postProgress(int percent) {
        // Called on the writing thread. AsyncTask delivers the value to onProgressUpdate on the
        // main thread.
        publishProgress(percent);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        reportProgress(progress);
    }

    protected void reportProgress(Integer... progress) {
        
        // Progress is sent with the same code 3 that is used when the upload starts.
        callback.onProgress(3, progress[0].intValue());
    }

    @Override
    protected void onPostExecute(String result) {

        handleResult(result);

    }

    protected void handleResult(String result) {

        Logger.log("-----------result : " + result);

        if (TextUtils.isEmpty(result)) {

            // A network hint is shown only when the device is offline; status 2 is set either way.
            if (!BaseApplication.getInstance().isNetworkConnected()) {

                ToastUtil.show(app, R.string.network_broken);
            }

            updateStatus(2);

        } else {

            try {
                JSONObject json = new JSONObject(result);
                if (ApiResponse.isSuccess(json)) {

                    JSONObject dataObject = json.getJSONObject("data");
                    // resultPath must be set before updateStatus, which writes it into the stored
                    // flag.
                    resultPath = dataObject.getString("path");
                    this.updateStatus(1);

                } else {
                    this.updateStatus(2);
                }

            } catch (JSONException e) {

                // This also covers a success response that lacks data or path.
                this.updateStatus(2);
                e.printStackTrace();
            }
        }

    }

    /**
     * A cancelled task runs neither onPostExecute nor a status update, so the last stored status
     * stays.
     */
    @Override
    protected void onCancelled() {

    }

    public void updateStatus(int status) {
        // The flag is reloaded so that values saved elsewhere since the constructor ran are kept
        // when it is saved again.
        uploadPrefs = (UploadFlag) app.loadObject("pref_upload_tag");
        // Each type writes its own pair of fields and passes its own value to callback. For an
        // unknown type no field changes and callback is skipped, but the flag is still saved and
        // resultHandler is still notified.
        if (uploadType.equals("idcard")) {
            uploadPrefs.setStep(status);
            uploadPrefs.setSendId(resultPath);
            callback.onResult(status, uploadPrefs.getPhone());

        } else if (uploadType.equals("creditcard")) {

            uploadPrefs.setStage(status);
            uploadPrefs.setToken(resultPath);
            callback.onResult(status, uploadPrefs.getValidCode());

        } else if (uploadType.equals("savingcard")) {
            uploadPrefs.setStatus(status);
            uploadPrefs.setRemark(resultPath);
            callback.onResult(status, uploadPrefs.getCodeUrl());
        }
        
        app.saveObject("pref_upload_tag", uploadPrefs);
        resultHandler.onPanelUpdated(callback, status);
    }
}
