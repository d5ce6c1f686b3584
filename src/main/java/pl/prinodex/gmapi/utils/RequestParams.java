/*
 * Holds request parameters in a mutable string-keyed map that subclasses inherit. Callers fill it
 * with put and read it back one key at a time or as the whole live map, and toString renders it
 * for logging.
 */
package pl.prinodex.gmapi.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RequestParams {

    public Map<String, Object>
            params = new HashMap<String, Object>();

    public Object get(String key)
    {
        return params.get(key);
    }

    public Map<String, Object> getRequestParams()
    {
        return params;
    }

    public void put(String key, Object value)
    {
        params.put(key, value);
    }

    @Override
    public String toString() {

        StringBuilder s = new StringBuilder();

        
        Iterator it = params.entrySet().iterator();
        
        while (it.hasNext()) 
        {
            Map.Entry pairs = (Map.Entry)it.next();
            // Each key is cast to String and each value's toString is called, so a non-String key
            // throws ClassCastException and a null value throws NullPointerException.
            s.append("key: "+(String) pairs.getKey() + "val: " + (pairs.getValue()).toString() + "\n");
        }

        s.append(", params size: " + params.keySet().size());

        return s.toString();
    }
}
