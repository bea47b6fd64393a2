/*
 * Lets a menu host supply its current page and look up strings by integer id.
 */
package com.tellelix.sdk.menu;

import com.tellelix.sdk.ui.MidPage;

public interface MenuHost {
    MidPage getPage();

    String getStringById(int id);
}
