/*
 * Names the option keys for AIBeaconManager.init and, under the same constant names, the default
 * paired with each key. Keys and Defaults match member for member, so a new option needs an entry
 * in both classes. Neither class can be instantiated.
 */
package jp.co.bradavio.AIBeaconSDK;

/** AIBeaconManager.init のオプション
 */
@SuppressWarnings("unused")
public final class AIBeaconManagerInitOption {

    /** オプションのキー
     */
    public static final class Keys {
        public static final String WillReceiveNotificationDefaultReturnValue = "WillReceiveNotificationDefaultReturnValue";
        public static final String WillShowNotificationMessageDefaultReturnValue = "WillShowNotificationMessageDefaultReturnValue";
        public static final String DisplayNotificationOnlyWhenMonitoringStarted = "DisplayNotificationOnlyWhenMonitoringStarted";
        public static final String AutoServiceRegistrationEnabled = "AutoServiceRegistrationEnabled";
        public static final String AiBeaconScanOperationType = "AiBeaconScanOperationType";
        public static final String PushNotificationEnabled = "PushNotificationEnabled";
        public static final String DebugEnabled = "DebugEnabled";
        public static final String NotifyAllContactInformation = "NotifyAllContactInformation";

        private Keys() {

        }
    }

    /** オプションのデフォルト値
     */
    public static final class Defaults {
        /**
         * Both listener-decision defaults are true, while monitoring-gated display, auto
         * registration, push, debug and notifying all contact information default to false.
         */
        public static final boolean WillReceiveNotificationDefaultReturnValue = true;
        public static final boolean WillShowNotificationMessageDefaultReturnValue = true;
        public static final boolean DisplayNotificationOnlyWhenMonitoringStarted = false;
        public static final boolean AutoServiceRegistrationEnabled = false;
        /**
         * This value comes from AIBeaconScanOperationType.Always, so it is an int constant, unlike
         * the boolean defaults around it.
         */
        public static final int AiBeaconScanOperationType = AIBeaconScanOperationType.Always;
        public static final boolean PushNotificationEnabled = false;
        public static final boolean DebugEnabled = false;
        public static final boolean NotifyAllContactInformation = false;

        private Defaults() {

        }
    }

    private AIBeaconManagerInitOption() {

    }
}
