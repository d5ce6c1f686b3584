/*
 * Request body whose constructor fixes the values passed to DynamicBasePostBody. ParamPost is its
 * parameter type and carries auth data and a list of rule ids.
 */
package pl.ralvobex.data.regulation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.common.BaseParamPost;
import pl.ralvobex.data.requestbody.DynamicBasePostBody;

public class AcceptRuleBody extends DynamicBasePostBody<AcceptRuleBody.ParamPost> {


    public AcceptRuleBody() {
        // Every instance passes the same three values upward: the string "2.0", the ACCEPT_RULES
        // constant and 1. Nothing here varies per request.
        super("2.0", AuthorizationConstants.ACCEPT_RULES, 1);
    }

    /**
     * Static nested, so it can be created without an AcceptRuleBody. Its fields are written under
     * the keys "authData" and "rulesIds".
     */
    public static class ParamPost extends BaseParamPost {

        @Expose
        @SerializedName("authData")
        public AuthData authData;

        @Expose
        @SerializedName("rulesIds")
        public List<Integer> rulesIds;

        public ParamPost(AuthData authData, List<Integer> rulesIds) {
            this.authData = authData;
            this.rulesIds = rulesIds;
        }

        public AuthData getAuthData() {
            return authData;
        }

        public List<Integer> getRulesIds() {
            return rulesIds;
        }

        public void setAuthData(AuthData authData) {
            this.authData = authData;
        }

        public void setRulesIds(List<Integer> rulesIds) {
            this.rulesIds = rulesIds;
        }
    }
}
