package com.pt365.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 图片上传到阿里云OSS、从OSS删除。
 * The endpoint is a plain-text .example host; the access key is not in the tree and comes from the
 * settings errands.oss.accessKeyId / errands.oss.accessKeySecret.
 */
public class OssUploader {
    private static final String ENDPOINT = "http://oss.example";
    private static final String BUCKET = "errands";
    private static OSS oss;

    /** Upload result and progress, called by the OSS client. */
    public interface UploadCallback extends OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
            OSSProgressCallback<PutObjectRequest> {
    }

    /** Delete result, called by the OSS client. */
    public interface OssResultCallback extends OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {
    }

    private static synchronized OSS getClient(Context context) {
        if (oss == null) {
            oss = new OSSClient(context.getApplicationContext(), ENDPOINT,
                    new OSSPlainTextAKSKCredentialProvider(System.getProperty("errands.oss.accessKeyId", ""),
                            System.getProperty("errands.oss.accessKeySecret", "")));
        }
        return oss;
    }

    /**
     * Uploads the local file under objectName; the callback gets the request (its object key is the
     * name the picture is published under) and the result, or the failure.
     */
    public static void upload(Context context, String localPath, String objectName, UploadCallback callback) {
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectName, localPath);
        request.setProgressCallback(callback);
        getClient(context).asyncPutObject(request, callback);
    }

    public static void uploadGoodsImage(Context context, String localPath, String objectName, UploadCallback callback) {
        upload(context, localPath, objectName, callback);
    }

    public static void uploadTakeoutReceipt(Context context, String localPath, String objectName, UploadCallback callback) {
        upload(context, localPath, objectName, callback);
    }

    /** Deletes a published picture: its object key is the last path segment of its address. */
    public static void deleteObject(Context context, String url, OssResultCallback callback) {
        String objectKey = url.substring(url.lastIndexOf('/') + 1);
        getClient(context).asyncDeleteObject(new DeleteObjectRequest(BUCKET, objectKey), callback);
    }
}
