/*
 * Holds one process-wide Retrofit client for the app's HTTP backend and declares the backend
 * endpoints as annotated methods on the nested obtevikAPIInterface. getInstance lazily creates the
 * object, and its constructor runs init. init reads the app language from preferences, opens a 20
 * MiB disk cache, and builds an OkHttp client with timeouts, certificate pinning, a
 * DynamicHostInterceptor and basic logging. It then builds Retrofit with a Gson converter and a
 * main-thread callback executor and creates obtevikAPIService from it. Callers call methods on
 * obtevikAPIService to get Call objects, which they execute or enqueue. The static cache is shared
 * with clearCache, and the language helpers turn saved language preferences into comma-separated
 * strings.
 */
package com.obtevik.api;

import android.os.Build;
import android.text.TextUtils;

import com.obtevik.api.request.DynamicHostInterceptor;
import com.obtevik.model.AccountInfo;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.Bundle;
import com.obtevik.model.CardDataCommentsItem;
import com.obtevik.model.CardDataRelatedCastResponse;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CarouselInfoResponseData;
import com.obtevik.model.DeviceRegData;
import com.obtevik.model.GenreData;
import com.obtevik.model.GenreFilterData;
import com.obtevik.model.GetFavouriteContentData;
import com.obtevik.model.InAppResponseData;
import com.obtevik.model.InAppTransactionData;
import com.obtevik.model.IpRequestResponse;
import com.obtevik.model.JioSubRenewal;
import com.obtevik.model.JioZLAResponseData;
import com.obtevik.model.LanguageResData;
import com.obtevik.model.MyResponseModel;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.model.NotificationDataList;
import com.obtevik.model.OTTAppData;
import com.obtevik.model.OfferPackagesResponseData;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.PaymentModes;
import com.obtevik.model.PaymentUrl;
import com.obtevik.model.PropertiesData;
import com.obtevik.model.SignInTVResponseData;
import com.obtevik.model.SimilarMoviesData;
import com.obtevik.model.SocialLoginData;
import com.obtevik.model.SupportedLogins;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.model.TVSubscriptionResponseData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.model.ValuesResponse;
import com.obtevik.model.VstbLoginSessionResponse;
import com.obtevik.model.WelcomeMessageData;
import com.obtevik.util.ObtevikPrefs;
import com.obtevik.util.BaseEvent;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;


/**
 * API functions
 *
 */
public class obtevikAPI {
    private static final String URL_TAG = "URL_TAG";
    private static final String LOG_TAG = "LOG_TAG";
    /**
     * Name of the subdirectory, under the app's external cache directory, where OkHttp stores
     * cached responses. clearCache later walks the entries kept there.
     */
    private static final String CACHE_NAME = "cache";
    public static final String TAG = obtevikAPI.class.getSimpleName();
    /**
     * Assigned at the end of init from the combined scheme and base URL. It is public, so callers
     * can create further service interfaces on the same client, converter and callback executor.
     */
    public Retrofit retrofit;
    /**
     * Proxy produced by retrofit.create at the end of init. Every endpoint call goes through it,
     * and each init replaces it with a new proxy.
     */
    public obtevikAPIInterface obtevikAPIService;
    /**
     * The single instance handed out by getInstance. It is null until the first getInstance call
     * and again after destroy.
     */
    private static obtevikAPI _self;
    /**
     * Filled in init from the "app_language" preference, falling back to "en" when that key has
     * never been written.
     */
    private String appLanguage;
    /**
     * Static, so it outlives any one instance and is what clearCache reads. It is set only when
     * the Cache constructor in init succeeds. If that constructor throws, the field keeps its
     * earlier value, which is null on a first run, and the client is then built without a disk
     * cache.
     */
    static Cache cache;
    /**
     * Public builder filled in init. The Retrofit client is built from a separate builder, so
     * changes made to this one do not reach obtevikAPIService.
     */
    public OkHttpClient.Builder client = null;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes. OkHttp's cache evicts least recently used entries once
     * the stored responses pass this size.
     */
    private static final long SIZE_OF_CACHE = 20 * 1024 * 1024; // 20 MiB


    // singleton
    private obtevikAPI() {
        // The constructor does all the setup. Once it returns, retrofit and obtevikAPIService are
        // ready to use.
        init();
    }

    /**
     * Creates the instance on the first call, which runs init and touches preferences, the file
     * system and the network stack. Later calls return the same object until destroy clears it,
     * after which the next call builds a fresh instance and runs init again.
     */
    public static obtevikAPI getInstance() {
        if (_self == null)
            _self = new obtevikAPI();
        return _self;
    }

    /**
     * Only drops the static reference. Anyone already holding the old instance or its
     * obtevikAPIService keeps using it, and the static cache field is left as it is until the next
     * init assigns it.
     */
    public void destroy() {
        _self = null;
    }

    public interface obtevikAPIInterface {

        /**
         * Sends sku, price, marketplace and userId as an application/x-www-form-urlencoded body.
         * The clientKey goes in a header. A field passed as null is dropped from the body rather
         * than sent empty.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/amazonIAP/transaction")
        Call<InAppTransactionData>
        amazonInAppTransactionRequest(@Header("clientKey") String clientKey,
                                      @Field("sku") String sku,
                                      @Field("price") String price,
                                      @Field("marketplace") String marketplace,
                                      @Field("userId") String userId
        );

        /**
         * Every value is a String, including the date, the price and the notification flag, so
         * callers must format them as text before the call. Null fields are omitted from the form
         * body.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/inapp_purchase")
        Call<InAppResponseData>
        amazonInAppPurchaseRequest(@Header("clientKey") String clientKey,
                                   @Field("purchaseRequestStatus") String purchaseRequestStatus,
                                   @Field("userId") String userId,
                                   @Field("receiptId") String receiptId,
                                   @Field("sku") String sku,
                                   @Field("purchaseDate") String purchaseDate,
                                   @Field("price") String price,
                                   @Field("marketplace") String marketplace,
                                   @Field("isNotificationSupported") String isNotificationSupported
        );

        /**
         * contentId fills the path and must not be null. count and startIndex are primitive ints,
         * so they are always sent, even as 0, while null String queries such as date or level are
         * dropped.
         */
        @GET("/epg/v2/channelEPG/{contentId}")
        public Call<CardResponseData> channelEPG(@Header("clientKey") String clientKey,
                                                 @Path("contentId") String contentId,
                                                 @Query("date") String contentDate,
                                                 @Query("level") String level,
                                                 @Query("imageProfile") String imgProfile,
                                                 @Query("count") int count,
                                                 @Query("startIndex") int startIndex
        );

        /**
         * The int status is written into the form body as its decimal text, for example 1 becomes
         * renewalConsent=1.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/renewalConsent/")
        public Call<BaseResponseData> sendRenewalConsent(@Header("clientKey") String clientKey,
                                                         @Field("renewalConsent") int status);

        /**
         * The Cache-Control value is sent as a request header, and OkHttp checks it against the
         * disk cache set up in init. For example, "max-age=600" accepts a stored response up to
         * 600 seconds old without a network fetch. Passing null drops the header, and the normal
         * caching rules apply.
         */
        @GET("/user/v2/offers")
        Call<OfferResponseData> offeredPacksRequest(@Header("clientKey") String clientKey, @Header("Cache-Control") String max_age);

        /**
         * Same endpoint and header as requestPackages below; only the method name differs, so
         * either can be used.
         */
        @GET("/user/v2/myPackages")
        Call<MySubscribedPacksResponseData> mySubscribedPacksRequest(@Header("clientKey") String clientKey);

        @GET("/user/v2/myPackages")
        Call<MySubscribedPacksResponseData> requestPackages(@Header("clientKey") String clientKey);

        @POST("/user/v2/signOut")
        public Call<BaseResponseData> signOut(@Header("clientKey") String clientKey);

        /**
         * The literal query in the annotation is kept, and language is appended after it. For
         * example, "tamil" yields
         * content/v2/carousel/c1smartTVHome?&level=devicemax&language=tamil. No leading slash, so
         * the path resolves under the base URL's path.
         */
        @GET("content/v2/carousel/c1smartTVHome?&level=devicemax")
        Call<CardResponseData> fetchSevenHomeSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/c2smartTVHome?&level=devicemax")
        Call<CardResponseData> fetchEightHomeSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/c3smartTVHome?&level=devicemax")
        Call<CardResponseData> fetchNineHomeSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchTenHomeSmartTv?&level=devicemax")
        Call<CardResponseData> fetchTenHomeSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/watchNowSmartTvHome?level=devicemax")
        Call<CardResponseData> fetchWatchNowSmartTvHome(@Query("language") String language);

        /**
         * startIndex and count are ints and always appear in the URL. Only level is fixed by the
         * annotation.
         */
        @GET("content/v2/carousel/viewAllSmartTvMovie?level=devicemax")
        Call<CardResponseData> fetchViewAllSmartTvMovie(@Query("startIndex") int startIndex,
                                                        @Query("count") int count);

        @GET("content/v2/carousel/viewAllSmartTvShows?level=devicemax")
        Call<CardResponseData> fetchViewAllSmartTvShows(@Query("startIndex") int startIndex,
                                                        @Query("count") int count);

        /**
         * name is placed into the path and percent-encoded by Retrofit, so a space in a carousel
         * name becomes %20. The fields list is fixed in the annotation, and paging comes from the
         * two int arguments.
         */
        @GET("content/v2/carousel/{name}?fields=images,generalInfo,thumbnailSeekPreview,relatedCast," +
                "publishingHouse,contents,subtitles&level=devicemax")
        Call<CardResponseData> fetchViewAllSmartTv(@Header("clientKey") String clientKey,
                                                   @Path("name") String name,
                                                   @Query("startIndex") int startIndex,
                                                   @Query("count") int count);

        /**
         * Overload of fetchCarouselData with paging. It sends the language as contentlanguage,
         * while the three-argument overload below sends it as language.
         */
        @GET("/content/v2/carousel/{name}?fields=images,relatedCast,thumbnailSeekPreview,publishingHouse," +
                "generalInfo,contents,subtitles&level=devicemax")
        Call<CardResponseData> fetchCarouselData(@Header("clientKey") String clientKey,
                                                 @Path("name") String name,
                                                 @Query("startIndex") int startIndex,
                                                 @Query("count") int count,
                                                 @Query("contentlanguage") String contentLanguage);

        /**
         * count is fixed at 10 by the annotation. The caller only chooses the carousel name and
         * language.
         */
        @GET("/content/v2/carousel/{name}?fields=images,relatedCast,thumbnailSeekPreview,publishingHouse," +
                "generalInfo,contents,subtitles&count=10&level=devicemax")
        Call<CardResponseData> fetchCarouselData(@Header("clientKey") String clientKey,
                                                 @Path("name") String name,
                                                 @Query("language") String language);

        /**
         * Same field list as fetchViewAllSmartTv, but the path starts with a slash, so it resolves
         * from the host root rather than under the base URL's path.
         */
        @GET("/content/v2/carousel/{name}?fields=images,generalInfo,thumbnailSeekPreview,relatedCast," +
                "publishingHouse,contents,subtitles&count=10&level=devicemax")
        Call<CardResponseData> fetchCarouselDataForViewAll(@Header("clientKey") String clientKey,
                                                           @Path("name") String name,
                                                           @Query("startIndex") int startIndex,
                                                           @Query("count") int count);

        /**
         * Takes no arguments and sends no clientKey. The whole request URL is fixed by the
         * annotation.
         */
        @GET("content/v2/carousel/viewAllSmartTvKidsM?&level=devicemax")
        Call<CardResponseData> fetchViewAllKidsMovies();

        @GET("content/v2/carousel/viewAllSmartTvKidsS?&level=devicemax")
        Call<CardResponseData> fetchViewAllKidsShows();

        /**
         * The literal query fixes count=20, orderBy=releaseDate and an empty person parameter.
         * Callers vary only type, genre, language, tags and startIndex, and any of the String
         * filters can be null to leave it out.
         */
        @GET("/content/v2/contentList?person=&orderMode=-1&fields=contents,images,generalInfo,thumbnailSeekPreview,relatedCast," +
                "publishingHouse,packages,subtitles&count=20&orderBy=releaseDate")
        Call<CardResponseData> fetchContentList(@Header("clientKey") String clientKey,
                                                @Query("type") String type,
                                                @Query("genre") String genre,
                                                @Query("language") String language,
                                                @Query("tags") String tags,
                                                @Query("startIndex") int startIndex);

        @GET("content/v2/carousel/moviesSmartTvHome?&level=devicemax")
        Call<CardResponseData> fetchMoviesSmartTvHome(@Query("language") String language);

        /**
         * Returns GenreData rather than CardResponseData. language and type are optional query
         * filters.
         */
        @GET("/custom/sunott/v1/genres")
        Call<GenreData> fetchGenres(@Header("clientKey") String clientKey,
                                    @Query("language") String language,
                                    @Query("type") String type);

        @GET("content/v2/carousel/tvShowsSmartTvHome?&level=devicemax")
        Call<CardResponseData> fetchTvShowsSmartTvHome(@Query("language") String language);

        /**
         * Like the other kids carousels here, this takes no language argument, so the same request
         * is sent whatever the user's language is.
         */
        @GET("content/v2/carousel/kidsMoviesSmartTvHome?&level=devicemax")
        Call<CardResponseData> fetchKidsMoviesSmartTvHome();

        @GET("content/v2/carousel/kidsShowsSmartTvHome?&level=devicemax")
        Call<CardResponseData> fetchKidsShowsSmartTvHome();

        @GET("content/v2/carousel/musicVideosSmartTvHome?&level=devicemax")
        Call<CardResponseData> fetchSixHomeSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchSixMoviesSmartTv?&level=devicemax")
        Call<CardResponseData> fetchSixMoviesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchSixTvShowSmartTv?&level=devicemax")
        Call<CardResponseData> fetchSixTvShowSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchSevenMoviesSmartTv?&level=devicemax")
        Call<CardResponseData> fetchSevenMoviesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchEightMoviesSmartTv?&level=devicemax")
        Call<CardResponseData> fetchEightMoviesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchNineMoviesSmartTv?&level=devicemax")
        Call<CardResponseData> fetchNineMoviesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchTenMoviesSmartTv?&level=devicemax")
        Call<CardResponseData> fetchTenMoviesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchSevenTvShowSmartTv?&level=devicemax")
        Call<CardResponseData> fetchSevenTvShowSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/fetchEightTvShowSmartTv?&level=devicemax")
        Call<CardResponseData> fetchEightTvShowSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/trendingSmartTvMovie?&level=devicemax")
        Call<CardResponseData> fetchTrendingMoviesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/latestReleaseSmartTvMovie?&level=devicemax")
        Call<CardResponseData> fetchLatestReleasesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/valentineSmartTvMovie?&level=devicemax")
        Call<CardResponseData> fetchValentineSpecialSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/crimeTimeSmartTvShows?level=devicemax")
        Call<CardResponseData> fetchCrimeTimeSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/topShowsSmartTvShows?level=devicemax")
        Call<CardResponseData> fetchTopShowsSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/actionManiaSmartTvMovie?&level=devicemax")
        Call<CardResponseData> fetchActionManiaSmartTv(@Query("language") String language);

        /**
         * The long id is turned into path text with its decimal value. For example, 101 and
         * "2024-01-01" give
         * epg/v2/channelEPG/101?level=epgstatic&imageProfile=mdpi&count=150&startIndex=1&date=2024-01-01.
         */
        @GET("epg/v2/channelEPG/{id}?level=epgstatic&imageProfile=mdpi&count=150&startIndex=1")
        Call<CardResponseData> fetchChannelsLanding(@Path("id") long id, @Query("date") String date);

        /**
         * Same URL template as fetchChannelsLanding, but it takes the id as a String, so callers
         * holding the id as text need no conversion.
         */
        @GET("epg/v2/channelEPG/{id}?level=epgstatic&imageProfile=mdpi&count=150&startIndex=1")
        Call<CardResponseData> fetchCatchUpSection(@Path("id") String id, @Query("date") String date);

        @GET("content/v2/carousel/latestReleaseSmartTvKidsM?&level=devicemax")
        Call<CardResponseData> fetchLatestReleaseKidsMovies();

        @GET("content/v2/carousel/disneySmartTvKidsM?&level=devicemax")
        Call<CardResponseData> fetchDisneyKidsMovies();

        @GET("content/v2/carousel/FantasySmartTvKidsM?&level=devicemax")
        Call<CardResponseData> fetchFantasyKidsMovies();

        @GET("content/v2/carousel/trendingSmartTvKidsM?&level=devicemax")
        Call<CardResponseData> fetchTrendingKidsMovies();

        @GET("content/v2/carousel/animationSmartTvKidsS?&level=devicemax")
        Call<CardResponseData> fetchAnimationKidsShows();

        @GET("content/v2/carousel/educationalSmartTvKidsS?&level=devicemax")
        Call<CardResponseData> fetchEducationalKidsShows();

        @GET("content/v2/carousel/vacationSmartTvKidsS?&level=devicemax")
        Call<CardResponseData> fetchVacationKidsShows();

        @GET("content/v2/carousel/newShowsSmartTvKidsS?&level=devicemax")
        Call<CardResponseData> fetchNewShowsKidsShows();

        @GET("content/v2/carousel/trendingSmartTvKidsS?&level=devicemax")
        Call<CardResponseData> fetchTrendingKidsShows();

        @GET("content/v2/carousel/newShowsSmartTvShows?level=devicemax")
        Call<CardResponseData> fetchNewShowsSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/recentEpisodesSmartTvShows?level=devicemax")
        Call<CardResponseData> fetchRecentEpisodesSmartTv(@Query("language") String language);

        @GET("content/v2/carousel/realityShowsSmartTvShows?&level=devicemax")
        Call<CardResponseData> fetchRealityShowsSmartTv(@Query("language") String language);


        /**
         * Path-only request with no clientKey header. The id must be non-null because it fills the
         * path.
         */
        @GET("content/v2/similar/{id}?fields=generalInfo,images,thumbnailSeekPreview," +
                "relatedCast,relatedMedia,publishingHouse,contents,subtitles,previews")
        Call<SimilarMoviesData> fetchSimilarMovies(@Path("id") String id);

        /**
         * The trailing slash before the query is part of the path, so the request reads
         * contentDetail/<id>/?fields=... and the server sees that exact form.
         */
        @GET("content/v3/contentDetail/{id}/?fields=elapsedTime,subtitles,thumbnailSeekPreview," +
                "relatedCast,thumbnailSeekPreview,publishingHouse,generalInfo,images,contents&pretty=1")
        Call<CardVideoResponseContainer> fetchVideoData(@Header("clientKey") String clientKey,
                                                        @Path("id") String id);

        /**
         * Asks only for relatedCast, and Gson maps the reply into the smaller
         * CardDataRelatedCastResponse type.
         */
        @GET("content/v3/contentDetail/{id}?fields=relatedCast")
        Call<CardDataRelatedCastResponse> fetchRelatedCast(@Header("clientKey") String clientKey,
                                                           @Path("id") String id);

        /**
         * Same detail endpoint as fetchVideoData, but with a shorter field list that carries
         * elapsedTime and relatedCast.
         */
        @GET("content/v3/contentDetail/{id}/?fields=elapsedTime,relatedCast&pretty=1")
        Call<CardVideoResponseContainer> fetchElapsedTime(@Header("clientKey") String clientKey,
                                                          @Path("id") String id);

        /**
         * The annotation ends in "?", and Retrofit appends fields after it, so a null fields value
         * leaves a bare query mark.
         */
        @GET("content/v3/continueWatching?")
        Call<CardResponseData> fetchContinueWatching(@Header("clientKey") String clientKey,
                                                     @Query("fields") String fields);

        /**
         * Fixed field list and a root-relative path. Only the clientKey varies between calls.
         */
        @GET("/content/v3/continueWatching?fields=elapsedTime,images,contents,generalInfo,relatedCast," +
                "relatedMedia,thumbnailSeekPreview,publishingHouse,subtitles")
        Call<CardResponseData> fetchSmartTvContinueWatching(@Header("clientKey") String clientKey);

        /**
         * Fixes startIndex=1 and count=60 in the annotation, so it always returns the first window
         * of episodes for the gid.
         */
        @GET("content/v3/vods/{gid}?fields=contents,images,thumbnailSeekPreview,generalInfo," +
                "relatedCast,publishingHouse,subtitles&startIndex=1&operator=obtevik&orderBy=releaseDate" +
                "&orderMode=-1&count=60")
        Call<CardResponseData> fetchTvShowsEpisodes(@Header("clientKey") String clientKey,
                                                    @Path("gid") String gid);

        /**
         * Overload that takes startIndex and count from the caller so later windows of episodes
         * can be paged.
         */
        @GET("content/v3/vods/{gid}?fields=contents,images,thumbnailSeekPreview,generalInfo,relatedCast,publishingHouse,subtitles&operator=obtevik&orderBy=releaseDate&orderMode=-1&count=60")
        public Call<CardResponseData> fetchTvShowsEpisodes(@Header("clientKey") String clientKey,
                                                           @Path("gid") String gid,
                                                           @Query("startIndex") int startIndex,
                                                           @Query("count") int count);

        /**
         * The clientKey travels as a form field here, not as a header. The server has to read it
         * from the body for this endpoint.
         */
        @FormUrlEncoded
        @POST("/user/v2/userInfo/delete/contentHistory/")
        Call<BaseResponseData> contentHistory(
                @Field("clientKey") String clientKey,
                @Field("userId") String userId,
                @Field("type") String type);


        /**
         * Sends the email as the only form field; the reply is a generic BaseResponseData.
         */
        @FormUrlEncoded
        @POST("user/v2/forgotPassword")
        Call<BaseResponseData> forgotPwd(@Header("clientKey") String clientKey,
                                         @Field("email") String emailverification);

        /**
         * The user id, password and a device profile token are sent as form fields named userid,
         * password and profile.
         */
        @FormUrlEncoded
        @POST("/user/v2/signIn")
        Call<BaseResponseData> logIn(@Header("clientKey") String clientKey,
                                     @Field("userid") String user_email,
                                     @Field("password") String user_password,
                                     @Field("profile") String token);

        /**
         * Sends only a version string and an opaque payload, both built by the caller. This method
         * does no encoding of its own.
         */
        @FormUrlEncoded
        @POST("/user/v7/signIn")
        Call<BaseResponseData> signIn(@Header("clientKey") String clientKey,
                                      @Field("version") String version,
                                      @Field("payload") String payload);

        /**
         * Identity comes from the two X-MOBILE headers. Retrofit drops a header whose value is
         * null, so a missing MSISDN or IMSI is simply not sent.
         */
        @FormUrlEncoded
        @POST("/user/v2/mobile/signIn")
        Call<BaseResponseData> maisonRetrievalLoginRequest(@Header("X-MOBILE-MSISDN") String mobileMsisdn,
                                                           @Header("X-MOBILE-IMSI") String mobileImsi,
                                                           @Header("clientKey") String clientKey, @Field("profile") String deviceToken);

        /**
         * The fixed query sets level, image profile, count=100, startIndex=1, ordering and fields.
         * Callers add only startDate and language.
         */
        @GET("epg/v2/epgList?level=epgstatic&imageProfile=mdpi&count=100&startIndex=1&orderBy=siblingOrder,location&fields=images,generalInfo,relatedCast,publishingHouse,contents,subtitles")
        Call<CardResponseData> fetchLiveIn(@Header("clientKey") String clientKey,
                                           @Query("startDate") String startDate,
                                           @Query("language") String language);

        /**
         * Lists live content ordered by siblingOrder with orderMode=1, 20 items at a time. Only
         * the language is chosen per call.
         */
        @GET("content/v2/contentList?type=live&orderBy=siblingOrder&orderMode=1&fields=images,generalInfo,contents,relatedCast," +
                "publishingHouse,subtitles&count=20")
        Call<CardResponseData> fetchLiveTvChannels(@Header("clientKey") String clientKey,
                                                   @Query("language") String language);

        /**
         * All EPG parameters are caller-supplied. This variant adds the mcc and mnc network codes,
         * which are dropped when null.
         */
        @GET("/epg/v2/epgList")
        Call<CardResponseData> epgCircleList(@Header("clientKey") String clientKey,
                                             @Query("startDate") String startDate,
                                             @Query("level") String level,
                                             @Query("imageProfile") String imgProfile,
                                             @Query("count") int count,
                                             @Query("startIndex") int startIndex,
                                             @Query("orderBy") String orderBy,
                                             @Query("genre") String genre,
                                             @Query("language") String language,
                                             @Query("mcc") String mcc, @Query("mnc") String mnc
        );

        /**
         * Same as epgCircleList, with an extra dvr query parameter appended last.
         */
        @GET("/epg/v2/epgList")
        Call<CardResponseData> epgCircleListWithPastEPG(@Header("clientKey") String clientKey,
                                                        @Query("startDate") String startDate,
                                                        @Query("level") String level,
                                                        @Query("imageProfile") String imgProfile,
                                                        @Query("count") int count,
                                                        @Query("startIndex") int startIndex,
                                                        @Query("orderBy") String orderBy,
                                                        @Query("genre") String genre,
                                                        @Query("language") String language,
                                                        @Query("mcc") String mcc,
                                                        @Query("mnc") String mnc,
                                                        @Query("dvr") String dvr
        );

        /**
         * Like epgCircleListWithPastEPG but without mcc and mnc, so it sends the dvr flag and no
         * network codes.
         */
        @GET("/epg/v2/epgList")
        Call<CardResponseData> epgListWithPastEpg(@Header("clientKey") String clientKey,
                                                  @Query("startDate") String startDate,
                                                  @Query("level") String level,
                                                  @Query("imageProfile") String imgProfile,
                                                  @Query("count") int count,
                                                  @Query("startIndex") int startIndex,
                                                  @Query("orderBy") String orderBy,
                                                  @Query("genre") String genre,
                                                  @Query("language") String language,
                                                  @Query("dvr") String dvr
        );

        /**
         * The base EPG list variant, with no network codes and no dvr parameter.
         */
        @GET("/epg/v2/epgList")
        Call<CardResponseData> epgList(@Header("clientKey") String clientKey,
                                       @Query("startDate") String startDate,
                                       @Query("level") String level,
                                       @Query("imageProfile") String imgProfile,
                                       @Query("count") int count,
                                       @Query("startIndex") int startIndex,
                                       @Query("orderBy") String orderBy,
                                       @Query("genre") String genre,
                                       @Query("language") String language);

        /**
         * contentId fills the path, and level picks how much detail the server returns.
         */
        @GET("/epg/v2/programDetail/{contentId}")
        Call<CardResponseData> programDetail(@Header("clientKey") String clientKey,
                                             @Path("contentId") String contentId,
                                             @Query("level") String level);

        /**
         * Paged favourites list. startIndex and count are always sent, while level and fields can
         * be null to drop them.
         */
        @GET("/user/v2/contentList/favorites/")
        Call<CardResponseData> getUserFavouriteVideos(
                @Header("clientKey") String clientKey,
                @Query("level") String level,
                @Query("fields") String fields,
                @Query("startIndex") int startIndex,
                @Query("count") int count
        );

        /**
         * Registers a push identifier through a GET with query parameters, so the gcmId is visible
         * in the URL rather than in a body.
         */
        @GET("user/v2/notification/registerDevice")
        Call<BaseResponseData> gcmIdRequest(@Header("clientKey") String clientKey,
                                            @Query("gcmId") String gcmId,
                                            @Query("appVersion") String appVersion,
                                            @Query("mcc") String mcc,
                                            @Query("mnc") String mnc);

        /**
         * The clientKey is a form field, not a header, alongside the social token and its expiry.
         */
        @FormUrlEncoded
        @POST("/user/v2/social/login/FB")
        Call<SocialLoginData> fbRequest(@Field("clientKey") String clientKey,
                                        @Field("authToken") String authToken,
                                        @Field("tokenExpiry") String tokenExpiry
        );

        /**
         * Unlike the other social logins, this one puts the clientKey in a header and sends
         * idToken and googleId next to authToken.
         */
        @FormUrlEncoded
        @POST("user/v3/social/login/Google/")
        Call<SocialLoginData> googleRequest(
                @Header("clientKey") String clientKey,
                @Field("authToken") String authToken,
                @Field("idToken") String idToken,
                @Field("googleId") String googleId,
                @Field("tokenExpiry") String tokenExpiry);

        /**
         * Like the other social logins, it carries the clientKey as a form field, and the token
         * secret goes under the field name exactly as written.
         */
        @FormUrlEncoded
        @POST("/user/v2/social/login/Twitter")
        Call<SocialLoginData> twitterRequest(@Field("clientKey") String clientKey,
                                             @Field("authToken") String authToken,
                                             @Field("authTokenSecrete") String authTokenSecrete,
                                             @Field("tokenExpiry") String tokenExpiry
        );

        /**
         * All five values are optional form fields, so any passed as null is left out of the body.
         */
        @FormUrlEncoded
        @POST("/user/v2/events/movLog/update/")
        Call<BaseResponseData> postPartnerData(
                @Header("clientKey") String clientKey,
                @Field("contentId") String contentId,
                @Field("contentType") String contentType,
                @Field("mobileNo") String mobileNo,
                @Field("partnerId") String partnerId,
                @Field("mov") String mov
        );

        /**
         * Arguments are matched to annotations by position, so the contentId path comes first and
         * the clientKey header second here. That order is the reverse of most methods, and callers
         * must keep it. The eight query values are each dropped when null.
         */
        @GET("/content/v3/contentDetail/{contentId}")
        public Call<CardResponseData> mediaLink(@Path("contentId") String contentId,
                                                         @Header("clientKey") String clientKey,
                                                        @Query("fields") String fields,
                                                        @Query("network") String network,
                                                         @Query("nid") String nid,
                                                        @Query("startDate") String startDate,
                                                        @Query("endDate") String endDate,
                                                        @Query("postalCode") String postalCode,
                                                        @Query("country") String country,
                                                        @Query("area") String area
        );

         /**
          * Header first, then path, then level. This is the same detail endpoint as mediaLink,
          * with a single query parameter.
          */
         @GET("/content/v3/contentDetail/{contentId}")
        public Call<CardResponseData> requestLiveTvSimilarData(@Header("clientKey") String clientKey, @Path("contentId") String contentId, @Query("level") String level);

        /**
         * betweenDates and fields are passed as given. The server decides how the date range text
         * is read.
         */
        @GET("/content/v3/vods/{contentId}")
        public Call<CardResponseData> requestEpisodesVODList(@Header("clientKey") String clientKey, @Path("contentId") String contentId, @Query("betweenDates") String betweenDates, @Query("fields") String fields);

        /**
         * Gives full control over paging and ordering. The startCount argument is sent under the
         * query name startIndex.
         */
        @GET("/content/v3/vods/{contentId}")
        public Call<CardResponseData> requestRelatedVODList(@Header("clientKey") String clientKey, @Path("contentId") String contentId, @Query("fields") String fields, @Query("startIndex") int startCount, @Query("count") int count, @Query("level") String level, @Query("operator") String operator, @Query("orderBy") String orderBy, @Query("orderMode") String orderMode);

        /**
         * Paged VOD list for a content id with caller-chosen fields. There is no date filter in
         * this variant.
         */
        @GET("/content/v3/vods/{contentId}")
        public Call<CardResponseData> requestMonthlyEpisodesVODList(@Header("clientKey") String clientKey, @Path("contentId") String contentId, @Query("startIndex") int startCount, @Query("count") int count, @Query("fields") String fields);

        /**
         * Generic carousel fetch whose title fills the path. All of fields, level, contentlanguage
         * and imageProfile are optional, while count and startIndex are always sent.
         */
        @GET("/content/v2/carousel/{title}")
        public Call<CardResponseData> carouselRequest(
                @Header("clientKey") String clientKey,
                @Path("title") String title,
                @Query("fields") String fields,
                @Query("count") int count,
                @Query("startIndex") int startIndex,
                @Query("level") String level,
                @Query("contentlanguage") String contentlanguage,
                @Query("imageProfile") String imgProfile
        );

        /**
         * Same as the overload above plus a Cache-Control request header. Through the disk cache,
         * that header lets a caller accept a stored carousel up to a chosen age or force a network
         * fetch.
         */
        @GET("/content/v2/carousel/{title}")
        public Call<CardResponseData> carouselRequest(
                @Header("clientKey") String clientKey,
                @Path("title") String title,
                @Query("fields") String fields,
                @Query("count") int count,
                @Query("startIndex") int startIndex,
                @Query("level") String level,
                @Query("contentlanguage") String contentlanguage,
                @Query("imageProfile") String imgProfile,
                @Header("Cache-Control") String maxAge
        );

        /**
         * Carousel fetch with the level and language parameters in a different order and no
         * imageProfile. The URL carries the parameters in argument order.
         */
        @GET("/content/v2/carousel/{title}")
        public Call<CardResponseData> carouselRequestLive(
                @Header("clientKey") String clientKey,
                @Path("title") String title,
                @Query("fields") String fields,
                @Query("count") int count,
                @Query("startIndex") int startIndex,
                @Query("contentlanguage") String contentlanguage,
                @Query("level") String level
        );

        /**
         * The clientKey is a form field and the actor id fills the path. The body holds nothing
         * else.
         */
        @FormUrlEncoded
        @POST("/user/v2/content/{actorId}/favouriteActor/")
        Call<BaseResponseData> doLikeOrDislikeArtist(
                @Field("clientKey") String clientKey,
                @Path("actorId") String actorId
        );

        /**
         * Language list from the content service.
         */
        @GET("/content/v2/languages")
        public Call<LanguageResData> languagesRequest(
                @Header("clientKey") String clientKey
        );

        /**
         * Same reply type as languagesRequest, but served from a separate custom path.
         */
        @GET("/custom/sunott/v1/languages")
        Call<LanguageResData> languagesRequestSunOtt(
                @Header("clientKey") String clientKey
        );

        /**
         * Overload of mediaLink that Java tells apart by its two parameters. It hits the media
         * endpoint and returns CardVideoResponseContainer instead of CardResponseData.
         */
        @GET("/content/v3/media/{contentId}/")
        Call<CardVideoResponseContainer> mediaLink(
                @Header("clientKey") String clientKey,
                @Path("contentId") String contentId
        );

        /**
         * Fetches all properties with the app version and network codes as optional query filters.
         */
        @GET("/content/v2/properties/all/")
        Call<PropertiesData> propertiesRequest(
                @Header("clientKey") String clientKey,
                @Query("appVersion") String appVersion,
                @Query("network") String network,
                @Query("mcc") String mcc,
                @Query("mnc") String mnc
        );

        /**
         * The argument is named genre in Java, but it is sent under the query name type.
         */
        @GET("/content/v2/allFacates")
        Call<GenreFilterData> filterValuesRequest(
                @Header("clientKey") String clientKey,
                @Query("type") String genre
        );

        /**
         * GET form of the all-packages request, with an optional buyer id as a query parameter.
         */
        @GET("/user/v2/billing/allpackages/")
        Call<OfferResponseData> fetchPackages(@Header("clientKey") String clientKey,
                                              @Query("amazonUserID") String amazonUserId
        );


        /**
         * POST form of the same path, with the clientKey in the form body and no other fields.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/allpackages/")
        Call<OfferResponseData> fetchPackages(
                @Field("clientKey") String clientKey);

        /**
         * The annotation ends in "?", and amazonUserID, source and contentId are appended as query
         * parameters, each dropped when null.
         */
        @GET("/user/v6/subscription/offers?")
        Call<OfferPackagesResponseData> fetchSubscriptionPackages(@Header("clientKey") String clientKey,
                                                                  @Query("amazonUserID") String amazonUserId,
                                                                  @Query("source") String source,
                                                                  @Query("contentId") String contentId);

        /**
         * Path argument first, header second. The reply is parsed into the Bundle model.
         */
        @GET("content/v2/package/{packageId}/")
        Call<Bundle> bundleRequest(@Path("packageId") String packageId,
                                   @Header("clientKey") String clientKey);

        /**
         * Older player-status post with only elapsed time, action and stream name. The elapsed
         * time is passed as a String.
         */
        @FormUrlEncoded
        @POST("user/v2/events/player/{contentId}/updateStatus")
        Call<BaseResponseData> postPlayerEventsOld(
                @Header("clientKey") String clientKey,
                @Path("contentId") String contentId,
                @Field("elapsedTime") String watchedTime,
                @Field("action") String action,
                @Field("streamName") String streamName
        );

        /**
         * Same endpoint as postPlayerEventsOld, adding stream type and season and series
         * identifiers. Null values are omitted from the form.
         */
        @FormUrlEncoded
        @POST("user/v2/events/player/{contentId}/updateStatus")
        Call<BaseResponseData> postPlayerEvents(
                @Header("clientKey") String clientKey,
                @Path("contentId") String contentId,
                @Field("elapsedTime") String watchedTime,
                @Field("action") String action,
                @Field("streamName") String streamName,
                @Field("streamType") String streamType,
                @Field("seasonNo") String seasonNo,
                @Field("seasonId") String seasonId,
                @Field("seriesId") String seriesId
        );


        /**
         * Posts the content id and an action string to the heartbeat endpoint. Callers decide how
         * often to send it.
         */
        @FormUrlEncoded
        @POST("user/v2/events/heartbeat/status")
        Call<BaseResponseData> postConCurrencyUpdate(
                @Header("clientKey") String clientKey,
                @Field("contentId") String contentId,
                @Field("action") String action
        );

        /**
         * GET and POST below share this path. The GET reads the favourite state into
         * GetFavouriteContentData.
         */
        @GET("/user/v2/content/{contentId}/favorite/")
        Call<GetFavouriteContentData> getFavouriteContentId(@Header("clientKey") String clientKey,
                                                            @Path("contentId") String contentId);

        /**
         * POST with no fields, so an empty body is sent. The content id in the path and the
         * clientKey header carry all the information.
         */
        @POST("/user/v2/content/{contentId}/favorite/")
        Call<BaseResponseData> sendFavouriteContentId(@Header("clientKey") String clientKey,
                                                      @Path("contentId") String contentId);

        /**
         * rating and review are both Strings here. The next method sends rating as an int instead.
         */
        @FormUrlEncoded
        @POST("/user/v2/content/{contentId}/rating/")
        Call<BaseResponseData> sendUserRatingForContentId(@Header("clientKey") String clientKey,
                                                          @Field("rating") String rating,
                                                          @Field("review") String review,
                                                          @Path("contentId") String contentId);

        /**
         * fields fills the second path segment and picks the sub-resource, as in commentsRequest.
         * The clientKey is sent twice, as a header and as a form field. rating is an int, so it is
         * always present.
         */
        @FormUrlEncoded
        @POST("/user/v2/content/{contentId}/{fields}/")
        Call<BaseResponseData> sendCommentMessage(@Path("contentId") String contentId,
                                                  @Header("clientKey") String clientKey,
                                                  @Path("fields") String fields,
                                                  @Field("review") String review,
                                                  @Field("rating") int rating,
                                                  @Field("clientKey") String clientKeyField);

        /**
         * Overload for plain comments. Java tells it apart from the previous one by its five
         * parameters, and it sends comment instead of review and rating.
         */
        @FormUrlEncoded
        @POST("/user/v2/content/{contentId}/{fields}/")
        Call<BaseResponseData> sendCommentMessage(@Path("contentId") String contentId,
                                                  @Header("clientKey") String clientKey,
                                                  @Path("fields") String fields,
                                                  @Field("comment") String comment,
                                                  @Field("clientKey") String clientKeyField);

        /**
         * Profile read keyed only by the clientKey header.
         */
        @GET("/user/v2/profile/")
        Call<UserProfileResponseData> getUserProfile(@Header("clientKey") String clientKey);

        /**
         * appVersionCode is an int, so it is always sent, and type picks which page is wanted.
         */
        @GET("user/v2/web-view/")
        Call<BaseResponseData> getUserConsentUrl(@Header("clientKey") String clientKey,
                                                 @Query("type") String type,
                                                 @Query("appVersionCode") int appVersionCode);

        /**
         * Posts only the language to the same profile path that getUserProfile reads.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile")
        Call<UserProfileResponseData> userProfileRequest(
                @Header("clientKey") String clientKey,
                @Field("language") String language
        );

        /**
         * v5 signup with a plain email and two password fields.
         */
        @FormUrlEncoded
        @POST("user/v5/emailSignUp")
        Call<BaseResponseData> emailSignUp(@Header("clientKey") String clientKey,
                                           @Field("email") String email,
                                           @Field("password") String password,
                                           @Field("password2") String password2
        );

        /**
         * v7 overload that replaces the individual fields with a version and an opaque payload.
         * Java tells it apart from the v5 method by its three parameters.
         */
        @FormUrlEncoded
        @POST("user/v7/emailSignUp")
        Call<BaseResponseData> emailSignUp(@Header("clientKey") String clientKey,
                                           @Field("version") String version,
                                           @Field("payload") String payload
        );

        /**
         * v4 signup that also sends a device profile token. The argument named userid is sent as
         * the email field.
         */
        @FormUrlEncoded
        @POST("user/v4/emailSignUp")
        Call<BaseResponseData> signUp(@Header("clientKey") String clientKey,
                                      @Field("email") String userid,
                                      @Field("password") String password,
                                      @Field("password2") String password2,
                                      @Field("profile") String deviceToken);

        /**
         * Sends only userid and password. No device profile token is included.
         */
        @FormUrlEncoded
        @POST("user/v4/signIn  ")
        Call<BaseResponseData> signInMobileAndEmail(@Header("clientKey") String clientKey,
                                                    @Field("userid") String userid,
                                                    @Field("password") String password);

        /**
         * v4 mobile signup with plain fields.
         */
        @FormUrlEncoded
        @POST("user/v4/mobileSignUp")
        Call<BaseResponseData> mobileSignUp(
                @Header("clientKey") String clientKey,
                @Field("mobile") String mobileNo,
                @Field("password") String password,
                @Field("password2") String password2
        );

        /**
         * v7 overload with a version and an opaque payload, sent to a different path than the v4
         * method.
         */
        @FormUrlEncoded
        @POST("user/v7/mobile/signUp")
        Call<BaseResponseData> mobileSignUp(
                @Header("clientKey") String clientKey,
                @Field("version") String version,
                @Field("payload") String payload
        );


        /**
         * Same fields as the v4 mobileSignUp but sent to the v6 path. Java tells the two apart
         * only by the different name, mobilesignUp.
         */
        @FormUrlEncoded
        @POST("user/v6/mobile/signUp")
        Call<BaseResponseData> mobilesignUp(
                @Header("clientKey") String clientKey,
                @Field("mobile") String mobileNo,
                @Field("password") String password,
                @Field("password2") String password2
        );

        /**
         * Sends the mobile number and an OTP to the v3 mobile sign-in.
         */
        @FormUrlEncoded
        @POST("/user/v3/mobile/signIn")
        Call<BaseResponseData> otpLogIn(@Header("clientKey") String clientKey,
                                        @Field("mobile") String mobileNo,
                                        @Field("otp") String otp
        );

        /**
         * Same endpoint as otpLogIn but with no otp field in the body.
         */
        @FormUrlEncoded
        @POST("/user/v3/mobile/signIn")
        Call<BaseResponseData> otpLogInWithoutOtp(@Header("clientKey") String clientKey,
                                                  @Field("mobile") String mobileNo);


        /**
         * Sends the MSISDN both as the X-MSISDN header and as the mobile form field. A caller must
         * pass it twice.
         */
        @FormUrlEncoded
        @POST("/user/v2/mobile/signIn")
        Call<BaseResponseData> msisdnLogInRequest(@Header("X-MSISDN") String msisdn,
                                                  @Header("clientKey") String clientKey,
                                                  @Field("mobile") String msisdn1,
                                                  @Field("profile") String deviceToken
        );

        /**
         * Overload without the X-MSISDN header. The mobile number travels only in the form body.
         */
        @FormUrlEncoded
        @POST("/user/v2/mobile/signIn")
        Call<BaseResponseData> msisdnLogInRequest(@Header("clientKey") String clientKey,
                                                  @Field("mobile") String mobileNo,
                                                  @Field("profile") String deviceToken
        );

        /**
         * Package lookup with the id in the path, parsed into a generic BaseResponseData.
         */
        @GET("/user/v2/package/{packageId}/")
        Call<BaseResponseData> msisdnRequest(@Path("packageId") String packageId,
                                             @Header("clientKey") String clientKey);

        /**
         * version is an int and always sent. language is dropped when null.
         */
        @GET("/content/v2/carousel/_info")
        public Call<CarouselInfoResponseData> carouselInfoRequest(
                @Header("clientKey") String clientKey,
                @Query("version") int version,
                @Query("language") String language
        );

        /**
         * Overload that adds a group filter between version and language.
         */
        @GET("/content/v2/carousel/_info")
        public Call<CarouselInfoResponseData> carouselInfoRequest(
                @Header("clientKey") String clientKey,
                @Query("version") int version,
                @Query("group") String group,
                @Query("language") String language
        );

        /**
         * The fullest content-list query. Each String filter is left out when null, and startIndex
         * and count are always sent.
         */
        @GET("/content/v2/contentList")
        Call<CardResponseData> retrieveContentList(@Header("clientKey") String clientKey,
                                                   @Query("type") String type,
                                                   @Query("level") String level,
                                                   @Query("genre") String genre,
                                                   @Query("fields") String fields,
                                                   @Query("startIndex") int startIndex,
                                                   @Query("count") int count,
                                                   @Query("tags") String tags,
                                                   @Query("person") String person,
                                                   @Query("orderBy") String orderBy,
                                                   @Query("orderMode") String orderMode,
                                                   @Query("language") String preferredLanguage,
                                                   @Query("publishingHouseId") String publisherId);

        /**
         * Shorter variant without person, language or publisher filters.
         */
        @GET("/content/v2/contentList")
        Call<CardResponseData> contentList(@Header("clientKey") String clientKey,
                                           @Query("type") String type,
                                           @Query("level") String level,
                                           @Query("genre") String genre,
                                           @Query("fields") String fields,
                                           @Query("startIndex") int startIndex,
                                           @Query("count") int count,
                                           @Query("tags") String tags,
                                           @Query("orderBy") String orderBy,
                                           @Query("orderMode") String orderMode);

        /**
         * Gson parses the reply into the generic ValuesResponse of comment items, using the full
         * generic return type Retrofit passes it. fields fills the second path segment.
         */
        @GET("/content/v2/content/{contentId}/{fields}/")
        Call<ValuesResponse<CardDataCommentsItem>> commentsRequest(
                @Path("contentId") String contentId,
                @Path("fields") String fields,
                @Header("clientKey") String clientKey,
                @Query("count") int count,
                @Query("startIndex") int startIndex
        );

        /**
         * contentId fills the path. count is always sent, and the image profile and type are
         * optional.
         */
        @GET("/content/v3/contentDetail/{contentId}")
        public Call<CardResponseData> contentDetails(
                @Path("contentId") String contentId,
                @Header("clientKey") String clientKey,
                @Query("fields") String fields,
                @Query("imageProfile") String imgProfile,
                @Query("imageType") String imgType,
                @Query("count") int count
        );

        /**
         * Same as the previous overload plus a Cache-Control header that controls use of the disk
         * cache for this detail.
         */
        @GET("/content/v3/contentDetail/{contentId}")
        public Call<CardResponseData> contentDetails(
                @Path("contentId") String contentId,
                @Header("clientKey") String clientKey,
                @Query("fields") String fields,
                @Query("imageProfile") String imgProfile,
                @Query("imageType") String imgType,
                @Query("count") int count,
                @Header("Cache-Control") String maxAge
        );

        /**
         * The trending list is a fixed carousel name. The language goes out as contentlanguage.
         */
        @GET("/content/v2/carousel/TrendingSearch")
        Call<CardResponseData> inlineSearchRequestTrending(@Header("clientKey") String clientKey,
                                                           @Query("fields") String fields,
                                                           @Query("count") int count,
                                                           @Query("startIndex") int startIndex,
                                                           @Query("imageProfile") String imgProfile,
                                                           @Query("contentlanguage") String language);


        /**
         * Search with a free-text query, which Retrofit percent-encodes, along with paging and
         * field selection.
         */
        @GET("/content/v3/search/")
        Call<CardResponseData> inlineSearchRequest(@Header("clientKey") String clientKey,
                                                   @Query("query") String query,
                                                   @Query("level") String modelLevel,
                                                   @Query("fields") String dataFields,
                                                   @Query("count") int count,
                                                   @Query("startIndex") int startIndex);

        /**
         * Adds type and publishingHouseId filters, each dropped when null.
         */
        @GET("/content/v3/search/")
        Call<CardResponseData> inlineSearchRequest(@Header("clientKey") String clientKey,
                                                   @Query("query") String query,
                                                   @Query("type") String type,
                                                   @Query("level") String modelLevel,
                                                   @Query("fields") String dataFields,
                                                   @Query("count") int count,
                                                   @Query("startIndex") int startIndex,
                                                   @Query("publishingHouseId") String publisherId);

        @GET
        Call<CardResponseData> inlineSearchRequest(@Url String dummyUrl,
                                                   @Header("clientKey") String clientKey,
                                                   @Query("query") String query,
                                                   @Query(value = "type", encoded = true) String type,
                                                   @Query("searchFields") String searchFields,
                                                   @Query("level") String level,
                                                   @Query("publishingHouseId") String publisherId,
                                                   @Query("fields") String fields,
                                                   @Query("count") int count,
                                                   @Query("startIndex") int startIndex
        );

        /**
         * Overload with a caller-supplied URL and the same parameters as the first
         * inlineSearchRequest.
         */
        @GET
        Call<CardResponseData> inlineSearchRequest(@Url String dummyUrl,
                                                   @Header("clientKey") String clientKey,
                                                   @Query("query") String query,
                                                   @Query("level") String modelLevel,
                                                   @Query("fields") String dataFields,
                                                   @Query("count") int count,
                                                   @Query("startIndex") int startIndex);

        /**
         * Posts a free-text message as a single form field.
         */
        @FormUrlEncoded
        @POST("user/v2/userCallBackRequest")
        Call<BaseResponseData> postUserFeedback(@Header("clientKey") String clientKey,
                                                @Field("message") String message);

        /**
         * Sends no clientKey and no parameters.
         */
        @GET("/user/v2/allowIPInfo")
        public Call<IpRequestResponse> ipRequest();

        /**
         * type picks which account information section is returned.
         */
        @GET("user/v2/userInfo/api/")
        Call<AccountInfo> getUserAccountInfo(@Header("clientKey") String clientKey,
                                             @Query("type") String type);

        /**
         * All three identifiers are optional query values.
         */
        @GET("/user/v2/userAccountStatus/")
        Call<BaseResponseData> getUserAccountStatus(@Header("clientKey") String clientKey,
                                                    @Query("userid") String userId,
                                                    @Query("partner_id") String partnerId,
                                                    @Query("source") String source);

        /**
         * contentId, paymentChannel and packageId are sent twice, in the query string and in the
         * form body. Callers pass each value twice.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/subscribe/")
        Call<BaseResponseData> subscriptionRequest(@Header("clientKey") String clientKey,
                                                   @Query("contentId") String contentId,
                                                   @Query("paymentChannel") String paymentChannel,
                                                   @Query("packageId") String packageId,
                                                   @Field("contentId") String contentId1,
                                                   @Field("paymentChannel") String paymentChannel1,
                                                   @Field("packageId") String packageId1,
                                                   @Field("mobile") String mobileNo,
                                                   @Field("operator") String operator);

        /**
         * GET with paymentChannel and packageId in the query. The reply carries a payment URL
         * model.
         */
        @GET("user/v2/billing/subscribe/?")
        Call<PaymentUrl> fetchPaymentUrl(@Header("clientKey") String clientKey,
                                         @Query("paymentChannel") String paymentChannel,
                                         @Query("packageId") String packageId);

        /**
         * Form post with the package id and operator.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/unsubscribe")
        Call<BaseResponseData> unSubscribeRequest(@Header("clientKey") String clientKey, @Field("packageId") String packageId, @Field("operator") String operator);

        /**
         * The clientKey is a form field here, and both the new and the current password go in the
         * body.
         */
        @FormUrlEncoded
        @POST("/user/v2/changePassword/")
        Call<BaseResponseData> setNewPassword(@Field("clientKey") String clientKey,
                                              @Field("newPassword") String newPassword,
                                              @Field("currentPassword") String currentPassword
        );

        /**
         * The item name is fixed in the annotation's query.
         */
        @GET("/content/v2/properties/items/all?item=subscriptionURL")
        Call<TVSubscriptionResponseData> sendSubscriptionTVRequest(@Header("clientKey") String clientKey
        );

        /**
         * No body or query; the reply is parsed into SignInTVResponseData.
         */
        @GET("/user/v4/device/code")
        Call<SignInTVResponseData> sendSignInTVRequest(@Header("clientKey") String clientKey
        );

        /**
         * Posts a device_code form field to the validation endpoint.
         */
        @FormUrlEncoded
        @POST("/user/v4/device/validate")
        Call<BaseResponseData> sendSignInValidationRequest(@Header("clientKey") String clientKey,
                                                           @Field("device_code") String device_code
        );

        /**
         * POST with no fields, so an empty body is sent.
         */
        @POST("user/v2/unregisterDevice")
        Call<BaseResponseData> unregisterDevice(
                @Header("clientKey") String clientKey
        );

        /**
         * Sends device details and a clientSecret without any clientKey header. The tokenId
         * argument goes out as profile.
         */
        @FormUrlEncoded
        @POST("/user/v2/registerDevice")
        Call<DeviceRegData> registerDevice(@Field("serialNo") String serialNo,
                                           @Field("os") String os,
                                           @Field("osVersion") String osVersion,
                                           @Field("make") String make,
                                           @Field("model") String model,
                                           @Field("resolution") String resolution,
                                           @Field("profile") String tokenId,
                                           @Field("clientSecret") String clientSecret
        );

        /**
         * Overload that adds an X-MSISDN header ahead of the same form fields.
         */
        @FormUrlEncoded
        @POST("/user/v2/registerDevice")
        Call<DeviceRegData> registerDevice(@Header("X-MSISDN") String msisdn,
                                           @Field("serialNo") String serialNo,
                                           @Field("os") String os,
                                           @Field("osVersion") String osVersion,
                                           @Field("make") String make,
                                           @Field("model") String model,
                                           @Field("resolution") String resolution,
                                           @Field("profile") String tokenId,
                                           @Field("clientSecret") String clientSecret
        );

        /**
         * v7 registration with an opaque payload and version. Note the payload-first argument
         * order, unlike the sign-up methods.
         */
        @FormUrlEncoded
        @POST("/user/v7/registerDevice")
        Call<DeviceRegData> registerDeviceEncryptedPayLoad(@Field("payload") String payload,
                                                           @Field("version") String version);

        /**
         * Overload that adds an extra token header. It is dropped when null, so passing null
         * matches the two-argument form.
         */
        @FormUrlEncoded
        @POST("/user/v7/registerDevice")
        Call<DeviceRegData> registerDeviceEncryptedPayLoad(@Field("payload") String payload,
                                                           @Field("version") String version,
                                                           @Header("tatasky-token") String partnerToken);

        /**
         * The argument named clientSecret is sent under the form name deviceId.
         */
        @FormUrlEncoded
        @POST("/user/v2/generateKey")
        Call<DeviceRegData> generateKeyRequest(@Field("deviceId") String clientSecret);

        /**
         * Same endpoint and field as generateKeyRequest, under another method name.
         */
        @FormUrlEncoded
        @POST("/user/v2/generateKey")
        Call<DeviceRegData> reRegisterDevice(@Field("deviceId") String clientSecret);

        /**
         * GET with the token and device id as query parameters, so both appear in the request URL.
         */
        @GET("user/v2/privacyConsent/associate/")
        Call<BaseResponseData> sendTokenToServer(
                @Header("clientKey") String clientKey,
                @Query("token") String sdkToken,
                @Query("device_id") String deviceID);


        /**
         * The caller supplies the whole URL. An absolute URL bypasses the base host but still goes
         * through the same OkHttp client, pinning and interceptors included. An API key and app
         * name go in headers.
         */
        @GET
        Call<JioZLAResponseData> jioZLARequest(@Url String url,
                                               @Header("x-api-key") String key,
                                               @Header("app-name") String appName
        );

        /**
         * The path names a fixed platform segment. Only the clientKey varies.
         */
        @GET("/content/v2/properties/loginsAvailable/apalyaFireTV/")
        Call<TVPropertiesResponseData> getLoginsAvailable(@Header("clientKey") String clientKey);


        /**
         * versionCode is an int and always sent. The name and flavor are optional.
         */
        @GET("/content/v2/properties/items/all")
        Call<TVPropertiesResponseData> getSignUpLoginMessage(@Header("clientKey") String clientKey,
                                                             @Query("appVersionName") String appVersionName,
                                                             @Query("appVersionCode") int versionCode,
                                                             @Query("buildFlavor") String flavor);

        /**
         * A country header and three secrets sent as form fields, with no clientKey.
         */
        @FormUrlEncoded
        @POST("/user/v2/billing/stb_subscribe_renewal/")
        Call<JioSubRenewal> jioSubscriptionRenewal(@Header("country") String country,
                                                   @Field("clientSecret") String clientSecret,
                                                   @Field("jio_ssoToken") String ssoToken,
                                                   @Field("jio_subscriberID") String subscriberID
        );

        /**
         * Posts the given RequestBody unchanged with its own media type. Gson is used only to
         * parse the reply into MyResponseModel.
         */
        @POST
        Call<MyResponseModel> getData(@Url String url, @Body RequestBody requestBody);

        /**
         * The long values are written as decimal text in the query. For example, elapsedTime 90000
         * appears as elapsedTime=90000.
         */
        @GET("/user/v2/events/mou/update/")
        Call<BaseResponseData> mouUpdateRequest(@Header("clientKey") String clientKey,
                                                @Query("contentId") String contentId,
                                                @Query("elapsedTime") long elapsedTime,
                                                @Query("timeStamp") long timeStamp,
                                                @Query("consumtionType") String consumptionType
        );

        /**
         * Lists sub-profiles for the account that owns the clientKey.
         */
        @GET("/user/v4/subProfiles/")
        Call<BaseResponseProfileData> getUserSubProfile(@Header("clientKey") String clientKey);

        /**
         * Overload that adds seven optional filters to the same GET, each dropped when null.
         */
        @GET("/user/v4/subProfiles/")
        Call<BaseResponseProfileData> getUserSubProfile(@Header("clientKey") String clientKey,
                                                        @Query("maturityRestrictions") String maturityRestrictions,
                                                        @Query("authenticationType") String authenticationType,
                                                        @Query("languages") String languages,
                                                        @Query("image") String image,
                                                        @Query("isKid") String isKid,
                                                        @Query("id") String id,
                                                        @Query("parent_id") String parentId
        );

        /**
         * Updates a sub-profile by id, returning BaseResponseProfileData.
         */
        @FormUrlEncoded
        @POST("/user/v4/manageSubProfile/{userId}")
        Call<BaseResponseProfileData> updateSubUserProfile(@Header("clientKey") String clientKey,
                                                           @Path("userId") String userId,
                                                           @Field("maturityRestrictions") String maturityRestrictions,
                                                           @Field("authenticationType") String authenticationType,
                                                           @Field("languages") String languages,
                                                           @Field("image") String image,
                                                           @Field("isKid") String isKid,
                                                           @Field("id") String id,
                                                           @Field("parent_id") String parentId
        );

        /**
         * Path-only POST, so an empty body is sent.
         */
        @POST("/user/v4/deleteSubProfile/{sub_profile}")
        Call<BaseResponseData> deleteSubUserProfile(@Header("clientKey") String clientKey,
                                                    @Path("sub_profile") String sub_profile);

        /**
         * Same action through a different path shape, with the id in the middle segment.
         */
        @POST("/user/v4/{subProfileId}/delSubProfiles/")
        Call<BaseResponseData> deleteUserSubProfile(@Header("clientKey") String clientKey,
                                                    @Path("subProfileId") String id
        );

        /**
         * Creates a sub-profile from name, password, kid flag and language.
         */
        @FormUrlEncoded
        @POST("/user/v4/subProfiles/")
        Call<BaseResponseData> AddUserSubProfile(@Header("clientKey") String clientKey,
                                                 @Field("name") String name,
                                                 @Field("password") String password,
                                                 @Field("isKid") String isKid,
                                                 @Field("language") String language
        );

        /**
         * Overload that adds pin and maturityRestrictions fields.
         */
        @FormUrlEncoded
        @POST("/user/v4/subProfiles/")
        Call<BaseResponseData> AddUserSubProfile(@Header("clientKey") String clientKey,
                                                 @Field("name") String name,
                                                 @Field("password") String password,
                                                 @Field("isKid") String isKid,
                                                 @Field("language") String language,
                                                 @Field("pin") String pin,
                                                 @Field("maturityRestrictions") String maturityRestrictions);

        /**
         * Switches profile with userId and password.
         */
        @FormUrlEncoded
        @POST("/user/v4/switchProfile/")
        Call<BaseResponseData> switchProfile(@Header("clientKey") String clientKey,
                                             @Field("userId") String userId,
                                             @Field("password") String password);

        /**
         * Overload adding username and pin.
         */
        @FormUrlEncoded
        @POST("/user/v4/switchProfile/")
        Call<BaseResponseData> switchProfile(@Header("clientKey") String clientKey,
                                             @Field("userId") String userId,
                                             @Field("password") String password,
                                             @Field("username") String username,
                                             @Field("pin") String pin);

        /**
         * Same form names as the five-argument switchProfile, but in another order. Retrofit
         * writes form fields in parameter order, so the pin comes before the password in the body.
         */
        @FormUrlEncoded
        @POST("/user/v4/switchProfile/")
        Call<BaseResponseData> switchProfilePin(@Header("clientKey") String clientKey,
                                                @Field("userId") String userId,
                                                @Field("pin") String pin,
                                                @Field("password") String password,
                                                @Field("username") String username);

        /**
         * Switch with a password and username but no pin.
         */
        @FormUrlEncoded
        @POST("/user/v4/switchProfile/")
        Call<BaseResponseData> switchProfilePwd(@Header("clientKey") String clientKey,
                                                @Field("userId") String userId,
                                                @Field("password") String password,
                                                @Field("username") String username);

        /**
         * Variant that sends the clientKey as a form field, not a header.
         */
        @FormUrlEncoded
        @POST("/user/v4/switchProfile/")
        Call<BaseResponseData> switchProileTo(@Field("clientKey") String clientKey,
                                              @Field("userId") String userId,
                                              @Field("password") String password);

        /**
         * The name argument is sent as first, alongside email, mobile and language.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/")
        Call<BaseResponseData> updatePrimaryUserProfile(@Header("clientKey") String clientKey,
                                                        @Field("first") String primaryUserName,
                                                        @Field("email") String emailId,
                                                        @Field("mobile") String mobileNumber,
                                                        @Field("language") String languageName
        );

        /**
         * v5 sign-in with userid and password.
         */
        @FormUrlEncoded
        @POST("user/v5/signIn")
        Call<BaseResponseData> emailAndMobileSignIn(@Header("clientKey") String clientKey,
                                                    @Field("userid") String userid,
                                                    @Field("password") String password);

        /**
         * Each preference is a String flag, so callers choose its text form. Null values are left
         * out, which sends only the flags being changed.
         */
        @FormUrlEncoded
        @POST("/user/v4/mobileSettings/")
        Call<NotificationDataList> saveMobileNotifications(
                @Header("clientKey") String clientKey,
                @Field("anyone_follows_me") String anyoneFollowsMe,
                @Field("artist_i_follow") String artistIfollow,
                @Field("recommendations") String recommendations,
                @Field("share_with_me") String shareWithMe,
                @Field("show_i_follow") String showIFollow,
                @Field("new_follower") String newFollower,
                @Field("music_rec") String musicRec,
                @Field("new_on_sun") String newOnSun
        );

        /**
         * Overload of updateSubUserProfile that Java tells apart by its five parameters. It
         * returns BaseResponseData and sends only language, name and isKid.
         */
        @FormUrlEncoded
        @POST("/user/v4/manageSubProfile/{sub_profile}")
        Call<BaseResponseData> updateSubUserProfile(@Header("clientKey") String clientKey,
                                                    @Path("sub_profile") String sub_profile,
                                                    @Field("language") String language,
                                                    @Field("name") String name,
                                                    @Field("isKid") String isKid

        );

        /**
         * Same eight flags as saveMobileNotifications, sent to the email settings path.
         */
        @FormUrlEncoded
        @POST("/user/v4/emailSettings/")
        Call<NotificationDataList> saveEmailNotifications(
                @Header("clientKey") String clientKey,
                @Field("anyone_follows_me") String anyoneFollowsMe,
                @Field("artist_i_follow") String artistIfollow,
                @Field("recommendations") String recommendations,
                @Field("share_with_me") String shareWithMe,
                @Field("show_i_follow") String showIFollow,
                @Field("new_follower") String newFollower,
                @Field("music_rec") String musicRec,
                @Field("new_on_sun") String newOnSun
        );

        /**
         * follow and isFollowing are Strings, so the caller decides their text values.
         */
        @FormUrlEncoded
        @POST("/user/v2/userFollowing/")
        Call<BaseResponseData> UsersIAmFollowingSaveOrDelete(@Header("clientKey") String clientKey,
                                                             @Field("userId") String userId,
                                                             @Field("follow") String follow,
                                                             @Field("isFollowing") String isFollowing
        );

        /**
         * The boolean force is written with its toString form, so the body carries force=true or
         * force=false.
         */
        @FormUrlEncoded
        @POST("/user/v2/attach/partnerSession/")
        Call<BaseResponseData> deviceSessionCreation(@Header("clientKey") String clientKey,
                                                     @Field("accessToken") String accessToken,
                                                     @Field("force") boolean force
        );

        /**
         * Reads the flags that saveMobileNotifications writes.
         */
        @GET("/user/v4/mobileSettings/")
        Call<NotificationDataList> getMobileNotifications(@Header("clientKey") String clientKey);

        /**
         * Reads the flags that saveEmailNotifications writes.
         */
        @GET("/user/v4/emailSettings/")
        Call<NotificationDataList> getEmailNotifications(@Header("clientKey") String clientKey);

        /**
         * userId is optional; a null value drops it from the query.
         */
        @GET("/user/v2/userFollowers/")
        Call<BaseResponseProfileData> getFollowers(@Header("clientKey") String clientKey,
                                                   @Query("userId") String userId);

        @GET("/user/v2/userToFollow/")
        Call<BaseResponseProfileData> getUserThatCanBeFollowed(@Header("clientKey") String clientKey,
                                                               @Query("userId") String userId);


        @GET("/user/v2/userFollowing/")
        Call<BaseResponseProfileData> getUserIAmFollowing(@Header("clientKey") String clientKey,
                                                          @Query("userId") String userId);


        /**
         * Favourite actors listed as content cards, with an optional level.
         */
        @GET("/user/v2/contentList/actorFavorites/")
        Call<CardResponseData> getUserFavouriteActor(@Header("clientKey") String clientKey,
                                                     @Query("level") String modelLevel);


        /**
         * Another fixed carousel with only a language query.
         */
        @GET("content/v2/carousel/popularSmartTvMovie?&level=devicemax")
        Call<CardResponseData> popularSmartTvMovie(@Query("language") String language);

        /**
         * Same endpoint and form fields as the nine-argument postPlayerEvents. The action value
         * sent is what tells the server to remove the item.
         */
        @FormUrlEncoded
        @POST("user/v2/events/player/{contentId}/updateStatus")
        Call<BaseResponseData> watchHistoryItemRemoval(
                @Header("clientKey") String clientKey,
                @Path("contentId") String contentId,
                @Field("elapsedTime") String watchedTime,
                @Field("action") String action,
                @Field("streamName") String streamName,
                @Field("streamType") String streamType,
                @Field("seasonNo") String seasonNo,
                @Field("seasonId") String seasonId,
                @Field("seriesId") String seriesId
        );

        /**
         * No clientKey. The relative path with a trailing slash resolves under the base URL's
         * path.
         */
        @GET("content/v2/similar/{contentId}/")
        public Call<CardResponseData> requestRecomendationData(@Path("contentId") String contentId);

        /**
         * count is always sent, and fields and type are optional.
         */
        @GET("content/v2/contentRelated/{contentId}/")
        public Call<CardResponseData> requestRelatedMultimedia(@Path("contentId") String contentId,
                                                               @Query("fields") String dataFields,
                                                               @Query("type") String contentType,
                                                               @Query("count") int count
        );

        /**
         * Genre list from the content service, as GenreData.
         */
        @GET("/content/v2/genres/")
        Call<GenreData> requestGenres(@Header("clientKey") String clientKey);

        /**
         * Mixes a Cache-Control header in among the queries. Arguments still bind by position, so
         * callers must follow this exact order.
         */
        @GET("/custom/vfplay/v1/hooqSessionLogin/{contentId}/")
        public Call<VstbLoginSessionResponse> hooqSessionLoginRequest(
                @Header("clientKey") String clientKey,
                @Path("contentId") String contentId,
                @Query("device_id") String deviceId,
                @Query("fields") String fields,
                @Header("Cache-Control") String maxAge,
                @Query("postalCode") String postalCode,
                @Query("country") String country,
                @Query("area") String area
        );

        /**
         * The argument named language is sent under the query name country.
         */
        @GET("user/v2/billing/modes/?")
        Call<PaymentModes> fetchPaymentModes(@Query("country") String language);

        /**
         * The onBoard argument is sent as the item query.
         */
        @GET("content/v2/properties/items/all")
        Call<WelcomeMessageData> requestWelcomeMessage(@Header("clientKey") String clientKey,
                                                       @Query("item") String onBoard);

        /**
         * content_type is optional, and contentId fills the path.
         */
        @GET("/content/v3/watchNext/{contentId}")
        public Call<CardResponseData> watchNextApi(@Header("clientKey") String clientKey,
                                                   @Path("contentId") String contentId,
                                                   @Query("content_type") String contentType);

        /**
         * type picks which app details come back.
         */
        @GET("/ott/v1/appDetails/")
        Call<OTTAppData> ottAppRequest(@Header("clientKey") String clientKey,
                                       @Query("type") String type);

        /**
         * OTP check with an opaque payload and version.
         */
        @FormUrlEncoded
        @POST("/user/v2/otpSignIn/")
        Call<BaseResponseData> partnerOtpValidation(@Header("clientKey") String clientKey,
                                                    @Field("payload") String payload,
                                                    @Field("version") String version);

        /**
         * The argument named payload is sent as partnerName.
         */
        @FormUrlEncoded
        @POST("/user/v2/partner/signIn")
        Call<BaseResponseData> partnerSignupRequest(@Header("clientKey") String clientKey,
                                                    @Field("partnerName") String payload);

        /**
         * The OS name fills the last path segment.
         */
        @GET(" /content/v2/properties/loginsAvailable/{osname}")
        Call<SupportedLogins> fetchSupportedLogins(@Header("clientKey") String clientKey,
                                                   @Path("osname") String os);

        // Endpoints the request classes call (written from their calls).
        @FormUrlEncoded
        @POST("/user/v2/billing/googleIAP/verify")
        Call<com.obtevik.model.GoogleReceiptResponseModel> googleIAPReceiptvalidation(@Header("clientKey") String clientKey,
                @Field("paymentChannel") String paymentChannel, @Field("productId") String productId,
                @Field("orderId") String orderId, @Field("packageName") String packageName,
                @Field("purchaseToken") String purchaseToken, @Field("purchaseTime") String purchaseTime,
                @Field("purchaseState") String purchaseState, @Field("autoRenewing") String autoRenewing,
                @Field("acknowledged") String acknowledged, @Field("sellingPrice") String sellingPrice);

        /**
         * The caller supplies the URL. Paging ints are always sent, and the String filters are
         * dropped when null.
         */
        @GET
        Call<CardResponseData> contentListViewAll(@Url String url, @Header("clientKey") String clientKey,
                @Query("type") String type, @Query("genre") String genre, @Query("fields") String fields,
                @Query("startIndex") int startIndex, @Query("count") int count, @Query("orderBy") String orderBy,
                @Query("orderMode") String orderMode, @Query("publishingHouseId") String publishingHouseId);

        /**
         * Overload that adds a person filter at the end.
         */
        @GET
        Call<CardResponseData> contentListViewAll(@Url String url, @Header("clientKey") String clientKey,
                @Query("type") String type, @Query("genre") String genre, @Query("fields") String fields,
                @Query("startIndex") int startIndex, @Query("count") int count, @Query("orderBy") String orderBy,
                @Query("orderMode") String orderMode, @Query("publishingHouseId") String publishingHouseId,
                @Query("person") String person);

        /**
         * Sends a single cmd form field.
         */
        @FormUrlEncoded
        @POST("/user/v2/roaming")
        Call<com.obtevik.model.InternationalRoamingResponseData> internationalRoamingRequest(@Header("clientKey") String clientKey,
                @Field("cmd") String cmd);

        /**
         * Query parameter first, then header.
         */
        @GET("/user/v2/vernacular")
        Call<com.obtevik.model.VernacularResponse> vernacularRequest(@Query("packageName") String packageName,
                @Header("clientKey") String clientKey);

        /**
         * type and publisher id are optional query filters.
         */
        @GET("/content/v2/viewAllInfo")
        Call<com.obtevik.model.ViewAllInside> requestViewAllInfo(@Header("clientKey") String clientKey,
                @Query("type") String type, @Query("publishingHouseId") String publishingHouseId);

        /**
         * Posts an ad id as a form field.
         */
        @FormUrlEncoded
        @POST("/user/v2/ads/retargeting")
        Call<com.obtevik.model.AdsRetargeting> adTargercontent(@Header("clientKey") String clientKey, @Field("adId") String adId);

        /**
         * Properties read with app version, connectivity, network codes and a timestamp, all as
         * optional Strings.
         */
        @GET("/user/v2/properties/all")
        Call<WelcomeMessageData> requestAllProperties(@Header("clientKey") String clientKey,
                @Query("appVersion") String appVersion, @Query("connectivityType") String connectivityType,
                @Query("mcc") String mcc, @Query("mnc") String mnc, @Query("timestamp") String timestamp);

        /**
         * Sub-profile password change with new and old passwords plus the user id.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/subProfile/password")
        Call<BaseResponseData> setNewPasswordForSubProfile(@Header("clientKey") String clientKey,
                @Field("newPassword") String newPassword, @Field("oldPassword") String oldPassword,
                @Field("userid") String userid);

        /**
         * isChangePassword is a primitive boolean and always sent as true or false. The String
         * fields are dropped when null.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/pin")
        Call<BaseResponseData> changePin(@Header("clientKey") String clientKey, @Field("profileId") String profileId,
                @Field("language") String language, @Field("name") String name, @Field("isKid") String isKid,
                @Field("isChangePassword") boolean isChangePassword, @Field("currentPin") String currentPin,
                @Field("newPin") String newPin, @Field("maturityRestrictions") String maturityRestrictions);

        /**
         * Same path as changePin, without maturityRestrictions.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/pin")
        Call<BaseResponseData> primaryUserChangePin(@Header("clientKey") String clientKey, @Field("profileId") String profileId,
                @Field("language") String language, @Field("name") String name, @Field("isKid") String isKid,
                @Field("isChangePassword") boolean isChangePassword, @Field("currentPin") String currentPin,
                @Field("newPin") String newPin);

        /**
         * Sends only the languages field to the profile update endpoint.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/update")
        Call<BaseResponseData> updateCompleteUserProfileLanguage(@Header("clientKey") String clientKey,
                @Field("languages") String languages);

        /**
         * Full profile update with ten optional form fields. A null value leaves that field out of
         * the body.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/update")
        Call<BaseResponseData> updateCompleteUserProfile(@Header("clientKey") String clientKey, @Field("first") String first,
                @Field("email") String email, @Field("last") String last, @Field("gender") String gender,
                @Field("mobile") String mobile, @Field("ageRange") String ageRange, @Field("country") String country,
                @Field("state") String state, @Field("city") String city, @Field("languages") String languages);

        /**
         * Rating for one content id, with the id in the path.
         */
        @GET("/content/v2/contentRating/{contentId}")
        Call<BaseResponseData> contentRating(@Header("clientKey") String clientKey, @Path("contentId") String contentId);

        /**
         * The coupon code fills the path and is percent-encoded there.
         */
        @GET("/user/v2/coupon/{couponCode}")
        Call<com.obtevik.model.CouponCodeDetails> couponDetails(@Header("clientKey") String clientKey,
                @Path("couponCode") String couponCode);

        /**
         * Posts an authCode form field.
         */
        @FormUrlEncoded
        @POST("/user/v2/device/activate")
        Call<BaseResponseData> activateDevice(@Header("clientKey") String clientKey, @Field("authCode") String authCode);

        /**
         * Posts the deviceId to deactivate.
         */
        @FormUrlEncoded
        @POST("/user/v2/device/deactivate")
        Call<BaseResponseData> deactivateDevice(@Header("clientKey") String clientKey, @Field("deviceId") String deviceId);

        /**
         * Call<Void> means Retrofit discards the response body. The caller only learns whether the
         * request went through and its status.
         */
        @GET
        Call<Void> fireQuartile(@Url String url);

        /**
         * Password check that returns a ForgotPin model.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/verifyPassword")
        Call<com.obtevik.model.ForgotPin> passwordVerification(@Header("clientKey") String clientKey,
                @Field("password") String password);

        /**
         * userid is a boxed Integer, so a null value drops the field, while a number is written as
         * decimal text.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/forgotPin")
        Call<com.obtevik.model.ForgotPin> forgotPin(@Header("clientKey") String clientKey, @Field("password") String password,
                @Field("userid") Integer userid);

        /**
         * Password reset with mobile or email, OTP and new password. Any null field is omitted.
         */
        @FormUrlEncoded
        @POST("/user/v2/forgotPassword/reset")
        Call<BaseResponseData> forgotPasswordRequest(@Header("clientKey") String clientKey, @Field("mobile") String mobile,
                @Field("email") String email, @Field("otp") String otp, @Field("password") String password);

        /**
         * Lists devices linked to the account of the clientKey.
         */
        @GET("/user/v2/devices")
        Call<com.obtevik.model.DevicesAssociatedInfo> deviceList(@Header("clientKey") String clientKey);

        /**
         * Language packs filtered by duration and timestamp.
         */
        @GET("/user/v2/packs/language")
        Call<OfferResponseData> fetchLangPacks(@Header("clientKey") String clientKey, @Query("duration") String duration,
                @Query("timestamp") String timestamp);

        /**
         * Offer packs filtered by duration, language, package and timestamp.
         */
        @GET("/user/v2/packs/offers")
        Call<OfferResponseData> fetchOfferPacks(@Header("clientKey") String clientKey, @Query("duration") String duration,
                @Query("language") String language, @Query("packageId") String packageId,
                @Query("timestamp") String timestamp);

        /**
         * otpValidation is a boxed Boolean, so null omits it and a value is sent as true or false.
         */
        @FormUrlEncoded
        @POST("/user/v2/forgotPassword/mobile/otp")
        Call<BaseResponseData> mobileForgotPasswordOtpRequest(@Header("clientKey") String clientKey,
                @Field("mobile") String mobile, @Field("otp") String otp, @Field("otpValidation") Boolean otpValidation);

        /**
         * Completes the mobile reset with the OTP and the new password.
         */
        @FormUrlEncoded
        @POST("/user/v2/forgotPassword/mobile/reset")
        Call<BaseResponseData> mobileForgotPasswordRequest(@Header("clientKey") String clientKey,
                @Field("mobile") String mobile, @Field("otp") String otp, @Field("password") String password);

        /**
         * Profile switch on the newer path, sending userid, password, username and pin.
         */
        @FormUrlEncoded
        @POST("/user/v2/profile/switch")
        Call<BaseResponseData> newSwitchProile(@Header("clientKey") String clientKey, @Field("userid") String userid,
                @Field("password") String password, @Field("username") String username, @Field("pin") String pin);

        /**
         * Parental control settings for the current account.
         */
        @GET("/user/v2/parentalControl")
        Call<com.obtevik.model.ParentalControlResponseData> getParentaControlData(@Header("clientKey") String clientKey);

        /**
         * Posts a mobile number and partner id.
         */
        @FormUrlEncoded
        @POST("/user/v2/partner/mobileStatus")
        Call<BaseResponseData> getPartnerMobileNumberStatus(@Header("clientKey") String clientKey,
                @Field("mobile") String mobile, @Field("partnerId") String partnerId);

        /**
         * consent is an int and always present in the body.
         */
        @FormUrlEncoded
        @POST("/user/v2/renewalConsent")
        Call<BaseResponseData> payTmRenewalConsentByUser(@Header("clientKey") String clientKey, @Field("consent") int consent);

        /**
         * Country list; the states and cities calls below take a code from it.
         */
        @GET("/user/v2/countries")
        Call<com.obtevik.model.CountriesList> requestCountries(@Header("clientKey") String clientKey);

        /**
         * code narrows the states returned.
         */
        @GET("/user/v2/states")
        Call<com.obtevik.model.StatesList> requestStates(@Header("clientKey") String clientKey, @Query("code") String code);

        /**
         * code narrows the cities returned.
         */
        @GET("/user/v2/cities")
        Call<com.obtevik.model.CitiesList> requestCities(@Header("clientKey") String clientKey, @Query("code") String code);

        /**
         * Posts type, action and device id as form fields.
         */
        @FormUrlEncoded
        @POST("/user/v2/consent")
        Call<BaseResponseData> sendConsentToServer(@Header("clientKey") String clientKey, @Field("type") String type,
                @Field("action") String action, @Field("deviceId") String deviceId);

        /**
         * Multipart upload. The image part is a MultipartBody.Part, so its annotation carries no
         * name and the part supplies its own headers. userId is a named part.
         */
        @retrofit2.http.Multipart
        @POST("/user/v2/profile/image")
        Call<com.obtevik.model.ImageUploadResponse> postImage(@Header("clientKey") String clientKey,
                @retrofit2.http.Part okhttp3.MultipartBody.Part image, @retrofit2.http.Part("userId") String userId);

        /**
         * Overload whose int fields mou and contentMou are always sent, while contentType and
         * action are optional.
         */
        @FormUrlEncoded
        @POST("user/v2/events/player/{contentId}/updateStatus")
        Call<BaseResponseData> postPlayerEvents(@Header("clientKey") String clientKey, @Path("contentId") String contentId,
                @Field("elapsedTime") String elapsedTime, @Field("contentType") String contentType,
                @Field("mou") int mou, @Field("action") String action, @Field("contentMou") int contentMou);
    }

    /**
     * Called once per instance from the constructor. It rebuilds the cache reference, pinner,
     * clients, Retrofit and service each time, so calling it again replaces obtevikAPIService for
     * later callers.
     */
    public void init() {
        // Reads from the shared preferences; "en" is used when no app language has been saved.
        appLanguage = ObtevikPrefs.getInstance().prefs.getString("app_language", "en");

        // Uses the application context held by obtevikAPISDK, so that context must be available
        // before the first getInstance call.
        File httpCacheDirectory = new File(obtevikAPISDK.getApplicationContext().getExternalCacheDir(), CACHE_NAME);
        try {
            // Any exception here is caught and printed. The static cache then keeps its old value
            // and the client below is built with that.
            cache = new Cache(httpCacheDirectory, SIZE_OF_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //pinning ssl keys on all devices
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(APIConstants.BASE_URL.split(":")[0], "sha256/u3rbb8COgVN+O0EqjmBivieRql7VYTMCSQGAUh/4hGs=")
                .build();

        try {
            // The object is not kept; only its constructor's work counts. The three checked
            // exceptions it declares are printed, and setup continues.
            new BaseEvent();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }

        // The branches for below API level 24 and for newer devices configure the builder
        // identically. Both use 15 s connect and 20 s read and write timeouts, the pinner, the
        // DynamicHostInterceptor, and a pool of 5 idle connections kept for 4000 minutes.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .certificatePinner(certificatePinner)
                    .addInterceptor(new DynamicHostInterceptor())
                    .connectionPool(new ConnectionPool(5, 4000, TimeUnit.MINUTES));
        } else {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .certificatePinner(certificatePinner)
                    .addInterceptor(new DynamicHostInterceptor())
                    .connectionPool(new ConnectionPool(5, 4000, TimeUnit.MINUTES));
        }

        //Creating retrofit client
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs each request line and each response status with its body size, without
        // headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        StringBuilder sb = new StringBuilder();
        sb.append(APIConstants.SCHEME);
        // Scheme and host are joined with no separator, so SCHEME must end with "://" and BASE_URL
        // must not start with it.
        sb.append(APIConstants.BASE_URL);

        // Retrofit rejects this with IllegalArgumentException if the URL has a path that does not
        // end with "/".
        String url = sb.toString();

        // The client Retrofit actually uses. Interceptors run in the order added, so logging sees
        // requests after the DynamicHostInterceptor has handled them, and both run before the disk
        // cache is consulted. cache(null) is accepted and simply turns caching off.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .certificatePinner(certificatePinner)
                .cache(cache)
                .addInterceptor(new DynamicHostInterceptor())
                .addInterceptor(logging)
                .build();

        // Gson parses every JSON reply into the declared model type. The Handler-based executor
        // posts enqueue callbacks onto the main thread, so callback code may touch views but must
        // not block.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .client(okHttpClient).build();

        // The proxy checks each method's annotations the first time that method is called. A
        // malformed endpoint therefore fails at its first use, not here.
        obtevikAPIService = retrofit.create(obtevikAPIInterface.class);
    }

    /**
     * Joins the saved content languages with commas, so ["Tamil","Telugu"] becomes "Tamil,Telugu".
     * It returns null when the list is null or empty, and it reads preferences again on every
     * call.
     */
    public String getContentLanguage() {

        if ((ObtevikPrefs.getInstance().getContentLanguages() != null) && (ObtevikPrefs.getInstance().getContentLanguages().size() > 0)) {
            return TextUtils.join(",", ObtevikPrefs.getInstance().getContentLanguages());
        }
        return null;
    }

    public final String chekingContentLanguageNullCase() {
        // Both conditions must hold before the join runs, so getContentLanguage cannot return null
        // on that path.
        if (ObtevikPrefs.getInstance().getContentLanguages() != null && !ObtevikPrefs.getInstance().getContentLanguages().isEmpty()) {
            // Lowercases the joined list, so ["Tamil","Telugu"] becomes "tamil,telugu".
            return getContentLanguage().toLowerCase();
        } else {
            // Fixed five-language default used when no content language is saved.
            return "telugu,tamil,kannada,malayalam,bengali";
        }
    }

    /**
     * Prefers the single user language exactly as stored, without lowercasing, over the
     * content-language list.
     */
    public String checkingContentLanguageNullCase() {
        if (!ObtevikPrefs.getInstance().getUserLanguage().isEmpty()) {
            return ObtevikPrefs.getInstance().getUserLanguage();
        } else {
            // Goes through getInstance rather than this, so after destroy the call builds a new
            // instance and reruns init. The list is joined up to three times here.
            if (getInstance().getContentLanguage() != null && !getInstance().getContentLanguage().isEmpty()) {
                return getInstance().getContentLanguage().toLowerCase();
            }
            // Same fixed default as chekingContentLanguageNullCase.
            return "telugu,tamil,kannada,malayalam,bengali";
        }
    }

    /**
     * Static, so it works without an instance. It depends on init having set the static cache
     * first.
     */
    static public void clearCache(String url) {
        try {
            // OkHttp's url iterator reads the cache's stored entries, and it can throw
            // IOException, which is printed and ends the sweep.
            Iterator<String> urls = cache.urls();
            while (urls.hasNext()) {
                String next = urls.next();

                // Plain substring match. For example, clearCache("carousel") evicts both a cached
                // .../carousel/c1smartTVHome?... response and a .../carousel/_info?... response.
                if (next.contains(url)) {
                    // Removing through the iterator evicts that entry from the disk cache, so the
                    // next request for the URL goes to the network.
                    urls.remove();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
