/*
 * Wraps one shared OkHttpClient to call a fixed backend: form-encoded GET and POST calls,
 * multipart image uploads to a single upload endpoint, plain file downloads, and cancellation by
 * request tag. Each request method checks connectivity, optionally shows a SimpleHUD loading
 * overlay, adds the stored login token when one exists, and enqueues the call asynchronously.
 * Responses arrive on an OkHttp worker thread, where the JSON envelope's status field is read.
 * Results go to ICallBack.handleData through mainHandler, so callers receive them on the main
 * thread. A status of 2 or 3 from get or post sends the user to LoginActivity through logout
 * instead of reporting back, and callers that tag requests with their Context can later stop them
 * with cancelTag.
 */
package com.solnefen.daishu.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.luck.picture.lib.entity.LocalMedia;
import com.solnefen.daishu.activity.LoginActivity;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.base.BaseApplication;
import com.solnefen.daishu.callback.FileCallBack;
import com.solnefen.daishu.callback.ICallBack;
import com.solnefen.daishu.constant.Const;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared-instance holder: getInstance hands out one object, so every request uses the same client,
 * connection pool and dispatcher, and cancelTag can see all calls made through it.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class OkHttpUtils {

    public static final MediaType MEDIA_TYPE_HTML
            = MediaType.parse("text/html;charset=utf-8");
    /**
     * Bound to the application's main looper, so every Runnable posted here runs on the UI thread.
     * It is built during field initialization, so BaseApplication.getInstance() must already
     * return the application when the first instance is created.
     */
    Handler mainHandler = new Handler(BaseApplication.getInstance().getMainLooper());
    /**
     * One client for every call made through this object; its dispatcher holds the queued and
     * running calls that cancelTag walks.
     */
    private OkHttpClient mOkHttpClient;
    private static OkHttpUtils mInstance;

    /**
     * Read, connect and write timeouts are each 60 seconds, so a phase that stalls that long fails
     * the call and reaches onFailure.
     */
    public OkHttpUtils() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        mOkHttpClient = clientBuilder.build();
    }

    /**
     * The outer null check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each building a client.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a form-encoded body from the map. A null map gives an empty form, and a null value is
     * sent as an empty string, so {a: null, b: "x"} becomes a=&b=x in the map's iteration order.
     */
    private RequestBody setRequestBody(Map<String, String> bodyParams) {
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (bodyParams != null) {
            for (String key : bodyParams.keySet()) {
                formEncodingBuilder.add(key, (bodyParams.get(key) == null) ? "" : bodyParams.get(key));
            }
        }
        return formEncodingBuilder.build();
    }

    /**
     * Sends a GET request with param encoded into the query string. typeID is echoed back to
     * handleData on success so one ICallBack can tell its requests apart, and position is always
     * -1 here. With no connection, handleData receives HTTP_REQ_ERROR on the main thread and
     * nothing is sent.
     */
    public void get(final ICallBack callBack, final Context context, final int typeID, String url, Map<String, Object> param, final Boolean isProgress) {
        if (!NetWorkUtils.isConnected(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "暂无网络");
                }
            });
            return;
        } else if (isProgress) {
            SimpleHUD.showLoadingMessage(context, "加载中...", true);
        }
        // When a token is stored it is added as the token parameter, creating a map if param was
        // null. A non-null caller map is changed in place and keeps that entry after the call.
        if (!StringUtils.isEmpty(LoginUtil.getInfo("token"))) {
            if (param == null) {
                param = new HashMap<>();
            }
            param.put("token", LoginUtil.getInfo("token"));
        }
        // Each entry becomes key=value with only the value percent-encoded, joined by & and
        // prefixed with ?. For example, {page: 1, q: "a b"} gives ?page=1&q=a%20b in the map's
        // iteration order. An empty map leaves just ?, and a null map adds nothing.
        String geturl = "";
        if (param != null) {
            geturl += "?";
            for (Map.Entry entry : param.entrySet()) {
                geturl += entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }
            // Drops the separator left after the last entry.
            if (geturl.endsWith("&")) {
                geturl = geturl.substring(0, geturl.length() - 1);
            }
        }
        // url is appended to the fixed base path, so callers pass a relative path, not a full
        // address.
        final Request.Builder builder = new Request.Builder().url("http://api.service.example:8180/daishupub/" + url + geturl);
        builder.method("GET",null);
        // The Context becomes the request tag, which is what cancelTag compares against.
        Request request = builder.tag(context).build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once. Both callbacks below run on an OkHttp worker thread, which is
        // why every result is posted through mainHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A call stopped through cancelTag also lands in onFailure. isCanceled
                        // separates that case from a transport error so the two get different
                        // messages.
                        if (call.isCanceled()) {
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "用户取消请求");
                        } else
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "网络请求错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                // Only 200 is parsed. Any other HTTP code is reported as HTTP_REQ_ERROR with the
                // reason phrase and code joined, e.g. Not Found404.
                if (response.code() == 200) {
                    try {
                        // The body is a JSON envelope carrying status, result and message.
                        // body().string() consumes the stream, so the body is read only at this
                        // point.
                        final JSONObject object = new JSONObject(response.body().string());
                        // optInt yields 0 when status is missing or not numeric, and 0 falls to
                        // the default branch.
                        final int status = object.optInt("status");
                        switch (status) {
                            // Status 2 or 3 logs the user out and never calls handleData, so a
                            // caller waiting on this typeID gets no reply.
                            case 2:
                            case 3:
                                logout(context);
                                break;
                            // Status 1 is success. result is passed through optString, so a JSON
                            // object or array in that field arrives as its text form for the
                            // caller to parse.
                            case 1:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.handleData(typeID, -1, object.optString("result"), object.optString("message"));
                                    }
                                });

                                break;
                            // Any other status is reported as HTTP_STATUS_ERROR with the server's
                            // message, which keeps server-side rejections apart from transport and
                            // parse errors.
                            default:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.handleData(Const.HTTP_STATUS_ERROR, -1, "", object.optString("message"));
                                    }
                                });
                                break;
                        }

                    } catch (JSONException e) {
                        // Reached when a 200 body is not valid JSON, e.g. an HTML page.
                        e.printStackTrace();
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "接口返回出错~");
                            }
                        });
                    } catch (IOException e) {
                        // Reading the body can fail partway through; that is reported with the
                        // same message as a transport failure.
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "网络请求错误");
                            }
                        });
                    }
                } else {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "错误码：" + response.message() + response.code());

                        }
                    });
                }
            }
        });
    }

    /**
     * Follows the same flow as get, but param travels as a form-encoded body built by
     * setRequestBody, so values need no manual encoding. Every handleData call carries position
     * -1.
     */
    public void post(final ICallBack callBack, final Context context, final int typeID, String url, Map<String, String> param, final Boolean isProgress) {
        if (!NetWorkUtils.isConnected(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "暂无网络");
                }
            });
            return;
        } else if (isProgress) {
            SimpleHUD.showLoadingMessage(context, "加载中...", true);
        }
        if (!StringUtils.isEmpty(LoginUtil.getInfo("token"))) {
            if (param == null) {
                param = new HashMap<>();
            }
            // The caller's map gains the token entry, as in get.
            param.put("token", LoginUtil.getInfo("token"));
        }
        RequestBody requestBody = setRequestBody(param);
        // The body goes to the fixed base path plus url, tagged with the Context for cancelTag.
        Request request = new Request.Builder().url("http://api.service.example:8180/daishupub/" + url).post(requestBody).tag(context).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {

                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                // Unlike get, the cancellation check runs on the worker thread before posting; the
                // messages chosen are the same.
                if (call.isCanceled())
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "用户取消请求");
                        }
                    });
                else
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "网络请求错误");
                        }
                    });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                // The HTTP code is checked first. 200 parses the envelope as in get; 401 ends
                // handling once the HUD is dismissed, without calling handleData; any other code
                // reports HTTP_REQ_ERROR with the reason phrase and code.
                switch (response.code()) {
                    case 401:
                        break;
                    case 200:
                        try {
                            final JSONObject object = new JSONObject(response.body().string());
                            int status = object.optInt("status");
                            switch (status) {
                                case 2:
                                case 3:
                                    // As in get, status 2 or 3 produces no handleData call.
                                    logout(context);
                                    break;
                                case 1:
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.handleData(typeID, -1, object.optString("result"), object.optString("message"));
                                        }
                                    });
                                    break;
                                default:
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A non-1 status is a server-side rejection, reported
                                            // with the server's own message.
                                            callBack.handleData(Const.HTTP_STATUS_ERROR, -1, "", object.optString("message"));
                                        }
                                    });
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (isProgress) {
                                SimpleHUD.dismiss();
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "接口返回出错~");
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "网络请求错误");
                                }
                            });
                        }
                        break;
                    default:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "错误码：" + response.message() + response.code());

                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Variant of post that forwards position unchanged to every handleData call, including the
     * offline and error paths, so a list-based caller can tell which row a reply belongs to.
     */
    public void post(final ICallBack callBack, final Context context, final int typeID,final int position, String url, Map<String, String> param, final Boolean isProgress) {
        if (!NetWorkUtils.isConnected(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Even the offline reply carries position, so the failing row can be
                    // identified.
                    callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "暂无网络");
                }
            });
            return;
        } else if (isProgress) {
            SimpleHUD.showLoadingMessage(context, "加载中...", true);
        }
        if (!StringUtils.isEmpty(LoginUtil.getInfo("token"))) {
            if (param == null) {
                param = new HashMap<>();
            }
            param.put("token", LoginUtil.getInfo("token"));
        }
        RequestBody requestBody = setRequestBody(param);
        Request request = new Request.Builder().url("http://api.service.example:8180/daishupub/" + url).post(requestBody).tag(context).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cancellation check runs inside the posted Runnable here, on the main
                        // thread.
                        if (call.isCanceled())
                            callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "用户取消请求");
                        else
                            callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "网络请求错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                // Every non-200 code, 401 included, is reported here, unlike the other post
                // overload.
                if (response.code() == 200) {
                    try {
                        final JSONObject object = new JSONObject(response.body().string());
                        int status = object.optInt("status");
                        switch (status) {
                            case 2:
                            case 3:
                                // Status 2 or 3 logs out, and no reply is sent for this position.
                                logout(context);
                                break;
                            case 1:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success carries both the caller's typeID and the
                                        // position back with the result text.
                                        callBack.handleData(typeID, position, object.optString("result"), object.optString("message"));
                                    }
                                });
                                break;
                            default:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.handleData(Const.HTTP_STATUS_ERROR, position, "", object.optString("message"));
                                    }
                                });
                                break;
                        }

                    } catch (JSONException e) {
                        // Invalid JSON is reported with the position so the row can show its own
                        // error.
                        e.printStackTrace();
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "接口返回出错~");
                            }
                        });
                    }
                } else {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "错误码：" + response.message() + response.code());

                        }
                    });
                }
            }
        });
    }

    //登出方法
    private void logout(Context context) {
        // Runs only when no LoginActivity is already open, so several requests answered with
        // status 2 or 3 lead to one logout. Stored login data is cleared first, then isFirst and
        // isagree are written as "1", so those two keys hold that value whatever clear removed.
        // The Bundle carries logout=true to LoginActivity through
        // AppManager.skipActivityAndFinishAll.
        if (AppManager.getActivity(LoginActivity.class) == null) {
            LoginUtil.clear(context);
            LoginUtil.setInfo("isFirst", "1");
            LoginUtil.setInfo("isagree", "1");
            Bundle b=new Bundle();
            b.putBoolean("logout", true);
            AppManager.getAppManager().skipActivityAndFinishAll(context,LoginActivity.class,b);
        }
    }

    /**
     * Uploads one local image as a multipart form to the fixed upload endpoint and passes the
     * endpoint's result string to handleData with position -1. Connectivity is checked against the
     * application context; the given context is used only for the HUD. The request has no tag set.
     */
    public void uploadImage(final ICallBack callBack, final Context context, final int typeID, String url, final Boolean isProgress) {
        if (!NetWorkUtils.isConnected(BaseApplication.getInstance())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "暂无网络");
                }
            });
            return;
        } else if (isProgress) {
            SimpleHUD.showLoadingMessage(context, "图片上传中...", true);
        }
        // BitmapUtils.scal is tried first on the parsed Uri. If it throws IOException, the path
        // string itself is used as the file to send.
        File f = null;
        try {
            f = BitmapUtils.scal(Uri.parse(url));
        } catch (IOException e) {
            e.printStackTrace();
            f = new File(url);
        }
        // A single part named filename is declared as image/png whatever the file's actual format.
        // The file is read when the body is written, so it must still exist when the call runs.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filename", f.getName(), RequestBody.create(MediaType.parse("image/png"), f))
                .build();
        // Uploads always go to this one endpoint, and unlike get and post, no token is added.
        Request request = new Request.Builder().url("http://api.service.example:8180/daishupub/mfxapi/multifileupload").post(requestBody).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "网络请求错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Unlike get and post, any status other than 1, including 2 and 3, is reported as
                // HTTP_STATUS_ERROR, so uploads never trigger logout.
                if (response.code() == 200) {
                    try {
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        final JSONObject object = new JSONObject(response.body().string());
                        if (object.optInt("status") != 1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(Const.HTTP_STATUS_ERROR, -1, "", object.optString("message"));
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Success hands back the endpoint's result text with the
                                    // caller's typeID.
                                    callBack.handleData(typeID, -1, object.optString("result"), object.optString("message"));
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "接口返回出错~");
                            }
                        });
                    }
                } else {
                    // On a non-200 reply, the HUD is dismissed here because the try block above
                    // was skipped.
                    if (isProgress) {
                        SimpleHUD.dismiss();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "错误码：" + response.message() + response.code());

                        }
                    });
                }
            }
        });
    }

    /**
     * Sends every LocalMedia item in one multipart request, each as its own part under the same
     * field name filename, in list order. urls must be non-empty, because
     * MultipartBody.Builder.build throws IllegalStateException when no part was added. Each item's
     * path comes from getCompressPath.
     */
    public void uploadMulImage(final ICallBack callBack, final Context context, final int typeID, List<LocalMedia> urls, final Boolean isProgress) {
        if (!NetWorkUtils.isConnected(BaseApplication.getInstance())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "暂无网络");
                }
            });
            return;
        } else if (isProgress) {
            SimpleHUD.showLoadingMessage(context, "图片上传中...", true);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (LocalMedia localMedia : urls) {
            File f = null;
            try {
                // Same fallback as uploadImage, applied per item: if scal throws, the compress
                // path is sent as given.
                f = BitmapUtils.scal(Uri.parse(localMedia.getCompressPath()));
            } catch (IOException e) {
                e.printStackTrace();
                f = new File(localMedia.getCompressPath());
            }
            // The repeated field name means the server receives one filename entry per image.
            builder.addFormDataPart("filename", f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url("http://api.service.example:8180/daishupub/mfxapi/multifileupload").post(requestBody).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "网络请求错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // One response covers the whole batch. result comes back as a single string with
                // position -1, and failures carry no per-image detail.
                if (response.code() == 200) {
                    try {
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        final JSONObject object = new JSONObject(response.body().string());
                        if (object.optInt("status") != 1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(Const.HTTP_STATUS_ERROR, -1, "", object.optString("message"));
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(typeID, -1, object.optString("result"), object.optString("message"));
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "接口返回出错~");
                            }
                        });
                    }
                } else {
                    if (isProgress) {
                        SimpleHUD.dismiss();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, -1, "", "错误码：" + response.message() + response.code());

                        }
                    });
                }
            }
        });
    }

    /**
     * Takes no Context. The HUD is shown on the activity AppManager reports as current at call
     * time, and position is forwarded to every handleData call.
     */
    public void uploadImage(final ICallBack callBack, final int typeID,final int position, String url, final Boolean isProgress) {
        if (!NetWorkUtils.isConnected(BaseApplication.getInstance())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "暂无网络");
                }
            });
            return;
        } else if (isProgress) {
            SimpleHUD.showLoadingMessage(AppManager.getAppManager().currentActivity(), "图片上传中...", true);
        }
        File f = null;
        try {
            // The same scal-then-raw-path fallback as the other upload methods.
            f = BitmapUtils.scal(Uri.parse(url));
        } catch (IOException e) {
            e.printStackTrace();
            f = new File(url);
        }
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filename", f.getName(), RequestBody.create(MediaType.parse("image/png"), f))
                .build();
        Request request = new Request.Builder().url("http://api.service.example:8180/daishupub/mfxapi/multifileupload").post(requestBody).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "网络请求错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    try {
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        final JSONObject object = new JSONObject(response.body().string());
                        // Any status other than 1 is an error here, too; no logout path exists for
                        // uploads.
                        if (object.optInt("status") != 1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(Const.HTTP_STATUS_ERROR, position, "", object.optString("message"));
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // position identifies which slot this upload belongs to for
                                    // the caller.
                                    callBack.handleData(typeID, position, object.optString("result"), object.optString("message"));
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "接口返回出错~");
                            }
                        });
                    }
                } else {
                    if (isProgress) {
                        SimpleHUD.dismiss();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "错误码：" + response.message() + response.code());

                        }
                    });
                }
            }
        });
    }

    /**
     * Apart from mode 1, behaves like the positional uploadImage, but the HUD appears on the given
     * context. position is forwarded on every path.
     */
    public void uploadImage(final ICallBack callBack, final Context context, final int typeID, final int mode,final int position, String url, final Boolean isProgress) {
        // mode 1: the given url is handed back as-is, without uploading
        if(mode==1){
            // This runs synchronously on the caller's thread and before the network check, so
            // handleData can run before this method returns, even offline.
            callBack.handleData(typeID, position, url, "");
            return;
        }
        if (!NetWorkUtils.isConnected(BaseApplication.getInstance())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "暂无网络");
                }
            });
            return;
        }
        // The HUD is shown only once the network check has passed, as in the other methods.
        if (isProgress) {
            SimpleHUD.showLoadingMessage(context, "图片上传中...", true);
        }
        File f = null;
        try {
            f = BitmapUtils.scal(Uri.parse(url));
        } catch (IOException e) {
            e.printStackTrace();
            f = new File(url);
        }
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filename", f.getName(), RequestBody.create(MediaType.parse("image/png"), f))
                .build();
        Request request = new Request.Builder().url("http://api.service.example:8180/daishupub/mfxapi/multifileupload").post(requestBody).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isProgress) {
                    SimpleHUD.dismiss();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "网络请求错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    try {
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        final JSONObject object = new JSONObject(response.body().string());
                        // Any status other than 1 is reported with the server's message and the
                        // same position.
                        if (object.optInt("status") != 1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(Const.HTTP_STATUS_ERROR, position, "", object.optString("message"));
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.handleData(typeID, position, object.optString("result"), object.optString("message"));
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isProgress) {
                            SimpleHUD.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "接口返回出错~");
                            }
                        });
                    }
                } else {
                    if (isProgress) {
                        SimpleHUD.dismiss();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.handleData(Const.HTTP_REQ_ERROR, position, "", "错误码：" + response.message() + response.code());

                        }
                    });
                }
            }
        });
    }


    /**
     * Fetches url exactly as given, with no base path or token, into rootPath/fileName.
     * FileCallBack methods are called directly on the OkHttp worker thread, never through
     * mainHandler, so UI work inside them needs its own switch to the main thread. fail covers
     * transport errors and non-200 codes, and loadfail covers errors while writing or closing.
     */
    public void download(final Context context, final String url, final String rootPath, final String fileName, final FileCallBack callback) {
        final Request request = new Request.Builder().url(url).tag(context).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() != 200) {
                    callback.fail("错误码：" + response.message() + response.code());
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(rootPath);
                // Creates any missing directories. An existing file with the same name is
                // overwritten when the output stream opens.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                // start is called once the target file is chosen, before any bytes are read.
                callback.start();
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // Copies in 2048-byte chunks and reports progress after each chunk.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written so far against the Content-Length: 1024 of 4096
                        // gives 25.0, cast down to 25. Small chunks can repeat the same whole
                        // number.
                        float baifenbi = (sum * 1.0f / total * 100);
                        callback.loading((int) baifenbi);
                    }
                    fos.flush();
                    // complete is reached only after the whole stream was written and flushed.
                    callback.complete(file);
                } catch (Exception e) {
                    // Any error while streaming, including a failure to open the output file, goes
                    // to loadfail rather than fail.
                    callback.loadfail(e.getMessage());
                } finally {
                    // Both streams are closed on every path. A close error is reported through
                    // loadfail too, so loadfail can follow complete.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        callback.loadfail(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Cancels every queued and running call on the shared client whose tag's text contains
     * tag.toString(), so passing a Context cancels the get and post calls made with it. Matching
     * uses a substring of the text forms, not object identity. Cancelled calls reach onFailure
     * with isCanceled true. A null tag does nothing, and any exception during the scan is printed
     * and ends the scan.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        try {
            // Queued calls are checked before running ones. Both lists come from the dispatcher as
            // snapshot copies, so cancelling inside the loop does not change what is being
            // iterated.
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (call.request().tag().toString().contains(tag.toString())) {
                    call.cancel();
                }
            }
            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (call.request().tag().toString().contains(tag.toString())) {
                    call.cancel();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


}
