/*
 * Checks ZenDeskWrapper by its effects: the screens it starts from the activity, the custom fields
 * and locale they carry, the requests and comments it files, and the NativeSide callback that
 * answers each call. setUp gives every test the same start: an empty callback list, a new
 * activity, init(false, true), 25 user fields f1 to f25, and Support initialised with the
 * app-1/client-1 identity. Request IDs count from 1 within each test.
 */
package com.tencent.zendeskwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jd.ViewConfig;
import ya.ZendeskLogger;
import zendesk.core.AnonymousIdentity;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;
import zendesk.support.requestlist.RequestListActivity;

@RunWith(RobolectricTestRunner.class)
public class ZenDeskWrapperTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        // The callback list is static, so it is emptied before each test.
        NativeSide.calls.clear();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ZenDeskWrapper.init(false, true);
        // The wrapper caches these 25 values and sends them with every screen, ticket and comment
        // checked below.
        ZenDeskWrapper.UpdateUserFields("f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9", "f10", "f11", "f12", "f13",
                "f14", "f15", "f16", "f17", "f18", "f19", "f20", "f21", "f22", "f23", "f24", "f25");
        Support.INSTANCE.init(ZenDeskWrapper.createAnonymousIdentity("app-1", "client-1"));
    }

    private Intent startedScreen(Class<?> screen) {
        // Takes the next started intent, so a test that reads two screens gets them in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Checks that the screen carries the 25 cached values in order, the first under uID's field. */
    private static void assertUserFields(Intent intent) {
        // The custom fields travel as one serializable list extra.
        List<?> fields = (List<?>) intent.getSerializableExtra(ViewConfig.CUSTOM_FIELDS);
        assertEquals(25, fields.size());
        // Only the first field's id is pinned; the loop checks the value at every position.
        assertEquals("360048438373=f1", fields.get(0).toString());
        for (int i = 0; i < 25; i++) {
            assertTrue(fields.get(i).toString().endsWith("=f" + (i + 1)));
        }
    }

    /** The replacement's log line of the request or comment that it filed last. */
    private static String lastFiled() {
        // Each filed request or comment logs one line under this tag, so the last line is the
        // newest.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Zendesk");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initSetsTheLoggerSwitch() {
        ZenDeskWrapper.init(false, false);
        // init(false, false) turns Zendesk logging off, and init(true, true) turns it back on.
        assertFalse(ZendeskLogger.isLoggable());
        ZenDeskWrapper.init(true, true);
        assertTrue(ZendeskLogger.isLoggable());
    }

    @Test
    public void helpCenterOpensWithTheUserFieldsAndTheLocaleOverride() {
        // Support is ready once setUp has initialised it.
        assertTrue(ZenDeskWrapper.isZendeskSupportReady());
        ZenDeskWrapper.setHelpCenterLocaleOverride("pt-BR");
        ZenDeskWrapper.openHelpCenter(activity);

        Intent intent = startedScreen(HelpCenterActivity.class);
        assertUserFields(intent);
        // "pt-BR" is passed on as a Locale with language pt and country BR.
        assertEquals(new Locale("pt", "BR"), intent.getSerializableExtra(HelpCenterActivity.LOCALE));
    }

    @Test
    public void ticketListOpensWithTheUserFields() {
        ZenDeskWrapper.openTicketList(activity);
        assertUserFields(startedScreen(RequestListActivity.class));
    }

    @Test
    public void createTicketFilesTheTicketForTheAnonymousIdentity() {
        AnonymousIdentity identity = ZenDeskWrapper.createAnonymousIdentity("app-2", "client-2");
        // The first argument becomes the name identifier and the second the email identifier.
        assertEquals("app-2", identity.getNameIdentifier());
        assertEquals("client-2", identity.getEmailIdentifier());

        ZenDeskWrapper.CreateTicket("Lost items", "My sword is gone", "bug", 1);
        ZenDeskWrapper.CreateTicket("Lost items", "My shield too", "bug", 2);
        // Each ticket answers JsonMsgCallback with the caller's ID and a requestId that counts 1,
        // then 2.
        assertEquals(Arrays.asList("JsonMsgCallback(1, {\"requestId\": \"1\"})", "JsonMsgCallback(2, {\"requestId\": \"2\"})"),
                NativeSide.calls);
        String filed = lastFiled();
        // The request is filed as app-1 <client-1>, the identity from setUp, not the one made
        // above: creating an identity doesn't install it.
        assertTrue(filed, filed.startsWith("filed request 2 from app-1 <client-1>: subject Lost items, description My shield too, tags [bug], custom fields [360048438373=f1"));
        assertTrue(filed, filed.endsWith("27790852957075=f25]"));
    }

    @Test
    public void requestTypeFieldFollowsTheSandboxFlagAndCallbackId() {
        ZenDeskWrapper.CreateTicket("Subject", "Description", "tag", 1);
        // One more field follows the 25 user fields. With init's first argument false, its id is
        // 27198828104723 and its value is 0 for this ticket.
        assertTrue(lastFiled().endsWith("=f25, 27198828104723=0]"));
        ZenDeskWrapper.requestDataCopy(activity, 3);
        // A data copy request carries the same field with value 2.
        assertTrue(lastFiled().endsWith("=f25, 27198828104723=2]"));

        ZenDeskWrapper.init(true, true);
        ZenDeskWrapper.CreateTicket("Subject", "Description", "tag", 1);
        // With init's first argument true, the id changes to 26709493023123, while the values stay
        // 0 and 2.
        assertTrue(lastFiled().endsWith("=f25, 26709493023123=0]"));
        ZenDeskWrapper.requestDataCopy(activity, 3);
        assertTrue(lastFiled().endsWith("=f25, 26709493023123=2]"));
    }

    @Test
    public void blankDescriptionAnswersErrorCallback() {
        ZenDeskWrapper.CreateTicket("Subject", " ", "tag", 6);
        // A blank description is refused with ErrorCallback under the caller's ID, and no other
        // callback follows.
        assertEquals(Arrays.asList("ErrorCallback(6)"), NativeSide.calls);
    }

    @Test
    public void requestDataCopyShowsTheNewRequestThenCallsBack() {
        ZenDeskWrapper.requestDataCopy(activity, 3);
        // The caller's ID 3 gets SuccessCallback, and the new request 1 opens in RequestActivity.
        assertEquals(Arrays.asList("SuccessCallback(3)"), NativeSide.calls);
        assertEquals("1", startedScreen(RequestActivity.class).getStringExtra(RequestActivity.REQUEST_ID));
        // The data copy request is filed under the fixed subject AUTOMATED_DATA_COPY_REQUEST.
        assertTrue(lastFiled().startsWith("filed request 1 from app-1 <client-1>: subject AUTOMATED_DATA_COPY_REQUEST"));
    }

    @Test
    public void addCommentRedirectsOnlyWhenAsked() {
        ZenDeskWrapper.CreateTicket("Subject", "Description", "tag", 2);
        ZenDeskWrapper.addComment(activity, "1", "Any news?", true, 7);
        // With redirect true, the commented request opens in RequestActivity.
        assertEquals("1", startedScreen(RequestActivity.class).getStringExtra(RequestActivity.REQUEST_ID));
        // A comment carries the cached user fields too.
        assertTrue(lastFiled().startsWith("comment on request 1: Any news?; custom fields [360048438373=f1,"));

        ZenDeskWrapper.addComment(activity, "1", "Hello?", false, 8);
        // With redirect false, no screen starts; both comments still answer SuccessCallback with
        // their own IDs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("JsonMsgCallback(2, {\"requestId\": \"1\"})", "SuccessCallback(7)", "SuccessCallback(8)"),
                NativeSide.calls);
    }

    @Test
    public void commentOnUnknownRequestAnswersErrorCallback5() {
        ZenDeskWrapper.addComment(activity, "99", "Hello?", true, 7);
        // An unknown request answers ErrorCallback(5) instead of the caller's ID 7, and it opens
        // nothing.
        assertEquals(Arrays.asList("ErrorCallback(5)"), NativeSide.calls);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hasUpdatedRequestIsTrueOnlyAfterAComment() {
        ZenDeskWrapper.CreateTicket("Subject", "Description", "tag", 2);
        ZenDeskWrapper.hasUpdatedRequest();
        ZenDeskWrapper.addComment(activity, "1", "Any news?", false, 7);
        ZenDeskWrapper.hasUpdatedRequest();
        ZenDeskWrapper.hasUpdatedRequest();
        // hasUpdatedRequest answers JsonMsgCallback(4, ...). It is false before any comment, true
        // on the first call after one, and false again on the next call, so reading it resets it.
        assertEquals(Arrays.asList("JsonMsgCallback(2, {\"requestId\": \"1\"})",
                "JsonMsgCallback(4, {\"hasUpdatedRequest\": false})", "SuccessCallback(7)",
                "JsonMsgCallback(4, {\"hasUpdatedRequest\": true})", "JsonMsgCallback(4, {\"hasUpdatedRequest\": false})"),
                NativeSide.calls);
    }
}
