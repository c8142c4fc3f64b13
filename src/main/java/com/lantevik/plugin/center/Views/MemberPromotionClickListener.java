/*
 * Stateless click listener, shared through INSTANCE, that asks the ClientConnectUtils singleton to
 * show the member promotion.
 */
package com.lantevik.plugin.center.Views;

import android.view.View;

import com.lantevik.plugin.center.utils.ClientConnectUtils;

public final class MemberPromotionClickListener implements View.OnClickListener {
    public static final MemberPromotionClickListener INSTANCE = new MemberPromotionClickListener();

    /**
     * Private constructor, so callers use INSTANCE.
     */
    private MemberPromotionClickListener() {
    }

    @Override
    public final void onClick(View view) {
        ClientConnectUtils.getInstance().showMemberPromotion();
    }
}
