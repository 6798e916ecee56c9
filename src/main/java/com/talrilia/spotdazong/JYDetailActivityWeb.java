/*
 * Trading detail screen that sets isneedgetnewtype to 0 before the base setup, then shows
 * menuBtnLayout and hides mainmenu again.
 */
package com.talrilia.spotdazong;

import android.view.View;

public class JYDetailActivityWeb extends JYActivityWeb {
    @Override
    public void setViewsProperty() {
        isneedgetnewtype = 0;
        super.setViewsProperty();
        findViewById(R.id.menuBtnLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.mainmenu).setVisibility(View.GONE);
    }
}
