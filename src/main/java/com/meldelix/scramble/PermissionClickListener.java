/*
 * Click listener that asks the given fragment to request the stored permissions with its request
 * code. The outcome is delivered to that fragment's onRequestPermissionsResult.
 */
package com.meldelix.scramble;

import android.support.v4.app.Fragment;
import android.view.View;

final class PermissionClickListener implements View.OnClickListener
{
    final Fragment fragment;
    final String[] permissions;
    final int requestCode;
    
    PermissionClickListener(final Fragment fragmentToUse, final String[] permissionsToUse, final int requestCodeToUse)
    {
        this.fragment = fragmentToUse;
        this.permissions = permissionsToUse;
        this.requestCode = requestCodeToUse;
    }
    
    @Override
    public void onClick(final View view)
    {
        this.fragment.requestPermissions(this.permissions, this.requestCode);
    }
}
