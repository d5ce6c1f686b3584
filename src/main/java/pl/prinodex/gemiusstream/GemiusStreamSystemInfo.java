/*
 * Extends the base report info with the extra values the sarg package reads: a key category used
 * as SERIES, an additional vector, numeric category ids, a player and a group. It offers only
 * getters and setters, plus a way to read the categories as a stack of strings.
 */
package pl.prinodex.gemiusstream;

import java.util.List;
import java.util.Stack;

import pl.prinodex.flexistats.BaseReportSystemInfo;

public class GemiusStreamSystemInfo extends BaseReportSystemInfo {
    public String keyCategory;
    public String additionalVector;
    public List<Integer> categories;
    public String player;
    public String group;
    
    public String getKeyCategory() {
        return keyCategory;
    }

    public void setKeyCategory(String keyCategory) {
        this.keyCategory = keyCategory;
    }

    public String getAdditionalVector() {
        return additionalVector;
    }

    public void setAdditionalVector(String additionalVector) {
        this.additionalVector = additionalVector;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    /**
     * Builds a new stack of decimal strings, in list order, on every call; a null list gives an
     * empty stack.
     */
    public Stack<String> getCategoriesStack() {
        Stack<String> categoriesStringList = new Stack<>();
        if (categories != null) {
            for (Integer c : categories) {
                categoriesStringList.push(c.toString());
            }
        }
        return categoriesStringList;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }


}
