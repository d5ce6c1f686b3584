/*
 * Plain holder for an id, a choice_value string and a choosen_count int, each with a getter and a
 * setter. The fields carry no annotations, so any mapping uses these names as written.
 */
package pl.ralvobex.data.questionnaire;

public class Answer {

    public int choosen_count;
    public int id;
    public String choice_value;


    public String getChoice_value() {
        return choice_value;
    }

    public int getChoosen_count() {
        return choosen_count;
    }

    public int getId() {
        return id;
    }

    public void setChoice_value(String choice_value) {
        this.choice_value = choice_value;
    }

    public void setChoosen_count(int choosen_count) {
        this.choosen_count = choosen_count;
    }

    public void setId(int id) {
        this.id = id;
    }
}
