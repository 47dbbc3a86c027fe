/*
 * Declares the Retrofit endpoints as suspend functions, so each call must run inside a coroutine
 * and either returns the converted response or throws. Most endpoints POST form-encoded bodies
 * whose @Field names are the names sent on the wire; these differ from the Kotlin parameter names
 * for the t-w_kyodaku fields. Nullable fields such as t_login_tkn, tlsc and access_tkn are left
 * out of the body when null. The cp021 and sp504 calls return WelciaMemberApiResult, which is
 * bound to XML by the adapter in this package. The TCCPAP00101 GET sends p with encoded=true, so
 * the caller must pass a value that is already URL-encoded.
 */
package com.seldedex.ma2.api

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * システムAPI定義
 */
interface WelciaApi {
	/** 4503会員状態取得*/
	@FormUrlEncoded
	@POST("STIFo0011100.do")
	suspend fun api4503(
		@Field("net_id") net_id: String,
		@Field("mem_id") mem_id: String
	): TPointApiResult

	/** 3701D予約残高按分*/
	@FormUrlEncoded
	@POST("STIFo0009000.do")
	suspend fun api3701(
			@Field("net_id") net_id: String,
			@Field("mem_id") mem_id: String,
			@Field("t_point") t_point: String,
			@Field("gyotai_cd") gyotai_cd: String,
			@Field("tenpo_cd") tenpo_cd: String,
			@Field("coupon_info") coupon_info: String,
			@Field("royalty_info") royalty_info: String,
			@Field("money_info") money_info: String
	): TPointApiResult

	/** 3803 T-POINT数取得*/
	@FormUrlEncoded
	@POST("STIFo0010000.do")
	suspend fun api3803(
			@Field("net_id") net_id: String,
			@Field("nonce_key") nonce_key: String,
			@Field("t_login_tkn") t_login_tkn: String?
	): TPointApiResult

	/** 4501T-POINT数取得*/
	@FormUrlEncoded
	@POST("STIFo0011000.do")
	suspend fun api4501(
			@Field("net_id") net_id: String,
			@Field("mem_id") mem_id: String,
			@Field("tlsc") tlsc: String?,
			@Field("access_tkn") access_tkn: String?
	): TPointApiResult

	/** 9601会員関連チェック*/
	@FormUrlEncoded
	@POST("STIFo0024000.do")
	suspend fun api9601(
			@Field("net_id") net_id: String,
			@Field("kaiin_id_kbn") kaiin_id_kbn: String,
			@Field("kaiin_id") kaiin_id: String
	): TPointApiResult

	/** cp021会員情報登録変更*/
	@FormUrlEncoded
	@POST("cp021.do")
	suspend fun apicp021(
			@Field("alliance_cd") alliance_cd: String,
			@Field("passwd") passwd: String,
			@Field("gyotai_cd") gyotai_cd: String,
			@Field("tenpo_cd") tenpo_cd: String,
			@Field("kaiin_id_kbn") kaiin_id_kbn: String,
			@Field("kaiin_id") kaiin_id: String,
			@Field("t-w_kyodaku_flg") tw_kyodaku_flg: String,
			@Field("t-w_kyodaku_date") tw_kyodaku_date: String,
			@Field("t-w_kyodaku_time") tw_kyodaku_time: String,
			@Field("t-w_kyodaku_keiro") tw_kyodaku_keiro: String,
			@Field("shori_date") shori_date: String,
			@Field("shori_time") shori_time: String
	): WelciaMemberApiResult

	/** sp504POSPAY会員情報登録変更*/
	@FormUrlEncoded
	@POST("sp504.do")
	suspend fun apisp504(
			@Field("alliance_cd") alliance_cd: String,
			@Field("passwd") passwd: String,
			@Field("gyotai_cd") gyotai_cd: String,
			@Field("tenpo_cd") tenpo_cd: String,
			@Field("kaiin_id_kbn") kaiin_id_kbn: String,
			@Field("kaiin_id") kaiin_id: String,
			@Field("ninsho_kbn") ninsho_kbn: String,
			@Field("ninsho_code") ninsho_code: String,
			@Field("kaiin_no_yomitori_kbn") kaiin_no_yomitori_kbn: String,
			@Field("touroku_keiro") touroku_keiro: String,
			@Field("shori_date") shori_date: String,
			@Field("shori_time") shori_time: String
	): WelciaMemberApiResult

	@POST("v1/customer/member/idLinkUpdate")
	suspend fun apiFCAPME020(@Body requestBody: ApiRequestFCAPME020) : ApiResultFCAPME020

	/**
	 * Uses the same body-based pattern as the update call, posting ApiRequestFCAPME010 to the
	 * inquiry path. The path has no leading slash, so Retrofit resolves it relative to the base
	 * URL.
	 */
	@POST("v1/customer/member/idLinkInquiry")
	suspend fun apiFCAPME010(@Body requestBody: ApiRequestFCAPME010) : ApiResultFCAPME010

	/** SdkWpNo認証*/
	@POST("v1/api/member/sdk-wp-no")
	suspend fun apiSdkWpNo(@Body requestBody: ApiRequestSdkWpNo) : ApiResultSdkWpNo

	/** TCCPAP00101会員情報取得*/
	@GET("TCCPAP00101")
	suspend fun apiTCCPAP00101(
									   @Query("alliance_code") alliance_cd: String,
									   @Query("display_code") display_code: String,
									   @Query(value = "p", encoded = true) p: String,
									   @Query("pp_kbn") pp_kbn: String,
									   @Query("last_time") last_time: String
	): ApiResultTCCPAP00101
}
