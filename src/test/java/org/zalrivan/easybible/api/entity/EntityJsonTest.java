/*
 * Round-trips the API entity classes through Android's Parcel and through Gson, pinning their
 * serialised forms. Each Parcel test writes, rewinds with setDataPosition(0) and reads back. It
 * checks that the fields that were set return and that unset ones come back null. The last test
 * parses the answer list's toString output as JSON.
 */
package org.zalrivan.easybible.api.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The API entities handed between screens survive a Parcel, a message compares by content and
 * survey answers are posted as the JSON their list prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityJsonTest {
    @Test
    public void modesSurviveTheNavigationArgument() {
        ModeData.ListBean mode = new ModeData.ListBean();
        mode.setMode("audio");
        mode.setTitle("Audio");
        mode.setColor("#009688");
        ModeData modes = new ModeData();
        modes.setStatus(1);
        modes.setList(java.util.Collections.singletonList(mode));
        android.os.Bundle args = new android.os.Bundle();
        // Goes through a Bundle, as a navigation argument does, so the Bundle must be read back
        // with ModeData's class loader.
        args.putParcelable("modeData", modes);
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise the read would begin after the written
        // data.
        parcel.setDataPosition(0);
        // readBundle takes the entity's class loader so that ModeData can be unparcelled.
        android.os.Bundle back = parcel.readBundle(ModeData.class.getClassLoader());
        parcel.recycle();
        ModeData.ListBean read = back.<ModeData>getParcelable("modeData").getList().get(0);
        assertEquals("audio", read.getMode());
        assertEquals("#009688", read.getColor());
        // imageNew was never set, so the round trip must keep it null.
        assertNull(read.getImageNew());
    }

    @Test
    public void postSurvivesAParcel() {
        ModeHomeData.PostListBean post = new ModeHomeData.PostListBean();
        post.setId(3);
        post.setTitle("Psalm 23");
        post.setType("image");
        post.setCode("PSA.23.1");
        post.setCover("c");
        post.setImage(new ModeHomeData.PostListBean.ImageBean("l", "m", "h"));
        Parcel parcel = Parcel.obtain();
        // writeParcelable also writes the class name, which readParcelable uses with the given
        // loader to find the CREATOR.
        parcel.writeParcelable(post, 0);
        parcel.setDataPosition(0);
        ModeHomeData.PostListBean back = parcel.readParcelable(ModeHomeData.PostListBean.class.getClassLoader());
        parcel.recycle();
        assertEquals(3, back.getId());
        assertEquals("PSA.23.1", back.getCode());
        assertEquals("c", back.getCover());
        assertEquals("h", back.getImage().getHd());
        // url was never set and must still be null after the round trip.
        assertNull(back.getUrl());
    }

    @Test
    public void messageSurvivesAParcelAndComparesByContent() {
        UserMessage m = new UserMessage();
        m.setId(5);
        m.setTitle("Welcome");
        m.setMessage("Hello");
        m.setStatus(0);
        Parcel parcel = Parcel.obtain();
        m.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reads through CREATOR directly, because writeToParcel wrote no class name.
        UserMessage back = UserMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // back is a different instance, so equals and hashCode must both depend on content alone.
        assertEquals(m, back);
        assertEquals(m.hashCode(), back.hashCode());
    }

    @Test
    public void surveyAnswersPrintAsTheJsonThatIsPosted() {
        java.util.List<SurveyAnswer> answers = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            SurveyAnswer a = new SurveyAnswer();
            a.setQuestionId(i);
            a.setType("radio");
            SurveyAnswer.AnswerBean bean = new SurveyAnswer.AnswerBean();
            bean.setAnswerId(java.util.Collections.singletonList(10 + i));
            a.setAnswer(bean);
            answers.add(a);
        }
        // answers.toString() is the JSON body that is posted, so its text must parse as an array
        // with one object per answer.
        com.google.gson.JsonArray posted = com.google.gson.JsonParser.parseString(answers.toString()).getAsJsonArray();
        assertEquals(2, posted.get(1).getAsJsonObject().get("questionId").getAsInt());
        assertEquals(12, posted.get(1).getAsJsonObject().getAsJsonObject("answer").getAsJsonArray("answerId").get(0).getAsInt());
        // content was never set on the bean, yet the JSON carries it as an empty string, so the
        // bean must default content to "".
        assertEquals("", posted.get(0).getAsJsonObject().getAsJsonObject("answer").get("content").getAsString());
    }
}
