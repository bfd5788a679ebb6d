package org.zalrivan.easybible.api.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The API entities read the server's JSON by their field names, and the ones handed between
 * screens survive a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityJsonTest {
    private final Gson gson = new Gson();

    @Test
    public void readsEnvelopeAndHomePage() {
        String json = "{\"result\":{\"status\":1,\"list\":[{\"layout\":\"P-0001\",\"title\":\"Faith\","
                + "\"category\":\"faith\",\"postList\":[{\"id\":7,\"type\":\"article\",\"title\":\"T\","
                + "\"image\":{\"ld\":\"l\",\"md\":\"m\",\"hd\":\"h\"}}]}]}}";
        BaseModel<ModeHomeData> model = gson.fromJson(json, new TypeToken<BaseModel<ModeHomeData>>() {}.getType());
        ModeHomeData home = model.getResult();
        assertEquals(1, home.getStatus());
        ModeHomeData.ListBean block = home.getList().get(0);
        assertEquals("P-0001", block.getLayout());
        assertEquals(7, block.getPostList().get(0).getId());
        assertEquals("m", block.getPostList().get(0).getImage().getMd());
    }

    @Test
    public void postSurvivesAParcel() {
        ModeHomeData.PostListBean post = new ModeHomeData.PostListBean();
        post.setId(3);
        post.setTitle("Psalm 23");
        post.setType("image");
        post.setCode("PSA.23.1");
        post.setImage(new ModeHomeData.PostListBean.ImageBean("l", "m", "h"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(post, 0);
        parcel.setDataPosition(0);
        ModeHomeData.PostListBean back = parcel.readParcelable(ModeHomeData.PostListBean.class.getClassLoader());
        parcel.recycle();
        assertEquals(3, back.getId());
        assertEquals("PSA.23.1", back.getCode());
        assertEquals("h", back.getImage().getHd());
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
        UserMessage back = UserMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(m, back);
        assertEquals(m.hashCode(), back.hashCode());
    }

    @Test
    public void readsSurveyAndGivesAnswersAsJson() {
        SurveyModel s = gson.fromJson("{\"status\":\"1\",\"isOpen\":1,\"list\":[[{\"id\":1,\"title\":\"Q\",\"required\":\"1\","
                + "\"answer\":[{\"id\":11,\"content\":\"A\"}]}]]}", SurveyModel.class);
        assertEquals(1, s.isOpen());
        assertEquals(11, s.getList().get(0).get(0).getAnswer().get(0).getId());
        SurveyAnswer a = new SurveyAnswer();
        a.setQuestionId(1);
        a.setType("radio");
        SurveyAnswer.AnswerBean bean = new SurveyAnswer.AnswerBean();
        bean.setAnswerId(java.util.Collections.singletonList(11));
        a.setAnswer(bean);
        assertEquals("{\"questionId\":1,\"type\":\"radio\",\"answer\":{\"content\":\"\",\"answerId\":[11]}}", a.toString());
    }
}
