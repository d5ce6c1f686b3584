/*
 * Event carrying one int, resMsg, set by the constructor and readable through getter or field.
 */
package pl.ralvobex.data.eventBus;

public class LogoutEvent {

    public int resMsg;

    public LogoutEvent(int resMsg) {
        this.resMsg = resMsg;
    }

    public int getResMsg() {
        return resMsg;
    }

    public void setResMsg(int resMsg) {
        this.resMsg = resMsg;
    }
}
