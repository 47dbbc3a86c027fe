package com.seldedex.ma2.api

/**
 * 妥結アクセス機能Webサービス
 */
data class ApiRequestFCAPME010(
        /**
         * IF番号
         */
        val gIfId: String?,
        /**
         * 業務区分
         */
        val gOpKbn: String?,
        /**
         * モード区分
         */
        val gMdKbn: String?,
        /**
         * バージョン
         */
        val gVersion: String?,
        /**
         * データ処理区分
         */
        val gDataProcKbn: String?,
        /**
         * クライアント業務日付
         */
        val gClntBsnsDate: String?,
        /**
         * データ発生年月日
         */
        val gDataOccuYmd: String?,
        /**
         * データ発生時間
         */
        val gDataOccuTime: String?,
        /**
         * 起点場所区分
         */
        val gOrigKbn: String?,
        /**
         * 企業コード
         */
        val gCmpCd: String?,
        /**
         * 企業ブランドコード
         */
        val gCmpBrhoCd: String?,
        /**
         * 企業テリコード
         */
        val gCmpAreaCd: String?,
        /**
         * 企業ストアコード
         */
        val gCmpStoreCd: String?,
        /**
         * 企業ターミナルコード
         */
        val gCmpTermCd: String?,
        /**
         * 企業ユーザコード
         */
        val gUserId: String?,
        /**
         * WAONカード共通ID
         */
        val pCommonId: String?,
        /**
         * ワオンカードID
         */
        val pWaonId: String?
)
