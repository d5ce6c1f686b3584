/*
 * Mutable holder for an error reply: a top-level code and message, plus an EData with finer detail
 * such as a message id, a type and a user-facing message. Every member is a plain getter or
 * setter, with no validation and no defaults beyond EData.code starting at 0.
 */
package pl.prinodex.flexidataadapter.media;

public class ErrorData {
    public int code;
    public EData data;
    public String message;

    public int getCode() {
        return this.code;
    }

    public EData getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(EData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Nested detail object. Its code and message are set independently of the outer ones, and it
     * adds messageId, rulesType, type and userMessage.
     */
    public static class EData {
        public int code = 0;
        public String message;
        public String messageId;
        public String rulesType;
        public String type;
        public String userMessage;

        public int getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.message;
        }

        public String getMessageId() {
            return this.messageId;
        }

        public String getRulesType() {
            return this.rulesType;
        }

        public String getType() {
            return this.type;
        }

        public String getUserMessage() {
            return this.userMessage;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setRulesType(String rulesType) {
            this.rulesType = rulesType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserMessage(String userMessage) {
            this.userMessage = userMessage;
        }
    }
}
