/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the SDK's answer
 * callback, under the obfuscated package name that ZenDeskWrapper gives.
 */
package za;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}
