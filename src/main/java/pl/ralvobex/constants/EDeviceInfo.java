package pl.ralvobex.constants;

/**
 * The screen that routing on MainActivity leads to.
 */
public enum EDeviceInfo {
    GO_HOME,
    NEED_UPDATE,
    FORCE_UPDATE,
    REGULATION,
    NOT_REGISTER,
    NOT_ACTIVATED,
    NO_SIM,
    SIM_NOT_ACTIVE,
    SIM_NOT_PLUS,
    ACCEPT_PERMISSION,
    SEND_PHONE
}
