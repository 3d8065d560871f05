package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    private GuideActivity guide;
    private View pop;

    @Before
    public void openLoginPop() {
        StandInServer.ensureRunning();
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.d8).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void type(String phone, String code) {
        ((AccountEdit) pop.findViewById(R.id.cy)).accountInput.setText(phone);
        ((PasswordEdit) pop.findViewById(R.id.jc)).editText.setText(code);
    }

    private String askForCode(final String phone) {
        final int sent = StandInServer.log().split("SMS to ").length;
        type(phone, "");
        pop.findViewById(R.id.k6).performClick();
        waitFor("the text message", () -> StandInServer.log().split("SMS to ").length > sent);
        return StandInServer.smsCode(phone);
    }

    private Intent signIn(String phone, String code) {
        type(phone, code);
        pop.findViewById(R.id.cv).performClick();
        waitFor("the next screen", () -> shadowOf(guide).peekNextStartedActivity() != null);
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void newNumberRegistersAndKnownNumberSignsIn() {
        String code = askForCode("13800000001");
        final TextView codeButton = (TextView) pop.findViewById(R.id.k6);
        waitFor("the countdown", () -> codeButton.getText().toString().endsWith("s"));
        assertFalse(codeButton.isEnabled());

        Intent next = signIn("13800000001", code);
        assertEquals(RegisteSuccess.class.getName(), next.getComponent().getClassName());
        User user = (User) next.getSerializableExtra("key_user");
        assertEquals(1, user.type);
        assertEquals(user.userId, UserSession.getInstance().getUserId());
        assertEquals("13800000001", UserSession.getInstance().getTelephone());
        waitFor("the socket", () -> StandInServer.log().contains("socket connected"));

        openLoginPop();
        next = signIn("13800000001", askForCode("13800000001"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeBadNumberAndEmptyFieldsAreRefused() {
        String before = StandInServer.log();
        type("", "");
        pop.findViewById(R.id.k6).performClick();
        pop.findViewById(R.id.cv).performClick();
        type("13800000002", "");
        pop.findViewById(R.id.cv).performClick();
        type("12345", "1234");
        pop.findViewById(R.id.k6).performClick();
        assertEquals(guide.getString(R.string.e5), ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.cv).performClick();
        assertEquals(before, StandInServer.log());

        String code = askForCode("13800000002");
        type("13800000002", "0000".equals(code) ? "1111" : "0000");
        pop.findViewById(R.id.cv).performClick();
        waitFor("the failure message", () -> "\u767b\u5f55\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
