package com.neusoft.si.function.updateUnit.callback.impl;

import com.neusoft.si.function.updateUnit.callback.UpdateCallback;

/** Base of the app's UpdateCallback implementations. */
public abstract class DefaultUpdateImpl implements UpdateCallback {
}
