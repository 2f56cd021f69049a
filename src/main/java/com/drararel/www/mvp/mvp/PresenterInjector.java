/*
 * Sets up a screen's presenters by reflection. inject builds the presenters listed in the screen's
 * CreatePresenter and fills the annotated fields up the class chain. It returns the list, which
 * the screen keeps and later hands to detach.
 */
package com.drararel.www.mvp.mvp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the presenters named by a screen's {@link CreatePresenter}, attaches the screen to
 * each, and sets the screen's {@link InjectPresenter} fields of a matching type.
 */
public final class PresenterInjector {

    private PresenterInjector() {
    }

    @SuppressWarnings("unchecked")
    public static List<BasePresenter> inject(Object host) {
        List<BasePresenter> presenters = new ArrayList<>();
        CreatePresenter create = host.getClass().getAnnotation(CreatePresenter.class);
        if (create == null) {
            return presenters;
        }
        for (Class<? extends BasePresenter> type : create.value()) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure stops
                // injection with an IllegalStateException that names the class.
                BasePresenter presenter = type.newInstance();
                if (host instanceof IView) {
                    presenter.attachView((IView) host);
                }
                presenters.add(presenter);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
        // Walks from the screen's class up to, but not including, Object, so annotated fields
        // declared in base screens are filled too.
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null) {
                    continue;
                }
                for (BasePresenter presenter : presenters) {
                    // The first presenter in CreatePresenter order that fits the field's type
                    // wins; for example, a field typed BasePresenter gets the first presenter. A
                    // field with no matching presenter keeps its value.
                    if (field.getType().isInstance(presenter)) {
                        try {
                            field.setAccessible(true);
                            field.set(host, presenter);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                        break;
                    }
                }
            }
        }
        return presenters;
    }

    public static void detach(List<BasePresenter> presenters) {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        // Clearing the list makes a repeated detach on the same list do nothing.
        presenters.clear();
    }
}
