/*
 * Wraps the app's HTTP traffic in static calls. The three GET methods open an HttpsURLConnection,
 * hand its stream to readInputStream, which buffers the whole body, and decode the bytes into a
 * String; their failures reach the caller as exceptions. The POST methods build a new Apache
 * DefaultHttpClient per call and report results in two styles: postRequest and postFileRequest
 * return the response body or an empty string, while postContentByUrl and postContent return "1"
 * or "0". isConnect reports whether the device has a connected active network.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtilService {

    private static final String TAG = "HttpUtilService";

    /**
     * 获取远程数据过程
     *
     * @param url
     * @throws Exception
     */

    public static String getDataFromWebByInterface(String url) throws Exception {
        URL realUrl = new URL(url);
        HttpsURLConnection urlConn = (HttpsURLConnection) realUrl.openConnection();
        //设置读取超时时间
        urlConn.setReadTimeout(30 * 1000);
        //设置请求方法
        urlConn.setRequestMethod("GET");
        //调用getInputStream方法后，服务器才真正开始处理请求
        InputStream in = urlConn.getInputStream();
        //取得二进制数据
        byte[] data = readInputStream(in);
        // readInputStream has already closed this stream before returning.
        in.close();
        //中断链接
        urlConn.disconnect();
        // new String(byte[]) decodes with the platform default charset, so any encoding the server
        // declares is not consulted.
        String content = new String(data);
        Log.i(TAG, content + "");
        return new String(data);
    }

    /**
     * Same GET-and-read sequence as getDataFromWebByInterface; the body is decoded once and logged
     * under the tag "httpRequest:" before being returned.
     */
    public static String getSystemSettingByPath(String url) throws Exception {
        HttpsURLConnection urlConnection = null;
        URL tempUrl = null;
        InputStream is = null;
        tempUrl = new URL(url);
        urlConnection = (HttpsURLConnection) tempUrl.openConnection();

        urlConnection.setReadTimeout(30 * 1000);
        urlConnection.setRequestMethod("GET");

        is = urlConnection.getInputStream();
        // 取得二进制数据
        byte[] data = readInputStream(is);
        is.close();
        urlConnection.disconnect();

        String temp = new String(data);
        Log.i("httpRequest:", temp);
        return temp;
    }

    /**
     * 根据随机url获取数据
     *
     * @param url
     */
    public static String getDataByRandomUrl(String url) throws Exception {
        // Logs the requested URL before connecting, then follows the same GET sequence; an I/O
        // error or an error status surfaces as an exception from getInputStream or read.
        URL realUrl = new URL(url);
        Log.i("randomUrl", url);
        HttpsURLConnection urlConn = (HttpsURLConnection) realUrl.openConnection();
        //设置读取超时时间
        urlConn.setReadTimeout(30 * 1000);
        //设置请求方法
        urlConn.setRequestMethod("GET");
        //调用getInputStream方法后，服务器才真正开始处理请求
        InputStream in = urlConn.getInputStream();
        //取得二进制数据
        byte[] data = readInputStream(in);
        in.close();
        //中断链接
        urlConn.disconnect();
        return new String(data);
    }

    /**
     * 以POST方式提交字符串数据，失败时返回空字符串
     *
     * @param uploadUrl  上传URL地址
     * @param BaseData   提交的数据
     */
    public static String postRequest(String uploadUrl, String BaseData) throws Exception {
        // Every failure, including a network error or a JSONException, is caught and mapped to the
        // empty string, so an error and a 200 response with an empty body give the same result.
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(uploadUrl);
            post.addHeader("Authorization", "YOUR_AUTH_TOKEN");
            post.addHeader("Content-Type", "application/octet-stream");
            post.addHeader("User-Agent", "imgfornote");
            JSONObject param = new JSONObject();
            param.put("BaseData", BaseData);
            // The raw BaseData string becomes the request body; StringEntity(String) encodes it
            // with ISO-8859-1 by default.
            StringEntity entity = new StringEntity(BaseData);
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            // Only status 200 yields the body; any other status, such as 201 or 404, falls through
            // to the empty string below.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);//取出应答字符串
                Log.i("postResult:", result);
                return result;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 上传文件，失败时返回空字符串
     *
     * @param uploadUrl  上传URL地址
     * @param BaseData   未提交到服务器
     * @param path       文件路径
     */
    public static String postFileRequest(String uploadUrl, String BaseData,
                                         String path) throws Exception {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(uploadUrl);
            File file = new File(path);
            MultipartEntity entity = new MultipartEntity();
            // FileBody reads the file when the request is written, so a missing path fails inside
            // execute and is caught as the empty string.
            FileBody fileBody = new FileBody(file);

            // The file is sent as the only form part, named "userfile".
            entity.addPart("userfile", fileBody); //multipart/form-data
            post.addHeader("Authorization", "YOUR_AUTH_TOKEN");
            post.addHeader(entity.getContentType()); // multipart/form-data with its boundary
            post.addHeader("User-Agent", "imgfornote");
            JSONObject param = new JSONObject();
            param.put("BaseData", BaseData);
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);//取出应答字符串
                Log.i("postResult:", result);
                return result;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 上传文件（未实现，始终返回空字符串）
     *
     * @param uploadUrl
     * @param path
     */
    public static String postPicture(String uploadUrl, String path) throws Exception {
        OkHttpUtils.getInstance().getOkHttpClient();
        return "";
    }

    /**
     * Copies the stream in 1 KB chunks into an in-memory buffer until read returns -1, then closes
     * the input; the whole body is held in memory, so its size is bounded only by the heap.
     */
    private static byte[] readInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outStream.toByteArray();
    }

    /**
     * 上传内容，成功返回"1"，否则返回"0"
     */
    public static String postContentByUrl(String url, String content) {
        // getData returns null only if UTF-8 is unsupported; the bytes go to post, and a status of
        // exactly 200 maps to "1".
        byte[] entity = getData(content);
        if (post(entity, url)) {
            return "1";
        } else {
            return "0";
        }
    }

    private static byte[] getData(String content) {
        byte[] data = null;
        try {
            data = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Network or protocol failures from execute are rethrown as an unchecked RuntimeException, so
     * postContentByUrl throws rather than returning "0" in that case.
     */
    private static boolean post(byte[] data, String url) {// 访问一个页面，返回相应码
        ByteArrayEntity entity = new ByteArrayEntity(data);// 提交字节数组
        entity.setContentType("application/octet-stream");// 设置内容流
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        DefaultHttpClient client = new DefaultHttpClient();
        int statusCode;
        try {
            statusCode = client.execute(post).getStatusLine().getStatusCode();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (statusCode == 200) {// 请求和响应都成功了 (由statusCode == 200，来标明post成功了）
            return true;
        } else {
            return false;
        }
    }

    /**
     * 使用BasicNameValuePair添加post数据
     *
     * @param url  请求地址
     * @param vars 提交参数
     */
    public static String postContent(String url, HashMap<String, String> vars) {
        // A null vars map or any failure along the way, including the network call, is caught and
        // reported as "0".
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            for (Map.Entry<String, String> entry : vars.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry
                        .getValue()));
            }
            LL.i("way", "提交地址：" + url);
            UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            // Reading the form entity for this log works because UrlEncodedFormEntity holds its
            // bytes and can be read again when the request is sent.
            LL.i("way", "提交参数："
                    + EntityUtils.toString(p_entity, "UTF-8"));
            HttpPost httpPost = new HttpPost(url);
            // 为httpPost设置封装好的请求参数
            httpPost.setEntity(p_entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // The response body is read only for this log line, and it is read even when
            // LL.isDebug is false, because the message string is built before LL.i checks the
            // flag.
            LL.i(
                    "way",
                    "状态：" + statusCode + " -- 提交结果："
                            + EntityUtils.toString(response.getEntity(), "UTF-8"));
            // Only an exact 200 counts as success; the body content itself is not checked.
            if (statusCode == 200) {
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 网络是否连接
     *
     * @param context
     */
    public static boolean isConnect(Context context) {
        // Returns true only when a ConnectivityManager exists and its active network is present,
        // connected and in state CONNECTED; a missing network or any exception gives false.
        try {
            ConnectivityManager connect = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo info = connect.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static HttpClient httpClient = new DefaultHttpClient();
}
