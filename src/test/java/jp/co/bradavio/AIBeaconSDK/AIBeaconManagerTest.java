package jp.co.bradavio.AIBeaconSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import beacon.AIBeaconApiServer;
import beacon.BleScanRecordFeeder;

@RunWith(RobolectricTestRunner.class)
public class AIBeaconManagerTest {
    private static final String APP_ID = "app-1";
    private static final String API_KEY = "key-1";
    private static final String SERVICE_UUID = "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0";
    private static final String BEACON_ADDRESS = "AA:BB:CC:DD:EE:01";
    // major 0x0102, minor 0x0304
    private static final String UNIT_ID = "01020304";

    private Application application;
    private AIBeaconApiServer server;
    private final Listener listener = new Listener();

    static class Listener implements AIBeaconListener {
        /**
         * The lists are synchronized because SDK callbacks can arrive off the test thread while
         * waitFor reads them.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final List<AIContactInfo> entered = Collections.synchronizedList(new ArrayList<>());
        final List<AIContactInfo> exited = Collections.synchronizedList(new ArrayList<>());
        final List<List<AIContactInfo>> ranged = Collections.synchronizedList(new ArrayList<>());

        @Override public void registerServiceSucceeded() { events.add("registered"); }
        @Override public void registerServiceFailed(String message) { events.add("failed: " + message); }
        @Override public void didEnterRegionOfAiBeacon(AIContactInfo info) { entered.add(info); }
        @Override public void didExitRegionOfAiBeacon(AIContactInfo info) { exited.add(info); }
        /**
         * The reported list is copied, so later changes to it by the SDK don't alter what was
         * recorded.
         */
        @Override public void didRangeAiBeacons(ArrayList<AIContactInfo> beacons) { ranged.add(new ArrayList<>(beacons)); }
        /**
         * Answering true lets the SDK go on to receive and show notifications and to send contact
         * inquiries; the push test depends on this.
         */
        @Override public boolean willReceiveNotification(AINotificationData data) { return true; }
        @Override public boolean willShowNotificationMessage(AINotificationData data) { return true; }
        @Override public boolean shouldContactNotificationInquiry(AIContactInfo contactInfo) { return true; }
    }

    @Before
    public void setUp() throws Exception {
        // Reset first, so no manager, contact state or app status from an earlier test survives.
        resetSdk();
        application = RuntimeEnvironment.getApplication();
        // the device: BLE on
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);

        HashMap<Integer, AIBeaconApiServer.Message> messages = new HashMap<>();
        // Message 1 belongs to the place below; its first two texts are what the push test expects
        // to see.
        messages.put(1, new AIBeaconApiServer.Message("本日限定クーポン", "レジで提示してください", "1", "", "1.0.0"));
        server = new AIBeaconApiServer().addApp(APP_ID, API_KEY, SERVICE_UUID)
            .addPlace(12, new String[]{UNIT_ID}, messages)
            .start();
        System.setProperty(AIAPIRequest.BASE_URL_PROPERTY, server.baseUrl());
        AIBeaconApplication.setup(application);
    }

    @After
    public void tearDown() throws Exception {
        // Monitoring is stopped first, then the transmission timer is cancelled, so no timer fires
        // into the next test; the field is null when no timer was started.
        AIBeaconManager.sharedInstance().stopAiBeaconMonitoring();
        Field timer = AIContactInfoManager.class.getDeclaredField("serverTransmissionTimer");
        timer.setAccessible(true);
        if (timer.get(AIContactInfoManager.sharedInstance()) != null) {
            ((java.util.Timer) timer.get(AIContactInfoManager.sharedInstance())).cancel();
        }
        System.clearProperty(AIAPIRequest.BASE_URL_PROPERTY);
        server.stop();
    }

    // the SDK's singletons live as long as the class loader: each test starts with new ones
    private static void resetSdk() throws Exception {
        Constructor<AIBeaconManager> manager = AIBeaconManager.class.getDeclaredConstructor();
        manager.setAccessible(true);
        // A fresh manager replaces the static instance, and isInitialized is reset so init runs
        // its setup again.
        setStatic(AIBeaconManager.class, "instance", manager.newInstance());
        setStatic(AIBeaconManager.class, "isInitialized", false);
        AIBeaconApplication.aiBeaconManagerInstance = null;
        Constructor<AIContactInfoManager> contactInfoManager = AIContactInfoManager.class.getDeclaredConstructor();
        contactInfoManager.setAccessible(true);
        setStatic(AIContactInfoManager.class, "instance", contactInfoManager.newInstance());
        AIBeaconActivityLifecycleCallbacks callbacks = AIBeaconActivityLifecycleCallbacks.sharedInstance();
        // Background status with no running activities: the push test expects a notification
        // rather than an in-app display in this state.
        callbacks.appStatus = AIBeaconApplication.AppStatus.BACKGROUND;
        Field running = AIBeaconActivityLifecycleCallbacks.class.getDeclaredField("running");
        running.setAccessible(true);
        running.setInt(callbacks, 0);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets the static field.
        field.set(null, value);
    }

    // runs the main looper until the condition holds (the SDK's requests and timers run on threads)
    private static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Each round idles the main looper, checks the condition and sleeps 20 ms; on timeout it
        // throws with the label.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private void grantScanPermissions() {
        // The same three permissions are the default request checked in
        // monitoringWaitsForPermissions.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
    }

    // as the app's top screen does it
    private AIBeaconManager setUpAsTheApp(boolean pushNotificationEnabled) {
        AIBeaconManager manager = AIBeaconManager.init(application, APP_ID, API_KEY);
        // The listener is set before registerService, so the registration result reaches it.
        manager.setListener(listener);
        manager.registerService();
        manager.setDebugEnabled(false);
        manager.setPushNotificationEnabled(pushNotificationEnabled);
        manager.startAiBeaconMonitoring();
        return manager;
    }

    private void feedBeacon(int rssi) {
        // An iBeacon record using the service UUID and the major and minor behind UNIT_ID, with
        // measured power -59; the idle delivers the scan result.
        BleScanRecordFeeder.feed(application, BEACON_ADDRESS, rssi, BleScanRecordFeeder.iBeaconRecord(SERVICE_UUID, 0x0102, 0x0304, -59));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> contacts(AIBeaconManager manager) {
        AIBeaconApiServer.Device device = server.device(manager.getAndroidUUID());
        return device == null ? new ArrayList<>() : new ArrayList<>(device.contacts);
    }

    private void waitForMonitoring(AIBeaconManager manager) throws InterruptedException {
        waitFor("monitoring started", () -> AIBeaconMonitoringStatus.Started.equals(manager.getAiBeaconMonitoringStatus()), 10_000);
    }

    @Test
    public void initRegistersTheDevice() throws Exception {
        AIBeaconManager manager = AIBeaconManager.init(application, APP_ID, API_KEY);
        manager.setListener(listener);
        manager.registerService();

        waitFor("registration", () -> listener.events.contains("registered"), 10_000);
        AIBeaconApiServer.Device device = server.device(manager.getAndroidUUID());
        assertTrue(device.registered);
        assertEquals(35, device.osVersion);
        assertTrue(device.activeUserTime > 0);
    }

    @Test
    public void registrationWithAWrongKeyFails() throws Exception {
        AIBeaconManager manager = AIBeaconManager.init(application, APP_ID, "wrong");
        manager.setListener(listener);
        manager.registerService();

        waitFor("failure", () -> !listener.events.isEmpty(), 10_000);
        assertTrue(listener.events.get(0), listener.events.get(0).startsWith("failed: "));
        assertTrue(server.devicesIds().isEmpty());
    }

    @Test
    public void fedBeaconEntersRangesAndExitsWithContactInfoSent() throws Exception {
        grantScanPermissions();
        AIBeaconManager manager = setUpAsTheApp(false);
        waitForMonitoring(manager);

        feedBeacon(-59);
        waitFor("enter", () -> !listener.entered.isEmpty(), 10_000);
        AIContactInfo entered = listener.entered.get(0);
        assertEquals(UNIT_ID, entered.unitId());
        // The reported proximity UUID is the upper-case form of the service UUID.
        assertEquals(SERVICE_UUID.toUpperCase(), entered.proximityUUID);
        // Feeding an RSSI equal to the measured power, -59, is expected to give proximity 2.
        assertEquals(2, entered.proximity);   // 1 m
        JSONObject enterContact = contacts(manager).get(0);
        assertEquals(UNIT_ID, enterContact.getString("unitId"));
        assertEquals(2, enterContact.getInt("proximity"));

        waitFor("range", () -> {
            // Iterating a synchronized list needs its lock held, or a concurrent add can break the
            // loop.
            synchronized (listener.ranged) {
                for (List<AIContactInfo> beacons : listener.ranged) {
                    if (beacons.size() == 1 && UNIT_ID.equals(beacons.get(0).unitId())) return true;
                }
                return false;
            }
        }, 5_000);

        // no more advertisements: out after 5 missed ticks
        waitFor("exit", () -> !listener.exited.isEmpty(), 12_000);
        assertEquals(UNIT_ID, listener.exited.get(0).unitId());
        waitFor("exit sent", () -> contacts(manager).size() >= 2, 5_000);
        JSONObject exitContact = contacts(manager).get(contacts(manager).size() - 1);
        // The exit contact has proximity 0 and an exit time.
        assertEquals(0, exitContact.getInt("proximity"));
        assertTrue(exitContact.getLong("exitedTime") > 0);
    }

    @Test
    public void collectedContactInfoIsUploadedInBatchAndDeleted() throws Exception {
        grantScanPermissions();
        // every second instead of the floor of 15 s
        AIContactInfoManager.sharedInstance().serverTransmissionCycle = 1;
        AIBeaconManager manager = setUpAsTheApp(false);
        waitForMonitoring(manager);

        feedBeacon(-50);
        waitFor("batch upload", () -> {
            AIBeaconApiServer.Device device = server.device(manager.getAndroidUUID());
            return device != null && !device.collectedContacts.isEmpty();
        }, 10_000);
        JSONObject row = server.device(manager.getAndroidUUID()).collectedContacts.get(0);
        assertEquals(UNIT_ID, row.getString("unitId"));
        // The collected row is expected to carry range 1 for the fed RSSI of -50, and that RSSI
        // itself.
        assertEquals(1, row.getInt("range"));
        assertEquals(-50, row.getInt("rssi"));

        manager.stopAiBeaconMonitoring();
        // After monitoring stops, rows already uploaded are expected to be deleted from the local
        // database; the first 100 rows are read.
        waitFor("sent rows deleted", () -> AIDatabaseManager.getContactInfo(0, 100).length == 0, 5_000);
    }

    @Test
    public void transmissionCycleIsSetInMinutes() {
        AIBeaconManager.init(application, APP_ID, API_KEY).setServerTransmissionCycleForContactInfo(2);
        // The cycle is given in minutes and stored in seconds: 2 becomes 120.
        assertEquals(120, AIContactInfoManager.sharedInstance().serverTransmissionCycle);
    }

    @Test
    public void customParametersAreSent() throws Exception {
        AIBeaconManager manager = AIBeaconManager.init(application, APP_ID, API_KEY);
        manager.setCustomParameter("user_id", "K-001");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("app_id", "C-9");
        manager.setCustomParameters(parameters);

        waitFor("custom parameters", () -> {
            AIBeaconApiServer.Device device = server.device(manager.getAndroidUUID());
            return device != null && device.customParameters.size() == 2;
        }, 10_000);
        AIBeaconApiServer.Device device = server.device(manager.getAndroidUUID());
        assertEquals("K-001", device.customParameters.get("user_id"));
        assertEquals("C-9", device.customParameters.get("app_id"));
    }

    @Test
    public void pushNotificationDetailIsShown() throws Exception {
        grantScanPermissions();
        AIBeaconManager manager = setUpAsTheApp(true);
        manager.setNotificationSmallIconId(android.R.drawable.ic_dialog_info);
        waitForMonitoring(manager);

        // in the background the detail comes as a notification
        feedBeacon(-59);
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> !shadowOf(notificationManager).getAllNotifications().isEmpty(), 10_000);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        // The notification text is the message's first text from setUp.
        assertEquals("本日限定クーポン", notification.extras.getString(Notification.EXTRA_TEXT));

        // its tap starts the service, which shows the detail's window
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(AINotificationService.class, tap).create().startCommand(0, 1);
        waitFor("window", () -> {
            Intent started = shadowOf(application).peekNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(AINotificationWindow.class.getName());
        }, 10_000);
        Intent window = shadowOf(application).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(AINotificationWindow.class, window).setup().get();
        List<String> texts = new ArrayList<>();
        // The texts are collected from the whole decor view, so the check does not depend on the
        // window's layout.
        collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("本日限定クーポン"));
        assertTrue(texts.toString(), texts.contains("レジで提示してください"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // Depth-first, in child order; views that are TextViews contribute their text.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void stopMonitoringExitsAndIgnoresFurtherScans() throws Exception {
        grantScanPermissions();
        AIBeaconManager manager = setUpAsTheApp(false);
        waitForMonitoring(manager);
        feedBeacon(-59);
        waitFor("enter", () -> !listener.entered.isEmpty(), 10_000);

        manager.stopAiBeaconMonitoring();
        // The status becomes Stopped at once, while the exit callback and its contact follow on
        // other threads.
        assertEquals(AIBeaconMonitoringStatus.Stopped, manager.getAiBeaconMonitoringStatus());
        waitFor("exit", () -> !listener.exited.isEmpty(), 2_000);
        waitFor("exit sent", () -> contacts(manager).size() == 2, 5_000);

        feedBeacon(-59);
        // Scans after stop are given 300 ms to be handled; no new enter and no new contact are
        // expected.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.entered.size());
        assertEquals(2, contacts(manager).size());
    }

    @Test
    public void monitoringWaitsForPermissions() throws Exception {
        AIBeaconManager manager = AIBeaconManager.init(application, APP_ID, API_KEY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setRequestPermissionsTargetActivity(activity);
        manager.startAiBeaconMonitoring();

        // Without granted permissions, monitoring stays Stopped and asks the target activity for
        // them.
        assertEquals(AIBeaconMonitoringStatus.Stopped, manager.getAiBeaconMonitoringStatus());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        String[] required = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN};
        assertArrayEquals(required, request.requestedPermissions);
        // The service UUID is not requested until permissions are granted.
        assertFalse(server.requestedPaths().contains(AIAPIRequest.PATH_SERVICE_UUID));

        // the answer is judged by the SDK's scan operation type, whatever the request code
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // With all three listed, a granted fine location is enough despite the two denials.
        assertTrue(AIBeaconManager.checkPermissionsGranted(1234, required, new int[]{denied, granted, denied}));
        assertFalse(AIBeaconManager.checkPermissionsGranted(1234, required, new int[]{denied, denied, denied}));
        // A result naming only fine location is expected to be refused, though the same grant
        // passes above when all three are listed.
        assertFalse(AIBeaconManager.checkPermissionsGranted(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{granted}));
    }

    @Test
    public void whenInUseNeedsBluetoothScanToo() throws Exception {
        HashMap<String, Object> options = new HashMap<>();
        options.put(AIBeaconManagerInitOption.Keys.AiBeaconScanOperationType, AIBeaconScanOperationType.WhenInUse);
        AIBeaconManager manager = AIBeaconManager.init(application, APP_ID, API_KEY, options);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setRequestPermissionsTargetActivity(activity);
        manager.startAiBeaconMonitoring();

        // WhenInUse requests fine location and Bluetooth scan only.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN},
            shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        // For WhenInUse, a fine location grant without Bluetooth scan is not enough.
        assertFalse(AIBeaconManager.checkPermissionsGranted(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{granted}));
    }

    // an app without a service UUID: monitoring stops instead of staying Starting, and a restart asks again
    @Test
    public void anEmptyServiceUuidStopsMonitoringUntilItIsRestarted() throws Exception {
        server.addApp("app-2", "key-2", "");
        grantScanPermissions();
        AIBeaconManager manager = AIBeaconManager.init(application, "app-2", "key-2");
        manager.startAiBeaconMonitoring();
        waitFor("service UUID asked", () -> server.requestedPaths().contains(AIAPIRequest.PATH_SERVICE_UUID), 10_000);
        waitFor("stopped", () -> AIBeaconMonitoringStatus.Stopped.equals(manager.getAiBeaconMonitoringStatus()), 10_000);
        manager.restartAiBeaconMonitoring();
        // The restart requests the service UUID again, so that path appears twice.
        waitFor("asked again", () -> Collections.frequency(server.requestedPaths(), AIAPIRequest.PATH_SERVICE_UUID) == 2, 10_000);
    }
}
