package com.ixmevel.callevel.pro.permissions;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as DescriptivePermissionActivity_ViewBinding; this one runs the generated
 * DescriptivePermissionActivity$$ViewBinder on the given view.
 */
public class DescriptivePermissionActivity_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public DescriptivePermissionActivity_ViewBinding(DescriptivePermissionActivity target, View source) {
        unbinder = new DescriptivePermissionActivity$$ViewBinder<DescriptivePermissionActivity>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
