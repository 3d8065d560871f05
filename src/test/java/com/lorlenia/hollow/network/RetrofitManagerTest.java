/*
 * Exercises RetrofitManager against StandInServer, and the response converter on its own. Requests
 * report through a ResultCallback, which Outcome records. The tests check success data, a server
 * error code, suppression of a duplicate request still pending, the converter turning empty data
 * into null, and UserSession keeping and then forgetting the signed-in user.
 */
package com.lorlenia.hollow.network;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    /** Records what a request's callback was told. */
    private static class Outcome implements ResultCallback<Object> {
        Object data;
        /**
         * Stays null unless onFailure ran, so null after done means the request succeeded.
         */
        Integer failure;
        /**
         * Set by either callback; the tests poll it to know the request has finished.
         */
        boolean done;

        @Override
        public void onSuccess(Object result) {
            data = result;
            done = true;
        }

        @Override
        public void onFailure(int code) {
            failure = code;
            done = true;
        }
    }

    @Test
    public void successGivesDataAndServerErrorGivesItsCode() {
        StandInServer.ensureRunning();
        final Outcome sent = new Outcome();
        RetrofitManager.getInstance().sendVerifyCode("test", "13800000031", sent);
        waitFor("the code request", () -> sent.done);
        assertNull(sent.failure);

        final Outcome login = new Outcome();
        // Picks whichever of two codes differs from the one the server issued, so this attempt is
        // sure to be wrong.
        String wrong = "0000".equals(StandInServer.smsCode("13800000031")) ? "1111" : "0000";
        RetrofitManager.getInstance().verifyCode("test", "13800000031", wrong, login);
        waitFor("the sign-in", () -> login.done);
        // A wrong code must come back through onFailure with 1002, not as success.
        assertEquals(Integer.valueOf(1002), login.failure);

        final Outcome right = new Outcome();
        RetrofitManager.getInstance().verifyCode("test", "13800000031", StandInServer.smsCode("13800000031"), right);
        waitFor("the sign-in", () -> right.done);
        assertEquals("13800000031", ((User) right.data).telephone);
    }

    @Test
    public void aRequestStillPendingWithTheSameDataIsNotSentAgain() {
        StandInServer.ensureRunning();
        final Outcome first = new Outcome();
        // A non-null return marks a request actually sent; null means an identical one is still
        // pending and nothing new went out.
        assertNotNull(RetrofitManager.getInstance().sendVerifyCode("test", "13800000032", first));
        assertNull(RetrofitManager.getInstance().sendVerifyCode("test", "13800000032", new Outcome()));
        // A different phone number counts as different data, so it is sent even while the first
        // request is pending.
        assertNotNull(RetrofitManager.getInstance().sendVerifyCode("test", "13800000033", new Outcome()));
        waitFor("the first request", () -> first.done);
        // Once the first request has finished, the same data may be sent again.
        assertNotNull(RetrofitManager.getInstance().sendVerifyCode("test", "13800000032", new Outcome()));
    }

    @Test
    public void emptyDataIsDroppedBeforeParsing() throws Exception {
        GsonResponseConverter<Result<List<User>>> converter =
                new GsonResponseConverter<>(new TypeToken<Result<List<User>>>() { }.getType());
        MediaType json = MediaType.parse("application/json");
        // An empty array and an empty string as data both come out as null, while a one-element
        // list keeps its element.
        assertNull(converter.convert(ResponseBody.create(json, "{\"ret\":1,\"code\":0,\"data\":[]}")).data);
        assertNull(converter.convert(ResponseBody.create(json, "{\"ret\":1,\"code\":0,\"data\":\"\"}")).data);
        assertEquals(1, converter.convert(ResponseBody.create(json,
                "{\"ret\":1,\"code\":0,\"data\":[{\"userToken\":7}]}")).data.size());
    }

    @Test
    public void sessionKeepsTheSignedInUserUntilLogout() {
        User user = new User();
        user.userId = 77;
        user.telephone = "13800000034";
        UserSession.getInstance().updateFromUser(user);
        assertEquals(77, UserSession.getInstance().getUserId());
        assertEquals("13800000034", UserSession.getInstance().getTelephone());
        UserSession.getInstance().logout();
        assertEquals(0, UserSession.getInstance().getUserId());
    }
}
