/*
 * Stand-in for framework.net's AbHttpItem (see AbHttpCallback): one job for AbHttpQueue.
 */
package framework.net;

public class AbHttpItem {
    public AbHttpCallback callback;
}
