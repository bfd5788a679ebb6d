/*
 * Declares the app's HTTP endpoints as a Retrofit service. Each method maps its arguments to form
 * fields, query parameters, multipart parts or a raw body, and names the reply type, which is
 * mostly a BaseModel wrapper around an entity. Paths are relative, so they resolve against the
 * base URL the Retrofit instance was built with. Four call styles coexist. Call methods run only
 * when executed or enqueued, and Observable methods only when subscribed. Suspend methods run
 * inside a coroutine, and suspend methods returning Response hand back non-2xx replies instead of
 * throwing.
 */
package org.zalrivan.easybible.api

import java.util.HashMap

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.zalrivan.easybible.api.entity.AboutUsData
import org.zalrivan.easybible.api.entity.AppStartModel
import org.zalrivan.easybible.api.entity.AskAnonymousData
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.FontData
import org.zalrivan.easybible.api.entity.GuideDetailsModel
import org.zalrivan.easybible.api.entity.GuideModel
import org.zalrivan.easybible.api.entity.MessageData
import org.zalrivan.easybible.api.entity.ModeData
import org.zalrivan.easybible.api.entity.ModeDetailData
import org.zalrivan.easybible.api.entity.ModeHomeData
import org.zalrivan.easybible.api.entity.ModeListData
import org.zalrivan.easybible.api.entity.OnlineDrawing
import org.zalrivan.easybible.api.entity.ResultModel
import org.zalrivan.easybible.api.entity.SafeAskDetailData
import org.zalrivan.easybible.api.entity.SafeAskForMatch
import org.zalrivan.easybible.api.entity.SafeAskResultData
import org.zalrivan.easybible.api.entity.SafeAskUsersData
import org.zalrivan.easybible.api.entity.SafeMyAskData
import org.zalrivan.easybible.api.entity.SafeUploadImage
import org.zalrivan.easybible.api.entity.SafeUserResultData
import org.zalrivan.easybible.api.entity.SurveyModel
import org.zalrivan.easybible.api.entity.UpdateInfoModel
import org.zalrivan.easybible.api.entity.UploadResultData
import org.zalrivan.easybible.api.entity.UserCollectionData
import org.zalrivan.easybible.api.entity.UserResultData
import org.zalrivan.easybible.api.entity.VerifyParaData
import org.zalrivan.easybible.user.sync.syncModel.MessageSyncModel
import org.zalrivan.easybible.user.sync.syncModel.SafeCollectionSyncModel
import org.zalrivan.easybible.user.sync.syncModel.SafeMarkerLabelSync
import org.zalrivan.easybible.user.sync.syncModel.SafeSyncImageModel
import org.zalrivan.easybible.user.sync.syncModel.VersionConfigModel
import org.json.JSONArray

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Stops Kotlin from emitting wildcard generic types in the generated signatures, so Retrofit reads
 * parameter and return types exactly as declared, such as the HashMap in the PartMap methods.
 */
@JvmSuppressWildcards
interface EasyBibleApi {


    @FormUrlEncoded
    @POST("v1/easyRead/userLogin")
    fun login(@Field("sequence") sequence: String, @Field("userId") userId: String, @Field("pwd") pwd: String): Call<BaseModel<SafeUserResultData>>

    /**
     * The whole user record goes out as one string in the user field; the email, anonymous and
     * facebook registrations differ only in path and field name.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/email.registered")
    fun registerEmail(@Field("user") info: String): Call<BaseModel<SafeUserResultData>>

    @FormUrlEncoded
    @POST("v1/easyRead/anonymous.registered")
    fun registerAnonymous(@Field("anonymousData") info: String): Call<BaseModel<SafeUserResultData>>

    @FormUrlEncoded
    @POST("v1/easyRead/facebook.registered")
    fun registerFacebook(@Field("user") info: String): Call<BaseModel<SafeUserResultData>>

    /**
     * Call-based counterpart of getModeDetailSuspend, which hits the same v2 path.
     */
    @GET("v2/easyRead/getPost")
    fun getModeDetail(@Query("id") id: Int): Call<BaseModel<ModeDetailData>>

    /**
     * Shares its path with getModeListByTag; only the filter query differs, category here versus
     * tag there, and Retrofit appends both page and filter to the URL.
     */
    @GET("v1/easyRead/getList")
    fun getModeList(@Query("page") page: Int, @Query("category") category: String): Call<BaseModel<ModeListData>>

    /**
     * Unlike the list calls, the search parameters go in a form body, not the query string.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/postSearch.search")
    fun searchPosts(@Field("keyWords") keyWords: String, @Field("page") page: Int, @Field("type") type: Int): Call<BaseModel<ModeListData>>

    @GET("v1/easyRead/getList")
    fun getModeListByTag(@Query("page") page: Int, @Query("tag") tag: String): Call<BaseModel<ModeListData>>

    /**
     * modifyTime is a String here, while getFont takes a Long under the same query name.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/getBibleList.bibleUpdate")
    fun getBibleList(@Field("modifyTime") modifyTime: String): Call<BaseModel<VersionConfigModel>>

    /**
     * version is a Long and pages an Int, both written as decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/get.userBook")
    fun getUserBook(
            @Field("deviceId") deviceId: String,
            @Field("userId") userId: String,
            @Field("version") version: Long,
            @Field("pages") pages: Int): Call<BaseModel<SafeMarkerLabelSync>>

    /**
     * The identifiers travel in the query string while the payload is a raw RequestBody, so its
     * media type and bytes are whatever the caller built; no form encoding applies.
     */
    @POST("v1/easyRead/set.userBook")
    fun uploadUserBook(
            @Query("userId") userId: String,
            @Query("deviceId") deviceId: String,
            @Body markLabelInfo: RequestBody
    ): Call<BaseModel<UploadResultData>>

    /**
     * The Boolean anonymous field is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/getUserMessage")
    fun getUserMessage(@Field("userId") userId: String, @Field("deviceId") deviceId: String, @Field("anonymous") anonymous: Boolean): Call<BaseModel<MessageSyncModel>>

    @FormUrlEncoded
    @POST("v1/easyRead/all.userUpdate")
    fun updateAllUser(@Field("user") user: String): Call<BaseModel<SafeUserResultData>>

    @Multipart
    @POST("v1/easyRead/avatar.userUpdate")
    fun updateAvatar(@Part("userId") userId: RequestBody, @Part avatar: MultipartBody.Part): Call<BaseModel<SafeUserResultData>>

    /**
     * The no-store header keeps any OkHttp cache from storing or serving this reply, so each call
     * reaches the server; the same holds for every method below that carries it.
     */
    @GET("v1/easyRead/getUsersInfo.userInfo")
    @Headers("Cache-Control: no-store")
    fun getUsersInfo(@Query("userIds") userIds: String): Call<BaseModel<SafeAskUsersData>>

    /**
     * The password methods all key on userId: verifyResetCode checks a code, and setNewPassword
     * sends the new pwd together with that code.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/resetPwd.userPwd")
    fun resetPassword(@Field("userId") userId: String, @Field("oldPwd") oldPwd: String, @Field("newPwd") newPwd: String): Call<BaseModel<UserResultData>>

    @FormUrlEncoded
    @POST("v1/easyRead/forgetPwd.userPwd")
    fun forgetPassword(@Field("userId") userId: String): Call<BaseModel<UserResultData>>

    @FormUrlEncoded
    @POST("v1/easyRead/sendResetCode.userPwd")
    fun sendResetCode(@Field("userId") userId: String): Call<BaseModel<UserResultData>>

    @FormUrlEncoded
    @POST("v1/easyRead/verifyResetCode.userPwd")
    fun verifyResetCode(@Field("userId") userId: String, @Field("verifyCode") verifyCode: String): Call<BaseModel<UserResultData>>

    @FormUrlEncoded
    @POST("v1/easyRead/newPwd.userPwd")
    fun setNewPassword(@Field("userId") userId: String, @Field("pwd") pwd: String, @Field("verifyCode") verifyCode: String): Call<BaseModel<UserResultData>>

    /**
     * Uses the v2 path, while setCollection below stays on v1.
     */
    @FormUrlEncoded
    @POST("v2/easyRead/getCollection.collection")
    fun getCollection(@Field("deviceId") deviceId: String, @Field("userId") userId: String, @Field("version") version: Long): Call<BaseModel<SafeCollectionSyncModel>>

    /**
     * Each map entry becomes its own multipart part named by its key, alongside userId and
     * deviceId in the query string; OkHttp refuses to build a multipart body with no parts, so an
     * empty map makes the request fail.
     */
    @Multipart
    @POST("v1/easyRead/setCollection.userCollection")
    fun setCollection(@Query("userId") userId: String, @Query("deviceId") deviceId: String, @PartMap map: HashMap<String, String>): Observable<BaseModel<UploadResultData>>

    /**
     * Same shape as setCollection but under the v2 collection path; both return an Observable,
     * so the call runs only when subscribed.
     */
    @Multipart
    @POST("v2/easyRead/setAsk.collection")
    fun setAskCollection(@Query("userId") userId: String, @Query("deviceId") deviceId: String, @PartMap map: HashMap<String, String>): Observable<BaseModel<UploadResultData>>

    /**
     * The JSONArray is converted to a string for the single userCollection form field.
     */
    @FormUrlEncoded
    @POST("v2/easyRead/updateCollection.userCollection")
    fun updateCollection(@Field("userCollection") userCollection: JSONArray): Call<BaseModel<UserCollectionData>>

    /**
     * The Kotlin names differ from the wire names: shared goes out as share and collected as
     * collect.
     */
    @FormUrlEncoded
    @POST("v1/easyRead/event")
    fun postEvent(@Field("askRead") askRead: String, @Field("read") read: String, @Field("share") shared: String, @Field("collect") collected: String): Call<BaseModel<MessageData>>

    /**
     * Unlike the rest, the path has no version prefix and the reply is VerifyParaData itself, not
     * wrapped in BaseModel.
     */
    @GET("getVerifyPara")
    fun getVerifyPara(): Call<VerifyParaData>

    /**
     * The fixed version=3 sits in the path's query string, and Retrofit appends mode after it,
     * giving getHome?&version=3&mode= followed by the mode value.
     */
    @GET("v1/easyRead/getHome?&version=3")
    fun getHome(@Query("mode") mode: String): Call<BaseModel<ModeHomeData>>

    @GET("v1/easyRead/getFont")
    fun getFont(@Query("modifyTime") modifyTime: Long): Call<BaseModel<FontData>>

    @GET("v2/easyRead/getModes")
    fun getModes(): Call<BaseModel<ModeData>>

    @GET("v1/easyRead/getQAList")
    fun getQaList(@Query("category") category: String, @Query("page") page: Int): Call<BaseModel<SafeAskResultData>>

    @GET("v1/easyRead/getQAHome")
    fun getQaHome(@Query("page") page: Int): Call<BaseModel<SafeAskResultData>>

    /**
     * version is a Long sent as decimal text, and all four arguments go into the URL.
     */
    @GET("v1/easyRead/getQA.myQA")
    fun getMyQa(@Query("version") version: Long, @Query("page") page: Int, @Query("deviceId") deviceId: String, @Query("userId") userId: String): Call<BaseModel<SafeMyAskData>>

    /**
     * A POST with only query parameters: Retrofit sends an empty body, and the data string rides
     * URL-encoded in the URL.
     */
    @POST("v1/ask/modifyAnonymous.myQA")
    fun modifyAnonymous(@Query("anonymousData") data: String): Call<BaseModel<MessageData>>

    @GET("v1/easyRead/getAskForMatch")
    fun getAskForMatch(@Query("keyword") keyword: String): Call<BaseModel<SafeAskForMatch>>

    @FormUrlEncoded
    @POST("v1/ask/updateAnonymous")
    fun updateAnonymous(@Field("askId") askId: String): Call<BaseModel<AskAnonymousData>>

    @FormUrlEncoded
    @POST("v1/easyRead/modifyQA.myQA")
    fun modifyQa(@Field("userId") userId: String, @Field("deviceId") deviceId: String, @Field("askDelete") askDelete: String): Call<BaseModel<MessageData>>

    @FormUrlEncoded
    @POST("v1/easyRead/setQA")
    fun setQa(@Field("qaData") data: String): Call<BaseModel<MessageData>>

    @FormUrlEncoded
    @POST("v1/more/sendMessage")
    fun sendMessage(@Field("message") message: String, @Field("contact") contact: String, @Field("userId") userId: String, @Field("platform") platform: String): Call<BaseModel<MessageData>>

    /**
     * type=android is fixed in the path, and no-store keeps each reply fresh.
     */
    @GET("v1/more/getUpdateInfo?type=android")
    @Headers("Cache-Control: no-store")
    fun getUpdateInfo(): Call<BaseModel<UpdateInfoModel>>

    /**
     * Because it returns the body directly, a non-2xx reply throws HttpException and a network
     * failure throws IOException into the calling coroutine.
     */
    @GET("v2/easyRead/searchQA")
    @Headers("Cache-Control: no-store")
    suspend fun searchQa(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("categoryId") categoryId: String): BaseModel<SafeAskResultData>

    @GET("v1/easyRead/getQAForOther")
    @Headers("Cache-Control: no-store")
    fun getQaForOther(@Query("userId") userId: String, @Query("page") page: Int): Call<BaseModel<SafeAskResultData>>

    @GET("v1/easyRead/onlineDrawing")
    fun getOnlineDrawing(@Query("page") page: Int): Call<BaseModel<OnlineDrawing>>

    @GET("v1/survey")
    suspend fun getSurvey(@Query("programId") programId: String): BaseModel<SurveyModel>

    @FormUrlEncoded
    @POST("v1/survey.statistics")
    suspend fun submitSurveyStatistics(@Field("programId") programId: String, @Field("surveyAnswer") surveyAnswer: String): BaseModel<ResultModel>

    @GET("v1/surveyStatus")
    suspend fun getSurveyStatus(): BaseModel<SurveyModel>


    /**
     * This path and upload.userImage carry no v1 or v2 prefix, so they sit directly under the base
     * URL.
     */
    @GET("sync.userImage")
    @Headers("Cache-Control: no-store")
    suspend fun syncUserImage(@Query("userId") userId: String, @Query("version") version: Long): BaseModel<SafeSyncImageModel>

    /**
     * Sends four named text parts; the Kotlin names imagesId and deleteData go out as images and
     * delete.
     */
    @Multipart
    @POST("upload.userImage")
    suspend fun uploadUserImage(
            @Part("userId") userId: RequestBody, @Part("images") imagesId: RequestBody,
            @Part("imagesData") imagesData: RequestBody,
            @Part("delete") deleteData: RequestBody
    ): BaseModel<SafeUploadImage>

    @POST("v1/fcm.statistics")
    suspend fun submitFcmStatistics(@Query("notificationId") notificationId: String, @Query("platform") platform: String): BaseModel<ResultModel>

    /**
     * Returning Response means an HTTP error arrives as a value to check with isSuccessful instead
     * of an exception, and body() is null in that case.
     */
    @GET("v1/guideDetails")
    suspend fun getGuideDetails(@Query("id") id: String): Response<BaseModel<GuideDetailsModel>>

    /**
     * Like modifyAnonymous, the payload is a query parameter on a bodiless POST.
     */
    @POST("v1/easyRead/syncFcmToken")
    fun syncFcmToken(@Query("fcmData") data: String): Call<BaseModel<UserResultData>>

    @GET("v1/guide")
    suspend fun getGuide(@Query("platform") platform: String): BaseModel<GuideModel>

    @GET("v2/easyRead/getPost")
    suspend fun getModeDetailSuspend(@Query("id") id: Int): Response<BaseModel<ModeDetailData>>

    @GET("v1/easyRead/getQA")
    suspend fun getQaDetail(@Query("id") id: Int): Response<BaseModel<SafeAskDetailData>>

    @GET("v1/aboutUs")
    suspend fun getAboutUs(@Query("platform") platform: String): BaseModel<AboutUsData>

    /**
     * isAnonymous goes out as anonymous=true or anonymous=false.
     */
    @GET("v2/AppStart")
    suspend fun getAppStart(@Query("device") device: String, @Query("anonymous") isAnonymous: Boolean, @Query("sequence") sequence: String, @Query("userId") userId: String): BaseModel<AppStartModel>

    /**
     * The argument named pwd is sent as the tokens field, beside a separate userSignature field.
     */
    @FormUrlEncoded
    @POST("v2/userFbLogin")
    fun fbLogin(@Field("sequence") sequence: String, @Field("userId") userId: String, @Field("tokens") pwd: String, @Field("userSignature") userSignature: String): Call<BaseModel<SafeUserResultData>>

    /**
     * Here the argument named pwd is sent as the userSignature field.
     */
    @FormUrlEncoded
    @POST("v2/userGoLogin")
    fun goLogin(@Field("sequence") sequence: String, @Field("userId") userId: String, @Field("userSignature") pwd: String): Call<BaseModel<SafeUserResultData>>

}
