/*
 * Mutable holder that pairs a string id with an integer cpid, with a no-argument constructor,
 * public fields, and matching getters and setters.
 */
package pl.prinodex.flexistats.dto;

public class MediaId {

    public int cpid;

    public String id;


    public MediaId() {}

    public MediaId(String id, int cpid) {
        this.id = id;
        this.cpid = cpid;
    }

    public int getCpid() {
        return cpid;
    }

    public String getId() {
        return id;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public void setId(String id) {
        this.id = id;
    }
}
