// Stand-in for DSBridge's CompletionHandler: how a bridge method answers the page's call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
