/*
 * Wraps an ErrorResponse in a checked exception; no message is passed to Exception, so
 * getMessage() returns null.
 */
package pl.ralvobex.data.error;

public class ErrorException extends Exception {

    public ErrorResponse mErrorResponse;


    public ErrorException(ErrorResponse errorResponse) {
        this.mErrorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return mErrorResponse;
    }

    public void setErrorResponse(ErrorResponse mErrorResponse) {
        this.mErrorResponse = mErrorResponse;
    }
}
