/*
 * Process-wide in-memory holder for the question list, the category response and the device info,
 * reached through getDefault. Setters store the given reference as it is, and nothing is written
 * to storage, so the values are lost when the process ends. The question list starts as an empty
 * list, while the other two stay null until they are set.
 */
package pl.ralvobex.cache;

import java.util.ArrayList;
import java.util.List;

import pl.ralvobex.constants.EDeviceInfo;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.video.Category;

public class MemCache {
    public List<Question> questionList = new ArrayList<>();
    public BaseResponse<List<Category>> categories;
    public EDeviceInfo currentDeviceInfo;

    /**
     * volatile makes an instance written inside the lock fully visible to threads that return
     * after the first, unlocked check.
     */
    public static volatile MemCache instance = null;

    public static MemCache getDefault() {
        // Double check locking pattern
        if (instance == null) {
            //Check for the first time

            synchronized (MemCache.class) {   //Check for the second time.
                //if there is no instance available... create new one
                if (instance == null) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each creating an instance.
                    instance = new MemCache();
                }
            }
        }

        return instance;
    }

    public void setQuestionList(List<Question> list) {
        questionList = list;
    }
    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setCategories(BaseResponse<List<Category>> response) {
        categories = response;
    }

    public BaseResponse<List<Category>> getCategories() {
        return categories;
    }

    public void setCurentDeviceInfo(EDeviceInfo info) {
        currentDeviceInfo = info;
    }

    public EDeviceInfo getCurentDeviceInfo() {
        return currentDeviceInfo;
    }
}
