package teldenex.appstore.model;

/**
 * A mutable pair of strings; both start null until assigned.
 */
public final class KeyValue {
    public String key;
    public String value;
}
