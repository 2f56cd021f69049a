/*
 * IView subtype that declares no callbacks of its own.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.mvp.mvp.IView;

public interface IPersonalView extends IView {
}
