package pl.prinodex.gmapi.errors;

import android.util.Log;

@SuppressWarnings("javadoc")
public class GmException extends Exception {

	public int count;
	public String customMessage;
	public String date;
	public Errors.CODES errorCode;
	public Object extraData;
	public Exception exception;
	public String gmId;
	public int gmCode = Integer.MAX_VALUE;
	public String log;
	public String method;
	public long timeToExpire;
	public String request;
	public String response;
	public boolean logToCrashlytics;
	public String userMessage;

	public GmException(Errors.CODES errorCode,
					   int gmCode,
					   String gmId,
					   String method,
					   String request,
					   String response,
					   String message,
					   String userMessage,
					   Exception e
	) {
		init(errorCode, gmCode, gmId, method, request, response, message, userMessage, e, true);
	}

	public final void init(Errors.CODES errorCode,
					  int gmCode,
					  String gmId,
					  String method,
					  String request,
					  String response,
					  String message,
					  String userMessage,
					  Exception e,
					  boolean logToCrashlytics) {
		this.errorCode = errorCode;
		this.gmCode = gmCode;
		this.gmId = gmId;
		this.method = method;
		this.request = request;
		this.response = response;
		this.customMessage = message;
		this.userMessage = userMessage;
		this.exception = e;
		this.logToCrashlytics = logToCrashlytics;
		this.log = buildLog();
		this.count = 0;
	}

	public final String buildLog() {

		StringBuilder sb = new StringBuilder();
		sb.append("02");
		sb.append(".");
		sb.append(this.getErrorCode().getError());

		if (this.getGmCode() != Integer.MAX_VALUE) {
			sb.append(".");
			sb.append(this.getGmCode());
		}

		if (this.getGmId() != null) {
			sb.append(".");
			sb.append(this.getGmId());
		}

		return sb.toString();

	}

	public String getCustomMessage() {
		return customMessage;
	}

	public String getDate() {
		return date;
	}

	public Errors.CODES getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns object which was passed for this exception.
	 * 
	 * @return
	 */
	public Object getExtraData() {
		return extraData;
	}

	/**
	 * 
	 * @return Exception that caused this error, if any.
	 */
	public Exception getException() {
		return exception;
	}

	public int getGmCode() {
		return gmCode;
	}

	/**
	 * Get the String representation of GM code. It is not available, so the value is null.
	 * @return
	 */
	public String getGmCodeString() {
		return null;
	}

	/**
	 * Returns GM ID, may be <b>null</b>.
	 * 
	 * @return
	 */
	public String getGmId() {
		return gmId;
	}

	/**
	 * Returns Log based on the error. Log has following format (separator is a dot character):<br />
	 * 02.<ERROR_CODE>.<GM_CODE>.<GM_ID>
	 * <br />
	 * GM code and GM ID are appended only when present.
	 * <br />
	 * 
	 * @return
	 */
	public String getLog() {
		return log;
	}

	/**
	 *
	 * Method for getting request without user password.
	 *
	 * @return request parameters without password
	 */
	public String getRequestWithoutUserPassword() {
		return maskPassword(request);
	}

	public String getResponse() {
		return response;
	}

	public String getUserMessage() {
		return this.userMessage;
	}

	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	public void setErrorCode(Errors.CODES errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Sets extra data object.
	 * 
	 * @param extraData
	 */
	public void setExtraData(Object extraData) {
		this.extraData = extraData;
	}

	public void setGmCode(int gmCode) {
		this.gmCode = gmCode;
	}

	/**
	 * Sets GM ID.
	 * 
	 * @param gmId
	 */
	public void setGmId(String gmId) {
		this.gmId = gmId;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@Override
	public String toString() {
		return "GmException{" +
				"message='" + customMessage + '\'' +
				", gmId='" + gmId + '\'' +
				", gmCode=" + gmCode +
				", errorCode=" + errorCode +
				", method='" + method + '\'' +
				", request='" + getRequestWithoutUserPassword() + '\'' +
				", response='" + response + '\'' +
				", log='" + log + '\'' +
				", userMessage='" + userMessage + '\'' +
				", exception=" + exception +
				", logToCrashlytics=" + logToCrashlytics +
				", date='" + date + '\'' +
				", timeToExpire=" + timeToExpire +
				", count=" + count +
				", extraData=" + extraData +
				'}';
	}

	/**
	 *
	 * Method for removing user password from request.
	 *
	 * @param request unmasked request string containing password
	 * @return masked request String
	 */
	public static String maskPassword(String request) {
		try {
			if (request == null) {
				return null;
			}

			String PASSWORD_TOKEN = "\"password\":";
			String QUOTE = "\"";

			// only json request
			// POST body.
			int passwordTokenIndex = request.indexOf(PASSWORD_TOKEN);

			if (passwordTokenIndex < 0) {
				// password not found
				return request;
			}

			int passwordStartIndex = request.indexOf(QUOTE, passwordTokenIndex + PASSWORD_TOKEN.length()) + 1;
			int passwordEndIndex = request.substring(passwordStartIndex).indexOf(QUOTE) + passwordStartIndex;

			return request.substring(0, passwordStartIndex) + "********" + request.substring(passwordEndIndex);
		} catch (Exception e) {
			return "REQUEST_NULL_PASSWORD_MASK_EXCEPTION: " + Log.getStackTraceString(e);
		}
	}

}
