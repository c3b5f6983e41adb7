/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable. Retrofit turns each annotated method into a request. Most POST a form body built
 * from their @Field parameters, one GET sends a query parameter, and addImage sends a multipart
 * body. Paths are relative, so they resolve against the base URL the Retrofit instance was built
 * with. Responses are decoded into wrapper types, mostly ResponseData around a DataWrapper or a
 * list, and the declared type must match the JSON the endpoint returns or decoding fails.
 */
package com.ralvovex.net

import com.ralvovex.base.BaseResponseInfo
import com.ralvovex.entity.AboutUs
import com.ralvovex.entity.Book
import com.ralvovex.entity.BookData
import com.ralvovex.entity.BookInShelf
import com.ralvovex.entity.CommandData
import com.ralvovex.entity.CommandMsg
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.FeaturedPageData
import com.ralvovex.entity.InShelf
import com.ralvovex.entity.NovelDataWrapper
import com.ralvovex.entity.OrderPay
import com.ralvovex.entity.RankingTab
import com.ralvovex.entity.RecentBookReading
import com.ralvovex.entity.RechargeData
import com.ralvovex.entity.RechargeHistory
import com.ralvovex.entity.ResponseData
import com.ralvovex.entity.ResultStatus
import com.ralvovex.entity.SignStatus
import com.ralvovex.entity.TypeData
import com.ralvovex.entity.TypeTagBean
import com.ralvovex.entity.UserGold
import com.ralvovex.entity.VipGoods
import com.ralvovex.entity.response.ChargeListBean
import com.ralvovex.entity.response.FeedBackBean
import com.ralvovex.entity.response.HotSearch
import com.ralvovex.entity.response.Message
import com.ralvovex.entity.response.ReadingHistory
import com.ralvovex.entity.response.UserInfo
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface ApiService {

    /**
     * app获取指定模块列表
     */
    @POST("get-applist")
    @FormUrlEncoded
    fun getAppList(@Field("sex") sex: Int): Observable<ResponseData<FeaturedPageData>>

    /**
     * Unlike the other endpoints, this is a GET whose novel_id goes into the query string, so id
     * "42" requests novel-similar-recommend?novel_id=42. It yields a bare BaseResponseInfo rather
     * than ResponseData, which is the type ResponseFunc casts to and checks.
     */
    @GET("novel-similar-recommend")
    fun getSimilarRecommend(@Query("novel_id") id: String):
            Observable<BaseResponseInfo>

    /**
     * 转换分类id
     */
    @POST("get-categories")
    fun getCategories(): Observable<ResponseData<List<TypeTagBean>>>

    /**
     * 获取完本
     */
    @FormUrlEncoded
    @POST("much-categories-novels")
    fun getCategoryNovels(@Field("category_id") category_id: Int, @Field("sex") sex: Int, @Field("overdate") overdate: Int, @Field("attribute") attribute: Int, @Field("page") page: Int, @Field("page_size") page_size: Int): Observable<ResponseData<TypeData>>

    /**
     * 获取热卖
     */
    @FormUrlEncoded
    @POST("hot-novels")
    fun getHotNovels(@Field("page") page: Int, @Field("page_size") page_size: Int): Observable<ResponseData<TypeData>>

    /**
     * 搜索小说
     */
    @FormUrlEncoded
    @POST("search-novels")
    fun searchNovels(@Field("bookname") bookName: String, @Field("page") page: Int, @Field("page_size") pageSize: Int, @Field("sex") sex: Int): Observable<ResponseData<DataWrapper<List<Book>>>>

    /**
     * 获取排行榜
     */
    @FormUrlEncoded
    @POST("rank-novels")
    fun getRankNovels(@Field("page") page: Int, @Field("page_size") page_size: Int, @Field("mtype_value") mtypeValue: String, @Field("channeltype") channeltype: Int): Observable<ResponseData<DataWrapper<List<Book>>>>

    /**
     * 排行榜分类
     */
    @POST("rank-left")
    fun getRankingTabs(): Observable<ResponseData<List<RankingTab>>>

    /**
     * 获取章节列表
     */
    @FormUrlEncoded
    @POST("chapters")
    fun getChapters(@Field("novel_id") id: Int, @Field("page") page: Int, @Field("page_size") page_size: Int, @Field("order") order: String): Observable<ResponseData<NovelDataWrapper>>



    /**
     * 获取章节详情
     */
    @FormUrlEncoded
    @POST("detail-chapters")
    fun getDetailChapters(@Field("novel_id") id: Int, @Field("chapter_id") chapter_id: Int, @Field("page_size") page_size: Int, @Field("order") order: String): Observable<ResponseData<NovelDataWrapper>>


    /**
     * 用户图片
     */
    @Multipart
    @POST("add-img")
    fun addImage(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>, @Part part: MultipartBody.Part): Observable<ResponseData<DataWrapper<Any>>>






    /**
     * 客服反馈提交
     */
    @FormUrlEncoded
    @POST("user-feed-back")
    fun submitFeedback(@Field("image") image: String, @Field("question") question: String, @Field("content") content: String, @Field("cell") cell: String): Observable<ResponseData<Any>>


    /**
     * 获取问题分类
     */
    @POST("faqs-category")
    fun getFaqCategories(): Observable<ResponseData<DataWrapper<List<FeedBackBean>>>>


    /**
     * 重置密码
     */
    @POST("forget-password")
    @FormUrlEncoded
    fun resetPassword(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): Observable<ResponseData<Any>>

    /**
     * 获取短信
     */
    @POST("sms-send")
    @FormUrlEncoded
    fun sendSms(@Field("phone") phone: String): Observable<ResponseData<Any>>

    /**
     *  注册
     */
    @FormUrlEncoded
    @POST("register")
    fun register(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): Observable<ResponseData<Any>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("app-login")
    fun login(@Field("account") account: String, @Field("password") password: String): Observable<ResponseData<UserInfo>>

    /**
     * 解绑
     */
    @FormUrlEncoded
    @POST("unbind-user")
    fun unbindUser(@Field("type") type: Int): Observable<ResponseData<Any>>

    /**
     * 设置手机号
     */
    @FormUrlEncoded
    @POST("set-phone")
    fun updatePhone(@Field("phone") phone: String, @Field("code") code: String): Observable<ResponseData<Any>>


    /**
     * Posts to the same sms-send path as sendSms but adds a type field. A Kotlin call that omits
     * type sends type=3, so getCheckCode(phone) posts phone and type=3, while sendSms(phone) posts
     * phone alone.
     */
    @FormUrlEncoded
    @POST("sms-send")
    fun getCheckCode(@Field("phone") phone: String, @Field("type") type: Int = 3): Observable<ResponseData<Any>>

    /**
     * 第三方登录
     */
    @POST("share-login")
    @FormUrlEncoded
    fun shareLogin(@Field("type") type: Int, @Field("unionid") unionid: String, @Field("sex") sex: Int?, @Field("nick_name") nick_name: String, @Field("avatar") avatar: String): Observable<ResponseData<DataWrapper<UserInfo>>>

    /**
     * 绑定第三方
     */
    @POST("bind-user")
    @FormUrlEncoded
    fun bindUser(@Field("type") type: Int, @Field("unionid") unionid: String): Observable<ResponseData<Any>>

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("edit-user")
    fun editUser(@Field("nick_name") name: String, @Field("sex") sex: Int?, @Field("desc") desc: String, @Field("age") age: String, @Field("city") city: String, @Field("wechat") wechat: String,
                 @Field("qq") qq: String, @Field("avatar") avatar: String, @Field("phone") phone: String): Observable<ResponseData<Any>>


    /**
     * 上传用户信息
     */
    @POST("update-user-info")
    @FormUrlEncoded
    fun uploadUserInfo(@Field("token") token: String, @Field("os") os: Int = 2): Observable<ResponseData<Any>>

    /**
     * 退出登录
     */
    @POST("logout")
    fun logout(): Observable<ResponseData<Any>>

    /**
     * 获取用户信息
     */
    @POST("get-user-info")
    fun getUserInfo(): Observable<ResponseData<DataWrapper<UserInfo>>>


    /**
     * 签到
     */
    @POST("sign")
    fun sign(): Observable<ResponseData<DataWrapper<SignStatus>>>

    /**
     * 查看签到
     */
    @POST("get-sign-status")
    fun getSignStatus(): Observable<ResponseData<DataWrapper<SignStatus>>>

    /**
     * 查询用户金币
     */
    @POST("get-user-gold")
    fun getUserGold(): Observable<ResponseData<DataWrapper<UserGold>>>


    /**
     * 推荐产品
     */
    @POST("get-vip-goods")
    fun getVipGoods(): Observable<ResponseData<DataWrapper<List<VipGoods>>>>

    /**
     * 充值记录
     */
    @POST("get-recharge-record")
    fun getRechargeRecords(): Observable<ResponseData<DataWrapper<List<RechargeHistory>>>>

    /**
     * 商品
     */
    @POST("get-goods")
    @FormUrlEncoded
    fun getGoods(@Field("type") type: Int): Observable<ResponseData<RechargeData>>


    /**
     * 获取订单
     */
    @POST("order")
    @FormUrlEncoded
    fun createOrder(@Field("good_id") goodId: Int, @Field("ip") ip: String, @Field("back_url") backUrl: String): Observable<ResponseData<DataWrapper<OrderPay>>>


    /**
     * 检测订单
     */
    @FormUrlEncoded
    @POST("query-trade")
    fun queryTrade(@Field("trade_no") tid: String): Observable<ResponseData<DataWrapper<ResultStatus>>>

    /**
     * 小说详情
     */
    //interface novel获取小说详情  book_id 小说ID
    @POST("novel")
    @FormUrlEncoded
    fun getNovel(@Field("book_id") book_id: Int): Observable<ResponseData<DataWrapper<Book>>>


    /**
     * 推荐/收藏
     */
    @POST("add-collect")
    @FormUrlEncoded
    fun addCollect(@Field("novel_id") novel_id: Int): Observable<ResponseData<Any>>

    /**
     * 查询是否已收藏
     */
    @POST("collect")
    @FormUrlEncoded
    fun getCollectStatus(@Field("novel_id") novel_id: Int): Observable<ResponseData<DataWrapper<InShelf>>>

    /**
     * 猜你喜欢
     */
    @POST("guess-like-list")
    @FormUrlEncoded
    fun getGuessLikeList(@Field("novel_id") novel_id: Int): Observable<ResponseData<DataWrapper<List<Book>>>>

    /**
     * 免费小说
     */
    @POST("book-free")
    @FormUrlEncoded
    fun getFreeBooks(@Field("sex") sex: Int): Observable<ResponseData<DataWrapper<List<Book>>>>


    /**
     * 小说更新
     */
    @FormUrlEncoded
    @POST("hot-novels")
    fun getReadingLastPageData(@Field("page") page: Int = 1, @Field("page_size") page_size: Int = 4): Observable<ResponseData<BookData>>


    /**
     * 获取最近阅读
     */
    @FormUrlEncoded
    @POST("get-recently-read")
    fun getRecentlyRead(@Field("novel_id") novel_id: Int): Observable<ResponseData<DataWrapper<RecentBookReading>>>


    /**
     * 记录阅读记录
     */
    @POST("recently-read")
    @FormUrlEncoded
    fun recordRecentlyRead(@Field("novel_id") novel_id: Int, @Field("chapter_id") chapterId: Int): Observable<ResponseData<Any>>

    /**
     * 近期阅读
     */
    @FormUrlEncoded
    @POST("recently-read-list")
    fun getRecentlyReadList(@Field("page") page: Int, @Field("page_size") pageSize: Int): Observable<ResponseData<DataWrapper<List<ReadingHistory>>>>

    /**
     * 获取收藏小说
     */
    @POST("get-collects")
    fun getCollects(): Observable<ResponseData<DataWrapper<List<BookInShelf>>>>

    /**
     * 删除最近阅读
     */
    @POST("del-recentlies-read")
    @FormUrlEncoded
    fun deleteRecentlyRead(@Field("ids") ids: String): Observable<ResponseData<Any>>

    /**
     * 批量删除收藏
     */
    @FormUrlEncoded
    @POST("del-collects")
    fun deleteCollects(@Field("ids") ids: String): Observable<ResponseData<Any>>

    /**
     * 关于我们
     */
    @POST("about")
    fun getAboutUs(): Observable<ResponseData<DataWrapper<AboutUs>>>

    /**
     * 消费记录
     */
    @POST("get-consume-record")
    @FormUrlEncoded
    fun getConsumeRecord(@Field("page") page: Int, @Field("limit") limit: Int): Observable<ResponseData<DataWrapper<List<ChargeListBean>>>>

    /**
     * 给单章节给作者提意见
     */
    @POST("user-tip")
    @FormUrlEncoded
    fun sendUserTip(@Field("novel_id") novelId: Int, @Field("chapter_id") chapterId: Int, @Field("comments") comment: String): Observable<ResponseData<Any>>

    /**
     * 获取公告
     */
    @POST("get-notice")
    @FormUrlEncoded
    fun getNotice(@Field("type") type: String, @Field("parameter") parameter: String): Observable<ResponseData<DataWrapper<Message>>>

    /**
     * 获取公告列表
     */
    @POST("get-notices")
    @FormUrlEncoded
    fun getNotices(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("page_size") page_size: Int
    ): Observable<ResponseData<DataWrapper<List<Message>>>>

    /**
     * 设置用户命令字
     */
    @POST("set-user-kl")
    @FormUrlEncoded
    fun updateUserKl(@Field("novel_id") novelId: Int, @Field("chapter_id") chapterId: Int): Observable<ResponseData<CommandMsg>>


    /**
     * 获取用户命令字数据
     */
    @POST("get-user-kl")
    @FormUrlEncoded
    fun getUserKl(@Field("hash") hash: String, @Field("system_type") systemType: Int): Observable<ResponseData<DataWrapper<CommandData>>>

    /**
     * 获取热搜数据
     */
    @POST("get-hotworld")
    fun getHotWorld(): Observable<ResponseData<DataWrapper<List<HotSearch>>>>

    /**
     * 获取指定小说列表
     */
    @POST("get-novel-list")
    @FormUrlEncoded
    fun getNovelList(@Field("id") id: Int, @Field("sex") sex: Int, @Field("page") page: Int, @Field("page_size") page_size: Int):
            Observable<ResponseData<DataWrapper<List<Book>>>>

}
