package com.ralvovex.net

import com.ralvovex.base.BaseApplication
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.HttpLogger
import com.ralvovex.utils.LogUtils
import com.ralvovex.utils.NetworkUtils
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Built once, on first access to instance. Construction needs BaseApplication.instance already
 * set, because baseUrl and the debug check dereference it with !!.
 */
class RetrofitApi private constructor() {
    private val retrofit: Retrofit

    /**
     * 获取接口服务
     *
     * @return 网络请求服务
     */
    val apiService: ApiService

    /**
     * Evaluated on every read. Both URLs end in "/" so Retrofit can resolve the relative paths in
     * ApiService, such as "get-applist", under /app/. The JVM system property api.base.url, when
     * set, points the app at another server.
     */
    val baseUrl: String
        get() = System.getProperty("api.base.url") ?: if (AppUtils.isDebuggable(BaseApplication.instance!!.applicationContext)) {
            "http://api-test.example/app/"
        } else {
            "https://api.example/app/"
        }

    /**
     * 自定义头，方便服务器接收
     */
    inner class HeaderInterceptor : Interceptor {
        /**
         * Runs as a network interceptor, so the appid and Token headers it adds are sent but do
         * not appear in the BODY log. That logger is an application interceptor and sees the
         * request before these headers are set. It also runs as an application interceptor after
         * the logger, so that offline its FORCE_CACHE reaches the cache step.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val builder = chain.request().newBuilder()
            builder.header("appid", "YOUR_APP_ID")
            builder.header("Token", AppConfig.token)
            var request = builder.build()
            // With no network, FORCE_CACHE makes OkHttp answer from the disk cache only; an
            // uncached request fails instead of going out.
            if (!NetworkUtils.isNetworkAvailable) {
                val cacheBuilder = request.newBuilder()
                cacheBuilder.cacheControl(CacheControl.FORCE_CACHE)
                request = cacheBuilder.build()
                LogUtils.d("Okhttp", "no network")
            }

            if (AppUtils.isDebuggable(BaseApplication.instance!!.applicationContext)) {
                LogUtils.d("用户Token" + AppConfig.token)
            }
            val originalResponse = chain.proceed(request)
            var newResponse: okhttp3.Response
            if (NetworkUtils.isNetworkAvailable) {
                val cacheControl = request.cacheControl().toString()
                val newBuidler = originalResponse.newBuilder()
                newBuidler.header("Cache-Control", cacheControl)
                newBuidler.removeHeader("Pragma")
                newResponse = newBuidler.build()
            } else {
                val newBuidler = originalResponse.newBuilder()
                // Allows stale cached answers for 3600 * 24 * 28 = 2,419,200 s, which is 28 days.
                newBuidler.header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 28)
                newBuidler.removeHeader("Pragma")
                newResponse = newBuidler.build()
            }
            return newResponse
        }

    }

    companion object {

        /**
         * SYNCHRONIZED guarantees a single instance even when first touched from several threads.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitApi() }

        val instance: RetrofitApi
            get() = instanceLazy.value
    }

    init {
        /** 获取缓存  */
        val cacheFile = File(CommonUtils.requireContext().cacheDir, "cache")
        // 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB) under cacheDir/cache.
        val cache = Cache(cacheFile, 1024 * 1024 * 100)
        val httpBuilder = OkHttpClient.Builder()
        // 20000 ms = 20 s, applied to both connect and read.
        val timeout: Long = 20000
        httpBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
        httpBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS)
        httpBuilder.addNetworkInterceptor(HeaderInterceptor())
        httpBuilder.cache(cache)

        // BODY level buffers and prints whole request and response bodies, so it is added only for
        // debuggable builds.
        if(AppUtils.isDebuggable(BaseApplication.instance!!.applicationContext)){
            val interceptor= HttpLoggingInterceptor(HttpLogger())
            interceptor.level=HttpLoggingInterceptor.Level.BODY
            httpBuilder.addInterceptor(interceptor)
        }
        httpBuilder.addInterceptor(HeaderInterceptor())

        val client = httpBuilder.build()
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
        // Null fields are written out as JSON null instead of being omitted.
        gsonBuilder.serializeNulls()
        val gson = gsonBuilder.create()
        // Read once so the logged URL and the one given to Retrofit always match.
        val baseUrl = baseUrl
        LogUtils.d("服务器地址：$baseUrl")
        retrofit = Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
        apiService = retrofit.create(ApiService::class.java)
    }
}
