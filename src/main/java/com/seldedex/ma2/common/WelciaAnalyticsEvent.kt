/*
 * Defines the app's analytics events as a sealed hierarchy, one nested subclass per tracked screen
 * view or tap. Each subclass returns its fixed reported name from getEventName. Subclasses that
 * carry data hold constructor values in private vals. Those override buildEventProperties: they
 * call the superclass version first with the six context values, then put their own keys into the
 * shared _eventProperties map. Some values are reformatted on the way in: balances get units,
 * booleans become words, coupon types go through CustomUtility.couponTypeString, and payment keys
 * are mapped to labels.
 */
package com.seldedex.ma2.common

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.tools.logging.Plank

/**
 * Being sealed, every subclass shown is nested here, so a when over WelciaAnalyticsEvent can be
 * checked for exhaustiveness. No subclass keeps state beyond what its constructor receives.
 */
sealed class WelciaAnalyticsEvent : NautilusAnalyticsEvent() {

    /**
     * The lower-case class name stays as is. The reported name comes only from the returned
     * literal, so renaming the class leaves the event unchanged, while editing the literal changes
     * what is reported.
     */
    class tapButtonAppDealsMenuTCardTopUetanMainichiKuji :
        WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap WAONPOINT uetan lottery"
        }
    }
    /**
     * Takes five strings at construction and turns them into properties only when
     * buildEventProperties runs. The two balance values are formatted there; the other three are
     * stored verbatim.
     */
    class ShowTopPage(
        tPoint: String,
        tMoney: String,
        referenseID: String,
        registerType: String,
        selectedPointService: String
    ) : WelciaAnalyticsEvent() {
        /**
         * These vals have no initializer, so Kotlin requires the init block below to assign each
         * exactly once. Each constructor argument is therefore copied before any method of the
         * instance can read it.
         */
        private val tPoint: String
        private val tMoney: String
        private val referenseID: String
        private val registerType: String
        private val selectedPointService: String


        init {
            this.tPoint = tPoint
            this.tMoney = tMoney
            this.referenseID = referenseID
            this.registerType = registerType
            this.selectedPointService = selectedPointService
        }

        override fun getEventName(): String {
            return "show top page"
        }

        /**
         * Calls the superclass step first so its entries are already in _eventProperties before
         * these puts. A key added here that equals one set by the superclass would replace that
         * entry, because both write into the same map.
         */
        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )

            // Only a zero-length string counts as missing. "" becomes "none" and "120" becomes
            // "120pt", but a string of spaces still gets the suffix, so " " becomes " pt".
            if (tPoint.length == 0) {
                _eventProperties.put("保有 T-POINT", "none")
            } else {
                _eventProperties.put("保有 T-POINT", tPoint + "pt")
            }
            // The balance follows the same rule with a yen suffix: "500" becomes "500円" and ""
            // becomes "none".
            if (tMoney.length == 0) {
                _eventProperties.put("Tマネー残高", "none")
            } else {
                _eventProperties.put("Tマネー残高", tMoney + "円")
            }
            // These three values go in unchanged even when empty. An empty argument is therefore
            // reported as an empty value, not as "none" as the two balances are.
            _eventProperties.put("外部組織 ID", referenseID)
            _eventProperties.put("連携、登録しているカード", registerType)
            _eventProperties.put("選択ポイントサービス", selectedPointService)

            // Runs after every put, so the logged map under tag "sendEvent" shows the superclass
            // entries together with the five page entries.
            Plank.d("sendEvent", "_eventProperties = $_eventProperties")
        }
    }


    /**
     * Plain events like this one add no properties. Whatever the superclass builds is all that is
     * sent with the name.
     */
    class TapPushlistTabButton : WelciaAnalyticsEvent() {

        override fun getEventName(): String {
            return "tap pushlist tab"
        }
    }

    /**
     * This and the next event differ only in the bracketed suffix and its spacing. The space
     * before the parenthesis here, and its absence in the next literal, are part of each reported
     * name.
     */
    class TapMemberRegistrationButtonLINEWAONTop : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Member Registration button LINE (WAON Top)"
        }


    }

    class TapMemberRegistrationButtonLINETCardTop : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Member Registration button LINE(T Card Top)"
        }


    }

    /**
     * Several help-link events below report long sentence-style names. These keep their
     * capitalisation exactly, since the literal is the only identifier the report receives.
     */
    class TapWAONFrequentlyAskedQuestions : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap WAON Frequently Asked Questions"
        }


    }

    class TapGeneralQuestionsAboutWAONPOINTService : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap general questions about WAON POINT service"
        }


    }

    class TapTheWAONRegisteredCardConfirmation : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the WAON registered card confirmation"
        }


    }

    class TapMoreInformationAboutWAONRewardsTransfer : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap more information about WAON rewards transfer"
        }


    }

    class TapToDisplayTheMobileTCard : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap to display the Mobile T Card"
        }


    }

    /**
     * The link events come in pairs for two top pages. Each class reports the page in its
     * bracketed suffix, so the caller chooses the class by the page it is on, not by passing a
     * value.
     */
    class TapTheTwitterLinkWAONTopPage : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the Twitter link(WAON Top Page)"
        }


    }

    class TapTheInstagramLinkWAONTopPage : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the Instagram link(WAON Top Page)"
        }


    }

    class TapTheLINELinkWAONTopPage : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the LINE link(WAON Top Page)"
        }


    }

    /**
     * The literal has two spaces before the last words. It is reported exactly as written, so
     * collapsing the spaces would produce a different event name.
     */
    class TapToDisplayWAONPointCard : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap to display  WAON Point Card"
        }


    }

    /**
     * The app deals menu events encode both the top page and the menu item in the name. Their
     * punctuation around the colon and bracket varies between classes and is kept literally.
     */
    class TapButtonAppDealsMenuTCardTopUetanGotcha : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu (T Card Top) :Uetan Gotcha"
        }


    }

    class TapButtonAppDealsMenuTCardTopDealsDayCoupon : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(T Card Top) :Deals Day Coupon"
        }
    }

    class TapButtonAppDealsMenuTCardTopFlyerSearch : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(T Card Top) :Flyer Search"
        }
    }

    /**
     * The registered and not-registered variants are separate classes with fixed names, and no
     * flag is passed in. The caller must pick the class that matches the member's state.
     */
    class TapButtonAppDealsMenuTCardTopWelciaMemberSpecialOffersNotRegisteredMember :
        WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(T Card Top) :Welcia member special offers (not registered member)"
        }
    }

    class TapButtonAppDealsMenuTCardTopWelciaMemberSpecialOffersRegisteredMember :
        WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(T Card Top) :Welcia member special offers (registered member)"
        }


    }

    /**
     * Names for this top page put no space between the bracket and the colon, unlike several of
     * the other top page's names. Each literal stays as written.
     */
    class TapButtonAppDealsMenuWAONTopTapDealsDayCoupon : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(WAON Top):Tap Deals Day Coupon"
        }
    }

    class TapButtonAppDealsMenuWAONTopFlyerSearch : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(WAON Top):Flyer Search"
        }
    }

    class TapButtonAppDealsMenuWAONTopWelciaMemberOtokuInformationNotRegistered :
        WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(WAON Top):Welcia Member Otoku Information (not registered)"
        }
    }

    class TapButtonAppDealsMenuWAONTopWelciaMemberOtokuInformationRegistered :
        WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button app deals menu(WAON Top):Welcia Member Otoku Information (registered)"
        }


    }

    /**
     * The EC menu names use " : " after the bracket for one page and ": " for the other. The
     * spacing is part of the reported name.
     */
    class TapButtonECMenuTCardTopHomeWelcia : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button EC Menu(T Card Top) : Home Welcia"
        }
    }

    class TapButtonECMenuTCardTopWelcia : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button EC Menu(T Card Top) : Welcia.com"
        }
    }

    class TapButtonECMenuWAONTopHomeWelcia : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button EC Menu(WAON Top): Home Welcia"
        }
    }

    class TapButtonECMenuWAONTopWelcia : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button EC Menu(WAON Top): Welcia.com"
        }
    }

    /**
     * The lower-case class name stays as is. Its reported name matches the style of
     * TapTcardRegistrationButtonTCardTop further down, apart from a space before the bracket.
     */
    class tapTcardRegistrationButtonWAONTop : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap T-card registration button (WAON Top)"
        }


    }

    class tapButtonECMenuTCardTopPrescriptionReception : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button EC Menu(T Card Top) : prescription reception"
        }
    }

    /**
     * The class names here mix "Tand" and "TAnd" casing. Only the returned literal reaches the
     * report, and it uses the same wording in all three.
     */
    class TapButtonTPointandTCardMenuTPointHistory : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button T Point and T Card Menu: T Point History"
        }
    }

    class TapButtonTPointAndTCardMenuTPointKuji : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button T Point and T Card Menu: T Point kuji"
        }
    }

    class TapButtonTPointAndTCardMenuTStampCard : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button T Point and T Card Menu: T Stamp Card"
        }
    }

    /**
     * This reported name shares little with the class name. Its wording overlaps with
     * TapWaonpointStampButton's name but differs in letter case, so the two literals stay distinct
     * strings.
     */
    class TapButtonAppDealsMenuWAONTopWAONPointStamp : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap WAONPOINT stamp"
        }
    }

    /**
     * This literal and TapWaonpointLotteryButton's differ in case and spacing. Any grouping of the
     * two has to happen downstream, because each class reports its own literal.
     */
    class TapButtonAppDealsMenuWAONTopWAONPointKuji : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap WAONPOINT lottery"
        }
    }

    class TapButtonECMenuWAONTopPrescriptionReception : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button EC Menu(WAON Top): prescription reception"
        }
    }

    /**
     * Stores the destination passed by the caller and reports it under "遷移先". The two other Other
     * Tab menu events and TapCouponWebCouponDetail use the same key, so one report column can
     * collect destinations across them.
     */
    class tapButtonOtherTabMenuFAQInquiry(transition: String) : WelciaAnalyticsEvent() {
        /**
         * Assigned in the init block below, which runs during construction. This happens before
         * buildEventProperties can be called on the instance.
         */
        private val transition: String
        override fun getEventName(): String {
            return "tap button Other Tab menu FAQ/Inquiry"
        }

        init {
            this.transition = transition
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Added after the superclass call, and the value is stored as given with no check for
            // empty. Apart from the event name, the three Other Tab menu classes have identical
            // bodies.
            _eventProperties.put("遷移先", transition)
        }
    }

    /**
     * This has the same shape as tapButtonOtherTabMenuFAQInquiry, and only the event name differs.
     * A change to the property key must be made in all three classes to keep them aligned.
     */
    class TapButtonOtherTabMenuOfficialSite(transition: String) : WelciaAnalyticsEvent() {
        private val transition: String
        override fun getEventName(): String {
            return "tap button Other Tab menu Official Site"
        }

        init {
            this.transition = transition
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("遷移先", transition)
        }
    }

    /**
     * This is the third Other Tab menu event with a destination property, and it has the same body
     * as the previous two.
     */
    class TapButtonOtherTabMenuTermsofUse(transition: String) : WelciaAnalyticsEvent() {
        private val transition: String
        override fun getEventName(): String {
            return "tap button Other Tab menu Terms of Use"
        }

        init {
            this.transition = transition
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("遷移先", transition)
        }
    }

    /**
     * This event reports the Other Tab screen itself with no destination. The destination is
     * carried only by the three menu events above.
     */
    class TapMenuOtherTabScreen : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap menu Other Tab screen"
        }
    }

    /**
     * Linkage cancellation is reported as two fixed-name events, one per card service, rather than
     * one event with a service property.
     */
    class TapButtonInTopMenuWAONPOINTLinkageCanceled : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button in top menu WAONPOINT linkage canceled"
        }
    }

    class TapButtonInTopMenuMobileTCardLinkageCanceled : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap button in top menu Mobile T-Card Linkage Canceled"
        }
    }

    /**
     * The "all" events (campaign, news, custom menu) carry no properties. Only the banner events
     * record which item was tapped.
     */
    class TapCampaignAllButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap campaign all"
        }
    }

    /**
     * Stores an Int id and a title. The four banner events share the keys "バナーID" and "タイトル", so
     * only the event name tells which list the banner came from.
     */
    class TapCampaignBannerButton(bannerId: Int, title: String) : WelciaAnalyticsEvent() {
        private val bannerId: Int
        private val title: String
        override fun getEventName(): String {
            return "tap campaign banner"
        }

        init {
            this.bannerId = bannerId
            this.title = title
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // bannerId is put as an Int, not converted to text, so the map receives a numeric
            // value for this key. Title is put as a string.
            _eventProperties.put("バナーID", bannerId)
            _eventProperties.put("タイトル", title)
        }
    }

    class TapNewsAllButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap news all"
        }
    }

    /**
     * Has the same body as TapCampaignBannerButton, with the same two keys and value types, and
     * only the reported name differs.
     */
    class TapNewsBannerButton(bannerId: Int, title: String) : WelciaAnalyticsEvent() {
        private val bannerId: Int
        private val title: String
        override fun getEventName(): String {
            return "tap news banner"
        }

        init {
            this.bannerId = bannerId
            this.title = title
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("バナーID", bannerId)
            _eventProperties.put("タイトル", title)
        }
    }

    /**
     * This generic banner event uses the same keys as the campaign and news variants. The caller
     * chooses it when the banner belongs to neither of those lists.
     */
    class TapBannerButton(bannerId: Int, title: String) : WelciaAnalyticsEvent() {
        private val bannerId: Int
        private val title: String
        override fun getEventName(): String {
            return "tap banner"
        }

        init {
            this.bannerId = bannerId
            this.title = title
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("バナーID", bannerId)
            _eventProperties.put("タイトル", title)
        }
    }

    /**
     * This is the fourth banner event with identical properties. Its name carries "couponindex" as
     * one word in lower case.
     */
    class TapBannerCouponindexButton(bannerId: Int, title: String) : WelciaAnalyticsEvent() {
        private val bannerId: Int
        private val title: String
        override fun getEventName(): String {
            return "tap banner couponindex"
        }

        init {
            this.bannerId = bannerId
            this.title = title
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("バナーID", bannerId)
            _eventProperties.put("タイトル", title)
        }
    }

    /**
     * Coupon events take the type as a raw string and convert it only while building properties.
     * The raw couponType itself is never put into the map.
     */
    class TapCouponFavoriteAddCouponDetail(
        couponId: String,
        couponTitle: String,
        couponCategoryName: String,
        couponType: String
    ) : WelciaAnalyticsEvent() {
        private val couponId: String
        private val couponTitle: String
        private val couponCategoryName: String
        private val couponType: String
        override fun getEventName(): String {
            return "tap coupon favorite add"
        }

        init {
            this.couponId = couponId
            this.couponTitle = couponTitle
            this.couponCategoryName = couponCategoryName
            this.couponType = couponType
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategoryName)
            // The stored label is whatever CustomUtility.couponTypeString returns for the raw
            // type. Every coupon event here uses the same helper, so the label for a given type
            // matches across them.
            _eventProperties.put("クーポン種別", CustomUtility.couponTypeString(couponType))
            // The screen value is a fixed literal, not an argument, so this event always reports
            // the coupon detail screen as where the favourite was set.
            _eventProperties.put("お気に入り登録した画面", "クーポン詳細")
        }
    }

    /**
     * Builds the same five properties as the add event, including the fixed screen entry whose key
     * speaks of registering a favourite. Only the event name marks it as a removal.
     */
    class TapCouponFavoriteDeleteCouponDetail(
        couponId: String,
        couponTitle: String,
        couponCategoryName: String,
        couponType: String
    ) : WelciaAnalyticsEvent() {
        private val couponId: String
        private val couponTitle: String
        private val couponCategoryName: String
        private val couponType: String
        override fun getEventName(): String {
            return "tap coupon favorite delete"
        }

        init {
            this.couponId = couponId
            this.couponTitle = couponTitle
            this.couponCategoryName = couponCategoryName
            this.couponType = couponType
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategoryName)
            _eventProperties.put("クーポン種別", CustomUtility.couponTypeString(couponType))
            _eventProperties.put("お気に入り登録した画面", "クーポン詳細")
        }
    }

    class TapCouponTabButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap coupon tab"
        }
    }

    /**
     * Reports the same four coupon keys as the favourite events but adds no screen entry.
     */
    class TapCouponUseCouponDetail(
        couponId: String,
        couponTitle: String,
        couponCategoryName: String,
        couponType: String
    ) : WelciaAnalyticsEvent() {
        private val couponId: String
        private val couponTitle: String
        private val couponCategoryName: String
        private val couponType: String
        override fun getEventName(): String {
            return "tap coupon use"
        }

        init {
            this.couponId = couponId
            this.couponTitle = couponTitle
            this.couponCategoryName = couponCategoryName
            this.couponType = couponType
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategoryName)
            _eventProperties.put("クーポン種別", CustomUtility.couponTypeString(couponType))
        }
    }

    /**
     * Takes a url in addition to the four coupon values and reports it as the destination. This
     * makes it the only coupon event with five arguments.
     */
    class TapCouponWebCouponDetail(
        couponId: String,
        couponTitle: String,
        couponCategoryName: String,
        couponType: String,
        url: String
    ) : WelciaAnalyticsEvent() {
        private val couponId: String
        private val couponTitle: String
        private val couponCategoryName: String
        private val couponType: String
        private val url: String
        override fun getEventName(): String {
            return "tap coupon web"
        }

        init {
            this.couponId = couponId
            this.couponTitle = couponTitle
            this.couponCategoryName = couponCategoryName
            this.couponType = couponType
            this.url = url
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategoryName)
            _eventProperties.put("クーポン種別", CustomUtility.couponTypeString(couponType))
            // The url goes under the same "遷移先" key the Other Tab menu events use for their
            // destination, stored as given.
            _eventProperties.put("遷移先", url)
        }
    }

    class TapCustomMenuAllButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap custom menu all"
        }
    }

    class TapEditButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap edit"
        }
    }

    class TapFlyerButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap flyer"
        }
    }

    /**
     * The literal joins "hometab" with no space, unlike "tap coupon tab" and "tap store search
     * tab". It is reported as written.
     */
    class TapHomeTabButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap hometab"
        }
    }

    class TapKeepButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap keep"
        }
    }

    class TapLineIdLinkButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap lineid link"
        }
    }

    class TapMenuButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap menu"
        }
    }

    class TapOnePointCardButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap one pointcard"
        }
    }

    /**
     * This and the next class separate a tap on the general payment button from one made from the
     * card screen. Only the name differs.
     */
    class TapPayPayButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap PayPay button"
        }
    }

    class TapPayPayButtonFromTCard : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap PayPay button from T Card"
        }
    }

    /**
     * The point exchange events report the main action and the precautions link as separate fixed
     * names.
     */
    class TapPointExchangeButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap point exchange"
        }
    }

    class TapPointExchangePrecautionsButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap point exchange precautions"
        }
    }

    class TapPurchaseCouponButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap purchase coupon"
        }
    }

    class TapSNSInstagramButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap sns Instagram"
        }
    }

    class TapSNSLineButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap sns line"
        }
    }

    /**
     * The SNS events here use short lower-case names. The top-page link events above report
     * similar taps under longer names, so the two sets are distinct in reports.
     */
    class TapSNSXButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap sns x"
        }
    }

    class TapStampButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap stamp"
        }
    }

    class TapStoreSearchTabButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap store search tab"
        }
    }

    /**
     * Takes the linkage state as a Boolean and reports it as text rather than as a boolean value.
     */
    class TapVPointButton(islinked: Boolean) : WelciaAnalyticsEvent() {
        private val islinked: Boolean
        override fun getEventName(): String {
            return "tap vpoint"
        }

        init {
            this.islinked = islinked
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // true gives "link" and false gives "not link", both under "連携状態".
            _eventProperties.put(
                "連携状態",
                if (islinked) "link" else "not link"
            )
        }
    }

    /**
     * The history event takes no linkage flag, so it adds nothing after the superclass properties.
     */
    class TapVPointHistoryButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap vpoint history"
        }
    }

    /**
     * Uses the same "連携状態" key and the same two words as TapVPointButton, so linkage is reported
     * uniformly for both point services.
     */
    class TapWaonpointButton(islinked: Boolean) : WelciaAnalyticsEvent() {
        private val islinked: Boolean
        override fun getEventName(): String {
            return "tap waonpoint"
        }

        init {
            this.islinked = islinked
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put(
                "連携状態",
                if (islinked) "link" else "not link"
            )
        }
    }

    /**
     * This display event carries no data, so the barcode itself is not part of the report.
     */
    class ShowWAONPointBarcodeDisplay : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Show WAON Point (barcode display)"
        }
    }

    /**
     * The waonpoint sub-menu events below all start with "tap waonpoint" and add no properties.
     */
    class TapWaonpointCheckButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {

            return "tap waonpoint check"
        }
    }


    class TapWaonpointCouponButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap waonpoint coupon"
        }
    }

    class TapWaonpointHistoryButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap waonpoint history"
        }
    }

    class TapWaonpointLotteryButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap waonpoint lottery"
        }
    }

    class TapWaonpointStampButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap waonpoint stamp"
        }
    }

    class TapWaonpointWetanGachaButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap waonpoint wetan gacha"
        }
    }

    /**
     * The content link events below have fixed names with no destination property, unlike the
     * Other Tab menu events.
     */
    class TapLifeWelciaButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap life welcia"
        }
    }

    class TapTCardCouponWeb : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap T-Card coupon web"
        }
    }

    class TapCareInfoButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap care info"
        }
    }

    class TapCosmeticsInfoButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap cosmetics info"
        }
    }

    /**
     * The separator between the two words is U+3000, the ideographic space, not an ASCII space.
     * Replacing it with a normal space would change the reported name.
     */
    class TapHealthInfoButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap health\u3000info"
        }
    }

    class TapHouseWelciaButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap house welcia"
        }
    }

    class TapOtokuButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap otoku"
        }
    }

    class TapPrescriptionTabButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap prescription tab"
        }
    }

    class TapRecipeButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap recipe"
        }
    }

    class TapWelciaComButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap welcia com"
        }
    }

    class TapCosmeticsReserveButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap cosmetics reserve"
        }
    }

    class TapWelciaQaButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap welcia qa"
        }
    }

    class TapWaonQaButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap waon qa"
        }
    }

    /**
     * This is one of the few "Show" events, and it reports a screen display rather than a tap.
     */
    class ShowPrescriptionDisplay : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Show Prescription display"
        }
    }

    /**
     * The wetan events use "wetan", while TapWaonpointWetanGachaButton also has "waonpoint" in its
     * name. They are separate literals.
     */
    class TapWetanMusicButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap wetan music"
        }
    }

    class TapWetanGameButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap wetan game"
        }
    }

    class TapWetanLotteryButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap wetan lottery"
        }
    }

    /**
     * This is reported when the first-start point service selection screen appears, and it carries
     * no selection value.
     */
    class ShowInitialStartupPointServiceSelection : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "show initial startup point service selection"
        }


    }

    class ShowTheMobileTCardBarcodeDisplay : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "show the Mobile T-Card barcode display"
        }


    }

    /**
     * This event records a swipe, not a tap, and starts with a capital "Swipe".
     */
    class SwipetheMobileTCardSeniorPassportBarcodeDisplay : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Swipe the Mobile T-Card Senior Passport barcode display"
        }


    }

    class TapWelciaMemberAttributeRegistration : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap Welcia member Registration"
        }


    }

    class TapWelciaMemberBarcode : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Welcia member barcode"
        }


    }

    /**
     * The attribute register events come in a pair per top page, and their bracket spacing differs
     * between the two literals.
     */
    class TapWelciaMemberAttributeRegisterTCardTop : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Welcia member attribute register(T Card Top)"
        }


    }

    class TapWelciaMemberAttributeRegisterWAONTop : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Welcia member attribute register (WAON Top)"
        }


    }

    class TapTheInstagramLinkTCardTopPage : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the Instagram link(T Card Top Page)"
        }


    }

    class TapTheLINELinkTCardTopPage : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the LINE link(T Card Top Page)"
        }


    }

    class TapTheTwitterLinkTCardTopPage : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "Tap the Twitter link(T Card Top Page)"
        }


    }

    class TapWAONCouponWeb : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap WAON coupon web"
        }


    }

    class TapWAONPointCardRegistration : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap WAON point card registration"
        }


    }

    /**
     * The two service switch events report which switch button was used through the class choice.
     * No property records the target service.
     */
    class TapWAONPointServiceSwitchButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap WAON point service switch button"
        }


    }

    class TapMobileTCardPointServiceSwitchButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Mobile T Card point service switch button"
        }


    }

    class TapWelciaMemberBanner : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap Welcia member banner"
        }


    }

    class TapWelciaMemberCheckButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap welcia member check"
        }


    }

    class TapTcardRegistrationButtonTCardTop : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap T-card registration button(T Card Top)"
        }


    }

    /**
     * Opens the payment-change flow and carries no service. The service is reported by the
     * floating-button events and by TapPaymentButton.
     */
    class TapChangePaymentButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap change payment"
        }
    }

    /**
     * These five floating-button events each report a fixed "tap set ..." name per service with no
     * properties. TapPaymentApp instead reports the service as a property under one shared name.
     */
    class TapAuPayFloatingButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap set au"
        }
    }

    class TapAeonPayFloatingButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap set aeonpay"
        }
    }

    class TapDFloatingButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap set d"
        }
    }

    class TapPayPayFloatingButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap set paypay"
        }
    }

    class TapRakutenPayFloatingButton : WelciaAnalyticsEvent() {
        override fun getEventName(): String {
            return "tap set rakuten"
        }
    }

    /**
     * Reports the chosen service as a property rather than through the class. The caller passes a
     * key, which is mapped to a label when properties are built.
     */
    class TapPaymentApp(paymentKey: String) : WelciaAnalyticsEvent() {
        private val paymentKey: String
        override fun getEventName(): String {
            return "tap payment floating button"
        }

        init {
            this.paymentKey = paymentKey
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )

            // The when matches whole strings exactly. Any key not among the five listed, including
            // a listed key in different letter case, falls to else and is stored as an empty
            // value.
            val paymentService = when (paymentKey) {
                "paypay" -> "paypay"
                "rakuten" -> "rakuten pay"
                "aupay" -> "au pay"
                "aeonpay" -> "aeon pay"
                "dpoint" -> "d"
                else -> ""
            }
            // The map always receives this key, even when the mapping fell to else.
            _eventProperties.put("ペイメントサービス名", paymentService)

        }
    }

    /**
     * Takes the same kind of payment key as TapPaymentApp but reports under a different event name
     * and property key.
     */
    class TapPaymentButton(paymentKey: String) : WelciaAnalyticsEvent() {
        private val paymentKey: String
        override fun getEventName(): String {
            return "tap payment"
        }

        init {
            this.paymentKey = paymentKey
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )

            // The same five keys are matched, but three of them map to shorter labels than in
            // TapPaymentApp. The same input can therefore report different text under the two
            // events.
            val paymentService = when (paymentKey) {
                "paypay" -> "paypay"
                "rakuten" -> "rakuten"
                "aupay" -> "au"
                "aeonpay" -> "aeon"
                "dpoint" -> "d"
                else -> ""
            }
            // The key here ends in "名称", while TapPaymentApp uses "名". The two events therefore
            // fill separate report fields, and a change to one does not carry over to the other.
            _eventProperties.put("ペイメントサービス名称", paymentService)

        }
    }

    /**
     * Reports a coupon detail screen view with the same four coupon values as the tap events, but
     * without a screen or destination entry.
     */
    class ShowCouponDetail(
        couponId: String,
        couponTitle: String,
        couponCategoryName: String,
        couponType: String
    ) : WelciaAnalyticsEvent() {

        private val couponId: String
        private val couponTitle: String
        private val couponCategoryName: String
        private val couponType: String


        init {
            this.couponId = couponId
            this.couponTitle = couponTitle
            this.couponCategoryName = couponCategoryName
            this.couponType = couponType

        }

        override fun getEventName(): String {

            return "show coupon detail"
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The puts follow the superclass call, as in every override here, so these keys are
            // added after the superclass entries.
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategoryName)
            // The type is converted through CustomUtility.couponTypeString as in the coupon tap
            // events, so a view and a tap on the same coupon report the same type label.
            _eventProperties.put("クーポン種別", CustomUtility.couponTypeString(couponType))
        }
    }


}
