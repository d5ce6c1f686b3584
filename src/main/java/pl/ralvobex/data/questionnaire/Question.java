/*
 * Gson fills a poll from the id, content, question_type, category, answer_choices and is_answer
 * keys; only @Expose fields take part when Gson is built to require that annotation. The getters
 * return the stored fields as they are. setIs_answer is the only setter, so after parsing the only
 * change code can make through methods is marking the poll answered.
 */
package pl.ralvobex.data.questionnaire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.ralvobex.data.video.Category;

/**
 * A poll shown in a video list: type 0 is like / dislike, 1 a choice; is_answer once answered.
 */
public class Question {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("question_type")
    public int question_type;
    @Expose
    @SerializedName("category")
    public Category category;
    @Expose
    @SerializedName("answer_choices")
    public List<Answer> answer_choices;
    @Expose
    @SerializedName("is_answer")
    public boolean is_answer;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public Category getCategory() {
        return category;
    }

    public List<Answer> getAnswer_choices() {
        return answer_choices;
    }

    public boolean isIs_answer() {
        return is_answer;
    }

    /**
     * Changes the flag in memory only; nothing here sends the answer or saves it.
     */
    public void setIs_answer(boolean is_answer) {
        this.is_answer = is_answer;
    }
}
