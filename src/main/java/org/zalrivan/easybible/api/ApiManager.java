package org.zalrivan.easybible.api;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.u_2;

import org.zalrivan.easybible.api.entity.SafeUser;
import org.zalrivan.easybible.api.entity.SafeUserResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.user.ResultCallback;
import org.zalrivan.easybible.user.sync.MarkerUploadCallback;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.RequestUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.blankj.utilcode.util.j_2;
import com.blankj.utilcode.util.n_2;

import callback.ApiCallback;
import diskcache.DiskCache;
import http.HttpUtil;
import interceptor.CacheInterceptor;
import interceptor.RequestInterceptor;
import interceptor.ResponseInterceptor;
import security.PasswordHasher;

public final class ApiManager {
    public final EasyBibleApi service;

    public final HashMap<String, List<Call>> callsByTag = new HashMap<>();
    public Cache cache;

    public static ApiManager instance;

    public ApiManager() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://app.reader.example/easyread/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // request limits depend on the platform version
        Dispatcher dispatcher = new Dispatcher();
        int maxRequests;
        int maxRequestsPerHost;
        if (Build.VERSION.SDK_INT < 21) {
            maxRequests = 64;
            maxRequestsPerHost = 5;
        } else {
            maxRequests = 70;
            maxRequestsPerHost = 8;
        }
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        synchronized (dispatcher) {
            dispatcher.a = maxRequests;
        }
        dispatcher.g();
        dispatcher.i(maxRequestsPerHost);
        cache = new Cache(new File(App.instance.getCacheDir(), "retrofit"));

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.i = cache;
        httpClientBuilder.s = true;
        httpClientBuilder.t = HttpUtil.checkDuration(16L, TimeUnit.SECONDS);

        httpClientBuilder.d.add(new RequestInterceptor());
        httpClientBuilder.d.add(new ResponseInterceptor());
        httpClientBuilder.e.add(new CacheInterceptor());

        service = retrofitBuilder
                .client(new OkHttpClient(httpClientBuilder))
                .build()
                .create(EasyBibleApi.class);
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public static EasyBibleApi getService() {
        return getInstance().service;
    }

    public void registerCall(String callTag, Call mcall) {
        if (callsByTag.get(callTag) != null) {
            callsByTag.get(callTag).add(mcall);
        } else {
            List<Call> calls = new ArrayList<>();
            calls.add(mcall);
            callsByTag.put(callTag, calls);
        }
    }

    public void cancelCalls(String... tag) {
        for (String t : tag) {
            List<Call> calls = callsByTag.get(t);
            if (calls != null && calls.size() != 0) {
                calls.get(0).cancel();
                callsByTag.get(t).remove(0);
            }
        }

    }

    public void fetchPost(int id) {
        String url = "https://app.reader.example/easyread/v2/easyRead/getPost?id=" + id + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.e(url);
        Request request = builder.build();
        RequestUtils.cacheRequest(cache, request);
    }

    public void fetchHome(String mode) {
        String url = "https://app.reader.example/easyread/v1/easyRead/getHome?version=2&mode=" + mode + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.e(url);
        Request request = builder.build();
        RequestUtils.cacheRequest(cache, request);
    }

    public void fetchModes() {
        String url = "https://app.reader.example/easyread/v2/easyRead/getModes?lan=".concat(LanguageUtils.getLanguage());
        Request.Builder builder = new Request.Builder();
        builder.e(url);
        Request request = builder.build();
        RequestUtils.cacheRequest(cache, request);
    }

    public boolean hasCachedPost(int articleId) {
        String url = "https://app.reader.example/easyread/v2/easyRead/getPost?id=" + articleId + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.e(url);
        Request request = builder.build();
        try {
            // the cache's disk store is private, so it is read through reflection
            Field field = Cache.class.getDeclaredField("d");
            field.setAccessible(true);
            DiskCache internalCache = (DiskCache) field.get(cache);
            if (internalCache.get(Cache.key(request.url)) != null) {
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasCachedQA(int id) {
        String url = "https://app.reader.example/easyread/v1/easyRead/getQA?id=" + id + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.e(url);
        Request request = builder.build();
        try {
            // the cache's disk store is private, so it is read through reflection
            Field field = Cache.class.getDeclaredField("d");
            field.setAccessible(true);
            DiskCache internalCache = (DiskCache) field.get(cache);
            if (internalCache.get(Cache.key(request.url)) != null) {
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void emailLogin(final String email, String password, final ResultCallback callback) {
        try {
            String encryptedUserId = CryptoUtils.rsaEncrypt(email, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            String encryptedPassword = PasswordHasher.hash(password);
            String sequence = CryptoUtils.encrypt(j_2.a().b());

            Call<SafeUserResultData> call = service.userEmailLogin(sequence, encryptedUserId, encryptedPassword);
            registerCall("userEmailLogin", call);
            call.enqueue(new ApiCallback<SafeUserResultData>() {
                @Override
                public void onSuccess(SafeUserResultData object) {
                    try {
                        int returnValue = object.getStatus();
                        if (returnValue == 1) {
                            UserInfo userInfo = (UserInfo) n_2.a(UserInfo.class, CryptoUtils.decrypt(object.getResult()));
                            if (userInfo != null) {
                                userInfo.setUserId(email);
                                userInfo.setPwd(CryptoUtils.rsaEncrypt(password, "MIGfMA0GCSkDWJg0PMFTGXJXM2JORVZFiFEEhGEXYiWITs4uDTLllMcBq3DbSUugGKSAP9xJnWF8WlmZbHPenm718/SAiHjQbaW0/QqKDdz4aHaz0Rmlf5bDHEs9MtAH2fpHevf7GtsSemaoUzMji9ASAgqSo3LsDhcm1Qj0Ce3Z2lnOkJT2rmGfgx9ORq6cS/zqREhbMX1WsN9bsEUYMBQY"));
                                String avatarUrl = userInfo.getAvatar();
                                if (TextUtils.isEmpty(avatarUrl)) {
                                    userInfo.setAvatar("");
                                } else {
                                    if (!("http".equals(avatarUrl.substring(0, 4).toLowerCase()))) {
                                        avatarUrl = "https://app.reader.example".concat(avatarUrl);
                                    }
                                    userInfo.setAvatar(avatarUrl);
                                }
                                userInfo.setAccountType(0);
                                userInfo.setStatus(1);
                            }
                            if (userInfo == null || !UserContext.getInstance().switchUser(userInfo)) {
                                if (callback != null) {
                                    callback.onResult(-1000);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(1);
                                }
                            }
                        } else if (returnValue == 0) {
                            if (UserContext.getInstance().isOnline()) {
                                UserContext.getInstance().updateStatus(3);
                                if (callback != null) {
                                    callback.onResult(-3);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(0);
                                }
                            }

                        } else if (returnValue == -1) {
                            if (callback != null) {
                                callback.onResult(-1);
                            }
                        } else if (returnValue == -2) {
                            if (UserContext.getInstance().getUserId().equals(email)){
                                if (UserContext.getInstance().getUserStatus()==3){
                                    UserContext.getInstance().updateStatus(-1);
                                } else if (UserContext.getInstance().getUserStatus()>=0){
                                    UserContext.getInstance().updateStatus(-2);
                                }
                            }
                            if (callback != null) {
                                callback.onResult(-5);
                            }
                        } else if (returnValue == -3) {
                            if (callback != null) {
                                callback.onResult(0);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(-1);
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onResult(-1000);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (callback != null) {
                        callback.onResult(-999);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(-1000);
            }
        }
    }

    public void emailRegister(final String email, String password, final String gotokens, final String firstName, final String lastName, final String logo, final ResultCallback callback) {
        try {
            SafeUser safeUser = new SafeUser();
            safeUser.setSequence(j_2.a().b());
            safeUser.setFirstName(firstName);
            safeUser.setLastName(lastName);
            safeUser.setEmail(email);
            if (password != null) {
                String encryptedPassword = PasswordHasher.hash(password);
                safeUser.setPwd(encryptedPassword);
            }
            safeUser.setGotokens(gotokens);
            safeUser.setPlatform("android");

            Call<SafeUserResultData> call = service.userEmailRegister(CryptoUtils.encrypt(n_2.e(safeUser)));
            registerCall("userEmailRegister", call);
            call.enqueue(new ApiCallback<SafeUserResultData>() {
                @Override
                public void onSuccess(SafeUserResultData object) {
                    try {
                        int returnValue = object.getStatus();
                        UserInfo userInfo = (UserInfo) n_2.a(UserInfo.class, CryptoUtils.decrypt(object.getResult()));
                        if (returnValue == 1 && userInfo != null) {
                            UserInfo localizedUserInfo = new UserInfo();
                            localizedUserInfo.setUserId(email);
                            localizedUserInfo.setClientId(userInfo.getClientId());
                            if (gotokens == null) {
                                if (password != null) {
                                    localizedUserInfo.setPwd(CryptoUtils.rsaEncrypt(password, "MIGfMA0GCSkDWJg0PMFTGXJXM2JORVZFiFEEhGEXYiWITs4uDTLllMcBq3DbSUugGKSAP9xJnWF8WlmZbHPenm718/SAiHjQbaW0/QqKDdz4aHaz0Rmlf5bDHEs9MtAH2fpHevf7GtsSemaoUzMji9ASAgqSo3LsDhcm1Qj0Ce3Z2lnOkJT2rmGfgx9ORq6cS/zqREhbMX1WsN9bsEUYMBQY"));
                                }
                                localizedUserInfo.setFirstName(firstName);
                            } else {
                                localizedUserInfo.setSignature(userInfo.getSignature());
                                localizedUserInfo.setUserSignature(userInfo.getUserSignature());
                                localizedUserInfo.setFirstName(userInfo.getFirstName());
                                localizedUserInfo.setLastName(userInfo.getLastName());
                                String avatarUrl = userInfo.getAvatar();
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    if (!("http".equals(avatarUrl.substring(0, 4).toLowerCase()))) {
                                        avatarUrl = "https://app.reader.example".concat(avatarUrl);
                                    }
                                    localizedUserInfo.setAvatar(avatarUrl);
                                } else if (!TextUtils.isEmpty(logo)) {
                                    localizedUserInfo.setAvatar(logo);
                                }
                                localizedUserInfo.setCity(userInfo.getCity());
                                localizedUserInfo.setPwd("");
                            }
                            localizedUserInfo.setStatus(1);
                            localizedUserInfo.setAccountType(0);
                            if (UserContext.getInstance().switchUser(localizedUserInfo)) {
                                if (callback != null) {
                                    callback.onResult(1);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(-1000);
                                }
                            }
                        } else if (returnValue == -1) {
                            if (callback != null) {
                                callback.onResult(-1);
                            }
                        } else if (returnValue == -2) {
                            if (callback != null) {
                                callback.onResult(-5);
                            }
                        } else if (returnValue == 2) {
                            if (callback != null) {
                                callback.onResult(-2);
                            }
                        } else if (returnValue == 0) {
                            if (callback != null) {
                                callback.onResult(0);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(-1000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(-1000);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (callback != null) {
                        callback.onResult(-999);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(-1000);
        }
    }

    public void googleLogin(String clientId, String googleIdToken, final ResultCallback callback) {
        try {
            String pwd = "";
            if (TextUtils.isEmpty(googleIdToken)) {
                pwd = CryptoUtils.encrypt(CryptoUtils.digest(clientId + clientId.substring(0, Math.min(clientId.length(), 5))));
            } else {
                pwd = CryptoUtils.rsaEncrypt(googleIdToken, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            }
            String sequence = CryptoUtils.encrypt(j_2.a().b());
            String encryptedUserId = CryptoUtils.rsaEncrypt(clientId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");

            Call<SafeUserResultData> call = service.userGoogleLogin(sequence, encryptedUserId, pwd);
            registerCall("userGoogleLogin", call);
            call.enqueue(new ApiCallback<SafeUserResultData>() {
                @Override
                public void onSuccess(SafeUserResultData object) {
                    try {
                        int returnValue = object.getStatus();
                        if (returnValue == 1) {
                            UserInfo userInfo = (UserInfo) n_2.a(UserInfo.class, CryptoUtils.decrypt(object.getResult()));
                            if (userInfo != null) {
                                String avatarUrl = userInfo.getAvatar();
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    if (!("http".equals(avatarUrl.substring(0, 4).toLowerCase()))) {
                                        avatarUrl = "https://app.reader.example".concat(avatarUrl);
                                    }
                                    userInfo.setAvatar(avatarUrl);
                                }
                                userInfo.setUserId(clientId);
                                userInfo.setCity(userInfo.getCity());
                                userInfo.setStatus(1);
                                userInfo.setAccountType(0);
                            }
                            if (userInfo != null && UserContext.getInstance().switchUser(userInfo)) {
                                if (callback != null) {
                                    callback.onResult(1);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(-1000);
                                }
                            }
                        } else if (returnValue == 0) {
                            if (callback != null) {
                                callback.onResult(0);
                            }
                        } else if (returnValue == -1) {
                            if (callback != null) {
                                callback.onResult(-1);
                            }
                        } else if (returnValue == -2) {
                            if (UserContext.getInstance().getUserId().equals(clientId)){
                                if (UserContext.getInstance().getUserStatus()==3){
                                    UserContext.getInstance().updateStatus(-1);
                                } else if (UserContext.getInstance().getUserStatus()>=0){
                                    UserContext.getInstance().updateStatus(-2);
                                }
                            }
                            if (callback != null) {
                                callback.onResult(-5);
                            }
                        } else if (returnValue == -3) {
                            if (TextUtils.isEmpty(UserContext.getInstance().getUserId())) {
                                if (callback != null) {
                                    callback.onResult(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (callback != null) {
                        callback.onResult(-999);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(-1000);
            }
        }
    }

    public void syncMarkerLabels(String userId, JSONObject bms, JSONObject bmsDel, JSONObject bls, JSONObject blsDel, JSONObject mls, JSONObject mlsDel, MarkerUploadCallback callback) {
        try {
            String data = CryptoUtils.rsaEncrypt(userId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            String sequence = CryptoUtils.encrypt(j_2.a().b());

            u_2.a_2 formBuilder = new u_2.a_2();
            formBuilder.a("bm", CryptoUtils.encryptData(bms.toString()));
            formBuilder.a("bmDel", CryptoUtils.encryptData(bmsDel.toString()));
            formBuilder.a("bl", CryptoUtils.encryptData(bls.toString()));
            formBuilder.a("blDel", CryptoUtils.encryptData(blsDel.toString()));
            formBuilder.a("ml", CryptoUtils.encryptData(mls.toString()));
            formBuilder.a("mlDel", CryptoUtils.encryptData(mlsDel.toString()));

            Call call = service.userSetMarkerLabelData(data, sequence, formBuilder.c());
            registerCall("userSetMarkerLabelData", call);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
