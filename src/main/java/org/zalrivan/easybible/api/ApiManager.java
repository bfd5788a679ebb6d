/*
 * Builds one shared Retrofit service over an OkHttp client with a bounded dispatcher, a 10 MiB
 * disk cache and three interceptors, and wraps it for start-up, cache and account calls. Login,
 * registration and marker-sync calls are stored under a string tag in callsByTag by registerCall,
 * so a screen can later stop all of its calls through cancelCalls. The account methods encrypt
 * their arguments with CryptoUtils, enqueue the call, and turn each server status into an integer
 * code for a ResultCallback, switching the stored user in UserContext on success. The cache
 * helpers rebuild a request URL, including the current language, so they touch exactly the cache
 * entry the API call wrote.
 */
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
import okhttp3.FormBody;
import okhttp3.internal.cache.DiskLruCache;

import org.zalrivan.easybible.api.entity.AppStartModel;
import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.SafeUser;
import org.zalrivan.easybible.api.entity.SafeUserResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.AppStartLD;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.user.ResultCallback;
import org.zalrivan.easybible.user.sync.MarkerUploadCallback;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.RequestUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.json.JSONObject;
import org.lorsavan.livechat.LiveChatState;

import dbt.DbtClient;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;

import app.pagecache.PageCacheInterceptor;
import interceptor.RequestInterceptor;
import interceptor.ResponseInterceptor;
import net.melsatia.ApiCallback;

/**
 * Holds a single Retrofit client; every method uses the same service and the same cache, so work
 * done through one ApiManager is seen by all callers of getInstance.
 */
public final class ApiManager {
    /**
     * Retrofit proxy for EasyBibleApi; every relative path resolves against the easyread base URL
     * given in the constructor.
     */
    public final EasyBibleApi service;

    /**
     * Maps a caller-chosen tag to every call registered under it; entries are never removed, and
     * cancelCalls only empties a tag's list.
     */
    public final HashMap<String, List<Call>> callsByTag = new HashMap<>();
    /**
     * Same Cache instance given to the OkHttp client, so hasCachedPost, hasCachedQA and the fetch
     * helpers work on the store that real responses fill.
     */
    public Cache cache;

    /**
     * Filled lazily by getInstance on first use; the constructor needs App.instance to exist
     * already, because it reads the app cache directory.
     */
    public static ApiManager instance;

    /**
     * Order matters: the dispatcher and cache must be set on the OkHttp builder before build(),
     * and the client must be set on Retrofit before create().
     */
    public ApiManager() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://app.reader.example/easyread/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // request limits depend on the platform version
        Dispatcher dispatcher = new Dispatcher();
        int maxRequests;
        int maxRequestsPerHost;
        // Below API 21 the client allows 64 requests in total and 5 per host; from 21 upward it
        // allows 70 and 8.
        if (Build.VERSION.SDK_INT < 21) {
            maxRequests = 64;
            maxRequestsPerHost = 5;
        } else {
            maxRequests = 70;
            maxRequestsPerHost = 8;
        }
        // With the constants above maxRequests is 64 or 70, so this check does not throw.
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        dispatcher.setMaxRequests(maxRequests);
        dispatcher.setMaxRequestsPerHost(maxRequestsPerHost);
        // Cache size is 10 × 1024 × 1024 = 10,485,760 bytes, kept in the "retrofit" subfolder of
        // the app cache directory.
        cache = new Cache(new File(App.instance.getCacheDir(), "retrofit"), 10L * 1024 * 1024);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.dispatcher(dispatcher);
        httpClientBuilder.cache(cache);
        httpClientBuilder.retryOnConnectionFailure(true);
        httpClientBuilder.connectTimeout(16L, TimeUnit.SECONDS);

        // Application interceptors run in the order added, RequestInterceptor before
        // ResponseInterceptor, and see every call, including those answered from the cache.
        httpClientBuilder.addInterceptor(new RequestInterceptor());
        httpClientBuilder.addInterceptor(new ResponseInterceptor());
        // As a network interceptor, PageCacheInterceptor runs only when a request actually goes to
        // the network, so cached hits skip it.
        httpClientBuilder.addNetworkInterceptor(new PageCacheInterceptor());

        // The built client carries the dispatcher limits, cache, retry flag and 16-second connect
        // timeout into every EasyBibleApi call.
        service = retrofitBuilder
                .client(httpClientBuilder.build())
                .build()
                .create(EasyBibleApi.class);
    }

    /**
     * Lazy creation: the first call builds the client and later calls reuse it.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Shortcut for callers that need only the API proxy; it creates the manager on first use like
     * getInstance.
     */
    public static EasyBibleApi getService() {
        return getInstance().service;
    }

    /**
     * Appends the call to the list for its tag, creating that list on the first use of the tag;
     * the same call registered twice is stored twice.
     */
    public void registerCall(String callTag, Call mcall) {
        if (callsByTag.get(callTag) != null) {
            callsByTag.get(callTag).add(mcall);
        } else {
            List<Call> calls = new ArrayList<>();
            calls.add(mcall);
            callsByTag.put(callTag, calls);
        }
    }

    /**
     * Accepts several tags at once; unknown tags and empty lists are skipped.
     */
    public void cancelCalls(String... tag) {
        for (String t : tag) {
            List<Call> calls = callsByTag.get(t);
            if (calls != null && calls.size() != 0) {
                for (Call call : calls) {
                    call.cancel();
                }
                // The list is emptied after cancelling, so a second cancel for the same tag does
                // nothing, while the tag itself stays in the map for later registerCall use.
                calls.clear();
            }
        }

    }

    /**
     * Asks v2/AppStart, within the caller's coroutine scope, for the start-up data (update info,
     * recommended apps, live chat, user messages, Bible key), hands it to its observers and lets
     * the main screen's update checker weigh the update info; without an answer the checker decides
     * from what it stored before.
     */
    public void requestAppStart(final CoroutineScope scope) {
        UserContext user = UserContext.getInstance();
        // The device id and user id go to the server with every start-up request; an unset user id
        // is sent as an empty string rather than null.
        String deviceId = DeviceUtils.getUniqueDeviceId();
        String userId = user.getUserId() == null ? "" : user.getUserId();
        // The Java side calls the suspending getAppStart by passing a hand-written Continuation as
        // the last argument; the outcome arrives in resumeWith.
        service.getAppStart("android", user.isAnonymousUser(), deviceId, userId, new Continuation<BaseModel<AppStartModel>>() {
            @Override
            public CoroutineContext getContext() {
                // Running the continuation in the caller's scope context lets cancelling that
                // scope also cancel this request.
                return scope.getCoroutineContext();
            }

            @Override
            public void resumeWith(Object result) {
                AppStartModel model = null;
                // Kotlin delivers a failure as a Result.Failure object and a success as the bare
                // value, so the type test tells the two cases apart.
                if (result instanceof Result.Failure) {
                    ((Result.Failure) result).exception.printStackTrace();
                } else if (result != null) {
                    model = ((BaseModel<AppStartModel>) result).getResult();
                }
                final MainActivity activity = App.instance.getMainActivity();
                // A missing result, or any status other than 1, skips all LiveData updates and
                // lets the updater fall back to checkVersion.
                if (model == null || model.getStatus() != 1) {
                    if (activity != null) {
                        // The updater is called on the UI thread because resumeWith may run on a
                        // background thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getMAppUpdater().checkVersion();
                            }
                        });
                    }
                    return;
                }
                final AppStartModel start = model;
                // postValue may be used from any thread; observers receive the start model, the
                // live-chat online model and the platform list on the main thread.
                AppStartLD.INSTANCE.getLivedata().postValue(start);
                LiveChatState.INSTANCE.getHomeChatModel().postValue(start.getOnline());
                LiveChatState.INSTANCE.getPlatformList().postValue(start.getPlatform());
                // An empty or missing Bible key leaves the key DbtClient already has unchanged.
                if (!TextUtils.isEmpty(start.getBibleKey())) {
                    DbtClient.setApiKey(start.getBibleKey());
                }
                // When no main activity exists, the update info is dropped and only the LiveData
                // values above are kept.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.getMAppUpdater().handleUpdateInfo(start.getUpdateInfo());
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the getPost URL for the id and the current language and hands it, with the cache, to
     * RequestUtils.removeCookie; no network call is made here.
     */
    public void fetchPost(int id) {
        String url = "https://app.reader.example/easyread/v2/easyRead/getPost?id=" + id + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        RequestUtils.removeCookie(cache, request);
    }

    /**
     * Same pattern for the home page: the URL carries version=2, the given mode and the current
     * language, so any other mode or language names a different entry.
     */
    public void fetchHome(String mode) {
        String url = "https://app.reader.example/easyread/v1/easyRead/getHome?version=2&mode=" + mode + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        RequestUtils.removeCookie(cache, request);
    }

    /**
     * Same pattern for the mode list, whose URL depends only on the current language.
     */
    public void fetchModes() {
        String url = "https://app.reader.example/easyread/v2/easyRead/getModes?lan=".concat(LanguageUtils.getLanguage());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        RequestUtils.removeCookie(cache, request);
    }

    /**
     * Returns true only when the disk cache holds an entry under the exact URL the getPost call
     * uses for this id and the current language; after a language switch, the same id can give
     * false.
     */
    public boolean hasCachedPost(int articleId) {
        String url = "https://app.reader.example/easyread/v2/easyRead/getPost?id=" + articleId + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        try {
            // the cache's disk store is private, so it is read through reflection
            Field field = Cache.class.getDeclaredField("cache");
            field.setAccessible(true);
            DiskLruCache internalCache = (DiskLruCache) field.get(cache);
            // Cache.key turns the full URL into the entry key, so every query parameter, including
            // lan, must match the request that filled the cache.
            DiskLruCache.Snapshot snapshot = internalCache.get(Cache.key(request.url()));
            if (snapshot != null) {
                // The snapshot holds open entry streams, so it is closed at once; only whether it
                // exists is needed.
                snapshot.close();
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing entry and any reflection or I/O failure both report false.
        return false;
    }

    /**
     * Same check as hasCachedPost, but for the getQA URL under the v1 path.
     */
    public boolean hasCachedQA(int id) {
        String url = "https://app.reader.example/easyread/v1/easyRead/getQA?id=" + id + "&lan=" + LanguageUtils.getLanguage();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        try {
            // the cache's disk store is private, so it is read through reflection
            Field field = Cache.class.getDeclaredField("cache");
            field.setAccessible(true);
            DiskLruCache internalCache = (DiskLruCache) field.get(cache);
            DiskLruCache.Snapshot snapshot = internalCache.get(Cache.key(request.url()));
            if (snapshot != null) {
                snapshot.close();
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

    /**
     * Reports through callback: 1 success, 0 not accepted, -1 error, -3 signed out online, -5
     * account blocked, -999 network failure, -1000 local failure.
     */
    public void emailLogin(final String email, String password, final ResultCallback callback) {
        try {
            // The email is passed through encryptRsaWithKey before being sent as the user id.
            String encryptedUserId = CryptoUtils.encryptRsaWithKey(email, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            // Only the MD5 of the password is sent to the server.
            String encryptedPassword = CryptoUtils.md5(password);
            // The device id goes to the server as an AES-encrypted sequence value.
            String sequence = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());

            Call<BaseModel<SafeUserResultData>> call = service.login(sequence, encryptedUserId, encryptedPassword);
            // Registered under "userEmailLogin" so cancelCalls("userEmailLogin") can stop a login
            // in progress.
            registerCall("userEmailLogin", call);
            call.enqueue(new ApiCallback<SafeUserResultData>() {
                @Override
                public void showResult(Object result) {
                    SafeUserResultData object = (SafeUserResultData) result;
                    try {
                        int returnValue = object.getStatus();
                        if (returnValue == 1) {
                            // The user record arrives AES-encrypted inside the result; it is
                            // decrypted and then parsed with Gson.
                            UserInfo userInfo = GsonUtils.fromJson(CryptoUtils.decryptAes(object.getResult()), UserInfo.class);
                            if (userInfo != null) {
                                // The local user id is the typed email, not any id inside the
                                // server record.
                                userInfo.setUserId(email);
                                // The plain password is kept in the user record after passing
                                // through encryptRsaWithKey with the second key string, not as the
                                // MD5 sent above.
                                userInfo.setPwd(CryptoUtils.encryptRsaWithKey(password, "MIGfMA0GCSnWMMx5UJAHTEUYE7UMGEOFnQMUsZLEHrYYQy3hLLXtfUvDg5FlFOjjSYCZK8zWiBK4TewTlUGrio741/XJuHrYdlQ8/QeTHtl3mBdd6Tynr1gHHAe3WvBT3wqFced7TwlTbwkbBjMxl4EZKolBf7LrAnee5Jw3Cv6H6gkUhAY2wsOspw7ODd2rH/dwQFzqEU1QdW6jrOPHBTNK"));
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
                            // A record that cannot be parsed or that switchUser refuses ends as
                            // -1000; only a completed switch reports 1.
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
                            // Status 0 while a user is online marks that user with status 3 and
                            // reports -3; with nobody online it reports 0.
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
                            // Only when the blocked email is the current user: status 3 becomes
                            // -1, any other non-negative status becomes -2, and a negative status
                            // is left as is.
                            if (email.equals(UserContext.getInstance().getUserId())){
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
                        // Failures while decrypting, parsing or switching the user, thrown inside
                        // the callback, all surface as -1000.
                        if (callback != null) {
                            callback.onResult(-1000);
                        }
                    }
                }

                @Override
                public void onError(Call call, String errorMessage) {
                    if (callback != null) {
                        // Transport failures reported by ApiCallback become -999, separate from
                        // server statuses.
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

    /**
     * Reports 1 success, -1 error, -5 blocked, -2 for server status 2, 0 for status 0, -999 on
     * network failure and -1000 otherwise; gotokens null selects plain email sign-up.
     */
    public void emailRegister(final String email, String password, final String gotokens, final String firstName, final String lastName, final String logo, final ResultCallback callback) {
        try {
            SafeUser safeUser = new SafeUser();
            safeUser.setSequence(DeviceUtils.getUniqueDeviceId());
            safeUser.setFirstName(firstName);
            safeUser.setLastName(lastName);
            safeUser.setEmail(email);
            // A null password leaves pwd unset, so the password field is left out of the JSON.
            if (password != null) {
                String encryptedPassword = CryptoUtils.md5(password);
                safeUser.setPwd(encryptedPassword);
            }
            safeUser.setGotokens(gotokens);
            safeUser.setPlatform("android");

            // The whole SafeUser is sent as one AES-encrypted JSON string, not as separate fields.
            Call<BaseModel<SafeUserResultData>> call = service.registerEmail(CryptoUtils.encryptAes(GsonUtils.toJson(safeUser)));
            registerCall("userEmailRegister", call);
            call.enqueue(new ApiCallback<SafeUserResultData>() {
                @Override
                public void showResult(Object result) {
                    SafeUserResultData object = (SafeUserResultData) result;
                    try {
                        int returnValue = object.getStatus();
                        // The result is decrypted before the status is tested, so a result that
                        // cannot be decrypted ends in -1000 whatever the status.
                        UserInfo userInfo = GsonUtils.fromJson(CryptoUtils.decryptAes(object.getResult()), UserInfo.class);
                        // Status 1 with no parsable user record falls through to the final else
                        // and reports -1000.
                        if (returnValue == 1 && userInfo != null) {
                            // A fresh UserInfo is filled, so only the fields copied below reach
                            // UserContext.
                            UserInfo localizedUserInfo = new UserInfo();
                            localizedUserInfo.setUserId(email);
                            localizedUserInfo.setClientId(userInfo.getClientId());
                            // Without gotokens the profile comes from what the user typed; with
                            // it, name, signatures, avatar and city come from the server record
                            // and pwd is set to an empty string.
                            if (gotokens == null) {
                                if (password != null) {
                                    localizedUserInfo.setPwd(CryptoUtils.encryptRsaWithKey(password, "MIGfMA0GCSnWMMx5UJAHTEUYE7UMGEOFnQMUsZLEHrYYQy3hLLXtfUvDg5FlFOjjSYCZK8zWiBK4TewTlUGrio741/XJuHrYdlQ8/QeTHtl3mBdd6Tynr1gHHAe3WvBT3wqFced7TwlTbwkbBjMxl4EZKolBf7LrAnee5Jw3Cv6H6gkUhAY2wsOspw7ODd2rH/dwQFzqEU1QdW6jrOPHBTNK"));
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
                public void onError(Call call, String errorMessage) {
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

    /**
     * Without an id token the password is built from the client id; with one, the token is passed
     * through encryptRsaWithKey instead.
     */
    public void googleLogin(String clientId, String googleIdToken, final ResultCallback callback) {
        try {
            String pwd = "";
            if (TextUtils.isEmpty(googleIdToken)) {
                // The client id plus its first up to five characters is hashed: "abc" gives
                // "abcabc" and "1234567" gives "123456712345", then the hash is AES-encrypted.
                pwd = CryptoUtils.encryptAes(CryptoUtils.md5(clientId + clientId.substring(0, Math.min(clientId.length(), 5))));
            } else {
                pwd = CryptoUtils.encryptRsaWithKey(googleIdToken, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            }
            // Device sequence and encrypted user id are built the same way as in emailLogin.
            String sequence = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());
            String encryptedUserId = CryptoUtils.encryptRsaWithKey(clientId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");

            Call<BaseModel<SafeUserResultData>> call = service.goLogin(sequence, encryptedUserId, pwd);
            // Registered under "userGoogleLogin" for cancelCalls.
            registerCall("userGoogleLogin", call);
            call.enqueue(new ApiCallback<SafeUserResultData>() {
                @Override
                public void showResult(Object result) {
                    SafeUserResultData object = (SafeUserResultData) result;
                    try {
                        int returnValue = object.getStatus();
                        if (returnValue == 1) {
                            UserInfo userInfo = GsonUtils.fromJson(CryptoUtils.decryptAes(object.getResult()), UserInfo.class);
                            if (userInfo != null) {
                                String avatarUrl = userInfo.getAvatar();
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    if (!("http".equals(avatarUrl.substring(0, 4).toLowerCase()))) {
                                        avatarUrl = "https://app.reader.example".concat(avatarUrl);
                                    }
                                    userInfo.setAvatar(avatarUrl);
                                }
                                // The stored user id is the Google client id, and the account type
                                // is set to 0 as for email accounts.
                                userInfo.setUserId(clientId);
                                userInfo.setCity(userInfo.getCity());
                                userInfo.setStatus(1);
                                userInfo.setAccountType(0);
                            }
                            // Reports 1 only when the record parsed and switchUser accepted it;
                            // otherwise -1000.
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
                            // Same blocked-account handling as emailLogin, keyed on the client id.
                            if (clientId.equals(UserContext.getInstance().getUserId())){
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
                            // For -3 the callback gets 0 only when no user id is stored;
                            // otherwise, and for statuses not listed here, the callback is not
                            // called.
                            if (TextUtils.isEmpty(UserContext.getInstance().getUserId())) {
                                if (callback != null) {
                                    callback.onResult(0);
                                }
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
                public void onError(Call call, String errorMessage) {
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

    /**
     * Uploads bookmark, bookmark-label and marker-label changes with their deletions in one form
     * request; the six JSON objects must be non-null.
     */
    public void syncMarkerLabels(String userId, JSONObject bms, JSONObject bmsDel, JSONObject bls, JSONObject blsDel, JSONObject mls, JSONObject mlsDel, MarkerUploadCallback callback) {
        try {
            // The user id is passed through encryptRsaWithKey and sent as the data argument.
            String data = CryptoUtils.encryptRsaWithKey(userId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            String sequence = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());

            FormBody.Builder formBuilder = new FormBody.Builder();
            // Each JSON object is turned to text and AES-encrypted separately; the form fields bm,
            // bl and ml and their Del versions are the names the server receives.
            formBuilder.add("bm", CryptoUtils.encryptAes(bms.toString()));
            formBuilder.add("bmDel", CryptoUtils.encryptAes(bmsDel.toString()));
            formBuilder.add("bl", CryptoUtils.encryptAes(bls.toString()));
            formBuilder.add("blDel", CryptoUtils.encryptAes(blsDel.toString()));
            formBuilder.add("ml", CryptoUtils.encryptAes(mls.toString()));
            formBuilder.add("mlDel", CryptoUtils.encryptAes(mlsDel.toString()));

            // The service returns a raw Call here, so the callback's own type decides how the
            // response is read.
            Call call = service.uploadUserBook(data, sequence, formBuilder.build());
            // Registered under "userSetMarkerLabelData" so a sync in progress can be cancelled by
            // tag.
            registerCall("userSetMarkerLabelData", call);
            call.enqueue(callback);
        } catch (Exception e) {
            // Failures before enqueue are only printed; the callback hears nothing, so a caller
            // waiting on it gets no answer.
            e.printStackTrace();
        }
    }

}
