/*
 * Builds the JSON-RPC request body that carries a verification code, together with a client id and
 * user agent, as its params object. The static build method fills a ParamPost through setters. The
 * caller then passes that ParamPost to the constructor along with the jsonrpc version, method name
 * and id.
 */
package pl.ralvobex.data.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.common.BaseParamPost;

public class ConfirmPlusVerifyBody extends DynamicBasePostBody<ConfirmPlusVerifyBody.ParamPost> {
    public ConfirmPlusVerifyBody(final String jsonrpc, final String method, final int id, final ConfirmPlusVerifyBody.ParamPost params) {
        super(jsonrpc, method, id, params);
    }

    public static class ParamPost extends BaseParamPost {

        @Expose
        @SerializedName("verificationCode")
        public String verificationCode;

        public ParamPost() {
        }

        /**
         * Stores verificationCode directly; clientId and userAgentString go through setters
         * inherited from BaseParamPost.
         */
        public static ParamPost build(final String clientId, final String verificationCode, final String userAgent) {
            final ConfirmPlusVerifyBody.ParamPost requestContent = new ParamPost();
            requestContent.setVerificationCode(verificationCode);
            requestContent.setClientId(clientId);
            requestContent.setUserAgentString(userAgent);
            return requestContent;
        }

        public String getVerificationCode() {
            return verificationCode;
        }

        public void setVerificationCode(String code) {
            this.verificationCode = code;
        }
    }

}
