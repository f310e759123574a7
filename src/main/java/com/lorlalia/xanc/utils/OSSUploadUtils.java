/*
 * Uploads local files to an OSS bucket with an asynchronous client and reports each batch's
 * outcome to a caller's Handler. A batch call resets the shared counters and result list, counts
 * the files that exist, then starts one put per such file. Each callback, locked on this instance,
 * counts itself; when the count reaches the expected total the Handler gets what 89 with the
 * result list, or 90. A success result holds the object's public URL, its key, a type taken from
 * the file extension and, for .jpg, the image size. Because the counters are shared fields, one
 * instance should run one batch at a time; a new call resets them.
 */
package com.lorlalia.xanc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.config.UrlConfig;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;

import java.util.ArrayList;
import java.util.List;

public class OSSUploadUtils {
    /**
     * Built once in the constructor and reused for every upload by this instance.
     */
    private OSSClient oss;
    //上传进度计数
    private int uploadingScaler=0;
    /**
     * Counts finished callbacks, successful or failed, and is compared with uploadingScaler to
     * detect the batch's end.
     */
    private int uploadedScaler=0;
    private Handler mHandler;
    /**
     * A new list is made per batch, so a list already sent in a message is not changed by the next
     * batch.
     */
    private List<OSSResultBean> uploadResult;
    /**
     * Field initialisers run before the constructor body, so initOSS already sees this endpoint
     * and the key fields.
     */
    private String endpoint=UrlConfig.getServer()!=null?UrlConfig.getServer():"http://oss-cn-beijing.aliyuncs.com";
    private String accessKeyId="YOUR_ACCESS_KEY_ID";
    private String accessKeySecret="YOUR_ACCESS_KEY_SECRET";
    private String uploadBucket="xabyjt";

    public OSSUploadUtils(){
        initOSS();
    }

    private void initOSS(){
        // 明文设置secret
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(30); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Only the authority (host and optional port) of the endpoint is used; a malformed
        // endpoint makes URI.create throw IllegalArgumentException during construction.
        conf.setIpWithHeader(java.net.URI.create(endpoint).getAuthority()); // IP地址的endpoint需要Host头
        OSSLog.enableLog(); // 开启OSS日志
        oss = new OSSClient(BaseApplication.applicationContext, endpoint, credentialProvider, conf);
    }

    //上传多个文件
    public void uploadFiles(List<FilesUploadBean> files, Handler mHandler){
        // Resetting here is what lets one instance run several batches one after another.
        uploadingScaler=0;
        uploadedScaler=0;
        uploadResult=new ArrayList<>();
        this.mHandler=mHandler;
        if(WebUtils.isConnected()){
            //先数清要上传的文件数，再开始异步上传：回调可能在循环结束前就到达
            for(int i=0;i<files.size();i++){
                FilesUploadBean bean=files.get(i);
                if(bean.getFile()!=null&&bean.getFile().exists()){
                    uploadingScaler++;
                }
            }
            // With nothing to upload no callback will ever arrive, so the empty list is sent at
            // once as what 89.
            if(uploadingScaler==0){
                mHandler.sendMessage(createMsg(89,uploadResult));
            }
            for(int i=0;i<files.size();i++){
                FilesUploadBean bean=files.get(i);
                if(bean.getFile()!=null&&bean.getFile().exists()){
                    uploadFile(bean.getName(),bean.getFile().getAbsolutePath());
                }
            }
        }else {
            // With no connection nothing is uploaded and only what 2 is sent.
            mHandler.sendEmptyMessage(2);
        }
    }

    //异步上传
    public void uploadFile(String fileName,String filePath){
        // fileName becomes the object key in the bucket, so two files with the same name overwrite
        // each other.
        PutObjectRequest put = new PutObjectRequest(uploadBucket,fileName,
                filePath);

        ObjectMetadata metadata = new ObjectMetadata();

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                String attachName=request.getObjectKey();
                String uploadBucket=request.getBucketName();
                // The URL is built from bucket and key; the file is not read back.
                String attachPath=oss.presignPublicObjectURL(uploadBucket, attachName);
                OSSResultBean resultBean=new OSSResultBean();
                //判断不同类型会有不同的type
                if (attachName.endsWith(".jpg")) {
                    resultBean.setType(1);
                    // 返回的就是该图片的宽高
                    int[] iamgeSize=getImageSize(request.getUploadFilePath());
                    resultBean.setWeight(iamgeSize[0]);
                    resultBean.setHeight(iamgeSize[1]);
                }else if(attachName.endsWith(".amr")|| attachName.endsWith(".aac") || attachName.endsWith(".mp3")){
                    resultBean.setType(3);
                }else if(attachName.endsWith(".mp4")){
                    resultBean.setType(2);
                }
                resultBean.setAttachPath(attachPath);
                resultBean.setAttachName(attachName);
                //回调来自多个上传线程，计数须逐个进行
                synchronized (OSSUploadUtils.this) {
                    uploadResult.add(resultBean);
                    uploadedScaler++;
                    // With three files all succeeding, the third callback sees 3 == 3 and the list
                    // size 3, so 89 is sent; if one of them failed, the list holds 2 and 90 is
                    // sent.
                    if(uploadedScaler==uploadingScaler){
                        uploadedScaler=0;
                        if(uploadResult.size()<uploadingScaler){
                            mHandler.sendEmptyMessage(90);
                        }else {
                            mHandler.sendMessage(createMsg(89,uploadResult));
                        }
                    }
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                synchronized (OSSUploadUtils.this) {
                    uploadedScaler++;
                    // A failed upload adds no result, and when it is the last callback of the
                    // batch the Handler gets 90 with no list.
                    if(uploadedScaler==uploadingScaler){
                        mHandler.sendEmptyMessage(90);

                    }
                }
            }
        });
    }

    /**
     * Same flow as uploadFiles, except each result also carries its file's belongType.
     */
    public void uploadFilesWithType(List<FilesUploadBean> files, Handler mHandler){
        uploadingScaler=0;
        uploadedScaler=0;
        uploadResult=new ArrayList<>();
        this.mHandler=mHandler;
        if(WebUtils.isConnected()){
            //先数清要上传的文件数，再开始异步上传：回调可能在循环结束前就到达
            for(int i=0;i<files.size();i++){
                FilesUploadBean bean=files.get(i);
                if(bean.getFile()!=null&&bean.getFile().exists()){
                    uploadingScaler++;
                }
            }
            if(uploadingScaler==0){
                mHandler.sendMessage(createMsg(89,uploadResult));
            }
            for(int i=0;i<files.size();i++){
                FilesUploadBean bean=files.get(i);
                if(bean.getFile()!=null&&bean.getFile().exists()){
                    uploadFile(bean.getName(),bean.getFile().getAbsolutePath(),bean.getBelongType());
                }
            }
        }else {
            mHandler.sendEmptyMessage(2);
        }
    }

    //异步上传
    public void uploadFile(String fileName,String filePath, final int belongType){
        PutObjectRequest put = new PutObjectRequest(uploadBucket,fileName,
                filePath);

        ObjectMetadata metadata = new ObjectMetadata();

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                String attachName=request.getObjectKey();
                String uploadBucket=request.getBucketName();
                String attachPath=oss.presignPublicObjectURL(uploadBucket, attachName);
                OSSResultBean resultBean=new OSSResultBean();
                // Every result from this path is tagged with the caller's belongType, which
                // uploadFiles' results lack.
                resultBean.setBelongType(belongType);
                if (attachName.endsWith(".jpg")) {
                    resultBean.setType(1);
                    // 返回的就是该图片的宽高
                    int[] iamgeSize=getImageSize(request.getUploadFilePath());
                    resultBean.setWeight(iamgeSize[0]);
                    resultBean.setHeight(iamgeSize[1]);
                }else if(attachName.endsWith(".amr")|| attachName.endsWith(".aac") || attachName.endsWith(".mp3")){
                    resultBean.setType(3);
                }else if(attachName.endsWith(".mp4")){
                    resultBean.setType(2);
                }
                resultBean.setAttachPath(attachPath);
                resultBean.setAttachName(attachName);
                //回调来自多个上传线程，计数须逐个进行
                synchronized (OSSUploadUtils.this) {
                    uploadResult.add(resultBean);
                    uploadedScaler++;
                    if(uploadedScaler==uploadingScaler){
                        uploadedScaler=0;
                        if(uploadResult.size()<uploadingScaler){
                            mHandler.sendEmptyMessage(90);
                        }else {
                            mHandler.sendMessage(createMsg(89,uploadResult));
                        }
                    }
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                synchronized (OSSUploadUtils.this) {
                    uploadedScaler++;
                    if(uploadedScaler==uploadingScaler){
                        mHandler.sendEmptyMessage(90);

                    }
                }
            }
        });
    }


    /**
     * 获取图片的高度和宽度
     *
     * @param imagePath 图片的路径
     * @return 数组，长度为2，第一个元素是图片的宽度，第二个元素是图片的高度
     */
    private int[] getImageSize(String imagePath) {
        int[] res = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        res[0] = w;
        res[1] = h;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return res;
    }

    private Message createMsg(int what,Object obj){
        Message msg=new Message();
        msg.what=what;
        // Messages are always sent with a non-null list here, so obj is set for every 89 message.
        if(obj!=null){
            msg.obj=obj;
        }
        return msg;
    }

}
