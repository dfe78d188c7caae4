/*
 * A mutable record of public fields that callers read and assign directly, with no methods or
 * checks.
 */
package model;

public final class SessionRecord implements Cloneable {
    /**
     * String fields start empty rather than null; numbers start at zero and the flag at false.
     */
    public String title = "";
    public String author = "";
    public String url = "";
    public String path = "";
    public String host = "";
    public String token = "";
    public String region = "";
    public String label = "";
    public String comment = "";
    public int count = 0;
    public String tag = "";
    public long timestamp = 0L;
    public int level = 0;
    public boolean enabled = false;
    public String code = "";
    public String version = "";
    public String locale = "";
    public long size = 0L;
    public int index = 0;
}
