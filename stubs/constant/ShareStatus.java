package constant;

/**
 * Stand-in for the Umeng SDK's share states.
 */
public enum ShareStatus {
    STARTED, DONE
}
