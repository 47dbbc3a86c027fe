package com.seldedex.ma2.custom.common

/**
 * Link state of the T-card. Values after LinkNetTCard report errors.
 */
enum class TCardLinkStatus {
    //T-card未連携
    NotLinkTCard,
    //T-card連携
    LinkTCard,
    //ネットTカード連携
    LinkNetTCard,
    //T-card 連携状態:TMoney連携エラー
    LinkTCardTMoneyError,
    //T-card 連携状態:TPoint連携エラー
    LinkTCardTPointError,
    //システムエラー
    SystemError,
    //パラメータエラー
    ParameterError,
    //その他エラー
    OtherError,
    //APIエラー
    APIError,
    //タイムアウトエラー
    TimeOutError
}
