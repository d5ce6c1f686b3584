/*
 * Base type for report systems; its two log helpers pass the system's class and a "name - param:
 * value" message to L.e.
 */
package pl.prinodex.flexistats;

import pl.prinodex.commonutils.L;

public abstract class BaseReportSystem {

    public BaseReportSystem(BaseReportSystemInfo report) {
    }

    public void log(Class clazz, Object param) {
        L.e(getClass(), clazz.getSimpleName() + " - param: " + param);
    }

    public void log(String name, Object param) {
        L.e(getClass(), name + " - param: " + param);
    }
}
