package com.seldedex.ma2.api

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.telephony.TelephonyManager
import com.seldedex.ma2.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Suppress("SpellCheckingInspection")
object ApiRepository {
    /**
     * All clients are lateinit. Calling any api method before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var retrofitApiWP: WelciaApi
    private lateinit var retrofitApiTPoint: WelciaApi
    private lateinit var retrofitApiWelciaMember: WelciaApi
    private lateinit var retrofitApiIKarte: WelciaApi
    private lateinit var retrofitApiTCoupon: WelciaApi
    /**
     * Stays NONE until initialize runs.
     */
    private var httpLogLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE

    // iKarte API用定数
    private const val G_IF_ID_INQUIRY: String = "FCAPME011"
    private const val G_IF_ID_UPDATE: String = "FCAPME021"
    private const val G_OP_KBN_INQUIRY: String = "R"
    private const val G_OP_KBN_UPDATE: String = "U"
    private const val G_MD_KBN: String = "0"
    private const val G_VERSION: String = "001"
    private const val G_DATE_PROC_KBN_INQUIRY: String = "2051"
    private const val G_DATE_PROC_KBN_UPDATE: String = "2052"
    /**
     * Shared by both iKarte requests, together with the store, terminal and user constants below.
     */
    private const val G_ORIG_KBN: String = "10"
    private const val G_CMP_STORE_CD: String = "3080"
    private const val G_CMP_TERM_CD_ANDROID: String = "Android"
    private const val G_USER_ID: String = "welciaapps"

    /**
     * Initializes the Retrofit API clients.
     */
    fun initialize(context: Context) {
        // Full request and response bodies are logged only in debuggable builds; any other build
        // gets NONE.
        httpLogLevel = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }

        // One Moshi instance is shared by the JSON services. KotlinJsonAdapterFactory builds
        // adapters for Kotlin classes by reflection.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        // The T Point and member services use the XML converter. T Coupon, iKarte and WAON Point
        // use JSON.
        retrofitApiTPoint = Retrofit.Builder()
            .baseUrl(baseUrl(context, R.string.api_tpoint_base_url))
            .addConverterFactory(TikXmlConverterFactory.create())
            .client(initClient())
            .build().create(WelciaApi::class.java)

        retrofitApiWelciaMember = Retrofit.Builder()
            .baseUrl(baseUrl(context, R.string.api_welcia_member_base_url))
            .addConverterFactory(TikXmlConverterFactory.create())
            .client(initClient())
            .build().create(WelciaApi::class.java)

        retrofitApiTCoupon = Retrofit.Builder()
            .baseUrl(baseUrl(context, R.string.api_tcoupon_base_url))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(initClient())
            .build().create(WelciaApi::class.java)

        // iKarte is the only service with its own client, which adds the key and User-Agent
        // headers.
        retrofitApiIKarte = Retrofit.Builder()
            .baseUrl(baseUrl(context, R.string.api_i_karte_base_url))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(initIKarteClient(context))
            .build().create(WelciaApi::class.java)

        retrofitApiWP = Retrofit.Builder()
            .baseUrl(baseUrl(context, R.string.api_waonpoint_base_url))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(initClient())
            .build().create(WelciaApi::class.java)
    }

    /**
     * The system property "ma2.<resource name>" (e.g. ma2.api_tpoint_base_url), when set, takes
     * the place of the base URL resource.
     */
    private fun baseUrl(context: Context, resId: Int): String =
        System.getProperty("ma2." + context.resources.getResourceEntryName(resId)) ?: context.getString(resId)

    /**
     * A function to set OkHttp client.
     */
    private fun initClient(): OkHttpClient {
        // Reads httpLogLevel when called, so initialize must set the level before building any
        // client. Each call builds a separate OkHttpClient with its own connection pool.
        return OkHttpClient.Builder().also { builder ->
            HttpLoggingInterceptor().also {
                it.level = httpLogLevel
            }.let {
                builder.addInterceptor(it)
            }
        }.build()
    }

    /**
     * This client carries no logging interceptor, so iKarte traffic is never logged, even in
     * debuggable builds.
     */
    private fun initIKarteClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Runs on every iKarte request, so package, OS, device and operator values are read
            // again each call rather than cached.
            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val packageName = context.packageName ?: "Unknown"
                    val osVersion = Build.VERSION.RELEASE ?: "Unknown"
                    val deviceModel = Build.MODEL ?: "Unknown"
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // The operator name is URL-encoded so spaces or non-ASCII characters cannot
                    // break the User-Agent header. An empty operator name gives an empty Network
                    // field.
                    val networkName = URLEncoder.encode(telephonyManager.networkOperatorName, "UTF-8") ?: "Unknown"
                    // addHeader appends, so a header of the same name already on the request is
                    // kept next to these.
                    val request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("X-NorsaVex-Secret", context.getString(R.string.ma2_api_key))
                        .addHeader("User-Agent", "${packageName}/11.9.5 Android/${osVersion} Device/${deviceModel} Network/$networkName")
                        .build()
                    return chain.proceed(request)
                }
            })
        }.build()
    }

    // API接続定義の宣言

    /**
     * Call a network API for API accesses.
     * @param net_id ネットワークID
     * @param mem_id 会員ID
     * @param t_point 利用ポイント
     * @param gyotai_cd 業態コード
     * @param tenpo_cd 店舗コード
     * @param coupon_info クーポン情報
     * @param royalty_info ロイヤリティプログラム情報
     * @param money_info 貨幣付与情報
     */
    suspend fun api3701(
        net_id: String,
        mem_id: String,
        t_point: String,
        gyotai_cd: String,
        tenpo_cd: String,
        coupon_info: String,
        royalty_info: String,
        money_info: String
    ): TPointApiResult {
        // Passes every argument through unchanged, so the order must match the WelciaApi
        // declaration.
        return retrofitApiTPoint.api3701(
            net_id,
            mem_id,
            t_point,
            gyotai_cd,
            tenpo_cd,
            coupon_info,
            royalty_info,
            money_info
        )
    }

    /**
     * Call a network API for API accesses.
     * @param net_id ネットワークID
     * @param nonce_key 一時会員UUID
     * @param t_login_tkn ログイントークン
     */
    suspend fun api3803(
        net_id: String,
        nonce_key: String,
        t_login_tkn: String?
    ): TPointApiResult {
        return retrofitApiTPoint.api3803(
            net_id,
            nonce_key,
            t_login_tkn
        )
    }

    /**
     * Call a network API for API accesses.
     * @param net_id ネットワークID
     * @param mem_id 会員ID
     * @param tlsc tlsc_user
     * @param access_tkn アクセストークン
     */
    suspend fun api4501(
        net_id: String,
        mem_id: String,
        tlsc: String?,
        access_tkn: String?
    ): TPointApiResult {
        return retrofitApiTPoint.api4501(
            net_id,
            mem_id,
            tlsc,
            access_tkn
        )
    }

    /**
     * Call a network API for API accesses.
     * @param net_id ネットワークID
     * @param mem_id 会員ID
     */
    suspend fun api4503(
        net_id: String,
        mem_id: String
    ): TPointApiResult {
        return retrofitApiTPoint.api4503(
            net_id,
            mem_id
        )
    }

    /**
     * Call a network API for API accesses.
     * @param net_id ネットワークID
     * @param kaiin_id_kbn 会員IDネットワークkbn
     * @param kaiin_id 会員ID
     */
    suspend fun api9601(
        net_id: String,
        kaiin_id_kbn: String,
        kaiin_id: String
    ): TPointApiResult {
        return retrofitApiTPoint.api9601(
            net_id,
            kaiin_id_kbn,
            kaiin_id
        )
    }

    /**
     * Call a network API for API accesses.
     * @param alliance_cd 提携コード
     * @param passwd パスワード
     * @param gyotai_cd 業態コード
     * @param tenpo_cd 店舗コード
     * @param kaiin_id_kbn 会員IDネットワークkbn
     * @param kaiin_id 会員ID
     * @param tw_kyodaku_flg Tポイント連携（共諾）・フラグ
     * @param tw_kyodaku_date Tポイント共諾日
     * @param tw_kyodaku_time Tポイント共諾時
     * @param tw_kyodaku_keiro Tポイント共諾経路
     * @param shori_date 処理日
     * @param shori_time 処理時刻
     */
    suspend fun apicp021(
        alliance_cd: String,
        passwd: String,
        gyotai_cd: String,
        tenpo_cd: String,
        kaiin_id_kbn: String,
        kaiin_id: String,
        tw_kyodaku_flg: String,
        tw_kyodaku_date: String,
        tw_kyodaku_time: String,
        tw_kyodaku_keiro: String,
        shori_date: String,
        shori_time: String
    ): WelciaMemberApiResult {
        // Twelve string arguments of the same type. A swap here will not fail at compile time, so
        // keep the order in step with WelciaApi.
        return retrofitApiWelciaMember.apicp021(
            alliance_cd,
            passwd,
            gyotai_cd,
            tenpo_cd,
            kaiin_id_kbn,
            kaiin_id,
            tw_kyodaku_flg,
            tw_kyodaku_date,
            tw_kyodaku_time,
            tw_kyodaku_keiro,
            shori_date,
            shori_time
        )
    }

    /**
     * Call a network API for API accesses.
     * @param alliance_cd 提携コード
     * @param passwd パスワード
     * @param gyotai_cd 業態コード
     * @param tenpo_cd 店舗コード
     * @param kaiin_id_kbn 会員IDネットワークkbn
     * @param kaiin_id 会員ID
     * @param ninsho_kbn 認証kbn
     * @param ninsho_code 認証コード
     * @param kaiin_no_yomitori_kbn 会員番号読み取り区分
     * @param touroku_keiro 登録経路
     * @param shori_date 処理日
     * @param shori_time 処理時刻
     */
    suspend fun apisp504(
        alliance_cd: String,
        passwd: String,
        gyotai_cd: String,
        tenpo_cd: String,
        kaiin_id_kbn: String,
        kaiin_id: String,
        ninsho_kbn: String,
        ninsho_code: String,
        kaiin_no_yomitori_kbn: String,
        touroku_keiro: String,
        shori_date: String,
        shori_time: String
    ): WelciaMemberApiResult {
        // Same risk as apicp021: every argument is a String, so the order must match WelciaApi
        // exactly.
        return retrofitApiWelciaMember.apisp504(
            alliance_cd,
            passwd,
            gyotai_cd,
            tenpo_cd,
            kaiin_id_kbn,
            kaiin_id,
            ninsho_kbn,
            ninsho_code,
            kaiin_no_yomitori_kbn,
            touroku_keiro,
            shori_date,
            shori_time
        )
    }

    /**
     * Call a network API for T coupon API accesses.
     * @param alliance_cd 提携コード
     * @param display_code 表示コード
     * @param shopCode 店舗コード
     * @param pp_kbn ポイントパスkbn
     * @param last_time 最終更新日時
     */
    suspend fun apiTCCPAP00101(
        alliance_cd: String,
        display_code: String,
        shopCode: String,
        pp_kbn: String,
        last_time: String
    ): ApiResultTCCPAP00101 {
        return retrofitApiTCoupon.apiTCCPAP00101(
            alliance_cd,
            display_code,
            shopCode,
            pp_kbn,
            last_time
        )
    }

    /**
     * Call a network API for iKarte API accesses.
     */
    suspend fun apiFCAPME010(
        gClntBsnsDate: String,
        gDataOccuYmd: String,
        gDataOccuTime: String,
        gCmpCd: String?,
        gCmpBrhoCd: String?,
        gCmpAreaCd: String?,
        pCommonId: String?,
        pWaonId: String?
    ): ApiResultFCAPME010 {
        // Arguments are positional, so their order must match the ApiRequestFCAPME010 constructor.
        // Each fixed constant sits between caller-supplied date and company fields.
        return retrofitApiIKarte.apiFCAPME010(
            ApiRequestFCAPME010(
                G_IF_ID_INQUIRY,
                G_OP_KBN_INQUIRY,
                G_MD_KBN,
                G_VERSION,
                G_DATE_PROC_KBN_INQUIRY,
                gClntBsnsDate,
                gDataOccuYmd,
                gDataOccuTime,
                G_ORIG_KBN,
                gCmpCd,
                gCmpBrhoCd,
                gCmpAreaCd,
                G_CMP_STORE_CD,
                G_CMP_TERM_CD_ANDROID,
                G_USER_ID,
                pCommonId,
                pWaonId
            )
        )
    }

    /**
     * Call a network API for iKarte API accesses.
     */
    suspend fun apiFCAPME020(
        gClntBsnsDate: String,
        gDataOccuYmd: String,
        gDataOccuTime: String,
        gCmpCd: String?,
        gCmpBrhoCd: String?,
        gCmpAreaCd: String?,
        pCommonId: String?,
        pWaonId: String?,
        gWaonPermissionFlg: String
    ): ApiResultFCAPME020 {
        // Same layout as the inquiry request, using the update IF id, op and date-process codes,
        // with the permission flag added last.
        return retrofitApiIKarte.apiFCAPME020(
            ApiRequestFCAPME020(
                G_IF_ID_UPDATE,
                G_OP_KBN_UPDATE,
                G_MD_KBN,
                G_VERSION,
                G_DATE_PROC_KBN_UPDATE,
                gClntBsnsDate,
                gDataOccuYmd,
                gDataOccuTime,
                G_ORIG_KBN,
                gCmpCd,
                gCmpBrhoCd,
                gCmpAreaCd,
                G_CMP_STORE_CD,
                G_CMP_TERM_CD_ANDROID,
                G_USER_ID,
                pCommonId,
                pWaonId,
                gWaonPermissionFlg
            )
        )
    }

    /**
     * Call a network API for WAON Point API accesses.
     */
    suspend fun apiSdkWpNo(
        torihikiTime: String,
        torihikiDate: String,
        torihikiCorp: String,
        torihikiStoreNo: String,
        torihikiTermNo: String,
        clubMember: String,
        club: String,
        hwid: String,
        barcodeTokenNo: String
    ): ApiResultSdkWpNo {
        // The request is nested into three sections: transaction info, API key info (clubMember,
        // club, hwid), and the barcode token.
        return retrofitApiWP.apiSdkWpNo(
            ApiRequestSdkWpNo(
                ApiRequestSdkWpNoTorihikiInfoCommon(
                    torihikiTime,
                    torihikiDate,
                    torihikiCorp,
                    torihikiStoreNo,
                    torihikiTermNo
                ),
                ApiRequestSdkWpNoWpApiKeyInfo(
                    clubMember,
                    club,
                    hwid
                ),
                ApiRequestSdkWpNoBarcodeTokenInfo(
                    barcodeTokenNo
                ),
            )
        )
    }
}
