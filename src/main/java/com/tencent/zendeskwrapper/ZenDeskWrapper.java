/*
 * Bridges native game code to the Zendesk Support SDK. It caches player and device identifiers in
 * static fields and attaches them as ticket custom fields to every screen it opens and every
 * request it creates. Asynchronous outcomes go back to native code through three native callbacks
 * keyed by an integer ID. UpdateUserFields must run before the help center, ticket list or ticket
 * creation calls, because until then every cached value is null. The request methods return
 * silently, with no callback, when isZendeskSupportReady reports false.
 */
package com.tencent.zendeskwrapper;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import za.ZendeskCallback;
import za.ErrorResponse;

import ya.ZendeskLogger;
import jd.ViewConfig;

import zendesk.core.AnonymousIdentity;
import zendesk.support.Comment;
import zendesk.support.CreateRequest;
import zendesk.support.CustomField;
import zendesk.support.EndUserComment;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.RequestUpdates;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;
import zendesk.support.requestlist.RequestListActivity;

public class ZenDeskWrapper {
    /**
     * Set by init. It decides which of two custom field IDs carries the request-type marker added
     * in requestDataCopy and CreateTicket.
     */
    private static boolean sandbox = false;
    /**
     * These cached values are written only by UpdateUserFields and read by every
     * GetZendeskCustomFields call, so each screen or ticket reflects the most recent update; they
     * stay null until the first call.
     */
    private static String uID;
    private static String openID;
    private static String createDate;
    private static String deviceID;
    private static String versionCode;
    private static String manufacturer;
    private static String deviceModel;
    private static String osVersion;
    private static String osCountry;
    private static String osLanguage;
    private static String spend2Week;
    private static String spendLifeTime;
    private static String spender;
    private static String spendLifeTimeSandbox;
    private static String spenderSandbox;
    private static String serverID;
    private static String partitionID;
    private static String gameID;

    private static String adjustID;
    private static String amplitudeID;
    private static String facebookID;
    private static String firebaseID;
    private static String firebaseInstallID;
    private static String leanplumID;

    private static String allUserIDJsonBlob;

    /**
     * SuccessCallback and ErrorCallback carry only an ID, while JsonMsgCallback also delivers a
     * JSON payload. The ID is the caller's callbackID, or the fixed value 4 in hasUpdatedRequest
     * and 5 for errors in addComment.
     */
    private static native void SuccessCallback(int requestedInfo);
    private static native void ErrorCallback(int requestedInfo);
    private static native void JsonMsgCallback(int requestedInfo, String jsonMsgStr);

    /**
     * Only stores the sandbox flag and sets the SDK logger switch; nothing here initializes
     * Support or checks whether it is ready.
     */
    public static void init(boolean IsSandBox, boolean enableLogging) {
        sandbox = IsSandBox;
        ZendeskLogger.setLoggable(enableLogging);
        Log.d("LogZenDesk","isLoggable: " + ZendeskLogger.isLoggable());
    }

    /**
     * Overwrites all 25 cached values at once; a null argument replaces the previous value with
     * null rather than keeping it.
     */
    public static void UpdateUserFields(
            String uID,
            String openID,
            String createDate,
            String deviceID,
            String versionCode,
            String manufacturer,
            String deviceModel,
            String osVersion,
            String osCountry,
            String osLanguage,
            String spend2Week,
            String spendLifeTime,
            String spender,
            String spendLifeTimeSandbox,
            String spenderSandbox,
            String serverID,
            String partitionID,
            String gameID,
            String adjustID,
            String amplitudeID,
            String facebookID,
            String firebaseID,
            String firebaseInstallID,
            String leanplumID,
            String allUserIDJsonBlob) {

        ZenDeskWrapper.uID = uID;
        ZenDeskWrapper.openID = openID;
        ZenDeskWrapper.createDate = createDate;
        ZenDeskWrapper.deviceID = deviceID;
        ZenDeskWrapper.versionCode = versionCode;
        ZenDeskWrapper.manufacturer = manufacturer;
        ZenDeskWrapper.deviceModel = deviceModel;
        ZenDeskWrapper.osVersion = osVersion;
        ZenDeskWrapper.osCountry = osCountry;
        ZenDeskWrapper.osLanguage = osLanguage;
        ZenDeskWrapper.spend2Week = spend2Week;
        ZenDeskWrapper.spendLifeTime = spendLifeTime;
        ZenDeskWrapper.spender = spender;
        ZenDeskWrapper.spendLifeTimeSandbox = spendLifeTimeSandbox;
        ZenDeskWrapper.spenderSandbox = spenderSandbox;
        ZenDeskWrapper.serverID = serverID;
        ZenDeskWrapper.partitionID = partitionID;
        ZenDeskWrapper.gameID = gameID;
        ZenDeskWrapper.adjustID = adjustID;
        ZenDeskWrapper.amplitudeID = amplitudeID;
        ZenDeskWrapper.facebookID = facebookID;
        ZenDeskWrapper.firebaseID = firebaseID;
        ZenDeskWrapper.firebaseInstallID = firebaseInstallID;
        ZenDeskWrapper.leanplumID = leanplumID;
        ZenDeskWrapper.allUserIDJsonBlob = allUserIDJsonBlob;
    }

    /**
     * There are two guards: isZendeskSupportReady checks that Support.INSTANCE and its provider
     * exist, then isInitialized is tested. If either fails, the override is skipped with no
     * callback. Locale.forLanguageTag does not throw on an ill-formed tag, so a bad tag still
     * produces some locale, while a tag such as "pt-BR" becomes Portuguese (Brazil).
     */
    public static void setHelpCenterLocaleOverride(String localeTag) {
        if (!isZendeskSupportReady()) return;
        Support zendesk = Support.INSTANCE;
        if (!zendesk.isInitialized()) return;

        Locale locale = Locale.forLanguageTag(localeTag);
        zendesk.setHelpCenterLocaleOverride(locale);
        Log.d("LogZenDesk","setHelpCenterLocaleOverride with: " + localeTag);
    }

    /**
     * Maps appId to the name identifier and clientId to the email identifier. The identity is only
     * built and returned; nothing in this method registers it.
     */
    public static AnonymousIdentity createAnonymousIdentity(String appId, String clientId) {
        return new AnonymousIdentity.Builder()
                .withNameIdentifier(appId)
                .withEmailIdentifier(clientId)
                .build();
    }

    /**
     * Builds the custom field list from the cached values and passes it to the help center inside
     * a RequestActivity view config. Tickets started from there therefore carry the same fields
     * that CreateTicket sends.
     */
    public static void openHelpCenter(Context context) {
        Log.d("LogZenDesk","zendesk openHelpCenter called");

        ArrayList<CustomField> customFields = GetZendeskCustomFields(uID, openID, createDate, deviceID, versionCode, manufacturer, deviceModel, osVersion, osCountry, osLanguage, spend2Week, spendLifeTime, spender, spendLifeTimeSandbox, spenderSandbox, serverID, partitionID, gameID, adjustID, amplitudeID, facebookID, firebaseID, firebaseInstallID, leanplumID, allUserIDJsonBlob);

        ViewConfig viewConfig = RequestActivity.builder()
                .withCustomFields(customFields)
                .config();

        HelpCenterActivity.builder()
                .show(context, viewConfig);
    }

    /**
     * Uses the same field wiring as openHelpCenter, but passes the RequestActivity config to the
     * request list screen instead of the help center.
     */
    public static void openTicketList(Context context) {
        Log.d("LogZenDesk","zendesk openTicketList called");

        ArrayList<CustomField> customFields = GetZendeskCustomFields(uID, openID, createDate, deviceID, versionCode, manufacturer, deviceModel, osVersion, osCountry, osLanguage, spend2Week, spendLifeTime, spender, spendLifeTimeSandbox, spenderSandbox, serverID, partitionID, gameID, adjustID, amplitudeID, facebookID, firebaseID, firebaseInstallID, leanplumID, allUserIDJsonBlob);

        ViewConfig viewConfig = RequestActivity.builder()
                .withCustomFields(customFields)
                .config();

        RequestListActivity.builder()
                .show(context, viewConfig);
    }

    /**
     * Produces a fresh list of 25 fields on every call, pairing each value with a fixed Zendesk
     * custom field ID. Callers can therefore append entries without affecting later calls. Values
     * pass through unchanged, nulls included, and each one is also written to the debug log.
     */
    private static ArrayList<CustomField> GetZendeskCustomFields(
            String uID,
            String openID,
            String createDate,
            String deviceID,
            String versionCode,
            String manufacturer,
            String deviceModel,
            String osVersion,
            String osCountry,
            String osLanguage,
            String spend2Week,
            String spendLifeTime,
            String spender,
            String spendLifeTimeSandbox,
            String spenderSandbox,
            String serverID,
            String partitionID,
            String gameID,
            String adjustID,
            String amplitudeID,
            String facebookID,
            String firebaseID,
            String firebaseInstallID,
            String leanplumID,
            String allUserIDJsonBlob
    ) {
        ArrayList<CustomField> customFields = new ArrayList<>();

        customFields.add(new CustomField(360048438373L, uID));
        customFields.add(new CustomField(17932736360467L, openID));
        customFields.add(new CustomField(1500006586541L, createDate));

        customFields.add(new CustomField(1500001363041L, deviceID));
        customFields.add(new CustomField(360057422553L, versionCode));
        customFields.add(new CustomField(1500001415242L, manufacturer));
        customFields.add(new CustomField(1500001415262L, deviceModel));
        customFields.add(new CustomField(360057422533L, osVersion));
        customFields.add(new CustomField(360056423274L, osCountry));
        customFields.add(new CustomField(1500001686462L, osLanguage));

        customFields.add(new CustomField(1500006650962L, spend2Week));
        customFields.add(new CustomField(1500006650942L, spendLifeTime));
        customFields.add(new CustomField(1500001686802L, spender));
        customFields.add(new CustomField(13408935829779L, spendLifeTimeSandbox));
        customFields.add(new CustomField(13408894869651L, spenderSandbox));
        customFields.add(new CustomField(18847166750227L, serverID));
        customFields.add(new CustomField(19349991614099L, partitionID));
        customFields.add(new CustomField(28304224213523L, gameID));

        customFields.add(new CustomField(26567500233363L, adjustID));
        customFields.add(new CustomField(26567515170195L, amplitudeID));
        customFields.add(new CustomField(26567609369619L, facebookID));
        customFields.add(new CustomField(26567663701779L, firebaseID));
        customFields.add(new CustomField(27790872006547L, firebaseInstallID));
        customFields.add(new CustomField(26567650494995L, leanplumID));
        customFields.add(new CustomField(27790852957075L, allUserIDJsonBlob));

        Log.d("LogZenDesk", "GetZendeskCustomFields  OpenID" + openID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  UID" + uID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  CreateDate " + createDate);
        Log.d("LogZenDesk", "GetZendeskCustomFields  DeviceID " + deviceID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  VersionCode " + versionCode);
        Log.d("LogZenDesk", "GetZendeskCustomFields  Manufacturer " + manufacturer);
        Log.d("LogZenDesk", "GetZendeskCustomFields  DeviceModel " + deviceModel);
        Log.d("LogZenDesk", "GetZendeskCustomFields  OSVersion " + osVersion);
        Log.d("LogZenDesk", "GetZendeskCustomFields  OSCountry " + osCountry);
        Log.d("LogZenDesk", "GetZendeskCustomFields  OSLanguage " + osLanguage);
        Log.d("LogZenDesk", "GetZendeskCustomFields  Spend2Week " + spend2Week);
        Log.d("LogZenDesk", "GetZendeskCustomFields  SpendLifeTime " + spendLifeTime);
        Log.d("LogZenDesk", "GetZendeskCustomFields  Spender " + spender);
        Log.d("LogZenDesk", "GetZendeskCustomFields  SpendLifeTimeSandbox " + spendLifeTimeSandbox);
        Log.d("LogZenDesk", "GetZendeskCustomFields  SpenderSandbox " + spenderSandbox);
        Log.d("LogZenDesk", "GetZendeskCustomFields  PartitionID " + partitionID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  ServerID " + serverID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  GameID " + gameID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  AdjustID " + adjustID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  AmplitudeID " + amplitudeID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  FacebookID " + facebookID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  FirebaseID " + firebaseID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  FirebaseInstallID " + firebaseInstallID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  LeanplumID " + leanplumID);
        Log.d("LogZenDesk", "GetZendeskCustomFields  AllUserIDJsonBlob " + allUserIDJsonBlob);
        return customFields;
    }

    /**
     * Files a ticket with a fixed subject and description, the cached fields, and one extra field
     * set to "2". On success the new request opens in RequestActivity before
     * SuccessCallback(callbackID) fires. On failure the reason is logged and
     * ErrorCallback(callbackID) fires. If Support is not ready, the method returns with no
     * callback at all.
     */
    public static void requestDataCopy(Context context, int callbackID) {
        if (!isZendeskSupportReady()) return;
        RequestProvider provider = Support.INSTANCE.provider().requestProvider();
        CreateRequest createRequest = new CreateRequest();
        createRequest.setSubject("AUTOMATED_DATA_COPY_REQUEST");
        createRequest.setDescription("I would like a copy of my personal data");

        ArrayList<CustomField> customFields = GetZendeskCustomFields(uID, openID, createDate, deviceID, versionCode, manufacturer, deviceModel, osVersion, osCountry, osLanguage, spend2Week, spendLifeTime, spender, spendLifeTimeSandbox, spenderSandbox, serverID, partitionID, gameID, adjustID, amplitudeID, facebookID, firebaseID, firebaseInstallID, leanplumID, allUserIDJsonBlob);

        // Both branches write the same value and differ only in field ID, chosen by the sandbox
        // flag; CreateTicket uses the same pair of IDs with "0".
        if (sandbox) {
            customFields.add(new CustomField(26709493023123L, "2"));
        } else {
            customFields.add(new CustomField(27198828104723L, "2"));
        }

        createRequest.setCustomFields(customFields);
        Log.d("LogZenDesk", "zendesk requestDataCopy called");
        // The callback captures context and callbackID, so the request screen is shown with the
        // caller's context once the server responds.
        provider.createRequest(createRequest, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(final Request request) {
                RequestActivity.builder()
                        .withRequestId(request.getId())
                        .show(context);
                SuccessCallback(callbackID);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.d("LogZenDesk","Zendesk Request data copy ticket Error: " + errorResponse.getReason());
                ErrorCallback(callbackID);
            }
        });
    }

    /**
     * Asks Support for request updates on this device and reports the flag on fixed ID 4 as
     * {"hasUpdatedRequest": true} or {"hasUpdatedRequest": false}. Errors are only logged, so
     * native code gets no reply in that case, or when Support is not ready.
     */
    public static void hasUpdatedRequest() {
        if (!isZendeskSupportReady()) return;
        RequestProvider requestProvider = Support.INSTANCE.provider().requestProvider();
        requestProvider.getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
            @Override
            public void onSuccess(RequestUpdates result) {
                boolean hasUpdatedTickets = result.hasUpdatedRequests();
                Log.d("LogZenDesk","Zendesk Request has updated requests: " + hasUpdatedTickets);
                if (hasUpdatedTickets) {
                    JsonMsgCallback(4, "{\"hasUpdatedRequest\": true}");
                } else {
                    JsonMsgCallback(4, "{\"hasUpdatedRequest\": false}");
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.d("LogZenDesk","Zendesk Request data copy ticket Error: " + errorResponse.getReason());
            }
        });
    }

    /**
     * Creates a ticket with the caller's subject, description and a single tag, plus the cached
     * fields. Only callbackID 1 also adds the "0" request-type field, under the sandbox or
     * production ID; other IDs send the plain list. On success the new ID comes back as JSON on
     * the same callbackID, for example {"requestId": "abc"}. On failure ErrorCallback(callbackID)
     * fires.
     */
    public static void CreateTicket(String requestSubject, String requestDescription,String zendeskTag, int callbackID) {
        if (!isZendeskSupportReady()) return;
        RequestProvider provider = Support.INSTANCE.provider().requestProvider();
        CreateRequest createRequest = new CreateRequest();
        createRequest.setSubject(requestSubject);
        createRequest.setDescription(requestDescription);
        // Exactly one tag is sent; a null zendeskTag still becomes a one-element list holding
        // null.
        createRequest.setTags(Arrays.asList(zendeskTag));
        Log.d("LogZenDesk","csTicket  Subject " + requestSubject);
        Log.d("LogZenDesk","csTicket  Description " + requestDescription);
        Log.d("LogZenDesk","csTicket  Tag " + zendeskTag);

        ArrayList<CustomField> customFields = GetZendeskCustomFields(uID, openID, createDate, deviceID, versionCode, manufacturer, deviceModel, osVersion, osCountry, osLanguage, spend2Week, spendLifeTime, spender, spendLifeTimeSandbox, spenderSandbox, serverID, partitionID, gameID, adjustID, amplitudeID, facebookID, firebaseID, firebaseInstallID, leanplumID, allUserIDJsonBlob);
        if(callbackID == 1){
            if (sandbox) {
                customFields.add(new CustomField(26709493023123L, "0"));
            } else {
                customFields.add(new CustomField(27198828104723L, "0"));
            }
        }
        createRequest.setCustomFields(customFields);
        provider.createRequest(createRequest, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request request) {
                JsonMsgCallback(callbackID, String.format("{\"requestId\": \"%s\"}", request.getId()));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.d("LogZenDesk","Zendesk Send CS ticket Error: " + errorResponse.getReason());
                ErrorCallback(callbackID);
            }
        });
    }

    /**
     * Posts the text as an end-user comment on requestID. On success, redirect decides whether
     * RequestActivity opens on that request before SuccessCallback(callbackID) fires. Failures are
     * reported as ErrorCallback(5) whatever callbackID was passed, so native code sees this call's
     * errors under ID 5.
     */
    public static void addComment(Context context, String requestID, String comment, boolean redirect, int callbackID) {
        if (!isZendeskSupportReady()) return;
        RequestProvider provider = Support.INSTANCE.provider().requestProvider();
        EndUserComment endUserComment = new EndUserComment();
        endUserComment.setValue(comment);
        provider.addComment(requestID, endUserComment, new ZendeskCallback<Comment>() {
            @Override
            public void onSuccess(Comment result) {
                if(redirect) {
                    RequestActivity.builder()
                            .withRequestId(requestID)
                            .show(context);
                }
                SuccessCallback(callbackID);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.d("LogZenDesk","Zendesk CancelAccountDeletionTicket Error: " + errorResponse.getReason());
                ErrorCallback(5);
            }
        });
    }

    /**
     * Returns true only when Support.INSTANCE and its provider() are both non-null. It does not
     * test isInitialized, which setHelpCenterLocaleOverride checks separately. Every false result
     * is logged.
     */
    public static boolean isZendeskSupportReady() {
        boolean isReady = Support.INSTANCE != null && Support.INSTANCE.provider() != null;
        if (!isReady) {
            Log.d("LogZenDesk","Zendesk Support is not ready.");
        }
        return isReady;
    }
}
