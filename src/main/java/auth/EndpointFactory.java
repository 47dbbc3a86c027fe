/*
 * Chooses a set of service base URLs from the environment held in the global SDK configuration.
 * createEndpoints reads SdkState.configuration at each call and falls back to production when the
 * configuration or its environment is missing. It then returns a fresh Endpoints subclass for that
 * environment. Each subclass fixes five URL fields as constants and returns them through the
 * matching getters, so callers depend only on the abstract Endpoints type.
 */
package auth;

import jp.dalronex.android.ext.sdk.Environment;
import jp.dalronex.android.ext.sdk.PayPayConfiguration;

import kotlin.NoWhenBranchMatchedException;

public final class EndpointFactory {

    /**
     * Nothing is cached: a change to SdkState.configuration shows up in the next call, and each
     * call builds a new instance. For example, a configuration whose environment is SANDBOX yields
     * SandboxEndpoints, while a null configuration yields ProductionEndpoints.
     */
    public static Endpoints createEndpoints() {
        PayPayConfiguration config = SdkState.configuration;
        Environment environment = null;
        if (config != null) {
            environment = config.getEnvironment();
        }
        // Covers both a null configuration and a configuration whose getEnvironment returns null,
        // so the switch below never receives a null enum, which would throw a
        // NullPointerException.
        if (environment == null) {
            environment = Environment.PRD; // default value
        }
        // Each case maps exactly one enum constant to its own subclass.
        switch (environment) {
            case PRD: return new ProductionEndpoints();
            case STG: return new StagingEndpoints();
            case SANDBOX: return new SandboxEndpoints();
            case CANARY: return new CanaryEndpoints();
            case QA: return new QaEndpoints();
            case SIT: return new SitEndpoints();
            // Reached only for an Environment constant not listed above; six constants are mapped,
            // so adding a constant to the enum without a case here makes this call throw at
            // runtime.
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Base type returned by createEndpoints; callers read the five URLs through these getters,
     * each of which is backed by a final field in the subclass.
     */
    public static abstract class Endpoints {
        public abstract String getBffUrl();
        public abstract String getWebUrl();
        public abstract String getNotificationUrl();
        public abstract String getSecondaryUrl();
        public abstract String getTertiaryUrl();
    }

    /**
     * SIT values: its web and notification URLs are the same strings as in StagingEndpoints.
     */
    public static final class SitEndpoints extends Endpoints {
        public final String bffUrl = "";
        public final String webUrl = "https://stg-www.paypay-corp.co.jp/sdk/v2";
        public final String notificationUrl = "https://stg-notification.paypay-corp.co.jp/";
        public final String secondaryUrl = "";
        public final String tertiaryUrl = "";

        @Override
        public final String getBffUrl() { return bffUrl; }
        @Override
        public final String getWebUrl() { return webUrl; }
        @Override
        public final String getNotificationUrl() { return notificationUrl; }
        @Override
        public final String getSecondaryUrl() { return secondaryUrl; }
        @Override
        public final String getTertiaryUrl() { return tertiaryUrl; }
    }

    /**
     * Staging set; its fields are public and final as well, so code holding the concrete type can
     * read them directly instead of through the getters.
     */
    public static final class StagingEndpoints extends Endpoints {
        public final String bffUrl = "https://stg-app4.paypay-corp.co.jp/bff";
        public final String webUrl = "https://stg-www.paypay-corp.co.jp/sdk/v2";
        public final String notificationUrl = "https://stg-notification.paypay-corp.co.jp/";
        public final String secondaryUrl = "";
        public final String tertiaryUrl = "";

        @Override
        public final String getBffUrl() { return bffUrl; }
        @Override
        public final String getWebUrl() { return webUrl; }
        @Override
        public final String getNotificationUrl() { return notificationUrl; }
        @Override
        public final String getSecondaryUrl() { return secondaryUrl; }
        @Override
        public final String getTertiaryUrl() { return tertiaryUrl; }
    }

    /**
     * Production set, which is also the fallback chosen when no environment is configured.
     */
    public static final class ProductionEndpoints extends Endpoints {
        public final String bffUrl = "https://app4.paypay.ne.jp/bff";
        public final String webUrl = "https://www.paypay.ne.jp/sdk/v2";
        public final String notificationUrl = "https://notification.paypay.ne.jp/";
        public final String secondaryUrl = "";
        public final String tertiaryUrl = "";

        @Override
        public final String getBffUrl() { return bffUrl; }
        @Override
        public final String getWebUrl() { return webUrl; }
        @Override
        public final String getNotificationUrl() { return notificationUrl; }
        @Override
        public final String getSecondaryUrl() { return secondaryUrl; }
        @Override
        public final String getTertiaryUrl() { return tertiaryUrl; }
    }

    /**
     * Sandbox set, selected for Environment.SANDBOX.
     */
    public static final class SandboxEndpoints extends Endpoints {
        public final String bffUrl = "https://stg-app4.sandbox.paypay.ne.jp/bff";
        public final String webUrl = "https://stg-www.sandbox.paypay.ne.jp/sdk/v2";
        public final String notificationUrl = "https://stg-notification.sandbox.paypay.ne.jp/";
        public final String secondaryUrl = "";
        public final String tertiaryUrl = "";

        @Override
        public final String getBffUrl() { return bffUrl; }
        @Override
        public final String getWebUrl() { return webUrl; }
        @Override
        public final String getNotificationUrl() { return notificationUrl; }
        @Override
        public final String getSecondaryUrl() { return secondaryUrl; }
        @Override
        public final String getTertiaryUrl() { return tertiaryUrl; }
    }

    /**
     * Canary set, selected for Environment.CANARY.
     */
    public static final class CanaryEndpoints extends Endpoints {
        public final String bffUrl = "https://app4-prod-canary.paypay.ne.jp/bff";
        public final String webUrl = "https://www-prod-canary.paypay.ne.jp/sdk/v2";
        public final String notificationUrl = "https://notification.prod-canary.paypay.ne.jp/";
        public final String secondaryUrl = "";
        public final String tertiaryUrl = "";

        @Override
        public final String getBffUrl() { return bffUrl; }
        @Override
        public final String getWebUrl() { return webUrl; }
        @Override
        public final String getNotificationUrl() { return notificationUrl; }
        @Override
        public final String getSecondaryUrl() { return secondaryUrl; }
        @Override
        public final String getTertiaryUrl() { return tertiaryUrl; }
    }

    /**
     * QA set, selected for Environment.QA.
     */
    public static final class QaEndpoints extends Endpoints {
        public final String bffUrl = "";
        public final String webUrl = "";
        public final String notificationUrl = "https://notification.qa.stg.paypay.ne.jp/";
        public final String secondaryUrl = "";
        public final String tertiaryUrl = "";

        @Override
        public final String getBffUrl() { return bffUrl; }
        @Override
        public final String getWebUrl() { return webUrl; }
        @Override
        public final String getNotificationUrl() { return notificationUrl; }
        @Override
        public final String getSecondaryUrl() { return secondaryUrl; }
        @Override
        public final String getTertiaryUrl() { return tertiaryUrl; }
    }
}
