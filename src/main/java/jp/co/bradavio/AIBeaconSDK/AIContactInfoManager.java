/*
 * Keeps scanned contact records in the local database and uploads them to the server on a
 * repeating timer held by one shared instance. collectContactInfo hands each record to
 * AIDatabaseManager for insertion. startCollectionOfContactInfo, or a change of cycle, starts a
 * daemon Timer; each tick reads the stored rows page by page, groups them into JSON by unit ID,
 * sends each page and then deletes what was sent. The isSendingToServer flag keeps a tick from
 * starting a second upload while one is still running. Only one Timer exists at a time, because
 * starting does nothing while one is already set.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 受信データの解析及び保管、サーバーへの送信処理
class AIContactInfoManager {
    /**
     * Default upload interval in seconds: 3600, which is one hour.
     */
    static final int defaultServerTransmissionCycle = 60 * 60;

    /**
     * Lowest interval accepted by setServerTransmissionCycle, in seconds; smaller requests are
     * raised to this value.
     */
    static final int minimumServerTransmissionCycle = 15;

    // クラスインスタンス
    private static AIContactInfoManager instance = new AIContactInfoManager();

    // サーバーへの送信サイクル
    int serverTransmissionCycle = defaultServerTransmissionCycle;

    // サーバーへ送信中フラグ
    private boolean isSendingToServer = false;

    // サーバーへの送信タイマー
    private Timer serverTransmissionTimer;

    // デバッグログの出力
    private static void DebugLog(String message) {
        if (AIUtils.getBuildConfigBoolean("DEBUG_AIContactInfoManager")) {
            AILog.d(message, 1);
        }
    }

    private AIContactInfoManager() {
        DebugLog("instance created");
        DebugLog("defaultServerTransmissionCycle = " + defaultServerTransmissionCycle);
        DebugLog("minimumServerTransmissionCycle = " + minimumServerTransmissionCycle);
        DebugLog("serverTransmissionCycle = " + serverTransmissionCycle);
        serverTransmissionTimer = null;
    }

    public static AIContactInfoManager sharedInstance() {
        return instance;
    }

    /**
     * The value is clamped before it is compared with the old one, so asking for 5 when the cycle
     * is already 15 changes nothing. Any real change stops and recreates the timer so the new
     * period takes effect. This also starts the timer if it had not been started yet.
     */
    public void setServerTransmissionCycle(int cycle) {
        final int oldCycle = serverTransmissionCycle;

        if (cycle < minimumServerTransmissionCycle) {
            cycle = minimumServerTransmissionCycle;
        }

        serverTransmissionCycle = cycle;

        if (oldCycle != cycle) {
            stopServerTransmissionTimer();
            startServerTransmissionTimer();
        }
    }

    //--------------------------------------------------------------------------------
    void startCollectionOfContactInfo() {
        DebugLog("invoke");
        // サーバー送信タイマー起動
        AIContactInfoManager.instance.startServerTransmissionTimer();
    }

    //--------------------------------------------------------------------------------
    static void collectContactInfo(final AIContactInfo contactInfo) {
        DebugLog("invoke");

        // Insertion runs inside AIDatabaseManager.perform, the same wrapper the upload task uses
        // for its reads and deletes.
        AIDatabaseManager.perform(new AIDatabaseManager.PerformBlock() {
            @Override
            public void run() {
                final long insertedLastRowId = AIDatabaseManager.insertContactInfo(contactInfo);
                DebugLog("insereted last row id: " + insertedLastRowId);
            }
        });
    }

    //--------------------------------------------------------------------------------
    // サーバーへの送信タイマー起動
    private void startServerTransmissionTimer() {
        // The cycle is in seconds and is converted to milliseconds, so 3600 gives 3,600,000 ms. It
        // serves as both the first delay and the fixed-delay gap between runs, so nothing is sent
        // until one full cycle after start. The Timer is a daemon, so it does not keep the process
        // alive.
        if (AIContactInfoManager.instance.serverTransmissionTimer == null) {
            DebugLog("server transmission timer start");
            final long cycle = AIUtils.doubleToLong(AIContactInfoManager.instance.serverTransmissionCycle * 1000);
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A tick that finds an upload still running is skipped, not queued, so the
                    // next attempt waits a full cycle.
                    if (AIContactInfoManager.instance.isSendingToServer) {
                        DebugLog("currently transmitting");
                    } else {
                        // サーバーへの送信
                        AIContactInfoManager.instance.serverTransmissionTimerTask();
                    }
                }
            }, cycle, cycle);
            AIContactInfoManager.instance.serverTransmissionTimer = timer;
        } else {
            DebugLog("server transmission timer has already started");
        }
    }

    // サーバーへの送信タイマー停止
    private void stopServerTransmissionTimer() {
        // Cancelling the Timer and clearing the field lets a later start create a fresh one, since
        // a cancelled Timer cannot be scheduled again.
        if (AIContactInfoManager.instance.serverTransmissionTimer != null) {
            DebugLog("server transmission timer stop");
            AIContactInfoManager.instance.serverTransmissionTimer.cancel();
            AIContactInfoManager.instance.serverTransmissionTimer = null;
        } else {
            DebugLog("server transmission timer not started");
        }
    }

    // サーバーへのタイマー処理
    private void serverTransmissionTimerTask() {
        DebugLog("invoke");

        // The flag is set on the timer thread before the work goes to AIDatabaseManager.perform.
        // It is cleared inside that work on both exits, the error return as well as the normal
        // end.
        AIContactInfoManager.instance.isSendingToServer = true;

        AIDatabaseManager.perform(new AIDatabaseManager.PerformBlock() {
            @Override
            public void run() {
                final long limit = 100000;
                long offset = 0;
                long sentCount = 0;
                boolean isEndOfData;

                DebugLog("begin task");
                DebugLog("thread = " + Thread.currentThread());

                // Reads pages of up to 100,000 rows and moves the offset forward by the page size
                // after each successful send. Example: 150,000 stored rows are sent as 100,000
                // then 50,000, leaving sentCount at 150,000 and offset at 200,000; the third read
                // is empty and gives EndOfData. An Error result returns before any delete, so the
                // stored rows stay for a later tick. A code that is none of the three repeats the
                // loop at the same offset.
                do {
                    final AIDataManager.SentResults ret = AIContactInfoManager.instance.sendCollectedContactInfo(offset, limit);

                    DebugLog("ret = " + ret);
                    DebugLog("error = " + ret.error);

                    if (ret.code == AIDatabaseManager.SentResultCode.ContinueSending) {
                        sentCount = sentCount + ret.count;
                        offset = offset + limit;
                        isEndOfData = false;
                    } else if (ret.code == AIDatabaseManager.SentResultCode.Error) {
                        DebugLog("error task");
                        AIContactInfoManager.instance.isSendingToServer = false;
                        return;
                    } else if (ret.code == AIDatabaseManager.SentResultCode.EndOfData) {
                        DebugLog("end of data");
                        isEndOfData = true;
                    } else {
                        isEndOfData = false;
                    }
                } while (!(isEndOfData));

                // 送信済みデータの削除 (only the rows sent: rows are read and deleted in the order
                // they were collected, so rows collected meanwhile stay for the next send)
                AIDatabaseManager.deleteContactInfo(0, sentCount);

                AIContactInfoManager.instance.isSendingToServer = false;

                DebugLog("end task");
            }
        });
    }

    // サーバーへの送信処理
    private AIDataManager.SentResults sendCollectedContactInfo(long offset, long limit) {
        DebugLog("invoke");
        final AIDataManager.SendableDataObject sendableDataObject = getSendableDataObject(offset, limit);
        DebugLog("sendableDataObject.count = " + sendableDataObject.count);
        final JSONObject jsonObject = sendableDataObject.jsonObject;
        // An empty object means the page held no rows, which is how the paging loop learns it has
        // reached the end.
        if (jsonObject.length() == 0) {
            DebugLog("no contact info to send");
            return new AIDataManager.SentResults().setCode(AIDatabaseManager.SentResultCode.EndOfData);
        }

        DebugLog("jsonObject.length = " + jsonObject.length());

        // A null error is the only success case. On success the count reported is the number of
        // rows read for this page.
        final Error error = AIAPIRequest.sendContactInfo(jsonObject, null, true).error;
        if (error == null) {
            DebugLog("success");
        } else {
            DebugLog("failed: error = " + error.getMessage());
        }

        if (error != null) {
            return new AIDataManager.SentResults().setCode(AIDatabaseManager.SentResultCode.Error).setError(error);
        }
        return new AIDataManager.SentResults().setCode(AIDatabaseManager.SentResultCode.ContinueSending).setCount(sendableDataObject.count);
    }

    // jsonデータの作成
    private static AIDataManager.SendableDataObject getSendableDataObject(long offset, long limit) {
        DebugLog("invoke");
        final JSONObject jsonObject = new JSONObject();
        JSONArray contactInfoArray;
        final AIDataManager.SendableDataObject sendableDataObject = new AIDataManager.SendableDataObject();
        final AIContactInfo[] results;

        results = AIDatabaseManager.getContactInfo(offset, limit);

        DebugLog("results.length = " + results.length);

        // Groups rows by unit ID: each ID key holds an array of {range, rssi, time} objects in the
        // order they were read. Example: rows for units A, A and B give
        // {"A":[{...},{...}],"B":[{...}]}. A row that raises JSONException is only logged and left
        // out.
        for (final AIContactInfo contactInfo : results) {

            final String unitID = contactInfo.unitId();
            try {
                if (!jsonObject.has(unitID)) {
                    final String key  = unitID;
                    final JSONArray contactInfoValue = new JSONArray();
                    jsonObject.put(key, contactInfoValue);

                }
                contactInfoArray = jsonObject.getJSONArray(unitID);
                final JSONObject rssiJsonObject = new JSONObject() {
                    {
                        put("range",contactInfo.proximity);
                        put("rssi",contactInfo.rssi);
                        put("time",contactInfo.time);

                    }
                };
                contactInfoArray.put(rssiJsonObject);

            } catch (JSONException e) {
                DebugLog("JSONException: message = " + e.getMessage());
            }
        }

        // The count is the number of rows read, including any left out by a JSONException, so the
        // later delete removes those rows too.
        sendableDataObject.count = results.length;
        sendableDataObject.jsonObject = jsonObject;

        DebugLog("dataObject.count = " + sendableDataObject.count);

        return sendableDataObject;
    }
}
