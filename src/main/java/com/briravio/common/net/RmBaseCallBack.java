/*
 * Adds nothing to BaseCallBack; subclasses still supply onSuccessful and onFail.
 */
package com.briravio.common.net;

public abstract class RmBaseCallBack<T> extends BaseCallBack<T> {
}
